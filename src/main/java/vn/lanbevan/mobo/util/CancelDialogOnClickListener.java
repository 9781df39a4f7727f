/*
 * Click listener that cancels its dialog on each click. Any cancel listener set on that dialog
 * runs as well.
 */
package vn.lanbevan.mobo.util;

import android.app.Dialog;
import android.view.View;

class CancelDialogOnClickListener implements View.OnClickListener {
	final DialogManager owner;
	private final Dialog dialog;

	CancelDialogOnClickListener(DialogManager manager, Dialog dialog) {
		this.owner = manager;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
