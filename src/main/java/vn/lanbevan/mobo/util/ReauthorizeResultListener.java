/*
 * Handles the reply to the device logout started by ReauthorizeRunnable. Success and failure alike
 * post arg1 2 to MEUtil.logoutHandler, which clears the session and shows the phone login view.
 */
package vn.lanbevan.mobo.util;

import android.os.Message;

import vn.lanbevan.sdk.lib.ResultListener;

/**
 * Class ReauthorizeResultListener.
 */
class ReauthorizeResultListener implements ResultListener {

	/** The runnable. */
	final ReauthorizeRunnable runnable;

	/**
	 * Instantiates a new reauthorize result listener.
	 *
	 * @param runnable the runnable
	 */
	ReauthorizeResultListener(ReauthorizeRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onSuccess(Object data) {
		onReauthorizeSuccess((String) data);
	}

	@Override
	public void onFail(String errMsg) {
		Message msg = new Message();
		msg.arg1 = 2;
		MEUtil.logoutHandler.sendMessage(msg);
	}

	/**
	 * The reply body is not parsed, so its content cannot change the outcome.
	 */
	public void onReauthorizeSuccess(String message) {
		Message msg = new Message();
		msg.arg1 = 2;
		MEUtil.logoutHandler.sendMessage(msg);
	}
}
