/*
 * Handles the wallet info reply, and hides loading in every outcome. Code 110 parses the data into
 * the shared static walletModel, which AmountTextWatcher reads for the exchange rate, and then
 * shows the wallet screen. A parse error leaves the model and screen unchanged, other codes are
 * only logged, and a network failure shows a connection error.
 */
package vn.lanbevan.paymentsdk;

import com.me.payment.BaseResponse;
import com.me.payment.JsonAccessor;
import com.me.payment.WalletInfo;
import com.me.network.RequestCallback;
import com.me.util.Logger;

import org.json.JSONException;

class WalletInfoCallback implements RequestCallback {
	final PaymentDialog2 fragment;

	WalletInfoCallback(PaymentDialog2 fragment) {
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
					PaymentDialog2.walletModel = new WalletInfo(jsonResult.readString("data"));
					fragment.showWalletScreen();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Logger.log("wallet: " + jsonResult.readString("data"));
			} else {
				Logger.log("wallet fail: " + jsonResult.readString("data"));
			}
		}
	}
}
