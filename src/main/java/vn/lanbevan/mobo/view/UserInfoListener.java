/*
 * Parses the account info reply. Code 500102 means success: its data is copied into
 * ModelMoboUserInfo, and the ModelGetInfo is posted as code 101 to AccountLinkLayer.uiHandler so
 * the form gets filled. Any other code shows the server's message in an error dialog. A reply that
 * parses to null is dropped, and network failures are only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelGetInfo;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class UserInfoListener implements ResultListener {

    final AccountLinkLayer owner;

    UserInfoListener(final AccountLinkLayer owner) {
        this.owner = owner;
    }

    public void handleUserInfo(final String json) {
        final Message message = Message.fromJson(json, Message.class);
        if(message != null){

            // Success is recognised only by this exact code string; any other code, including
            // null, is treated as an error.
            if("500102".equals(message.getCode())){

                final ModelGetInfo data = message.getDataObject(ModelGetInfo.class);

                // The model is updated before posting, so the handler reads this reply's Facebook
                // id and avatar when it builds the form and starts its Facebook requests.
                ModelMoboUserInfo.getInstance().setUserId(data.getMoboId());
                ModelMoboUserInfo.getInstance().setUserAvatar(data.getAvatar());
                ModelMoboUserInfo.getInstance().setUserFbId(data.getFacebookId());
                ModelMoboUserInfo.getInstance().setUserFullName(data.getFullname());

                final android.os.Message msg1 = new android.os.Message();
                msg1.what = 101;
                msg1.obj = data;
                AccountLinkLayer.uiHandler.sendMessage(msg1);
            } else {

                final String msg =  MoboSDK.getInstance().getActivity().getResources().getString(StringIds.error_dialog_title);
                final String button =  MoboSDK.getInstance().getActivity().getResources().getString(StringIds.error_dialog_button);

                DialogManager.getInstance().showMessage(message.getMessage(), msg, button);

            }
        }
    }

    @Override
    public void onFail(String s) {
        LogManager.getInstance().error("LayerUpdateUserInfo", "Get info error: " + s);
    }

    @Override
    public void onSuccess(Object obj) {
        handleUserInfo((String) obj);
    }
}
