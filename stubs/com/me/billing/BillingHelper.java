// Stand-in for the Google Play in-app billing helper (com.me.billing.BillingHelper), written from its callers.
// Google Play is not reachable here: setup succeeds, and a purchase flow answers "item unavailable"
// (nothing bought, nothing charged) unless a test has set a purchase with setPurchase().
package com.me.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class BillingHelper {
    private static final String TAG = "BillingHelper";
    public static final String ITEM_TYPE_INAPP = "inapp";

    // the purchase the next purchase flow of this SKU answers with; set only by tests
    private static String testSku;
    private static String testOrderId;
    private static String testToken;

    private final String publicKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean disposed;
    private int flowRequestCode = -1;
    private OnPurchaseFinishedListener flowListener;

    public BillingHelper(Context context, String base64PublicKey) {
        this.publicKey = base64PublicKey;
    }

    /**
     * For tests: the next purchase flow for this SKU succeeds with this order id and token
     * (once). A null SKU clears it.
     */
    public static void setPurchase(String sku, String orderId, String token) {
        testSku = sku;
        testOrderId = orderId;
        testToken = token;
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        Log.d(TAG, "startSetup, key " + (publicKey == null || publicKey.length() == 0 ? "empty" : "set"));
        post(new Runnable() {
            @Override
            public void run() {
                setupDone = true;
                listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful"));
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
            final OnPurchaseFinishedListener listener, final String payload) {
        if (!setupDone) {
            throw new IllegalStateException("Billing helper is not set up");
        }
        Log.d(TAG, "launchPurchaseFlow " + sku + " request " + requestCode);
        flowRequestCode = requestCode;
        flowListener = listener;
        final String packageName = activity.getPackageName();
        post(new Runnable() {
            @Override
            public void run() {
                if (flowListener != listener) {
                    return;
                }
                flowListener = null;
                flowRequestCode = -1;
                if (sku != null && sku.equals(testSku)) {
                    Purchase purchase = new Purchase(ITEM_TYPE_INAPP, testOrderId, packageName, sku,
                            System.currentTimeMillis(), payload, testToken);
                    testSku = null;
                    listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), purchase);
                } else {
                    listener.onPurchaseFinished(new BillingResult(BillingResult.ITEM_UNAVAILABLE,
                            "Item unavailable: " + sku), null);
                }
            }
        });
    }

    /** True when the result belongs to the purchase flow in progress; that flow then ends as cancelled. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (flowListener == null || requestCode != flowRequestCode) {
            return false;
        }
        OnPurchaseFinishedListener listener = flowListener;
        flowListener = null;
        flowRequestCode = -1;
        listener.onPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED,
                "Purchase flow ended, result " + resultCode), null);
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    listener.onConsumeFinished(null, new BillingResult(BillingResult.ERROR, "No purchase to consume"));
                } else {
                    Log.d(TAG, "consumed " + purchase.getSku() + " token " + purchase.getToken());
                    listener.onConsumeFinished(purchase, new BillingResult(BillingResult.OK, "Consumed"));
                }
            }
        });
    }

    public void dispose() {
        disposed = true;
        flowListener = null;
        setupDone = false;
    }

    private void post(final Runnable task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    task.run();
                }
            }
        });
    }
}
