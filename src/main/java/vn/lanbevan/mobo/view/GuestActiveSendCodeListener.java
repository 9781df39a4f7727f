/*
 * Receives the result of the first request to send the guest activation code. A success string is
 * parsed from JSON into a Message and forwarded, tagged 107, to DialogManager's shared message
 * handler. A failure is only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class GuestActiveSendCodeListener implements ResultListener {
    final GuestActiveLayer layer;

    GuestActiveSendCodeListener(final GuestActiveLayer layer) {
        this.layer = layer;
    }

    public void handleSendCodeResult(String result) {
        Message message = Message.GSON.fromJson(result, Message.class);
        // Tag 107 is shared with the resend listener, so the handler receives both responses the
        // same way.
        ModelReturnMessage returnMessage = new ModelReturnMessage(107, message);
        DialogManager.getInstance().getMessageHandler().handleMessage(returnMessage);
    }

    @Override
    public void onFail(String result) {
        LogManager.getInstance().error("LayerActiveAccountGuest", "Send code active error: " + result);
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String, so any other payload type throws ClassCastException.
        handleSendCodeResult((String) result);
    }
}
