// Stand-in for the Google Play Billing library (no store here): offers every subscription asked for at a monthly price and answers unpaid; only markBoughtForTest marks one bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    private static final String STORE = "billing_stand_in";
    private static final String BOUGHT = "bought_skus";

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The products this device's account owns; nothing but markBoughtForTest adds to them. */
    private static Set<String> boughtSkus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        return new HashSet<>(prefs.getStringSet(BOUGHT, new HashSet<>()));
    }

    public static void markBoughtForTest(Context context, String sku) {
        Set<String> bought = boughtSkus(context);
        bought.add(sku);
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putStringSet(BOUGHT, bought).apply();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context.getApplicationContext());
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Always reports OK, posted to the main looper, and never calls onBillingServiceDisconnected;
     * the library's answer depends on the device's store service.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        // Every subscription asked for gets the same fixed monthly offer and in-app queries get
        // none, whereas the library returns only products set up in the store.
        if (SkuType.SUBS.equals(params.getSkuType())) {
            for (String sku : params.getSkusList()) {
                list.add(SkuDetails.monthly(sku, "$2.99", "USD", 2_990_000L));
            }
        }
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        for (String sku : boughtSkus(context)) list.add(new Purchase(sku));
        post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    /** There is no store to pay in: the flow ends at once, unpaid (or "already owned" for a product a test marked bought). */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = boughtSkus(context).contains(params.getSkuDetails().getSku())
                ? new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED)
                : new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE);
        post(() -> listener.onPurchasesUpdated(result, null));
        return result;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int OK = 0;
        public static final int ITEM_ALREADY_OWNED = 7;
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

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener and without enablePendingPurchases, both of which the
         * library's build rejects.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
