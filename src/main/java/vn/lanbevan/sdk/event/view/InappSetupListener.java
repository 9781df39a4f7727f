/*
 * Reacts to billing setup. A failure is logged and closes the activity. A success starts the
 * purchase of the activity's itemCode with request code 10001 and a fixed payload, reporting to
 * the purchase listener.
 */
package vn.lanbevan.sdk.event.view;

import android.util.Log;

import com.me.billing.BillingResult;
import com.me.billing.OnSetupFinishedListener;

class InappSetupListener implements OnSetupFinishedListener {
	final GoogleInappActivity activity;
	InappSetupListener(GoogleInappActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSetupFinished(BillingResult result) {
		if (!result.isSuccess()) {
            Log.d(activity.logTag, "In-app Billing setup failed: " + result);
            activity.finish();
        }
        else {
            Log.d(activity.logTag, "In-app Billing is set up OK");
            activity.billingHelper.launchPurchaseFlow(activity, activity.itemCode, 10001, activity.purchaseListener, "mypurchasetoken");
        }
	}
}
