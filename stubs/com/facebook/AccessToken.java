package com.facebook;

import android.os.Bundle;

/** Stand-in for the Facebook SDK (a sign-in and analytics service, not rebuilt here): called members only. A token holds the signed-in user that the host's login result named, for 60 days. */
public class AccessToken {

    /**
     * Held only in memory here, unlike the real SDK, which keeps the current token across
     * restarts.
     */
    private static AccessToken currentAccessToken;

    final Bundle user;
    private final long expires = System.currentTimeMillis() + 60L * 24 * 3600 * 1000;

    public AccessToken(Bundle user) {
        this.user = user;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expires;
    }
}
