/*
 * Completes the token call started by TokenRefreshTask: success and failure are handled alike,
 * clearing the stored user data and dismissing the loading dialog.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.ResultListener;

class TokenRefreshListener implements ResultListener {

	final TokenRefreshTask task;

	TokenRefreshListener(TokenRefreshTask task) {
		this.task = task;
	}
	
	public void onRefreshed(String result) {
		task.sdk.clearUserData();
		DialogManager.getInstance().dismissLoading();
	}

	@Override
	public void onFail(String reason) {
		task.sdk.clearUserData();
		DialogManager.getInstance().dismissLoading();
	}

	@Override
	public void onSuccess(Object result) {
		// The result is cast to String, but onRefreshed does not read it.
		onRefreshed((String) result);
	}

}
