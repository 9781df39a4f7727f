/*
 * Runnable that reads the current access token from the user-info singleton and sends it to
 * ApiClient.validateToken, with a LogoutListener to finish the logout.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.util.ApiClient;

class LogoutTask implements Runnable {
	final MoboSDK sdk;

	LogoutTask(MoboSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void run() {
		String userAccessToken = ModelMoboUserInfo.getInstance().getUserAccessToken();
		ApiClient.getInstance().validateToken(userAccessToken, new LogoutListener(this));
	}
}
