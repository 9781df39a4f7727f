/*
 * Handles the reply to re-sending a stored in-app purchase for verification. Any response, null or
 * not and whatever its code, deletes the stored recall and schedules a retry with true. A network
 * failure keeps the recall and schedules with false. Code 100030 only changes the log text.
 */
package vn.lanbevan.paymentsdk;

import com.me.api.RequestCallback;
import com.me.payment.BaseResponse;
import com.me.payment.JsonAccessor;
import com.me.utils.Logger;

class RecallInappCallback implements RequestCallback {
	final PaymentDialog2 owner;

	RecallInappCallback(PaymentDialog2 dialog) {
		this.owner = dialog;
	}

	@Override
	public void onFailure() {
		owner.scheduleRetry(false);
	}

	@Override
	public void onResponse(BaseResponse models) {
		if (models != null) {
			JsonAccessor json = (JsonAccessor) models;
			if (json.readInt("code") == 100030) {
				Logger.logWithTag("PaymentSDK", "Recall Inapp Success: " + json.readString("desc"));
			} else {
				Logger.logWithTag("PaymentSDK", "Recall Inapp Fail: " + json.readString("desc"));
			}
		} else {
			Logger.logWithTag("PaymentSDK", "Recall Inapp onDataReceived models=null");
		}
		PaymentConfig.getInstance().delRecall(owner.activity);
		owner.scheduleRetry(true);
	}

}
