// Stand-in for the owned-items inventory of the Google Play in-app billing helper (com.me.billing), written from its callers.
package com.me.billing;

import java.util.HashMap;
import java.util.Map;

/** Purchases owned by the user, by SKU. */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    /** The owned purchase of this SKU, or null. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
