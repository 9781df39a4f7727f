package com.me.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import vn.lanbevan.paymentsdk.PaymentDialog2;

/**
 * The payment SDK's Google Play purchase screen: it buys extra item_id through BillingHelper and hands the purchase
 * to the payment server. No UI. Extras: item_id (SKU), transaction_id (the payment server's order),
 * google_inapp_public_key.
 */
public class MeBillingActivity extends Activity {
    static final String TAG = "MeBillingActivity";
    static final int PURCHASE_REQUEST = 10002;

    BillingHelper billingHelper;
    String itemId;
    String transactionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemId = getIntent().getStringExtra("item_id");
        transactionId = getIntent().getStringExtra("transaction_id");
        billingHelper = new BillingHelper(this, getIntent().getStringExtra("google_inapp_public_key"));
        billingHelper.startSetup(new OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (result.isFailure()) {
                    Log.d(TAG, "In-app billing setup failed: " + result);
                    finish();
                } else {
                    billingHelper.launchPurchaseFlow(MeBillingActivity.this, itemId, PURCHASE_REQUEST,
                            purchaseListener, transactionId);
                }
            }
        });
    }

    final OnPurchaseFinishedListener purchaseListener = new OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            if (result.isFailure() || purchase == null || !purchase.getSku().equals(itemId)) {
                Log.d(TAG, "Purchase not made: " + result);
                finish();
                return;
            }
            PaymentDialog2.getInstance().submitGooglePurchase(receipt(purchase), transactionId);
            billingHelper.consumeAsync(purchase, new OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase p, BillingResult r) {
                    Log.d(TAG, "Consume: " + r);
                    finish();
                }
            });
        }
    };

    /** The purchase as JSON, in the form the event SDK sends Google purchases to the server. */
    static String receipt(Purchase info) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mPurchaseState", info.getPurchaseState());
            obj.put("mPurchaseTime", info.getPurchaseTime());
            obj.put("mDeveloperPayload", info.getDeveloperPayload());
            obj.put("mItemType", info.getItemType());
            obj.put("mOrderId", info.getOrderId());
            obj.put("mOriginalJson", info.getOriginalJson());
            obj.put("mPackageName", info.getPackageName());
            obj.put("mSignature", info.getSignature());
            obj.put("mSku", info.getSku());
            obj.put("mToken", info.getToken());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return obj.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;
    }
}
