/*
 * Runs the Mobo SDK's main entry on the app's activity; MoboMethod.Login posts it to the UI
 * thread.
 */
package fifth.element.vn.game.mobo.utils.sdk.Mobo;

import fifth.element.vn.game.mobo.AppActivity;

import vn.lanbevan.mobo.sdk.MoboSDK;

final class LoginRunnable implements Runnable {
	@Override
	public void run() {
		MoboSDK.getInstance().runMoboSDK(AppActivity.instance);
	}
}
