package vn.lanbevan.mobo.sdk.chat.adapter;

import android.view.View;

import vn.lanbevan.mobo.util.DialogManager;

/**
 * Delete click listener
 *
 */
class AdapterMenuChatIMClosure3x2 implements View.OnClickListener{
	final AdapterMenuChatIMClosure3 listener;
	
	/**
	 * Construction
	 * @param listener
	 */
	AdapterMenuChatIMClosure3x2(AdapterMenuChatIMClosure3 listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		DialogManager.dialog.dismiss();
		listener.adapter.deleteErrorMessage(listener.content);
	}
}
