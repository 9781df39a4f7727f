/*
 * Starts the post-login flow. If MEUtil.isFirstAccount accepts the current access token, it opens
 * the account manager on the UI thread. Otherwise it fetches level info and passes the result to
 * WelcomeDataListener.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.MEUtil;

public class AccountSwitchLauncher {
    public AccountSwitchLauncher(Context context) {
        if (MEUtil.isFirstAccount(ModelMoboUserInfo.getInstance().getUserAccessToken())) {
            MoboSDK.getInstance().getActivity().runOnUiThread(new AccountSwitchRunnable(this));
        } else {
            ApiClient.getInstance().fetchLevelInfo(ModelMoboUserInfo.getInstance().getUserAccessToken(), new WelcomeDataListener(this, context));
        }
    }
}
