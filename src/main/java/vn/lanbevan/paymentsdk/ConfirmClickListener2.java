package vn.lanbevan.paymentsdk;

import android.view.View;

class ConfirmClickListener2 implements View.OnClickListener {
	final PaymentDialog2 fragment;

	ConfirmClickListener2(PaymentDialog2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openWalletApp();
	}
}
