package vn.lanbevan.mobo.sdk.chat;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import fifth.element.vn.game.mobo.R;

import java.util.concurrent.Callable;

import org.junit.Test;

public class ChatConnectTest extends ChatTestBase {
	@Test
	public void lostConnectionShowsAndReconnects() throws Exception {
		loginChat();
		befriend(new ChatPeer("Bob Do").connect());
		openChatWith("Bob Do");
		standin.ChatServer.dropConnection(me);
		awaitStatusText(R.string.menu_chat_connection_status_disconnected);
		awaitChatLogin();
		awaitStatusText(R.string.menu_chat_connection_status_connected);
		assertTrue(standin.ChatServer.isOnline(me));
	}

	private void awaitStatusText(final int text) {
		await("status bar saying " + string(text), new Callable<Boolean>() {
			public Boolean call() {
				TextView status = find(R.id.sdk_mobo_menu_chat_connection_tv_status);
				return status != null && status.getText().toString().equals(string(text));
			}
		});
	}
}
