/*
 * Shows the login dialog when show3gTip is set. Otherwise, if sdkRunning is still true, it clears
 * that flag and starts SSO login, so repeated runs log in only once.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.util.DialogManager;

class SsoLoginTask implements Runnable {
    final MoboSDK sdk;
    final boolean show3gTip;

    SsoLoginTask(MoboSDK sdk, boolean show3gTip) {
        this.sdk = sdk;
        this.show3gTip = show3gTip;
    }

    @Override
    public void run() {
        if (this.show3gTip) {
            DialogManager.getInstance().showLogin(true, true);
        } else if (this.sdk.sdkRunning) {
            this.sdk.sdkRunning = false;
            this.sdk.loginMoboSDKSSO(MoboSDK.activity);
        }
    }
}
