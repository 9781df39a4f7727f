/*
 * Receives the reply to the Facebook profile picture request made by UserInfoHandler. It stores
 * the picture URL on the shared user model and posts message code 2 to AccountLinkLayer.uiHandler
 * so the avatar view is updated there. Failures are only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelFacebookAvatar;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class FbAvatarListener implements ResultListener {

    final UserInfoHandler handler;

    FbAvatarListener(final UserInfoHandler handler) {
        this.handler = handler;
    }

    public void parseAvatar(final String json) {
        // parse fb avatar info
        final Message message = Message.GSON.fromJson(json, Message.class);
        if(message != null){
            // The payload inside the Message envelope is read as a ModelFacebookAvatar, and its
            // URL is used for both the model and the UI message.
            final ModelFacebookAvatar facebookAvatar = message.getDataObject(ModelFacebookAvatar.class);

            ModelMoboUserInfo.getInstance().setUserFbAvatar(facebookAvatar.getUrl());

            // update avatar on graphic interface
            final android.os.Message message2 = new android.os.Message();
            // Code 2 matches the avatar case of UserInfoHandler, which loads msg.obj as an image
            // URL.
            message2.what = 2;
            message2.obj = facebookAvatar.getUrl();
            AccountLinkLayer.uiHandler.sendMessage(message2);
        }
    }

    @Override
    public void onFail(String s) {
        LogManager.getInstance().error("LayerUpdateUserInfo", "Facebook http fail: " + s);
    }

    @Override
    public void onSuccess(Object obj) {
        // The response body must be a String, or this cast throws.
        parseAvatar((String) obj);
    }
}
