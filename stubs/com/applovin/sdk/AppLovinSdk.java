package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for the AppLovin SDK (an ad service, not rebuilt here): it only logs that it was set up. */
public class AppLovinSdk {

    public static void initializeSdk(Context context) {
        Log.i("AppLovinSdk", "initialized");
    }
}
