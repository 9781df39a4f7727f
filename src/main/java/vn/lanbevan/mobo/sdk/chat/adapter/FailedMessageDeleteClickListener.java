/*
 * On click, dismisses the shared DialogManager.dialog and then asks the parent listener's adapter
 * to delete that listener's failed message through deleteErrorMessage.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.view.View;

import vn.lanbevan.mobo.util.DialogManager;

/**
 * Delete click listener
 *
 */
class FailedMessageDeleteClickListener implements View.OnClickListener{
	final FailedMessageClickListener listener;
	
	/**
	 * Construction
	 * @param listener
	 */
	FailedMessageDeleteClickListener(FailedMessageClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		DialogManager.dialog.dismiss();
		listener.adapter.deleteErrorMessage(listener.content);
	}
}
