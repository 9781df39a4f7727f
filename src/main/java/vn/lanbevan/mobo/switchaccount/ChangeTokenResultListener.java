/*
 * Receives the phone number typed into CreateAccountDialog and calls the add-service API with the
 * current user's access token and that value, passing the reply to AddServiceResultListener;
 * failures are ignored.
 */
package vn.lanbevan.mobo.switchaccount;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.sdk.lib.ResultListener;

class ChangeTokenResultListener implements ResultListener {
    final SwitchAccountView mSwitchAccountView;

    ChangeTokenResultListener(SwitchAccountView _bigMumS) {
        this.mSwitchAccountView = _bigMumS;
    }

    @Override
    public void onSuccess(Object obj) {
        updateToken((String) obj);
    }

    @Override
    public void onFail(String obj) {
    }

    /**
     * The parameter holds the dialog's text, not a token; it is sent alongside the stored user
     * access token.
     */
    public void updateToken(String token) {
        ApiClient.getInstance()
                .addService(ModelMoboUserInfo.getInstance().getUserAccessToken(), token, new AddServiceResultListener(this));
    }

}
