/*
 * Closes the owning purchase activity when consuming a purchase fails; a successful consume does
 * nothing and leaves the activity open.
 */
package vn.lanbevan.sdk.event.view;

import com.me.billing.BillingResult;
import com.me.billing.OnConsumeFinishedListener;
import com.me.billing.Purchase;

class ConsumeListener implements OnConsumeFinishedListener {
	final GoogleInappActivity activity;
	ConsumeListener(GoogleInappActivity activity){
		this.activity = activity;
	}
	@Override
	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		if (!result.isSuccess())
			activity.finish();
		
	}
}
