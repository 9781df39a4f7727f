/*
 * Lazily created singleton entry point for account management. manageAccount stores the calling
 * activity in a static field, requests the account list for the current access token with
 * AccountListResultListener handling the reply, then records the showMoboId flag. No request is
 * made when the stored token is null or empty.
 */
package vn.lanbevan.mobo.switchaccount;

import android.app.Activity;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.util.ApiClient;

public class MoboSwitchAccount {
    private static MoboSwitchAccount instance = null;
    static Activity activity;
    Boolean keepOpen;

    private void syncAccounts() {
        String access_token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        // Without a token there is nothing to list, so the call returns silently.
        if (access_token != null && !"".equals(access_token)) {
            ApiClient.getInstance().listService(access_token, new AccountListResultListener(this));
        }
    }

    private MoboSwitchAccount() {
    }

    public static MoboSwitchAccount getInstance() {
        if (instance == null)
            instance = new MoboSwitchAccount();
        return instance;
    }

    public void manageAccount(Activity activity,Boolean showMoboId) {
        MoboSwitchAccount.activity = activity;
        syncAccounts();
        keepOpen = showMoboId;
    }
}
