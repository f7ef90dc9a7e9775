package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing client (a store service, not rebuilt here): called members only. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
