// Stand-in for the Google Play Billing library (no store here): a product's details, kept as the store's JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    /**
     * Not in the library: builds the same monthly subscription entry, with a fixed title and
     * period, for any product id.
     */
    static SkuDetails monthly(String sku, String price, String currency, long micros) {
        try {
            return new SkuDetails(new JSONObject()
                    .put("productId", sku).put("type", BillingClient.SkuType.SUBS)
                    .put("title", "Monthly subscription").put("price", price)
                    .put("price_amount_micros", micros).put("price_currency_code", currency)
                    .put("subscriptionPeriod", "P1M").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSku() { return json.optString("productId"); }

    public String getTitle() { return json.optString("title"); }

    public String getPrice() { return json.optString("price"); }

    public String getPriceCurrencyCode() { return json.optString("price_currency_code"); }
}
