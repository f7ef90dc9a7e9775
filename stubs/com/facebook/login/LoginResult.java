package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for the Facebook SDK (a sign-in and analytics service, not rebuilt here): called members only. */
public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
