/*
 * Ends a logout request. Success and failure both clear the MEUtil session and report the logout
 * as done to DialogManager, so the reply content is never used.
 */
package vn.lanbevan.mobo.util;

import vn.lanbevan.sdk.lib.ResultListener;

/**
 * Class LogoutResultListener.
 */
final class LogoutResultListener implements ResultListener {

	@Override
	public void onSuccess(Object data) {
		onAuthorizeError((String) data);
	}

	@Override
	public void onFail(String errMsg) {
		MEUtil.clearSession();
		DialogManager.getInstance().onLogoutDone();
	}

	public void onAuthorizeError(String message) {
		MEUtil.clearSession();
		DialogManager.getInstance().onLogoutDone();
	}
}
