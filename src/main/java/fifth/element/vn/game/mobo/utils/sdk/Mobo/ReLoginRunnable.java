/*
 * Starts the Mobo SDK login on the app's activity; MoboMethod.ReLogin posts it to the UI thread.
 */
package fifth.element.vn.game.mobo.utils.sdk.Mobo;

import fifth.element.vn.game.mobo.AppActivity;

import vn.lanbevan.mobo.sdk.MoboSDK;

final class ReLoginRunnable implements Runnable {
	@Override
	public void run() {
		MoboSDK.getInstance().loginMoboSDK(AppActivity.instance);
	}
}
