package vn.lanbevan.mobo.view.gamelist;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;

final class AddRecentChatRunnable implements Runnable {
	final DBModelChatRecent recent;
	AddRecentChatRunnable(DBModelChatRecent recent) {
		this.recent = recent;
	}
	@Override
	public void run() {
		if (recent != null) {
			// Update chat recent UI
			synchronized (MenuChatView.recentChats) {
				boolean isExist = false;

				String groupId = recent.getGroupId();

				ModelManagement.getInstance().getListChatRecent(MenuChatView.recentChats);

				for (DBModelChatRecent message : MenuChatView.recentChats) {
					isExist = (message.getGroupId().equals(groupId)) ? true : isExist;
				}
				MenuChatView.showRecentList();

				if (!isExist) {
					MenuChatView.recentChats.add(recent);
				}
				
				MenuChatView.recentAdapter.updateListRecent();
			}
		}
	}
}
