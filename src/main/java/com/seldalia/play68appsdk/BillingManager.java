/*
 * Wraps one BillingClient that handles in-app (INAPP) products only. The client is built with this
 * class as its purchase listener and is connected in the constructor. Queries, purchase flows and
 * consumption all go through that client and need its connection to be ready; isReady reports
 * this. A purchase flow's result comes back to onPurchasesUpdated, which relays it to the listener
 * from the latest initiatePurchaseFlow, and destroy ends the connection.
 */
package com.seldalia.play68appsdk;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * In-app billing through the Play Billing client. It connects on creation and reports the
 * result to onBillingSetupFinished, which is empty in this class.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Receives the end of a purchase flow with the client's response code; as the annotation
     * allows, the list may be null.
     */
    public interface PurchaseUpdated {
        void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases);
    }

    private Activity mActivity;
    private BillingClient mBillingClient;
    private PurchaseUpdated mPurchaseUpdated;

    BillingManager(Activity activity) {
        mActivity = activity;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        startConnection();
    }

    /**
     * A hook for subclasses, called with the setup response code each time a startConnection
     * attempt completes; it does nothing here.
     */
    public void onBillingSetupFinished(int responseCode) {
    }

    public boolean isReady() {
        return mBillingClient.isReady();
    }

    /**
     * Nothing reconnects on its own, because onBillingServiceDisconnected is empty, so a caller
     * has to call this again after a disconnect.
     */
    public void startConnection() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                BillingManager.this.onBillingSetupFinished(responseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void getSkuDetailsAsync(List<String> skus, SkuDetailsResponseListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.querySkuDetailsAsync(params, listener);
    }

    /**
     * The flow's end is answered to purchaseUpdated.
     */
    public void initiatePurchaseFlow(String sku, PurchaseUpdated purchaseUpdated) {
        // Only one pending flow is tracked. A second call before the first flow ends replaces the
        // listener, and the first flow's answer then goes to the newer listener.
        mPurchaseUpdated = purchaseUpdated;
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.launchBillingFlow(mActivity, params);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // If no initiatePurchaseFlow has run yet, there is no listener and the update is dropped.
        if (mPurchaseUpdated != null) {
            mPurchaseUpdated.onPurchasesUpdated(responseCode, purchases);
        }
    }

    public List<Purchase> queryPurchases() {
        // Reads the owned INAPP purchases synchronously from the client and returns the list as it
        // comes.
        return mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    public void queryPurchaseHistoryAsync(PurchaseHistoryResponseListener listener) {
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, listener);
    }

    /**
     * Consumes the purchase by its token so the INAPP product can be bought again; the result goes
     * to the listener.
     */
    public void handlePurchase(String purchaseToken, ConsumeResponseListener listener) {
        mBillingClient.consumeAsync(purchaseToken, listener);
    }

    public void destroy() {
        mBillingClient.endConnection();
    }
}
