/*
 * Sends analytics events to Firebase and GameAnalytics on behalf of one activity. Each backend
 * must be started through its init method before logging. Until then, calls meant for that backend
 * are skipped silently, so events logged too early are lost without any error.
 */
package com.seldalia.play68appsdk;

import android.app.Activity;

import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.seldalia.play68appsdk.Lib.Util;

public class AnalyticsManager {

    private FirebaseAnalytics mFirebaseAnalytics;
    private Activity mActivity;
    private Boolean mGameAnalyticsInit = false;

    AnalyticsManager(Activity activity) {
        mActivity = activity;
    }

    public void initFirebaseAnalytics() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
    }

    public void initGameAnalytics(String gameKey, String gameSecret) {
        // Both key and secret must be non-empty; if either is empty, GameAnalytics stays off and
        // later events skip it.
        if (gameKey.equals("") || gameSecret.equals("")) {
            Util.log("require gameKey and gameSecret");
            return;
        }
        GameAnalytics.setEnabledInfoLog(true);
        GameAnalytics.setEnabledVerboseLog(true);
        GameAnalytics.initializeWithGameKey(mActivity, gameKey, gameSecret);
        mGameAnalyticsInit = true;
    }

    public void logEvent(String eventId, String param1, String param2) {
        if (mFirebaseAnalytics != null) {
            // Each event goes to every backend started so far; Firebase receives the event id with
            // no parameter bundle.
            mFirebaseAnalytics.logEvent(eventId, null);
        }
        if (mGameAnalyticsInit) {
            GameAnalytics.addDesignEventWithEventId(eventId);
        }
    }

    public void logPurchase(String currency, int amount, String itemType, String itemId, String receiptId, String receiptPayload, String store, String transactionId){
        if (mGameAnalyticsInit) {
            // Purchases go only to GameAnalytics, and only after initGameAnalytics has succeeded.
            GameAnalytics.addBusinessEventWithCurrency(currency, amount, itemType, itemId, receiptId, receiptPayload, store, transactionId);
        }
    }
}
