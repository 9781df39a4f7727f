/*
 * Handles the end of the purchase flow. A failure closes the activity. A purchase whose SKU
 * matches the activity's item code is copied field by field into a JSON object, logged, sent with
 * MTSDK.metaData through submitToM2ApterinAppSuccess, and then the activity closes.
 */
package vn.lanbevan.sdk.event.view;

import android.util.Log;

import com.me.billing.BillingResult;
import com.me.billing.OnPurchaseFinishedListener;
import com.me.billing.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import vn.lanbevan.sdk.event.mtsdk.MTSDK;

class PurchaseFinishedListener implements OnPurchaseFinishedListener {
	final GoogleInappActivity activity;
	PurchaseFinishedListener(GoogleInappActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPurchaseFinished(BillingResult result, Purchase info) {
		if (result.isFailure()) {
			activity.finish();
        }
        else if (info.getSku().equals(activity.itemCode)) {
        	JSONObject obj = new JSONObject();
        	try{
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
	        	Log.d(activity.logTag, "Purchase info: "+obj.toString());
				MTSDK.getInstance().submitToM2ApterinAppSuccess(obj.toString(), MTSDK.metaData);
				// finish runs after the submit and inside the try, so a JSONException from put
				// leaves the activity open and sends nothing.
				activity.finish();
        	}catch(JSONException e){
        		e.printStackTrace();
        	}
        }
	}
}
