/*
 * Receives the Facebook profile lookup started by UserInfoHandler. On success it stores the name
 * on the shared user model and posts code 1; on failure it logs and posts code 6. The UI then
 * shows either the Facebook name or the Facebook id as a fallback display name.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelFacebookInfo;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class FbInfoListener implements ResultListener {

    final UserInfoHandler handler;

    FbInfoListener(final UserInfoHandler handler) {
        this.handler = handler;
    }

    public void parseInfo(final String json) {
        // parse fb info
        final ModelFacebookInfo facebookAvatar = Message.GSON.fromJson(json, ModelFacebookInfo.class);
        if(facebookAvatar != null) {
            // update full name on graphic interface
            ModelMoboUserInfo.getInstance().setUserFbFullName(facebookAvatar.getName());

            final android.os.Message msg1 = new android.os.Message();
            // Code 1 carries no payload; the handler reads the name back from ModelMoboUserInfo.
            msg1.what = 1;
            AccountLinkLayer.uiHandler.sendMessage(msg1);

        }
    }

    @Override
    public void onFail(String s) {
        LogManager.getInstance().error("LayerUpdateUserInfo", "Facebook info error: " + s);
        final android.os.Message msg1 = new android.os.Message();
        // Code 6 lets the handler fill an empty name input with the Facebook id.
        msg1.what = 6;
        AccountLinkLayer.uiHandler.sendMessage(msg1);
    }

    @Override
    public void onSuccess(Object obj) {
        parseInfo((String) obj);
    }
}
