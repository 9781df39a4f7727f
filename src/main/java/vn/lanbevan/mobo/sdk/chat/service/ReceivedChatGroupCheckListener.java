/*
 * Callback for the group check on a received chat message. On success it marks the handler as not
 * synced, then sends the message to group handling when the result is 1 and to single handling
 * otherwise. Failures are only logged.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelChatMessage;
import vn.lanbevan.sdk.lib.ResultListener;

class ReceivedChatGroupCheckListener implements ResultListener<Integer>
{
  final SmartfoxMessageHandler handler;
  final ModelChatMessage chatMess;
  
  ReceivedChatGroupCheckListener(SmartfoxMessageHandler handler, ModelChatMessage chatMess)
  {
    this.handler = handler;
    this.chatMess = chatMess;
  }
  
  @Override
  public void onFail(String error)
  {
    LogManager.getInstance().error("SmartfoxMessageHandler", "checkIsGroup Error: " + error);
  }
  
  @Override
  public void onSuccess(Integer isGroup)
  {
    // Support rooms are not handled here
    if (ModelManagement.getInstance().getGroupMember(this.chatMess.getContent().getRoomId()).getIsSupport() == 0) {
      // Set before dispatching, so the flag is already false when the implement method runs.
      this.handler.isSynced = false;
      // Any result other than 1, such as 0 or 2, is handled as a single chat.
      if (isGroup.intValue() == 1) {
        this.handler.implementGroupChat(this.chatMess, 1);
      } else {
        this.handler.implementSingleChat(this.chatMess, 0);
      }
    }
  }
}
