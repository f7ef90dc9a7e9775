/*
 * Answers billing calls from static state that the test fills, and delivers every result through
 * the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Play Billing client (a store service, not rebuilt here): called members only. It answers unpaid: the purchase flow ends cancelled, nothing is owned and the catalogue is
 * empty. Only a test's own call to setCatalog or setPaying fills the catalogue or makes the flow
 * pay; a paid purchase is then owned until it is consumed.
 */
public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponse {
        public static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ITEM_NOT_OWNED = 8;
    }

    private static final List<SkuDetails> catalog = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>(), history = new ArrayList<>();
    private static boolean paying = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String packageName;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    /** For tests only. */
    public static void setCatalog(SkuDetails... skuDetails) {
        catalog.clear();
        catalog.addAll(Arrays.asList(skuDetails));
    }

    /** For tests only. */
    public static void setPaying(boolean pays) {
        paying = pays;
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.packageName = context.getPackageName();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * Always connects with OK, unlike the real client, which binds to the Play Store service and
     * can report it unavailable.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    private static SkuDetails find(String sku) {
        for (SkuDetails skuDetails : catalog) {
            if (skuDetails.getSku().equals(sku)) return skuDetails;
        }
        return null;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            SkuDetails skuDetails = find(sku);
            if (skuDetails != null) found.add(skuDetails);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(BillingResponse.OK, found);
            }
        });
    }

    /**
     * Shows no purchase screen, unlike the real client: the outcome is posted straight to the
     * listener, and the call always returns OK.
     */
    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (find(params.getSku()) == null) {
                    listener.onPurchasesUpdated(BillingResponse.ITEM_UNAVAILABLE, null);
                } else if (!paying) {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                } else {
                    try {
                        JSONObject json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                                .put("packageName", packageName).put("productId", params.getSku())
                                .put("purchaseTime", System.currentTimeMillis()).put("purchaseToken", UUID.randomUUID().toString());
                        Purchase purchase = new Purchase(json.toString(), "");
                        owned.add(purchase);
                        history.add(purchase);
                        listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener historyListener) {
        final List<Purchase> records = new ArrayList<>(history);
        handler.post(new Runnable() {
            @Override
            public void run() {
                historyListener.onPurchaseHistoryResponse(BillingResponse.OK, records);
            }
        });
    }

    /**
     * Consumes by removing the token from the static owned list, where the real client asks the
     * store.
     */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        int code = BillingResponse.ITEM_NOT_OWNED;
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(purchaseToken)) {
                it.remove();
                code = BillingResponse.OK;
            }
        }
        final int responseCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }
}
