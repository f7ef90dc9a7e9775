/*
 * Starts Google Sign-In as soon as it is constructed by launching the sign-in intent with
 * REQUEST_CODE, and also asks for an ID token when a web client id is given. The hosting activity
 * must pass its result to handleActivityResult. That method returns a map of id, name and photo
 * URL and keeps the ID token for getIdToken. On failure it stores the status code in RESULT_CODE
 * and returns null.
 */
package com.seldalia.play68appsdk;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.seldalia.play68appsdk.Lib.Util;

import java.util.HashMap;
import java.util.Map;

public class GooglePlayLoginManager implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * handleActivityResult ignores results that carry any other request code and returns null for
     * them.
     */
    public static int REQUEST_CODE = 100;
    /**
     * Holds the status code of the last failed sign-in; it stays 0 until a failure occurs.
     */
    public int RESULT_CODE = 0;

    private Activity mActivity;
    private String webClientId, idToken;

    GooglePlayLoginManager(Activity activity, String webClientId) {
        mActivity = activity;
        this.webClientId = webClientId;
        init();
    }

    private void init() {
        GoogleSignInOptions.Builder gso;
        GoogleSignInOptions googleSignInOptions;

        // Without a web client id, only email and the default profile are requested, so no ID
        // token will be available.
        if (webClientId == null) {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            googleSignInOptions = gso.requestEmail().build();
        } else {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            googleSignInOptions = gso.requestIdToken(webClientId).requestEmail().build();
        }

        GoogleSignInClient mSignInClient = GoogleSignIn.getClient(mActivity, googleSignInOptions);
        Intent signInIntent = mSignInClient.getSignInIntent();
        // The result arrives in the activity's onActivityResult, which must pass it to
        // handleActivityResult.
        mActivity.startActivityForResult(signInIntent, REQUEST_CODE);

    }


    public String getIdToken() {
        // Returns an empty string until a sign-in has produced a token.
        return idToken != null ? idToken : "";
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    public Map<String, String> handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException on failure, and the catch turns that into a null
                // return.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Map<String, String> mMap = new HashMap<>(3);
                // A null account still yields an empty map, so an empty map means success without
                // account details, while null means failure or a different request code.
                if (account != null) {
                    mMap.put("id", account.getId());
                    mMap.put("name", account.getDisplayName());
                    // A missing photo becomes an empty string instead of null.
                    mMap.put("photo", account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "");
                    idToken = account.getIdToken();
                }
                return mMap;
            } catch (ApiException e) {
                // The code is recorded first, then a reason is logged: a cancelled sign-in, a
                // failed sign-in, or otherwise the raw status code.
                RESULT_CODE = e.getStatusCode();
                if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    Util.log("signInResult:failed reason= " + mActivity.getString(R.string.user_cancel_login));
                } else if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_FAILED) {
                    Util.log("signInResult:failed reason= " + mActivity.getString(R.string.please_install_google_play));
                } else {
                    Util.log("signInResult:failed code= " + e.getStatusCode());
                }
            }
        }
        return null;
    }

    private void quit() {
        mActivity.finish();
        System.exit(0);
    }

}
