package com.google.android.gms.common.api;

import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for Google sign-in (a sign-in service, not rebuilt here): called members only. */
public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }
}
