/*
 * Finishes adding the user to a group once the inviter's profile arrives from the server. The
 * profile is decrypted and stored as a friend marked online. An empty recent-chat entry and a
 * group-member record are then created for the group. The constructor captures the group details
 * and one timestamp, which serves as both new records' id and as their time values. The recent
 * entry is pushed into the chat list with no visibility check, and failures are only logged.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.view.gamelist.MenuChatView;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

class GroupAddedInviterInfoListener implements ResultListener<String>
{
  final SmartfoxMessageHandler handler;
  final String avatar;
  final long currentTime;
  final String groupId;
  /**
   * This is the inviter's user id as text. It must parse as a long, because it becomes the key of
   * the stored friend.
   */
  final String inviter;
  final int is_group;
  final int isGroupPage;
  final String name;
  final String sessionId;
  
  GroupAddedInviterInfoListener(SmartfoxMessageHandler handler, String inviter, long currentTime, String groupId, String name, String avatar, int is_group, String sessionId, int isGroupPage)
  {
    this.handler = handler;
    this.inviter = inviter;
    this.currentTime = currentTime;
    this.groupId = groupId;
    this.name = name;
    this.avatar = avatar;
    this.is_group = is_group;
    this.sessionId = sessionId;
    this.isGroupPage = isGroupPage;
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
          friend.setOnline(1);
          // Long.valueOf throws on a non-numeric inviter id, and the catch below logs it. The
          // friend is stored as JSON together with the current session id.
          ModelManagement.getInstance().addOrUpdateFriend(new DBModelFriend(Long.valueOf(this.inviter), Message.GSON.toJson(friend), SessionManagement.getInstance().getSessionId()));
          // The title is a placeholder text from resources, since the new group has no messages
          // yet.
          String title = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_no_message_title);
          // currentTime fills the id, both formatted strings and the sort time. The inviter id
          // goes into the slot that GroupAddedMembersListener leaves as "".
          DBModelChatRecent recent = new DBModelChatRecent(this.currentTime, this.groupId, title, ChatUtils.timeConvert(this.currentTime), ChatUtils.dateConvert(this.currentTime), this.currentTime, "", 0, this.inviter, 0);
          ModelManagement.getInstance().addOrUpdateChatRecent(recent);
          // Wrapping the inviter in a one-element array makes the stored member list a JSON array
          // holding just the inviter.
          ModelFriend[] friends = { friend };
          DBModelGroupMember member = new DBModelGroupMember(this.currentTime, this.groupId, this.name, this.avatar, Message.GSON.toJson(friends), this.is_group, this.sessionId, this.isGroupPage, 0);
          ModelManagement.getInstance().addOrUpdateGroupMember(member);
          MenuChatView.addRecentChat(recent);
        }
      }
      return;
    }
    catch (Exception e)
    {
      LogManager.getInstance().error("SmartfoxMessageHandler", "getGeneralInfo Error: " + e.getMessage());
    }
  }
}
