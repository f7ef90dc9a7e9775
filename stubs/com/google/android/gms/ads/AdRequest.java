package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): called members only; ads load and show without a network. A request only has to exist for an ad to load. */
public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Extras and test devices are dropped here; the real builder keeps both in the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Whether a load with this request and unit id succeeds. */
    public static boolean canLoad(AdRequest request, String adUnitId) {
        return request != null && adUnitId != null && !adUnitId.isEmpty();
    }
}
