package vn.lanbevan.mobo.view.gamelist;

import android.os.Handler;
import android.os.Message;

final class ChatHandlerCallback implements Handler.Callback {
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // Load recent chats
			MenuChatView.loadRecentChats();
			break;
		default:
			break;
		}
		return true;
	}
}
