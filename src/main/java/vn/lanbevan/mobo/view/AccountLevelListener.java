/*
 * Handles the result of an account-level request during guest activation. A successful JSON
 * response is parsed into a Message, and its level is written to both the user-info and level
 * singletons. A level below 2, with the me-button setting on, opens an AccountLinkLayer. Any other
 * level, a missing data object, or a failed request shows the AccountSwitchLauncher instead.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.model.ModelAuthorizeFacebook;
import vn.lanbevan.mobo.model.ModelLevel;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class AccountLevelListener implements ResultListener {
    final GuestActiveLayer layer;

    AccountLevelListener(final GuestActiveLayer layer) {
        this.layer = layer;
    }

    public void handleAccountLevel(String result) {
        Message message = Message.fromJson(result, Message.class);
        ModelAuthorizeFacebook model = message.getDataObject(ModelAuthorizeFacebook.class);
        // A response without a usable data object goes through onFail, so the user still reaches
        // the switch launcher.
        if (model == null) {
            onFail(result);
            return;
        }
        ModelMoboUserInfo.getInstance().setAccountLevel(model.getLevel());
        ModelLevel.getInstance().setLevel(model.getLevel());
        // Example: level 1 with the me-button setting on opens the link layer in mode 2. Level 2,
        // or the setting off, falls through to the switch launcher.
        if ((ModelLevel.getInstance().getLevel() < 2) && (ModelNotificationSettings.getInstance().isMeButton())) {
            AccountLinkLayer accountLinkLayer = new AccountLinkLayer(MoboSDK.getInstance().getActivity(), 2);
            DialogManager.getInstance().showLayer(accountLinkLayer);
        } else {
            AccountSwitchLauncher accountSwitchLauncher = new AccountSwitchLauncher(MoboSDK.getInstance().getActivity());
            DialogManager.getInstance().showLayer(accountSwitchLauncher);
        }
    }

    @Override
    public void onFail(String result) {
        // Only the failure path hides the waiting dialog here before showing the launcher.
        MEUtil.hideWaitingDialog();
        AccountSwitchLauncher accountSwitchLauncher = new AccountSwitchLauncher(MoboSDK.getInstance().getActivity());
        DialogManager.getInstance().showLayer(accountSwitchLauncher);
    }

    @Override
    public void onSuccess(Object result) {
        handleAccountLevel((String) result);
    }
}
