package vn.lanbevan.mobo.sdk.chat.view;

import android.annotation.SuppressLint;

class LayerMenuChatComposeMessageListGroup$4 implements Runnable {
	final LayerMenuChatComposeMessageListGroup self;

	LayerMenuChatComposeMessageListGroup$4(LayerMenuChatComposeMessageListGroup self) {
		this.self = self;
	}

	@Override
	@SuppressLint("NewApi")
	public void run() {
		this.self.getListGroupPage(0);
		this.self.lvGroupPage.stopRefresh();
	}
}
