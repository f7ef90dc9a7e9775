package com.android.billingclient.api;

import android.support.annotation.Nullable;

import java.util.List;

/** Stand-in for the Play Billing client (a store service, not rebuilt here): called members only. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases);
}
