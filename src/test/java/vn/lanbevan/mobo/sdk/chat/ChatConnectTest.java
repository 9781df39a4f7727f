package vn.lanbevan.mobo.sdk.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import fifth.element.vn.game.mobo.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;

public class ChatConnectTest extends ChatTestBase {
	@Test
	public void lostNetworkShowsAndItsReturnReconnects() throws Exception {
		loginChat();
		befriend(new ChatPeer("Bob Do").connect());
		openChatWith("Bob Do");
		setNetwork(false);
		standin.ChatServer.dropConnection(me);
		awaitStatusText(R.string.menu_chat_connection_status_disconnected);
		assertFalse(SmartfoxService.isConnected());
		setNetwork(true);
		awaitChatLogin();
		awaitStatusText(R.string.menu_chat_connection_status_connected);
		assertTrue(standin.ChatServer.isOnline(me));
	}

	/** Takes the phone's mobile data down or up and tells the app, as Android does. */
	private void setNetwork(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, up, up));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, false));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idleFor(0);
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
