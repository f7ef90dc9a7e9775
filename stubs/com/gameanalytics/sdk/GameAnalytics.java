package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

/** Stand-in for GameAnalytics (an analytics service, not served here): what it receives is written to the log. */
public class GameAnalytics {

    private static final String TAG = "GameAnalytics";

    /**
     * Both log switches do nothing here; the real SDK turns its info or verbose logging on and
     * off.
     */
    public static void setEnabledInfoLog(boolean enabled) {
    }

    public static void setEnabledVerboseLog(boolean enabled) {
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String gameSecret) {
        Log.i(TAG, "initialized for " + gameKey);
    }

    public static void addDesignEventWithEventId(String eventId) {
        Log.i(TAG, "design " + eventId);
    }

    public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId,
            String cartType, String receipt, String store, String signature) {
        Log.i(TAG, "business " + currency + " " + amount + " " + itemType + " " + itemId + " " + cartType + " " + store);
    }
}
