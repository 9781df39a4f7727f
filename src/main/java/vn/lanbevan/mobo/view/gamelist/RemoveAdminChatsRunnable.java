package vn.lanbevan.mobo.view.gamelist;

import java.util.Iterator;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;

final class RemoveAdminChatsRunnable implements Runnable {
	final boolean clearAdmins;
	RemoveAdminChatsRunnable(boolean clearAdmins) {
		this.clearAdmins = clearAdmins;
	}

	
	@Override
	public void run() {
		if (MenuChatView.recentChats == null) {
			return;
		}
		synchronized (MenuChatView.recentChats) {
			if (clearAdmins) {
				Iterator<DBModelChatRecent> iterator = MenuChatView.recentChats.iterator();
				while (iterator.hasNext()) {
					DBModelChatRecent group = iterator.next();
					if (group.getIsAdmin() == 1) {
						iterator.remove();
					}
				}
			}
		}
	}
}
