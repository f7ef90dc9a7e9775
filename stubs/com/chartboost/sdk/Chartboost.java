package com.chartboost.sdk;

import android.app.Activity;

/** Stand-in for the Chartboost SDK (an ad service, not rebuilt here): no ad is shown, so the lifecycle calls have nothing to do. */
public class Chartboost {

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
