package com.google.android.gms.common;

/** Stand-in for Google sign-in (a sign-in service, not rebuilt here): called members only. */
public class ConnectionResult {
}
