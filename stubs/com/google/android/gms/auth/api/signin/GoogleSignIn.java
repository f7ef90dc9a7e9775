package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (a sign-in service, not rebuilt here): called members only. The sign-in screen is the host's: the result it hands back is the account, with the
 * extras "id", "displayName", "photoUrl" and "idToken"; without an "id" it fails with its
 * "statusCode", or with SIGN_IN_CANCELLED when there is none or no result at all.
 */
public final class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && data.hasExtra("id")) {
            return new Task<>(new GoogleSignInAccount(data), null);
        }
        int statusCode = data == null ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                : data.getIntExtra("statusCode", GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
        return new Task<>(null, new ApiException(statusCode));
    }
}
