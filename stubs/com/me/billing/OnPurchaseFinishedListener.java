// Stand-in for a Google Play in-app billing helper listener (com.me.billing), written from its callers.
package com.me.billing;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
