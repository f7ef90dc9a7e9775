package com.android.billingclient.api;

/** Stand-in for the Play Billing client (a store service, not rebuilt here): called members only. */
public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
