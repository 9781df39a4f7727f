/*
 * Processes a friend-info reply and records that friend as online. A reply with code "1" is
 * decrypted, parsed into a ModelFriend and saved with the friend's user id and the current session
 * id. After that, only one view is updated: the friend list if visible, otherwise the recent-chat
 * list, otherwise an online notification taken from a string resource.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage;
import vn.lanbevan.mobo.view.gamelist.MenuChatView;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

class OnlineFriendInfoListener
implements ResultListener<String> {
    final SmartfoxMessageHandler handler;
    /**
     * The friend's id, parsed with Long.valueOf for the database key; a non-numeric value raises
     * an exception that the catch logs.
     */
    final String userId;

    OnlineFriendInfoListener(SmartfoxMessageHandler smartfoxMessageHandler, String string) {
        this.handler = smartfoxMessageHandler;
        this.userId = string;
    }

    @Override
    public void onFail(String string) {
        LogManager.getInstance().error("SmartfoxMessageHandler", "getGeneralInfo onFail: " + string);
    }

    @Override
    public void onSuccess(String string) {
        try {
            Message message = Message.GSON.fromJson(string, Message.class);
            if (!"1".equals(message.getCode())) return;
            // The payload is RC4-encrypted with the chat session's private key
            string = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), message.getData().toString());
            ModelFriend modelFriend = Message.GSON.fromJson(string, ModelFriend.class);
            if (modelFriend == null) return;
            // Whatever online value the server returned, it is overwritten with 1 before the model
            // is serialized to JSON and stored.
            modelFriend.setOnline(1);
            ModelManagement.getInstance().addOrUpdateFriend(new DBModelFriend(Long.valueOf(this.userId), Message.GSON.toJson(modelFriend), SessionManagement.getInstance().getSessionId()));
            // Returning after each update means the friend list wins over recent chats, and the
            // notification is used only as the last fallback.
            if (SessionManagement.getInstance().isListFriendVisible()) {
                LayerMenuChatComposeMessage.updateOnlineStatus(this.userId, 1);
                return;
            }
            if (SessionManagement.getInstance().isRecentChatVisible()) {
                MenuChatView.updateFriendOnline(this.userId, 1);
                return;
            }
            String notification = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notification_online);
            // The online text is paired with the "LOGIN" tag.
            SmartfoxMessageHandler.updateNotifyMessage(this.userId, notification, "LOGIN");
        }
        catch (Exception exception) {
            LogManager.getInstance().error("SmartfoxMessageHandler", "getGeneralInfo Error: " + exception.getMessage());
        }
    }
}
