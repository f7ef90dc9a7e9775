package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for the AdMob mediation test suite (an ad tool, not rebuilt here): it only logs its launch. */
public class MediationTestSuite {

    /**
     * Ignored here; the real suite loads its test ads with this request.
     */
    public static void setAdRequest(AdRequest request) {
    }

    public static void launch(Context context, String appId) {
        Log.i("MediationTestSuite", "launched for " + appId);
    }
}
