/*
 * Receives the raw JSON reply of the add-service request, parses it into a Message, wraps it with
 * tag 121 and hands it to the layer DialogManager currently shows; failures are only logged.
 */
package vn.lanbevan.mobo.switchaccount;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class AddServiceResultListener implements ResultListener {
    final ChangeTokenResultListener mChangeTokenResultListener;

    AddServiceResultListener(ChangeTokenResultListener _changeTokenResultListener) {
        this.mChangeTokenResultListener = _changeTokenResultListener;
    }

    @Override
    public void onSuccess(Object obj) {
        dispatchResponse((String) obj);
    }

    public void dispatchResponse(String data) {
        // SwitchAccountView.handleMessage switches on tag 121, so this number and that case must
        // change together or the reply goes unhandled.
        ModelReturnMessage rmMsg = new ModelReturnMessage(121, Message.fromJson(data, Message.class));
        DialogManager.getInstance().getCurrentLayer().handleMessage(rmMsg);
    }

    @Override
    public void onFail(String obj) {
        LogManager.getInstance().error("LayerSwitchAccountListAccount", "addService onFail: " + obj);
    }

}
