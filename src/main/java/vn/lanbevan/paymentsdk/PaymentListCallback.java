/*
 * Handles the result of a payment-menu request for a PaymentDialog2. The first success (initial
 * false) stores the menu in the dialog's shared static normal and current models, builds the
 * dialog, and may start a follow-up request with initial true. That follow-up's success stores the
 * alternate model and, with fromCallback set, enters service mode. On failure, loading is hidden
 * and the two flags choose between listener notices and a connect error.
 */
package vn.lanbevan.paymentsdk;

import com.me.payment.BaseResponse;
import com.me.payment.PaymentMenu;
import com.me.network.RequestCallback;
import com.me.network.RequestStatus;
import com.me.util.Logger;
import com.me.util.SdkUtils;

class PaymentListCallback implements RequestCallback {

	private final boolean initial;
	final PaymentDialog2 fragment;
	private final RequestStatus failure;
	private final boolean fromCallback;
	private final String logTag;

	PaymentListCallback(PaymentDialog2 fragment, boolean initial, RequestStatus failure, final boolean fromCallback,
			String logTag) {
		this.fragment = fragment;
		this.initial = initial;
		this.failure = failure;
		this.fromCallback = fromCallback;
		this.logTag = logTag;
	}

	@Override
	public void onFailure() {

		fragment.hideLoading();
		// With neither flag set, codes 104 and 106 go to the listener as they are; any other code
		// gives the network error notice, preceded by DOMAIN_FAIL if a network is reported.
		if (!initial && !fromCallback) {
			if (this.failure.getCode() == 104
					|| this.failure.getCode() == 106) {
				if (fragment.notifyListener != null) {
					fragment.notifyListener.onSdkNotify(
							"PaymentSDK_V1.0.0_201507021200",
							this.failure.getCode(), this.failure.getMessage());
				}
			} else {
				if (fragment.notifyListener != null) {
					if (SdkUtils.isNetworkAvailable(fragment.activity, false)) {
						fragment.notifyListener.onSdkNotify(
								"PaymentSDK_V1.0.0_201507021200",
								-4,
								"DOMAIN_FAIL");
					}
					fragment.notifyListener.onSdkNotify(
							"PaymentSDK_V1.0.0_201507021200",
							2,
							"PAYMENT_NETWORK_ERROR");
				}
			}
		} else if (fromCallback) {
			fragment.showConnectError();
		} else {
			if (fragment.notifyListener != null) {
				if (SdkUtils.isNetworkAvailable(fragment.activity, false)) {
					fragment.notifyListener.onSdkNotify(
							"PaymentSDK_V1.0.0_201507021200",
							-4,
							"DOMAIN_FAIL");
				}
			}
		}

		Logger.logError("Payment: " + logTag, "Fail reason = " + this.failure.getDescription());

	}

	@Override
	public void onSuccess(BaseResponse result) {
		if (!initial) {
			fragment.hideLoading();
			PaymentDialog2.normalModel = (PaymentMenu) result;
			PaymentDialog2.currentModel = PaymentDialog2.normalModel;
			if (PaymentDialog2.currentModel != null) {
				Logger.log("title = " + PaymentDialog2.currentModel.getTitle());
				Logger.log("desc = " + this.failure.getDescription());
				fragment.createDialog();

				if (PaymentDialog2.currentModel.isMopaySdkEnabled()) {
					// Passing initial true routes this follow-up's result into the alternate-model
					// branch below.
					fragment.requestPaymentList(true, false);

				}
			}

		} else {
			PaymentDialog2.alternateModel = (PaymentMenu) result;
			if (fromCallback) {
				fragment.loadAlternateItems();
				fragment.enterServiceMode(PaymentDialog2.normalModel.items[fragment.selectedIndex]
						.getTitle());
				fragment.hideLoading();
			}

		}
	}

}
