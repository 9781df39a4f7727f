package vn.lanbevan.mobo.view.gamelist;

import android.view.View;
import android.widget.AdapterView;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatAdminMobo;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatAssistantMobo;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeChat;
import vn.lanbevan.mobo.util.DialogManager;

/**
 * A tap on a recent chat opens it: the system rooms ("1" friend requests, "2" Mobo notices) open their
 * screens, the other rooms the chat screen.
 */
class RecentItemClickListener implements AdapterView.OnItemClickListener {
    final MenuChatView view;

    RecentItemClickListener(MenuChatView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        if (MenuChatView.recentChats == null || position < 0 || position >= MenuChatView.recentChats.size()) {
            return;
        }
        DBModelChatRecent recent = MenuChatView.recentChats.get(position);
        SessionManagement.getInstance().setChatMainVisible(false);
        SessionManagement.getInstance().setRecentChatVisible(false);
        if (recent.getIsAdmin() == 1) {
            if (ChatConstant.MOBO_ASSISTANT.equals(recent.getGroupId())) {
                DialogManager.getInstance().showLayer(new LayerMenuChatAssistantMobo(view.getContext()));
            } else {
                DialogManager.getInstance().showLayer(new LayerMenuChatAdminMobo(view.getContext()));
            }
            return;
        }
        SessionManagement.getInstance().setCurGroupId(recent.getGroupId());
        DBModelGroupMember group = ModelManagement.getInstance().getGroupMember(recent.getGroupId());
        if (group != null) {
            SessionManagement.getInstance().setCurGroupName(group.getName());
            SessionManagement.getInstance().setCurAvatar(group.getAvatar());
            LayerMenuChatComposeChat.isGroup = group.getIsGroup();
        } else {
            SessionManagement.getInstance().setCurGroupName(recent.getName());
        }
        if (recent.getUserId() != null && !"".equals(recent.getUserId())) {
            SessionManagement.getInstance().setCurChatSingleUserId(recent.getUserId());
        }
        DialogManager.getInstance().showComposeChat();
    }
}
