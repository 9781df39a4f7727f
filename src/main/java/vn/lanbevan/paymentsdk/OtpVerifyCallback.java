/*
 * Handles the server reply to the bank OTP confirmation, and hides loading in every outcome. A
 * network failure shows a connection error. Code 200064 shows the returned coins, and codes 104
 * and 106 notify the host listener and then close the dialog. Any other code shows the server
 * message in an OK dialog, and a null result only hides loading.
 */
package vn.lanbevan.paymentsdk;

import com.me.payment.BaseResponse;
import com.me.payment.JsonAccessor;
import com.me.network.RequestCallback;
import com.me.util.Logger;

class OtpVerifyCallback implements RequestCallback {

	final PaymentDialog2 fragment;
	private final String paymentTag;

	OtpVerifyCallback(PaymentDialog2 frag, String paymentTag) {
		fragment = frag;
		this.paymentTag = paymentTag;
	}

	@Override
	public void onFailure() {
		fragment.hideLoading();
		fragment.showConnectError();
	}

	@Override
	public void onSuccess(BaseResponse result) {
		fragment.hideLoading();
		if (result != null) {
			JsonAccessor jsonResult = (JsonAccessor) result;
			int code = jsonResult.readInt("code");

			if (code == 200064) {
				Logger.log("verifyBank_ConfirmOTP ok: " + jsonResult.readString("desc"));
				fragment.showCoins(jsonResult.readString("message"),
						jsonResult.readString("data"));

			} else {
				Logger.logError("Payment: " + paymentTag, "Fail reason = "
						+ jsonResult.readString("desc"));
				Logger.log("verifyBank_ConfirmOTP Fail: " + jsonResult.readString("desc"));

				if (jsonResult.readInt("code") != 104
						&& jsonResult.readInt("code") != 106) {
					fragment.showOkDialog(jsonResult.readDataString("message"));
				} else {
					// The host listener is optional, and the dialog still closes when none is set.
					if (fragment.notifyListener != null) {
						fragment.notifyListener.onSdkNotify(
								"PaymentSDK_V1.0.0_201507021200",
								jsonResult.readInt("code"),
								jsonResult.readString("message"));
					}

					fragment.notifyAndDismiss(false);
				}
			}
		}

	}
}
