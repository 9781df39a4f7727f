/*
 * Runs one in-app purchase. onCreate reads the item code from the "code" intent extra, builds the
 * billing helper with a public key from the MTSDK activity's resources, and starts setup.
 * InappSetupListener then launches the purchase flow, and the listener objects held here close the
 * activity when their step ends. The listeners read this activity's fields directly, so
 * billingHelper and itemCode must be set before setup completes.
 */
package vn.lanbevan.sdk.event.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.me.billing.OnConsumeFinishedListener;
import com.me.billing.OnInventoryQueryFinishedListener;
import com.me.billing.OnPurchaseFinishedListener;

import vn.lanbevan.mobo.sdk.StringResources;
import vn.lanbevan.sdk.event.mtsdk.MTSDK;

public class GoogleInappActivity extends Activity{
	com.me.billing.BillingHelper billingHelper;
	String logTag = "gooogleInappActivity";
	String itemCode = " ";
	OnPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
	OnInventoryQueryFinishedListener inventoryListener = new InventoryListener(this);
	OnConsumeFinishedListener consumeListener   = new ConsumeListener(this);
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets each result first, so the purchase flow's response reaches the purchase
        // listener; results it does not handle go to the default handling.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String publickey = MTSDK.getInstance().getActivity().getString(StringResources.google_inapp_public_key);
		itemCode = getIntent().getStringExtra("code");
		billingHelper = new com.me.billing.BillingHelper(this, publickey);
		billingHelper.startSetup(new InappSetupListener(this));
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	    if (billingHelper != null)
	    	billingHelper.dispose();
	    
	    // Cleared after dispose so the disposed helper is not used again.
	    billingHelper = null;
	}

}
