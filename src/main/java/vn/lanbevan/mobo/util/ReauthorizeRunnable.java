/*
 * Logs out the device with the current access token. The reply goes to ReauthorizeResultListener,
 * which always leads to the phone login.
 */
package vn.lanbevan.mobo.util;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;

/**
 * Class ReauthorizeRunnable.
 */
final class ReauthorizeRunnable implements Runnable {

	@Override
	public void run() {
		ApiClient.getInstance().logoutDevice(ModelMoboUserInfo.getInstance().getUserAccessToken(),
				new ReauthorizeResultListener(this));
	}
}
