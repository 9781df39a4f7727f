/*
 * Handles the rate list reply and hides loading in every outcome, while a network failure shows a
 * connection error. Code 110 parses the data into the shared static rateModel and then shows the
 * rate screen. A parse error leaves rateModel and the screen unchanged, and other codes are only
 * logged.
 */
package vn.lanbevan.paymentsdk;

import com.me.payment.BaseResponse;
import com.me.payment.GroupList;
import com.me.payment.JsonAccessor;
import com.me.network.RequestCallback;
import com.me.util.Logger;

import org.json.JSONException;

class RateListCallback implements RequestCallback {
	final PaymentDialog2 fragment;

	RateListCallback(PaymentDialog2 fragment) {
		this.fragment = fragment;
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
			if (code == 110) {
				// process data
				try {
					PaymentDialog2.rateModel = new GroupList(jsonResult.readString("data"));
					fragment.showRateScreen();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Logger.log("ratelist: " + jsonResult.readString("data"));
			} else {
				Logger.log("ratelist fail: " + jsonResult.readString("data"));
			}

		}
	}

}
