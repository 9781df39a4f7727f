/*
 * Runnable that AccountSwitchLauncher posts to the UI thread; it opens the account-switch manager
 * on the SDK's current activity, passing false.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.switchaccount.MoboSwitchAccount;

class AccountSwitchRunnable implements Runnable {
    final AccountSwitchLauncher launcher;

    AccountSwitchRunnable(AccountSwitchLauncher accountSwitchLauncher) {
        this.launcher = accountSwitchLauncher;
    }

    @Override
    public void run() {
        MoboSwitchAccount.getInstance().manageAccount(MoboSDK.getInstance().getActivity(), false);
    }
}
