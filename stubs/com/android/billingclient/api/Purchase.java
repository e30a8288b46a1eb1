// Stand-in for the Google Play Billing library (no store here): a purchased product.
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> list = new ArrayList<>();
        list.add(sku);
        return list;
    }
}
