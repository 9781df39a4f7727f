/*
 * Handles the reply to the token call made by LogoutTask: on success or failure it clears the
 * stored user data, then posts a task to the activity's UI thread that shows the phone login view.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.sdk.lib.ResultListener;

class LogoutListener implements ResultListener {
	final LogoutTask task;

	LogoutListener(LogoutTask task) {
		this.task = task;
	}
	
	public void onLogoutSuccess(String result) {
		task.sdk.clearUserData();
		task.sdk.getActivity().runOnUiThread(new ShowLogoutSuccessTask(this));
	}


	@Override
	public void onFail(String reason) {
		// A failed call still clears the user data, so the local session ends either way, and the
		// reason is logged.
		task.sdk.clearUserData();
		task.sdk.getActivity().runOnUiThread(new ShowLogoutFailTask(this));
		LogManager.getInstance().error("MoboSDK","logout onFail: " + reason);
	}

	@Override
	public void onSuccess(Object result) {
		onLogoutSuccess((String) result);
	}
}
