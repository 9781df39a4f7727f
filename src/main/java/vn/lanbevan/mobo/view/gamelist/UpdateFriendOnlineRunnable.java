package vn.lanbevan.mobo.view.gamelist;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.sdk.lib.Message;

final class UpdateFriendOnlineRunnable implements Runnable {
	final String userId;
	final int online;
	
	UpdateFriendOnlineRunnable(String userId, int online) {
		this.userId = userId;
		this.online = online;
	}
	
	
	@Override
	public void run() {
		// Update chat recent UI
		if (MenuChatView.recentChats == null) {
			return;
		}
		synchronized (MenuChatView.recentChats) {
			for (DBModelChatRecent recent : MenuChatView.recentChats) {
				if (userId.equals(recent.getUserId())) {
					ModelFriend f = ChatUtils.getFriendFromId(userId);
					if (f != null) {
						f.setOnline(this.online);
						ModelManagement.getInstance().addOrUpdateFriend(
								new DBModelFriend(new Long(f.getId()),
										Message.GSON.toJson(f),
										SessionManagement.getInstance()
												.getSessionId()));
						MenuChatView.recentAdapter.updateListRecent();
					}
				}
			}
		}
	}
}
