/*
 * Robolectric tests of the billing calls the page makes on Play68SdkManager, run against the
 * BillingClient stub so the store's answers are set by the test. Each answer is read back from the
 * log as JSON with a code and, where there is one, a data array. The stub's catalogue, payment
 * switch and owned list are static, so the After method resets them.
 */
package com.seldalia.play68appsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.seldalia.idlefarmfortune.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * Uses the JSON keys the store sends; price_amount_micros counts millionths, so 1000000 is
     * 1.00 EUR.
     */
    private static SkuDetails product(String sku, String title, String price, long micros) throws Exception {
        return new SkuDetails(new JSONObject().put("productId", sku).put("title", title).put("description", title + "!")
                .put("price", price).put("price_amount_micros", micros).put("price_currency_code", "EUR").toString());
    }

    private static JSONObject answer(String callback) throws Exception {
        return new JSONObject(Page.last(callback));
    }

    private static String skus(JSONArray items) throws Exception {
        StringBuilder skus = new StringBuilder();
        // Products reach the page under productID, so this joins those in answer order, e.g. seeds
        // tractor.
        for (int i = 0; i < items.length(); i++) skus.append(items.getJSONObject(i).getString("productID")).append(' ');
        return skus.toString().trim();
    }

    @After
    public void unpaid() {
        BillingClient.setPaying(false);
        BillingClient.setCatalog();
    }

    @Test
    public void catalogueAnswersEachProductOnceReady() throws Exception {
        Play68SdkManager sdk = Page.sdk(Page.start().get());
        sdk.getCatalogAsync("seeds,tractor", "cat");
        // Asked before onReady, the catalogue answers code -1.
        assertEquals(-1, answer("cat").getInt("code"));
        sdk.onReady("ready");
        assertEquals(0, answer("ready").getInt("code"));
        // With the catalogue filled, data holds one entry per product in the order asked, with
        // price_currency_code sent on as priceCurrencyCode.
        BillingClient.setCatalog(product("seeds", "Seeds", "€1.00", 1000000), product("tractor", "Tractor", "€5.00", 5000000));
        sdk.getCatalogAsync("seeds,tractor", "cat");
        JSONArray items = answer("cat").getJSONArray("data");
        assertEquals("seeds tractor", skus(items));
        JSONObject tractor = items.getJSONObject(1);
        assertEquals("Tractor", tractor.getString("title"));
        assertEquals("Tractor!", tractor.getString("description"));
        assertEquals("€5.00", tractor.getString("price"));
        assertEquals("EUR", tractor.getString("priceCurrencyCode"));
    }

    @Test
    public void purchaseIsCancelledUnpaidAndOwnedUntilConsumedWhenPaid() throws Exception {
        MainActivity activity = Page.start().get();
        Play68SdkManager sdk = Page.sdk(activity);
        sdk.initGameAnalytics("key", "secret");
        sdk.onReady("ready");
        BillingClient.setCatalog(product("barn", "Barn", "€2.00", 2000000), product("silo", "Silo", "€3.00", 3000000));
        sdk.purchaseAsync("barn", "load-7", "buy");
        // Unpaid, the stub cancels the flow, and this reaches the page as code 1 with an empty
        // data array.
        assertEquals(1, answer("buy").getInt("code"));
        assertEquals(0, answer("buy").getJSONArray("data").length());

        BillingClient.setPaying(true);
        sdk.purchaseAsync("barn", "load-7", "buy");
        JSONObject bought = answer("buy").getJSONArray("data").getJSONObject(0);
        assertEquals(0, answer("buy").getInt("code"));
        assertEquals("barn", bought.getString("productID"));
        assertEquals("load-7", bought.getString("developerPayload"));
        // The stub stamps milliseconds but the page gets seconds, so the value must be within 5 of
        // now divided by 1000.
        assertEquals(System.currentTimeMillis() / 1000, bought.getLong("purchaseTime"), 5);
        assertTrue(bought.getString("signedRequest").startsWith("--GP--"));
        Page.idle();
        // 2000000 micros is logged as 200 (2.00 EUR in cents). The event shows only after idle and
        // needs the initGameAnalytics call at the start of the test.
        assertTrue(Page.logged("GameAnalytics", "business EUR 200 Barn barn cart google_play"));

        String token = bought.getString("purchaseToken");
        sdk.purchaseAsync("silo", "", "buy");
        Page.idle();
        sdk.getPurchasesAsync("owned");
        assertEquals("barn silo", skus(answer("owned").getJSONArray("data")));
        assertTrue(Page.last("owned").contains(token));
        // Consuming the barn token removes barn from what is owned but not from history, which
        // still lists both purchases.
        sdk.consumePurchaseAsync(token, "consume");
        assertEquals(0, answer("consume").getInt("code"));
        sdk.getPurchasesAsync("owned");
        assertEquals("silo", skus(answer("owned").getJSONArray("data")));
        sdk.getPurchasesHistoryAsync("history");
        assertEquals("barn silo", skus(answer("history").getJSONArray("data")));
    }
}
