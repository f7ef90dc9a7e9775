package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK (a sign-in and analytics service, not rebuilt here): called members only. App events are written to the log. */
public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEventsLogger", eventName);
    }
}
