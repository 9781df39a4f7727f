/*
 * Handles the result of the switch-account authorize request, which arrives as a JSON string
 * parsed into a Message. When the code is 500010 and a non-empty access token is present, it
 * signals logout to the host activity, stores and persists the new token, signals login with it,
 * closes the switch-account view and may schedule a chat reconnect on the UI thread. Any other
 * code shows the server message in a dialog, and a transport failure is only logged.
 */
package vn.lanbevan.mobo.switchaccount;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelAccessToken;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.view.OnLoginListener;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class AuthorizeResultListener implements ResultListener {
    final SwitchAccountView mSwitchAccountView;

    /**
     * Keeps the view so a successful switch can close it.
     */
    AuthorizeResultListener(SwitchAccountView _listView) {
        this.mSwitchAccountView = _listView;
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast throws for any non-String result.
        handleAuthorizeResponse((String) obj);
    }

    public void handleAuthorizeResponse(String data) {
        Message rmMsg = Message.fromJson(data, Message.class);
        // A null message or null code ends handling with no dialog and no callback.
        if (rmMsg != null && rmMsg.getCode() != null) {
            if ("500010".equals(rmMsg.getCode())) {

                ModelAccessToken accessToken = rmMsg
                        .getDataObject(ModelAccessToken.class);
                // With code 500010 but a null or empty token, nothing further happens.
                if (accessToken != null
                        && accessToken.getAccessToken() != null
                        && !"".equals(accessToken.getAccessToken())) {

                    // Each host callback has its own try, so an activity that is not an
                    // OnLoginListener is logged and the token is still stored.
                    try {
                        ((OnLoginListener) MoboSDK.getInstance().getActivity())
                                .onLogoutListener();
                    } catch (Exception e) {
                        LogManager
                                .getInstance()
                                .error("LayerSwitchAccountListAccount",
                                        "authorizeService Error: " + e.getMessage());
                    }

                    String jwt = accessToken.getAccessToken();
                    // The token is set before syncDB so the persisted state holds the new value.
                    ModelMoboUserInfo.getInstance().setUserAccessToken(jwt);
                    ModelMoboUserInfo.getInstance().syncDB();

                    try {
                        ((OnLoginListener) MoboSDK.getInstance().getActivity())
                                .onLoginListener(jwt);
                        // Reached only if onLoginListener returned without throwing.
                        MoboSDK.getInstance().onSdkNotify("LoginSDK", -3, "");
                    } catch (Exception e) {
                        LogManager
                                .getInstance()
                                .error("LayerSwitchAccountListAccount",
                                        "authorizeService Error: "
                                                + e.getMessage());
                    }

                    // Runs whether or not the callbacks above threw.
                    mSwitchAccountView.closeButtonPressed();
                    try {
                        // Reconnect is scheduled only when all three flags are true.
                        if (ModelMoboUserInfo.getInstance().isUserActive()
                                && ModelNotificationSettings.getInstance().isMeButton()
                                && ModelNotificationSettings.getInstance().isGm()) {
                            MoboSDK.getInstance().getActivity().runOnUiThread(new ReconnectChatRunnable(this));
                        }
                    } catch (Exception e) {
                        LogManager
                                .getInstance()
                                .error("LayerSwitchAccountListAccount",
                                        "getUserInfo Error: " + e.getMessage());
                    }
                }
            } else {
                // Any code other than 500010 leads here, showing the server's message text.
                String titleDialog = MoboSDK.getInstance().getActivity()
                        .getString(StringIds.common_title_report);
                String btnOk = MoboSDK.getInstance().getActivity()
                        .getString(StringIds.common_title_ok);
                DialogManager.getInstance().showMessage(
                        rmMsg.getMessage(), titleDialog, btnOk);
            }
        }
    }

    @Override
    public void onFail(String obj) {
        // The view stays open and no dialog is shown on failure.
        LogManager.getInstance().error("LayerSwitchAccountListAccount", "authorizeService onFail: " + obj);
    }

}
