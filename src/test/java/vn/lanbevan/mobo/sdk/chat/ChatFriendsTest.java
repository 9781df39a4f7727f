package vn.lanbevan.mobo.sdk.chat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import fifth.element.vn.game.mobo.R;

import org.junit.Test;
import org.robolectric.Shadows;

import vn.lanbevan.mobo.util.DialogManager;

public class ChatFriendsTest extends ChatTestBase {
	@Test
	public void searchByMoboIdAndInvite() throws Exception {
		loginChat();
		ChatPeer bob = new ChatPeer("Bob Mai").connect();
		DialogManager.getInstance().showAddFriend(0);
		type(R.id.sdk_mobo_menu_chat_friends_moboid_et_id, bob.id);
		click(R.id.sdk_mobo_menu_chat_friends_moboid_btn_search);
		assertEquals("Bob Mai", text(R.id.sdk_mobo_menu_chat_friends_moboid_tv_name));
		click(R.id.sdk_mobo_menu_chat_friends_moboid_btn_invite);
		assertEquals(me, bob.nextCommand("InviteFriend").getUtfString("user_id"));
	}

	@Test
	public void assistantRoomAcceptsAndDeniesRequests() throws Exception {
		loginChat();
		ChatPeer carol = new ChatPeer("Carol Ha").connect();
		ChatPeer dan = new ChatPeer("Dan Ho").connect();
		carol.api("", "F_FRIEND_INVITE", "{\"from\":\"" + carol.id + "\",\"to\":\"" + me + "\"}");
		dan.api("", "F_FRIEND_INVITE", "{\"from\":\"" + dan.id + "\",\"to\":\"" + me + "\"}");
		DialogManager.getInstance().openTab(1);
		clickRow(R.id.sdk_mobo_menu_chat_listview, "Dan Ho wants to be your friend");
		pull(R.id.sdk_mobo_chat_assistant_mobo_lv_notice);
		clickInRow(R.id.sdk_mobo_chat_assistant_mobo_lv_notice, "Carol Ha wants",
				R.id.sdk_mobo_chat_assistant_mobo_friend_request_ll_accept);
		assertEquals(me, carol.nextCommand("AcceptFriend").getUtfString("user_id"));
		clickInRow(R.id.sdk_mobo_chat_assistant_mobo_lv_notice, "Dan Ho wants",
				R.id.sdk_mobo_chat_assistant_mobo_friend_request_ll_deny);
		click(R.id.sdk_mobo_dialog_btn_right);
		awaitRowGone(R.id.sdk_mobo_chat_assistant_mobo_lv_notice, "Dan Ho wants");
		assertEquals("2", dan.api("", "F_FRIEND_LIST", "{\"id\":\"" + dan.id + "\",\"page\":0,\"limit\":10}")[0]);
		assertEquals("1", carol.api("", "F_FRIEND_LIST", "{\"id\":\"" + carol.id + "\",\"page\":0,\"limit\":10}")[0]);
	}

	@Test
	public void friendsNearbyCanBeInvited() throws Exception {
		loginChat();
		ChatPeer bob = new ChatPeer("Bob Near").connect();
		bob.api("", "L_LOCATION_UPDATE", "{\"user_id\":\"" + bob.id + "\",\"longitude\":\"105.8500\",\"latitude\":\"21.0300\"}");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(21.0290);
		here.setLongitude(105.8500);
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		DialogManager.getInstance().showAddFriend(1);
		awaitRow(R.id.sdk_mobo_menu_chat_friends_location_lv_friend_nearby, "Bob Near");
		clickInRow(R.id.sdk_mobo_menu_chat_friends_location_lv_friend_nearby, "Bob Near",
				R.id.sdk_mobo_chat_friends_location_ll_add);
		assertEquals(me, bob.nextCommand("InviteFriend").getUtfString("user_id"));
	}

	@Test
	public void friendListShowsOnlineStatus() throws Exception {
		loginChat();
		ChatPeer bob = new ChatPeer("Bob Status").connect();
		befriend(bob);
		DialogManager.getInstance().openTab(1);
		click(R.id.sdk_mobo_menu_chat_btn_create_chat);
		awaitRow(R.id.sdk_mobo_menu_chat_compose_message_lv_friendlist, "Bob Status");
		assertEquals(View.VISIBLE, iconOf("Bob Status", R.id.sdk_mobo_chat_compose_message_iv_online));
		bob.disconnect();
		await("Bob shown offline", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return iconOf("Bob Status", R.id.sdk_mobo_chat_compose_message_iv_offline) == View.VISIBLE;
			}
		});
	}

	private int iconOf(String name, int iconId) {
		ListView list = find(R.id.sdk_mobo_menu_chat_compose_message_lv_friendlist);
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(name)) {
				return row.findViewById(iconId).getVisibility();
			}
		}
		return -1;
	}
}
