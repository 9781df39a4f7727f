/*
 * A failed inventory query closes the activity. A successful one consumes the purchase stored for
 * the activity's item code and reports to the activity's consume listener.
 */
package vn.lanbevan.sdk.event.view;

import com.me.billing.BillingResult;
import com.me.billing.Inventory;
import com.me.billing.OnInventoryQueryFinishedListener;

class InventoryListener implements OnInventoryQueryFinishedListener {
	final GoogleInappActivity activity;
	InventoryListener(GoogleInappActivity activity){
		this.activity = activity;
	}
	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
		if (result.isFailure())
			activity.finish();
        else
            activity.billingHelper.consumeAsync(inv.getPurchase(activity.itemCode), activity.consumeListener);
	}
}
