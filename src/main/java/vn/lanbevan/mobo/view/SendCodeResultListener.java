/*
 * Handles the PIN-resend API result. A successful reply is parsed with Message.GSON and passed,
 * tagged 108, to DialogManager's current layer, where CreateNewPasswordLayer shows a PIN dialog
 * for code "500032"; failures are only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class SendCodeResultListener implements ResultListener {
    final CreateNewPasswordLayer owner;

    SendCodeResultListener(CreateNewPasswordLayer owner) {
        this.owner = owner;
    }

    public void dispatchResponse(String returnMessage) {
        DialogManager.getInstance().getCurrentLayer().handleMessage(
                new ModelReturnMessage(
                        108,
                        Message.GSON.fromJson(returnMessage, Message.class)));
    }

    @Override
    public void onSuccess(Object object) {
        // The success payload must be a String; any other type throws ClassCastException here.
        dispatchResponse((String) object);
    }

    @Override
    public void onFail(String message) {
        LogManager.getInstance().error("LayerCreateNewPassword", "Send code forget error: " + message);
    }

}
