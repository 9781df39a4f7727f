/*
 * Dismisses the static DialogManager.dialog when tapped, leaving the failed message as it is and
 * making no call into the adapter.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.view.View;

import vn.lanbevan.mobo.util.DialogManager;

class FailedMessageCancelClickListener implements View.OnClickListener {
	final FailedMessageClickListener listener;

	FailedMessageCancelClickListener(FailedMessageClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		DialogManager.dialog.dismiss();
	}
}
