/*
 * Receives the result of the guest account-activation request. A success string is parsed from
 * JSON into a Message and forwarded, tagged 118, to DialogManager's shared message handler. A
 * failure is only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class GuestActiveAccountListener implements ResultListener {
    final GuestActiveLayer layer;

    GuestActiveAccountListener(final GuestActiveLayer layer) {
        this.layer = layer;
    }

    public void handleActiveResult(String result) {
        Message message = Message.GSON.fromJson(result, Message.class);
        // Tag 118 is the value the shared handler dispatches on to find this response.
        ModelReturnMessage returnMessage = new ModelReturnMessage(118, message);
        DialogManager.getInstance().getMessageHandler().handleMessage(returnMessage);
    }

    @Override
    public void onFail(String result) {
        LogManager.getInstance().error("LayerActiveAccountGuest", "Active account error: " + result);
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String, so any other payload type throws ClassCastException.
        handleActiveResult((String) result);
    }
}
