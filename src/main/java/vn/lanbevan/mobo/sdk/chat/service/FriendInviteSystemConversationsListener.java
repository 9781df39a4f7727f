/*
 * Handles the server reply for system conversations. It checks the response code, decrypts the
 * data and parses it into a list of ModelSystemConversation. For each conversation from the
 * matching admin, it stores the admin, the message and a recent-chat entry through
 * ModelManagement. It then refreshes whichever chat screen SessionManagement reports as visible.
 * Failures are only logged, and because the try wraps the whole loop, one bad entry stops
 * processing of every later entry.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelChatContent;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.model.ModelSystemConversation;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatAssistantMobo;
import vn.lanbevan.mobo.view.gamelist.MenuChatView;
import vn.lanbevan.mobo.view.LayerGameList;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

class FriendInviteSystemConversationsListener
implements ResultListener<String> {
    final SmartfoxMessageHandler handler;

    FriendInviteSystemConversationsListener(SmartfoxMessageHandler smartfoxMessageHandler) {
        this.handler = smartfoxMessageHandler;
    }

    @Override
    public void onFail(String string) {
        LogManager.getInstance().error("SmartfoxMessageHandler", "getSystemConversation onFail: " + string);
    }

    @Override
    public void onSuccess(String string) {
        try {
            Message message = Message.GSON.fromJson(string, Message.class);
            // Any code other than "1" is dropped silently, with nothing logged.
            if (!"1".equals(message.getCode())) return;
            // The payload is RC4-encrypted with the chat session's private key
            string = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), message.getData().toString());
            // A Class object cannot express List<ModelSystemConversation>, so a token instance is
            // created only to obtain the full generic Type for Gson.
            Type type = new FriendInviteSystemConversationTypeToken(this).getType();
            List<ModelSystemConversation> conversations = Message.GSON.fromJson(string, type);
            // Gson returns null when the decrypted text is a JSON null, and in that case nothing
            // is stored or shown.
            if (conversations != null) {
                for (ModelSystemConversation conversation : conversations) {
                    DBModelMoboAdmin dBModelMoboAdmin = conversation.getMoboAdmin();
                    // Only conversations from the admin with id "1" are handled
                    if (!"1".equals(dBModelMoboAdmin.getAdminId())) continue;
                    // The admin is saved as shown and unread each time a conversation arrives,
                    // whatever flags came from the server.
                    dBModelMoboAdmin.setIsShown(1);
                    dBModelMoboAdmin.setIsRead(0);
                    ModelManagement.getInstance().addOrUpdateMoboAdmin(dBModelMoboAdmin);
                    ModelMoboMessage modelMoboMessage = conversation.getMoboMessage();
                    // The message content is itself a JSON string, so it is parsed a second time
                    // into ModelChatContent; its time is unboxed with longValue, so a missing time
                    // throws and ends the loop.
                    ModelChatContent modelChatContent = Message.GSON.fromJson(modelMoboMessage.getContent(), ModelChatContent.class);
                    // Message text arrives URL-encoded and is decoded as UTF-8; an illegal escape
                    // sequence makes URLDecoder throw, which the catch logs.
                    DBModelMoboMessage dBModelMoboMessage = new DBModelMoboMessage(modelChatContent.getTime().longValue(), modelMoboMessage.getUserId(), modelMoboMessage.getFullname(), modelMoboMessage.getAvatar(), modelChatContent.getRoomId(), URLDecoder.decode(modelChatContent.getMessage(), "UTF-8"), modelMoboMessage.getTime(), modelChatContent.getChatId(), modelChatContent.getActivityType(), 1);
                    ModelManagement.getInstance().addOrUpdateMoboMessage(dBModelMoboMessage);
                    // The recent-chat row is keyed by the admin id parsed as a long, so with the
                    // admin id required to be "1" the key is 1. Its time and date strings and its
                    // timestamp all come from the same content time.
                    DBModelChatRecent dBModelChatRecent = new DBModelChatRecent(Long.valueOf(dBModelMoboAdmin.getAdminId()).longValue(), dBModelMoboAdmin.getAdminId(), URLDecoder.decode(modelChatContent.getMessage(), "UTF-8"), ChatUtils.timeConvert(modelChatContent.getTime().longValue()), ChatUtils.dateConvert(modelChatContent.getTime().longValue()), modelChatContent.getTime().longValue(), "", 1, "", 1);
                    ModelManagement.getInstance().addOrUpdateChatRecent(dBModelChatRecent);
                    // When the main chat view is open, the recent list is updated only if it is
                    // visible, the unread badge is reset, and the assistant view is not checked.
                    if (SessionManagement.getInstance().isChatMainVisible()) {
                        if (SessionManagement.getInstance().isRecentChatVisible()) {
                            MenuChatView.addRecentChat(dBModelChatRecent);
                        }
                        LayerGameList.resetUnreadBadge();
                        continue;
                    }
                    // Otherwise only the assistant screen receives the new message; if neither
                    // view is visible, the data is stored but nothing is shown.
                    if (!SessionManagement.getInstance().isAssistantMoboVisible()) continue;
                    dBModelChatRecent.setIsRead(0);
                    LayerMenuChatAssistantMobo.updateMoboMessage(dBModelMoboMessage);
                }
            }
        }
        catch (Exception exception) {
            LogManager.getInstance().error("SmartfoxMessageHandler", "getSystemConversations Error: " + exception.getMessage());
        }
    }
}
