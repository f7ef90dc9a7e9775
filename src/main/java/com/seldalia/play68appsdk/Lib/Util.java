/*
 * Sends debug and error logs under one shared tag, and shows short toasts.
 */
package com.seldalia.play68appsdk.Lib;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Logging and toasts for the SDK.
 */
public class Util {

    public static final String TAG = "Play68Sdk";

    public static void log(String message) {
        // String.valueOf turns a null message into "null", so logging a null message does not
        // fail.
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
