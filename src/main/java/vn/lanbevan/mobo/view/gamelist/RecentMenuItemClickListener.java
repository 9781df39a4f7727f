package vn.lanbevan.mobo.view.gamelist;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.utils.QuickReturnListView;

/**
 * The "delete" button of a recent chat row: removes the conversation from the recent list.
 */
class RecentMenuItemClickListener implements QuickReturnListView.OnMenuItemClickListener {
    final MenuChatView view;

    RecentMenuItemClickListener(MenuChatView view) {
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(int position, QuickReturnListView.SwipeMenu menu, int index) {
        if (index != 0 || MenuChatView.recentChats == null || position < 0 || position >= MenuChatView.recentChats.size()) {
            return false;
        }
        DBModelChatRecent recent = MenuChatView.recentChats.remove(position);
        ModelManagement.getInstance().removeChatRecent(recent.getGroupId());
        MenuChatView.recentAdapter.updateListRecent();
        if (MenuChatView.recentChats.isEmpty()) {
            MenuChatView.showEmptyState();
        }
        return false;
    }
}
