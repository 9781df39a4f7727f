/*
 * Receives the outcome of the registration request: a successful JSON reply is parsed into a
 * Message and passed, wrapped in a ModelReturnMessage with code 103, to whichever layer
 * DialogManager reports as current; a failure is only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class RegisterResultListener implements ResultListener {
    final FacebookInputPhoneLayer layer;

    RegisterResultListener(FacebookInputPhoneLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast assumes the raw reply arrives as a String.
        handleRegisterResponse((String)result);
    }

    @Override
    public void onFail(String message) {
        LogManager.getInstance().error("LayerFacebookInputPhone", "Register Facebook error: " + message);
    }

    public void handleRegisterResponse(String response) {

        DialogManager.getInstance().getCurrentLayer().handleMessage(new ModelReturnMessage(103, Message.fromJson(response, Message.class)));
    }
}
