/*
 * Runnable that sends the current access token from the user-info singleton to
 * ApiClient.validateToken, with a TokenRefreshListener to handle the reply.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.util.ApiClient;

class TokenRefreshTask implements Runnable {
	final MoboSDK sdk;

	TokenRefreshTask(MoboSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void run() {
		String userAccessToken = ModelMoboUserInfo.getInstance().getUserAccessToken();
		// Same call as LogoutTask; only the listener differs.
		ApiClient.getInstance().validateToken(userAccessToken, new TokenRefreshListener(this));
	}
}
