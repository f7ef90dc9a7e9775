package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing client (a store service, not rebuilt here): called members only. */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
