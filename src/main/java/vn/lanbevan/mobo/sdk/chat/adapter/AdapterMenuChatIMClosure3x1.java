package vn.lanbevan.mobo.sdk.chat.adapter;

import android.view.View;

/**
 * Retry click listener
 *
 */
class AdapterMenuChatIMClosure3x1 implements View.OnClickListener {
	final AdapterMenuChatIMClosure3 listener;

	/**
	 * Construction
	 * @param listener
	 */
	AdapterMenuChatIMClosure3x1(AdapterMenuChatIMClosure3 listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		listener.adapter.retrySendText(listener.content);
	}
}
