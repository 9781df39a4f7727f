/*
 * Handles the reply to an avatar request: the JSON text is parsed into a Message, its avatar data
 * is stored in the user-info singleton, and the address is posted to the phone layer's static
 * avatarHandler so the view changes on that handler's thread. A failed request is only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelFacebookAvatar;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class FacebookPictureListener implements ResultListener {
    final FacebookInputPhoneLayer layer;

    FacebookPictureListener(FacebookInputPhoneLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onSuccess(Object result) {
        handleAvatarResponse((String)result);
    }

    @Override
    public void onFail(String message) {
        LogManager.getInstance().error("LayerFacebookInputPhone", "Facebook http fail: " + message);
    }

    public void handleAvatarResponse(String response) {

        Message msg = Message.GSON.fromJson(response, Message.class);
        ModelFacebookAvatar avatar = msg.getDataObject(ModelFacebookAvatar.class);

        // Save data
        ModelMoboUserInfo.getInstance().setUserFbAvatar(avatar.getUrl());

        // Send msg
        android.os.Message handlerMsg = new android.os.Message();
        // Code 1 is the only case AvatarHandler acts on.
        handlerMsg.what = 1;
        handlerMsg.obj = avatar.getUrl();
        FacebookInputPhoneLayer.avatarHandler.sendMessage(handlerMsg);
    }
}
