/*
 * Sends each click on its view to the dialog's openWalletApp and keeps no state.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;

class WalletAppClickListener implements View.OnClickListener {
	final PaymentDialog2 fragment;

	WalletAppClickListener(PaymentDialog2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openWalletApp();
	}
}
