/*
 * Clears the session's add-friend-visible flag and then hides the add-friend layer.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.util.DialogManager;

final class AddFriendHideLayerRunnable implements Runnable {
	@Override
	public void run() {
		SessionManagement.getInstance().setAddFriendVisible(false);
		DialogManager.getInstance().hideAddFriendLayer();
	}
}
