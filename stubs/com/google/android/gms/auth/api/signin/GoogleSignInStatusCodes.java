package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's status codes (a sign-in service, not rebuilt here): called members only.
 */
public final class GoogleSignInStatusCodes {

    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;
}
