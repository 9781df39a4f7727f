/*
 * Handles the account-list service reply: parses it as a Message and, on code "500200", decodes
 * the SwitchAccountInfo list and shows it as a SwitchAccountView layer. Any other code shows the
 * reply's message in a report dialog. Unparseable replies and service failures are only logged. It
 * reads the static MoboSwitchAccount.activity and the keepOpen flag of the instance given to the
 * constructor.
 */
package vn.lanbevan.mobo.switchaccount;

import java.lang.reflect.Type;
import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class AccountListResultListener implements ResultListener {
    final MoboSwitchAccount mMoboSwitchAccount;

    AccountListResultListener(MoboSwitchAccount _bigMumS) {
        this.mMoboSwitchAccount = _bigMumS;
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast throws ClassCastException if the service delivers anything other than a String.
        handleAccountList((String) obj);
    }

    public void handleAccountList(String data) {
        Message rmMsg = Message.fromJson(data, Message.class);
        if (rmMsg != null && "500200".equals(rmMsg.getCode())) {

            // The generic List element type is taken from the token so that getDataObject can
            // build SwitchAccountInfo elements.
            Type t = new AccountListTypeToken(this).getType();
            List<SwitchAccountInfo> accounts = (List<SwitchAccountInfo>) rmMsg.getDataObject(t);

            SwitchAccountView switchView = new SwitchAccountView(MoboSwitchAccount.activity, accounts, mMoboSwitchAccount.keepOpen);
            DialogManager.getInstance().showLayer(switchView);
        } else {
            // A null Message means the reply could not be parsed, so there is no server text to
            // show; it is logged and no dialog appears.
            if (rmMsg == null) {
                LogManager.getInstance().error("MoboSwitchAccount", "listService invalid response: " + data);
                return;
            }
            String titleDialog = MoboSwitchAccount.activity.getResources().getString(StringIds.common_title_report);
            String btnOk = MoboSwitchAccount.activity.getString(StringIds.common_title_ok);
            DialogManager.getInstance().showMessage(rmMsg.getMessage(), titleDialog, btnOk);
        }
    }

    @Override
    public void onFail(String obj) {
        LogManager.getInstance().error("MoboSwitchAccount", "listService onFail: " + obj);
    }

}
