package vn.lanbevan.mobo.sdk.chat.view;

import android.util.Log;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

/**
 * Answer of C_CHANGE_ROOM_INFO for the group settings screen: once the server has the new name and avatar,
 * the stored room of the current group takes them too.
 */
class ChangeGroupInfoResponseCallback implements ResultListener<String> {
    final String groupName;
    final String groupAvatar;

    ChangeGroupInfoResponseCallback(String groupName, String groupAvatar) {
        this.groupName = groupName;
        this.groupAvatar = groupAvatar;
    }

    @Override
    public void onFail(String error) {
        Log.e(LayerMenuChatSettingGroup.TAG, "changeGroupInfo onFail: " + error);
    }

    @Override
    public void onSuccess(String response) {
        Message message = Message.GSON.fromJson(response, Message.class);
        if (message == null || !"1".equals(message.getCode())) {
            Log.e(LayerMenuChatSettingGroup.TAG, "changeGroupInfo refused: " + response);
            return;
        }
        DBModelGroupMember group = ModelManagement.getInstance().getGroupMember(SessionManagement.getInstance().getCurGroupId());
        if (group != null) {
            group.setName(groupName);
            group.setAvatar(groupAvatar);
            ModelManagement.getInstance().addOrUpdateGroupMember(group);
        }
    }
}
