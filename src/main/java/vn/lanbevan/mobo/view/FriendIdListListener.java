/*
 * Handles the server's reply to a friend-id request, a JSON envelope whose code picks the branch.
 * Code "1" carries an RC4-encrypted payload, which is decrypted and parsed into friend ids and a
 * support user. Those then update the shared chat model and start group-chat creation. Code
 * "-1000" marks chat as under maintenance. Any parse or decrypt exception is logged and swallowed,
 * so callers never see an error.
 */
package vn.lanbevan.mobo.view;

import java.util.Arrays;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriendIdList;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

/**
 * Gets friend id.
 */
class FriendIdListListener implements ResultListener {

    final LayerGameList view;

    FriendIdListListener(LayerGameList view) {
        this.view = view;
    }

    public void handleFriendIdResponse(String response) {
        try {
            Message message = Message.GSON.fromJson(response, Message.class);
            if ("1".equals(message.getCode())) {
                // The key is read from the chat model singleton, so it has to be set before this
                // response is handled.
                String dataResponseString = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), message.getData().toString());
                ModelFriendIdList data = Message.GSON.fromJson(dataResponseString, ModelFriendIdList.class);
                if (data != null && data.getModelSupportUser() != null) {
                    // A missing or empty friends array keeps whatever friend ids were stored
                    // before, rather than clearing them.
                    if (data.getFriends() != null && data.getFriends().length > 0) {
                        ModelMoboChat.getInstance().setFriendIds(Arrays.asList(data.getFriends()));
                    }
                    ModelMoboChat.getInstance().setModelSupportUser(data.getModelSupportUser());
                    // The id is appended to a static list shared with the layer, so a second
                    // successful response adds it again before the group chat is created.
                    LayerGameList.groupChatUserIds.add(data.getModelSupportUser().getUserId());
                    SmartfoxService.createGroupChat(LayerGameList.groupChatUserIds);
                    SessionManagement.getInstance().setChatMainVisible(false);
                }
            } else if ("-1000".equals(message.getCode())) {
                LogManager.getInstance().error(LayerGameList.logTag, "Server maintain [Code = -1000]");
                ModelMoboChat.getInstance().setIsChatMaintain(true);
                ModelMoboChat.getInstance().setChatMaintainMessage(message.getMessage());
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(LayerGameList.logTag, "getFriendIDList Error: " + ex.getMessage());
        }
    }

    @Override
    public void onSuccess(Object result) {
        handleFriendIdResponse((String) result);
    }

    @Override
    public void onFail(final String message) {
        LogManager.getInstance().error(LayerGameList.logTag, "getFriendIDList onFail: " + message);
    }
}
