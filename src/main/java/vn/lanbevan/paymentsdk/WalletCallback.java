/*
 * Handles the reply carrying bank price options, and hides loading in every outcome. On code 110,
 * the parsed messages are copied into the price prompts of the banking entry in
 * PaymentDialog2.currentModel, and then the bank panel is shown. Other codes show the server
 * message in an OK dialog, and a network failure shows a connection error.
 */
package vn.lanbevan.paymentsdk;

import com.me.payment.BaseResponse;
import com.me.payment.InputPrompt;
import com.me.payment.JsonAccessor;
import com.me.payment.MessageList;
import com.me.payment.SectionList;
import com.me.network.RequestCallback;
import com.me.util.Logger;

import org.json.JSONException;

class WalletCallback implements RequestCallback {
	final PaymentDialog2 fragment;

	WalletCallback(PaymentDialog2 fragment) {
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
					// If parsing throws here, the banking entry keeps its old prices and the panel
					// is not shown.
					MessageList data = new MessageList(jsonResult.readString("data"));
					SectionList banks = (SectionList) PaymentDialog2.currentModel.items[fragment
							.findItemIndex("banking")];
					banks.priceCount = data.count;
					// Earlier prices are replaced wholesale, sized to the message count; for
					// example, 3 messages give 3 prompts whose message and description are copied
					// one by one.
					banks.prices = new InputPrompt[banks.priceCount];
					for (int i = 0; i < banks.priceCount; i++) {
						banks.prices[i] = new InputPrompt(null);
						banks.prices[i].setMessage(data.messages[i].getMessage());
						banks.prices[i].setDescription(data.messages[i].getDescription());
					}
					fragment.showBankPanel();

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Logger.log("wallet: " + jsonResult.readString("data"));
			} else {
				Logger.log("wallet fail: " + jsonResult.readString("data"));
				fragment.showOkDialog(jsonResult.readDataString("message"));
			}
		}

	}
}
