/*
 * Cancels the given dialog on any click. Cancelling, unlike dismissing, also fires any cancel
 * listener set on the dialog.
 */
package vn.lanbevan.mobo.util;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final DialogManager owner;
	private final Dialog dialog;

	CancelDialogListener(DialogManager manager, Dialog dialog) {
		owner = manager;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
