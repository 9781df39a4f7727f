/*
 * Handles the server reply to a system-conversations request by turning each returned conversation
 * into stored admin, message and recent-chat records. The reply envelope is parsed, and its data
 * is decrypted with the chat private key. Only conversations whose admin id equals "1" are
 * applied; all others are skipped without a log. After each save, the recent entry and the message
 * are pushed into whichever chat screens SessionManagement reports as visible. Any exception, such
 * as a JSON or URL-decode error, is caught and logged, and it also abandons the conversations
 * still left in the list.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Iterator;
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
import vn.lanbevan.mobo.view.LayerGameList;
import vn.lanbevan.mobo.view.gamelist.MenuChatView;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

class FriendAcceptSystemConversationsListener implements ResultListener<String>
{
  final SmartfoxMessageHandler handler;
  
  FriendAcceptSystemConversationsListener(SmartfoxMessageHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void onFail(String error)
  {
    // A failed request is only logged; no stored records or screens change.
    LogManager.getInstance().error("SmartfoxMessageHandler", "getSystemConversation onFail: " + error);
  }
  
  @Override
  public void onSuccess(String response)
  {
    try
    {
      Message message = Message.GSON.fromJson(response, Message.class);
      // Only a code of "1" leads to processing; any other code returns without logging.
      if ("1".equals(message.getCode()))
      {
        String json = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), message.getData().toString());
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ModelSystemConversation objects instead of plain maps.
        Type listType = new TypeToken<List<ModelSystemConversation>>()
        {}.getType();
        // Gson returns null for empty input, which the next check guards against.
        List conversations = (List)Message.GSON.fromJson(json, listType);
        if (conversations != null)
        {
          Iterator iterator = conversations.iterator();
          while (iterator.hasNext())
          {
            ModelSystemConversation conversation = (ModelSystemConversation)iterator.next();
            DBModelMoboAdmin moboAdmin = conversation.getMoboAdmin();
            if ("1".equals(moboAdmin.getAdminId()))
            {
              // Both flags are set on the parsed admin before saving, so the stored record carries
              // shown = 1 and read = 0.
              moboAdmin.setIsShown(1);
              moboAdmin.setIsRead(0);
              ModelManagement.getInstance().addOrUpdateMoboAdmin(moboAdmin);
              ModelMoboMessage moboMessage = conversation.getMoboMessage();
              // The message content is itself a JSON string inside the conversation, so it is
              // parsed a second time into ModelChatContent.
              ModelChatContent content = Message.GSON.fromJson(moboMessage.getContent(), ModelChatContent.class);
              // The text is URL-decoded as UTF-8. A malformed escape throws, which lands in the
              // catch below and stops the loop.
              DBModelMoboMessage dbMoboMessage = new DBModelMoboMessage(content.getTime().longValue(), moboMessage.getUserId(), moboMessage.getFullname(), moboMessage.getAvatar(), content.getRoomId(), URLDecoder.decode(content.getMessage(), "UTF-8"), moboMessage.getTime(), content.getChatId(), content.getActivityType(), 1);
              ModelManagement.getInstance().addOrUpdateMoboMessage(dbMoboMessage);
              // The recent-chat id comes from the admin id parsed as a long; for example "1" gives
              // 1L. The clock and date strings are both derived from the content time.
              DBModelChatRecent recent = new DBModelChatRecent(Long.valueOf(moboAdmin.getAdminId()).longValue(), moboAdmin.getAdminId(), URLDecoder.decode(content.getMessage(), "UTF-8"), ChatUtils.timeConvert(content.getTime().longValue()), ChatUtils.dateConvert(content.getTime().longValue()), content.getTime().longValue(), "", 1, "", 1);
              ModelManagement.getInstance().addOrUpdateChatRecent(recent);
              // The recent list is updated only when both the main chat and its recent view are
              // visible. The badge reset needs only the main chat.
              if (SessionManagement.getInstance().isChatMainVisible())
              {
                if (SessionManagement.getInstance().isRecentChatVisible()) {
                  MenuChatView.addRecentChat(recent);
                }
                LayerGameList.resetUnreadBadge();
              }
              // The admin conversation screen receives the new message only while it is visible.
              if (SessionManagement.getInstance().isAdminMoboVisible()) {
                LayerMenuChatAssistantMobo.updateMoboMessage(dbMoboMessage);
              }
            }
          }
        }
      }
      return;
    }
    catch (Exception e)
    {
      LogManager.getInstance().error("SmartfoxMessageHandler", "getSystemConversations Error: " + e.getMessage());
    }
  }
}
