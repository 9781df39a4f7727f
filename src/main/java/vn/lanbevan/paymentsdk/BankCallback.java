/*
 * Reacts to a bank payment request for a PaymentDialog2, hiding its loading view first, then
 * opening a link, dismissing, or showing an error by response code.
 */
package vn.lanbevan.paymentsdk;

import com.me.api.RequestCallback;
import com.me.payment.BaseResponse;
import com.me.payment.JsonAccessor;
import com.me.utils.LinkUtils;
import com.me.utils.Logger;

class BankCallback implements RequestCallback {
	final PaymentDialog2 owner;
	/**
	 * Used only to label the failure event log.
	 */
	private final String paymentTag;

	BankCallback(PaymentDialog2 dialog,String tag) {
		this.owner = dialog;
		paymentTag = tag;

	}
	@Override
	public void onFailure() {
		owner.hideLoading();
		owner.showConnectError();
	
	}

	@Override
	public void onResponse(BaseResponse models) {
		owner.hideLoading();
		// A null response only hides the loading view; no dialog, link or dismissal follows.
		if (models != null) {
			JsonAccessor json = (JsonAccessor) models;
			if (json.readInt("code") == 100060
					|| json.readInt("code") == 110) {
				Logger.log("Bank Success: " + json.readString("desc"));

				Logger.log("Bank link: " + json.readDataString("link"));

				LinkUtils.openLink(owner.activity, json.readDataString("link"));
				owner.notifyAndDismiss(true);
			} else {
				Logger.logEvent("Payment: " + paymentTag,
						"Fail reason = " + json.readString("desc"));
				Logger.log("Bank Fail: " + json.readString("desc"));
				// Codes 104 and 106 close the dialog with failure after an optional listener
				// notification; other failure codes keep it open behind an OK message.
				if (json.readInt("code") == 104 || json.readInt("code") == 106) {
					if (owner.notifyListener != null) {
						owner.notifyListener.onSdkNotify("PaymentSDK_V1.0.0_201507021200", json.readInt("code"), json.readString("message"));
					}
					owner.notifyAndDismiss(false);
				} else {
					owner.showOkDialog(json.readDataString("message"));
				}
			}
		}
	}

}
