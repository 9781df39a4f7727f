package vn.lanbevan.mobo.sdk.chat.adapter;

import android.view.View;

import vn.lanbevan.mobo.util.DialogManager;

class AdapterMenuChatIMClosure3x3 implements View.OnClickListener {
	final AdapterMenuChatIMClosure3 listener;

	AdapterMenuChatIMClosure3x3(AdapterMenuChatIMClosure3 listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		DialogManager.dialog.dismiss();
	}
}
