/*
 * Handles the reply to a profile save. On success it clears the pending local image path and
 * forwards the parsed reply to DialogManager's handler as a ModelReturnMessage with code 114. On
 * failure it only logs.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class UpdateResultListener implements ResultListener {

    final AccountLinkLayer owner;

    UpdateResultListener(final AccountLinkLayer owner) {
        this.owner = owner;
    }

    public void onUpdated(String json){
        // imagePath is cleared before the reply is handed on, so the picked image is dropped once
        // the server has answered.
        AccountLinkLayer.imagePath = "";
        DialogManager.getInstance().getHandler().handleMessage(new ModelReturnMessage(
                114,
                Message.fromJson(json, Message.class)));
    }

    @Override
    public void onFail(String s) {
        LogManager.getInstance().error("LayerUpdateUserInfo", "Update info error: " + s);

    }

    @Override
    public void onSuccess(Object obj) {
        onUpdated((String) obj);
    }
}
