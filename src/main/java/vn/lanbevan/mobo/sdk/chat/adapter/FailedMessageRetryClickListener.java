/*
 * On click, passes the parent FailedMessageClickListener's message to its adapter's retrySendText,
 * which starts a RetrySendTextTask; this listener does not dismiss any dialog.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.view.View;

/**
 * Retry click listener
 *
 */
class FailedMessageRetryClickListener implements View.OnClickListener {
	final FailedMessageClickListener listener;

	/**
	 * Construction
	 * @param listener
	 */
	FailedMessageRetryClickListener(FailedMessageClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		listener.adapter.retrySendText(listener.content);
	}
}
