package vn.lanbevan.mobo.sdk.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import fifth.element.vn.game.mobo.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;

import vn.lanbevan.mobo.sdk.chat.db.DatabaseService;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.DialogManager;

public class ChatSettingsTest extends ChatTestBase {
	@Test
	public void privateChatSettingsDeleteHistoryAndAddPerson() throws Exception {
		loginChat();
		ChatPeer bob = new ChatPeer("Bob Setting").connect();
		befriend(bob);
		openChatWith("Bob Setting");
		String room = SessionManagement.getInstance().getCurGroupId();
		send("to be forgotten");
		bob.nextChat();
		click(R.id.sdk_mobo_header_menu_back_arrow_ll_setting);
		click(R.id.sdk_mobo_menu_chat_setting_ll_add_member);
		awaitRow(R.id.sdk_mobo_menu_chat_compose_message_lv_friendlist, "Bob Setting");
		assertTrue(texts(awaitView(R.id.sdk_mobo_menu_chat_compose_message_ll_search_edittext)).contains("Bob Setting"));
		DialogManager.getInstance().showPrivateChatSetting();
		click(R.id.sdk_mobo_menu_chat_setting_rl_delete);
		click(R.id.sdk_mobo_dialog_btn_right);
		awaitView(R.id.sdk_mobo_menu_chat_listview);
		assertEquals(0, DatabaseService.getChatMessageByGroupId(room, "0").size());
		awaitRow(R.id.sdk_mobo_menu_chat_listview, string(R.string.menu_chat_no_message_title));
	}

	@Test
	public void messageOutsideTheChatReachesTheMeButton() throws Exception {
		loginChat();
		ChatPeer bob = new ChatPeer("Bob Button").connect();
		befriend(bob);
		DialogManager.getInstance().openTab(1);
		awaitView(R.id.sdk_mobo_menu_chat_btn_create_chat);
		DialogManager.getInstance().getCurrentLayer().closeButtonPressed();
		idleFor(0);
		bob.say(ChatUtils.genGroupId(me, bob.id), "psst", "m1");
		Intent sent = await("broadcast to the me button", new java.util.concurrent.Callable<Intent>() {
			public Intent call() {
				List<Intent> all = Shadows.shadowOf(activity.getApplication()).getBroadcastIntents();
				for (Intent i : all) {
					if (i.getAction().equals(ChatUtils.getInstance().chatReceiverAction)
							&& i.getStringExtra("message").contains("psst")) {
						return i;
					}
				}
				return null;
			}
		});
		org.json.JSONObject message = new org.json.JSONObject(sent.getStringExtra("message"));
		assertEquals("CHAT", message.getString("type"));
		assertTrue(message.getString("message"), message.getString("message").endsWith("Bob Button: </font>psst"));
	}
}
