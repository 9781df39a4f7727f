package vn.lanbevan.mobo.sdk.chat.view;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;

final class LayerMenuChatAssistantMobo$6 implements Runnable {
	final DBModelMoboMessage    moboMessage;

	LayerMenuChatAssistantMobo$6(DBModelMoboMessage param) {
		moboMessage = param;
	}

	public void run() {
		LayerMenuChatAssistantMobo.listAssistantMessage.add(0, moboMessage);
		LayerMenuChatAssistantMobo.adapterAssistantMessage.notifyDataSetChanged();
	}
}
