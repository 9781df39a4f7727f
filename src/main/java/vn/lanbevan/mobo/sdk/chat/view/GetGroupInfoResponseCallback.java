package vn.lanbevan.mobo.sdk.chat.view;

import android.util.Log;

import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelGroupInfo;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

/**
 * Answer of C_GET_ROOM_INFO for the group settings screen: fetches the members of the room,
 * stores the room (keeping its id) for this session and shows the members.
 */
class GetGroupInfoResponseCallback implements ResultListener<String> {
    final String groupId;
    final long modelGroupId;

    GetGroupInfoResponseCallback(String groupId, long modelGroupId) {
        this.groupId = groupId;
        this.modelGroupId = modelGroupId;
    }

    @Override
    public void onFail(String error) {
        MEUtil.hideWaitingDialog();
        Log.e(LayerMenuChatSettingGroup.TAG, "getGroupInfo onFail: " + error);
    }

    @Override
    public void onSuccess(String response) {
        try {
            Message message = Message.GSON.fromJson(response, Message.class);
            if (!"1".equals(message.getCode())) {
                MEUtil.hideWaitingDialog();
                return;
            }
            String json = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), message.getData().toString());
            final ModelGroupInfo groupInfo = Message.GSON.fromJson(json, ModelGroupInfo.class);
            if (groupInfo == null) {
                MEUtil.hideWaitingDialog();
                return;
            }
            LayerMenuChatSettingGroup.mgi = groupInfo;
            ChatAPI.getInstance().getGroupMembers(groupId, new ResultListener<String>() {
                @Override
                public void onFail(String error) {
                    MEUtil.hideWaitingDialog();
                    Log.e(LayerMenuChatSettingGroup.TAG, "getGroupMembers onFail: " + error);
                }

                @Override
                public void onSuccess(String membersResponse) {
                    try {
                        Message membersMessage = Message.GSON.fromJson(membersResponse, Message.class);
                        if ("1".equals(membersMessage.getCode())) {
                            String members = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(),
                                    membersMessage.getData().toString());
                            DBModelGroupMember groupMember = new DBModelGroupMember(modelGroupId, groupId,
                                    groupInfo.getName(), groupInfo.getAvatar(), members,
                                    toInt(groupInfo.getIsGroup()), SessionManagement.getInstance().getSessionId(),
                                    toInt(groupInfo.getIsPage()), toInt(groupInfo.getIsSupport()));
                            ModelManagement.getInstance().addOrUpdateGroupMember(groupMember);
                            LayerMenuChatSettingGroup.initMembers(groupMember);
                        } else {
                            MEUtil.hideWaitingDialog();
                        }
                    } catch (Exception e) {
                        MEUtil.hideWaitingDialog();
                        Log.e(LayerMenuChatSettingGroup.TAG, "getGroupMembers Error: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            MEUtil.hideWaitingDialog();
            Log.e(LayerMenuChatSettingGroup.TAG, "getGroupInfo Error: " + e.getMessage());
        }
    }

    private static int toInt(String value) {
        return ChatUtils.isStringNumeric(value) ? Integer.parseInt(value) : 0;
    }
}
