/*
 * Runnable that opens the chat layer for a chosen conversation: it copies each non-empty avatar,
 * group id and name into the session, sets the compose screen's shared group flag, hides the
 * recent-chat list and then shows the chat layer.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.util.DialogManager;

final class ComposeMessageGoToChatRunnable implements Runnable {
	final String avatar;
	final String groupId;
	final String name;
	final int isGroup;

	ComposeMessageGoToChatRunnable(String avatar, String groupId, String name, int isGroup) {
		this.avatar = avatar;
		this.groupId = groupId;
		this.name = name;
		this.isGroup = isGroup;
	}

	@Override
	public void run() {
		if ((this.avatar != null) && (!this.avatar.isEmpty())) {
			SessionManagement.getInstance().setCurAvatar(this.avatar);
		}
		if ((this.groupId != null) && (!this.groupId.isEmpty())) {
			SessionManagement.getInstance().setCurGroupId(this.groupId);
		}
		if ((this.name != null) && (!this.name.isEmpty())) {
			SessionManagement.getInstance().setCurGroupName(this.name);
		}
		// A negative isGroup leaves the shared flag as it was.
		if (this.isGroup >= 0) {
			LayerMenuChatComposeChat.isGroup = this.isGroup;
		}
		SessionManagement.getInstance().setRecentChatVisible(false);
		DialogManager.getInstance().showChatLayer();
	}
}
