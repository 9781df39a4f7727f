/*
 * Receives the change-password API result. A successful reply is parsed from JSON into a Message
 * and handed, tagged 115, to whichever layer DialogManager reports as current, which need not be
 * the owner; failures are only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class ChangePasswordResultListener implements ResultListener {
    final ChangePasswordLayer owner;

    ChangePasswordResultListener(ChangePasswordLayer owner) {
        this.owner = owner;
    }

    public void dispatchResponse(String returnMessage) {
        DialogManager.getInstance().getCurrentLayer().handleMessage(
                new ModelReturnMessage(
                        115,
                        Message.fromJson(returnMessage, Message.class)));
    }

    @Override
    public void onSuccess(Object object) {
        // The success payload must be a String; any other type throws ClassCastException at this
        // cast.
        dispatchResponse((String) object);
    }

    @Override
    public void onFail(String message) {
        // No message reaches any layer on failure, so the user sees no dialog.
        LogManager.getInstance().error("LayerChangePass", "changePassword onFail: " + message);
    }
}
