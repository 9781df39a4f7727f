/*
 * Reloads the group list from its start: zeroes the page count, requests page zero, then calls
 * stopRefresh on the list view.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.annotation.SuppressLint;

class ListGroupRefreshRunnable implements Runnable {
	final LayerMenuChatComposeMessageListGroup self;

	ListGroupRefreshRunnable(LayerMenuChatComposeMessageListGroup self) {
		this.self = self;
	}

	@Override
	@SuppressLint("NewApi")
	public void run() {
		// Cleared before the request so that paging counts again from zero.
		this.self.nGroupPages = 0;
		this.self.getListGroupPage(0);
		this.self.lvGroupPage.stopRefresh();
	}
}
