/*
 * Handles a wallet server reply and hides loading in every outcome. Code 110 hides the wallet
 * scroll area and shows the returned data as coins under a notice title taken from resources.
 * Other codes show the server message in an OK dialog, and a network failure shows a connection
 * error.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;

import com.me.payment.BaseResponse;
import com.me.payment.JsonAccessor;
import com.me.network.RequestCallback;
import com.me.util.Logger;

class WalletNotifyCallback implements RequestCallback {
	final PaymentDialog2 fragment;

	WalletNotifyCallback(PaymentDialog2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure() {
		fragment.hideLoading();
		fragment.showConnectError();
	}

	@Override
	public void onSuccess(BaseResponse response) {
		fragment.hideLoading();
		if (response != null) {
			JsonAccessor jsonResult = (JsonAccessor) response;
			int code = jsonResult.readInt("code");
			if (code == 110) {
				// process data
				fragment.walletScroll.setVisibility(View.GONE);
				String title = fragment.activity.getResources().getString(
						PaymentStrings.paymentsdk_dialog_thongbao);
				fragment.showCoins(title, jsonResult.readString("data"));
				Logger.log("wallet: " + jsonResult.readString("data"));
			} else {
				Logger.log("wallet fail: " + jsonResult.readString("data"));
				fragment.showOkDialog(jsonResult.readDataString("message"));
			}
		}
	}
}
