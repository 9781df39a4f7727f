/*
 * Inserts one message at index 0 of the shared assistant list and redraws the adapter, so it shows
 * first. It must run on the UI thread.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;

final class AssistantMoboPrependMessageRunnable implements Runnable {
	final DBModelMoboMessage    moboMessage;

	AssistantMoboPrependMessageRunnable(DBModelMoboMessage param) {
		moboMessage = param;
	}

	public void run() {
		LayerMenuChatAssistantMobo.listAssistantMessage.add(0, moboMessage);
		LayerMenuChatAssistantMobo.adapterAssistantMessage.notifyDataSetChanged();
	}
}
