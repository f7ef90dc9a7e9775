/*
 * Fields are read from plain string extras of the result Intent, unlike the real account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

/** Stand-in for Google sign-in (a sign-in service, not rebuilt here): called members only. */
public class GoogleSignInAccount {

    private final String id, displayName, photoUrl, idToken;

    GoogleSignInAccount(Intent data) {
        id = data.getStringExtra("id");
        displayName = data.getStringExtra("displayName");
        photoUrl = data.getStringExtra("photoUrl");
        idToken = data.getStringExtra("idToken");
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getIdToken() {
        return idToken;
    }
}
