/*
 * Handles the server's answer to verifying a Google in-app purchase, and hides the loading
 * indicator on every path. On a network failure the purchase data is saved as a recall, a retry is
 * scheduled and a fixed resource message is shown. Code 100030 shows the server's message. Codes
 * 104 and 106 notify any listener and close the dialog, and other codes are only logged.
 */
package vn.lanbevan.paymentsdk;

import com.me.api.RequestCallback;
import com.me.payment.BaseResponse;
import com.me.payment.JsonAccessor;
import com.me.utils.Logger;

class VerifyInappCallback implements RequestCallback {
	final PaymentDialog2 owner;
	private final String paymentTag;

	VerifyInappCallback(PaymentDialog2 dialog, String tag) {
		this.owner = dialog;
		paymentTag = tag;
	}

	@Override
	public void onFailure() {
		owner.hideLoading();
		// keep the purchase so it can be verified again later
		PaymentConfig.getInstance().saveRecall(owner.activity, owner.infoQuery,
			owner.signedData);
		owner.scheduleRetry(true);
		String message = owner.activity.getResources().getString(PaymentStrings.paymentsdk_dialog_giaodichghinhan);
		Logger.logEvent("Payment: VerifyGoogleInapp failed " + paymentTag, "Fail reason = server timeout");
		owner.showOkDialog(message);
	}

	@Override
	public void onResponse(BaseResponse models) {
		owner.hideLoading();
		// A null response only hides the loading indicator; unlike a network failure, nothing is
		// saved for recall.
		if (models != null) {
			JsonAccessor json = (JsonAccessor) models;
			Logger.log("Inapp message: " + json.readInt("code") + " - " + json.readString("message"));
			if (json.readInt("code") == 100030) {
				Logger.log("Inapp Success: " + json.readString("desc"));
				owner.showOkDialog(json.readDataString("message"));
			} else {
				Logger.logEvent("Payment: " + paymentTag,
					"Fail reason = " + json.readString("desc"));
				Logger.log("Inapp Fail: " + json.readString("desc"));
				if (json.readInt("code") == 104 || json.readInt("code") == 106) {
					if (owner.notifyListener != null) {
						owner.notifyListener.onSdkNotify(
							"PaymentSDK_V1.0.0_201507021200",
							json.readInt("code"),
							json.readString("message"));
					}
					owner.notifyAndDismiss(false);
				}
			}
		}
	}

}
