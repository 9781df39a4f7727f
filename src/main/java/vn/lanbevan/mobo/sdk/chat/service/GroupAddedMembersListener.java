/*
 * Stores a newly joined group once its member list arrives from the server. The member payload is
 * decrypted and saved verbatim as the group-member data, with no parsing, so its format is
 * whatever the server sent. A recent-chat entry with a placeholder title is created using the
 * captured timestamp. It is pushed into the recent chat list, and the unread badge is reset. A
 * non-"1" code does nothing, and exceptions are logged.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.view.LayerGameList;
import vn.lanbevan.mobo.view.gamelist.MenuChatView;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

class GroupAddedMembersListener implements ResultListener<String>
{
  final SmartfoxMessageHandler handler;
  final String avatar;
  final long currentTime;
  final String groupId;
  final int is_group;
  final int isGroupPage;
  final String name;
  final String sessionId;
  
  GroupAddedMembersListener(SmartfoxMessageHandler handler, long currentTime, String groupId, String name, String avatar, int is_group, String sessionId, int isGroupPage)
  {
    this.handler = handler;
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
    LogManager.getInstance().error("SmartfoxMessageHandler", "getGroupMembers onFail: " + error);
  }
  
  @Override
  public void onSuccess(String response)
  {
    try
    {
      Message message = Message.GSON.fromJson(response, Message.class);
      if ("1".equals(message.getCode()))
      {
        // The decrypted string is not validated here. It goes straight into the group-member
        // record below.
        String members = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), message.getData().toString());
        String title = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_no_message_title);
        // currentTime serves as the id, the formatted time and date, and the sort time; the
        // inviter slot is left empty.
        DBModelChatRecent recent = new DBModelChatRecent(this.currentTime, this.groupId, title, ChatUtils.timeConvert(this.currentTime), ChatUtils.dateConvert(this.currentTime), this.currentTime, "", 0, "", 0);
        ModelManagement.getInstance().addOrUpdateChatRecent(recent);
        DBModelGroupMember member = new DBModelGroupMember(this.currentTime, this.groupId, this.name, this.avatar, members, this.is_group, this.sessionId, this.isGroupPage, 0);
        ModelManagement.getInstance().addOrUpdateGroupMember(member);
        MenuChatView.addRecentChat(recent);
        // The badge is reset after the new entry has been added to the list.
        LayerGameList.resetUnreadBadge();
      }
    }
    catch (Exception e)
    {
      LogManager.getInstance().error("SmartfoxMessageHandler", "getGroupMembers Error: " + e.getMessage());
    }
  }
}
