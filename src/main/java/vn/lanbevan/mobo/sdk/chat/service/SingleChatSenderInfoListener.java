/*
 * Handles the fetched profile of the sender of a one-to-one message. With a "1" code, the profile
 * is decrypted and cached as a friend marked online, keyed by the sender id. handler.chatSingle is
 * then called with the message and its group flag. Unlike the group listeners, chatSingle still
 * runs when the profile parses to null. With another code or an exception, chatSingle is not
 * called.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelChatMessage;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

class SingleChatSenderInfoListener implements ResultListener<String>
{
  final SmartfoxMessageHandler handler;
  final ModelChatMessage modelChatMessage;
  final int isGroup;
  
  SingleChatSenderInfoListener(SmartfoxMessageHandler handler, ModelChatMessage modelChatMessage, int isGroup)
  {
    this.handler = handler;
    this.modelChatMessage = modelChatMessage;
    this.isGroup = isGroup;
  }
  
  @Override
  public void onFail(String error)
  {
    LogManager.getInstance().error("SmartfoxMessageHandler", "getGeneralInfo onFail: " + error);
  }
  
  @Override
  public void onSuccess(String response)
  {
    try
    {
      Message message = Message.GSON.fromJson(response, Message.class);
      if ("1".equals(message.getCode()))
      {
        String json = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), message.getData().toString());
        ModelFriend friend = Message.GSON.fromJson(json, ModelFriend.class);
        if (friend != null)
        {
          // The cached record for this sender is stored with online = 1.
          friend.setOnline(1);
          // The sender's getFrom value must parse as a long; otherwise the catch logs the error
          // and chatSingle is skipped.
          ModelManagement.getInstance().addOrUpdateFriend(new DBModelFriend(Long.valueOf(this.modelChatMessage.getFrom()), Message.GSON.toJson(friend), SessionManagement.getInstance().getSessionId()));
        }
        // This call sits outside the null check, so the message is still passed on when no profile
        // was returned.
        this.handler.chatSingle(this.modelChatMessage, this.isGroup);
      }
      return;
    }
    catch (Exception e)
    {
      LogManager.getInstance().error("SmartfoxMessageHandler", "getGeneralInfo Error: " + e.getMessage());
    }
  }
}
