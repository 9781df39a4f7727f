/*
 * Opens the Mobo account-switching flow on the app's activity, passing true;
 * MoboMethod.ManageAccount posts it to the UI thread.
 */
package fifth.element.vn.game.mobo.utils.sdk.Mobo;

import fifth.element.vn.game.mobo.AppActivity;

import vn.lanbevan.mobo.switchaccount.MoboSwitchAccount;

final class ManageAccountRunnable implements Runnable {
	@Override
	public void run() {
		MoboSwitchAccount.getInstance().manageAccount(AppActivity.instance, true);
	}
}
