/*
 * Wraps a click listener so that the owning PaymentDialog is dismissed first, and then runs the
 * wrapped listener if one was given.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	private final View.OnClickListener listener;
	final PaymentDialog dialog;

	DismissClickListener(PaymentDialog dialog, View.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
