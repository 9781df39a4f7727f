package vn.lanbevan.mobo.sdk.chat;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import fifth.element.vn.game.mobo.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import vn.lanbevan.mobo.util.DialogManager;

public class ChatFriendsTest extends ChatTestBase {
	/** A phone has a contacts provider (Robolectric has none): an empty phone book unless a test fills it. */
	@Before
	public void phoneBook() {
		PhoneBook.rows = new String[0][];
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	}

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
	public void phoneContactsAreMatchedWithMoboUsers() throws Exception {
		loginChat();
		String linh = newPhone();
		String tam = newPhone();
		standin.MoboAccounts.addPhoneAccount(linh, "secret1", "Linh Mobo");
		PhoneBook.rows = new String[][] {{"1", "Linh", "+84 " + linh.substring(1)}, {"2", "Uncle Tam", tam}};
		DialogManager.getInstance().showAddFriend(0);
		final ListView contacts = awaitView(R.id.content_layout);
		ListView moboUsers = (ListView) contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.content_layout);
		View row = moboUsers.getAdapter().getView(0, null, moboUsers);
		assertEquals("Linh Mobo\nLinh / 84" + linh.substring(1) + "\n", texts(row));
		row.findViewById(R.id.sdk_mobo_chat_friends_contact_mobo_iv_invite).performClick();
		awaitRequestSent(null);
		assertEquals(2, contacts.getAdapter().getCount());
		row = contacts.getAdapter().getView(1, null, contacts);
		assertEquals("Uncle Tam\n" + tam + "\n", texts(row));
		row.findViewById(R.id.sdk_mobo_chat_friends_contact_not_mobo_iv_request_add).performClick();
		assertEquals("sms:" + tam, Shadows.shadowOf(activity).getNextStartedActivity().getData().toString());
		DialogManager.getInstance().showAddFriend(0);
		awaitRequestSent(contacts); // uploaded again: the server remembers the request
	}

	/** Waits until a contacts list other than the old one shows the first Mobo user as requested. */
	private void awaitRequestSent(final ListView old) {
		await("request sent", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				ListView contacts = find(R.id.content_layout);
				if (contacts == null || contacts == old) {
					return false;
				}
				ListView moboUsers = (ListView) contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.content_layout);
				return moboUsers.getAdapter().getView(0, null, moboUsers)
						.findViewById(R.id.sdk_mobo_chat_friends_contact_mobo_iv_request_sent).getVisibility() == View.VISIBLE;
			}
		});
	}

	/** The phone book: rows of contact id, name and phone number. */
	public static class PhoneBook extends ContentProvider {
		static String[][] rows;

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			boolean phones = uri.getPath().contains("phones");
			MatrixCursor c = new MatrixCursor(phones ? new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}
					: new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
			for (String[] r : rows) {
				if (!phones) {
					c.addRow(new Object[] {r[0], r[1], "1"});
				} else if (r[0].equals(args[0])) {
					c.addRow(new Object[] {r[2]});
				}
			}
			return c;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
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
		ChatPeer cam = new ChatPeer("Cam Near").connect();
		cam.api("", "L_LOCATION_UPDATE", "{\"user_id\":\"" + cam.id + "\",\"longitude\":\"105.8500\",\"latitude\":\"21.0310\"}");
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(21.0290);
		here.setLongitude(105.8500);
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		DialogManager.getInstance().showAddFriend(1);
		awaitRow(R.id.sdk_mobo_menu_chat_friends_location_lv_friend_nearby, "Bob Near");
		awaitRow(R.id.sdk_mobo_menu_chat_friends_location_lv_friend_nearby, "Cam Near");
		ListView nearby = find(R.id.sdk_mobo_menu_chat_friends_location_lv_friend_nearby);
		int bobAt = -1, camAt = -1;
		for (int i = 0; i < nearby.getAdapter().getCount(); i++) {
			String shown = texts(nearby.getAdapter().getView(i, null, nearby));
			bobAt = shown.contains("Bob Near") ? i : bobAt;
			camAt = shown.contains("Cam Near") ? i : camAt;
		}
		View row = nearby.getAdapter().getView(bobAt, null, nearby);
		row.findViewById(R.id.sdk_mobo_chat_friends_location_ll_add).performClick();
		assertEquals(me, bob.nextCommand("InviteFriend").getUtfString("user_id"));
		// scrolled: the invited row comes back as Cam's, who is not invited
		row = nearby.getAdapter().getView(camAt, row, nearby);
		assertEquals("Cam Near\n", texts(row.findViewById(R.id.sdk_mobo_chat_friends_location_tv_name)));
		assertEquals(View.GONE, row.findViewById(R.id.sdk_mobo_chat_friends_location_ll_avartar_check).getVisibility());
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
