package vn.lanbevan.mobo.sdk.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
		awaitMeButton();
		ChatPeer bob = new ChatPeer("Bob Button").connect();
		befriend(bob);
		DialogManager.getInstance().openTab(1);
		awaitView(R.id.sdk_mobo_menu_chat_btn_create_chat);
		DialogManager.getInstance().getCurrentLayer().closeButtonPressed();
		idleFor(0);
		Thread.sleep(2100); // the button takes one message per 2 s; closing the chat tab sent one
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

		// the popup beside the button hides the menu's body; one tap shows the whole menu
		assertTrue(screen(), text(R.id.tv_mess_chat).endsWith("psst"));
		assertEquals("1", text(R.id.sdk_mobo_tab_chat_tv_notify_messages_r));
		tapMeButton();
		assertNotNull(screen(), find(R.id.layout_body));
		click(R.id.popup_chat_left);
		awaitTab(R.string.sdk_mobo_gamelist_title_chat);

		// after "Turn off notifications" the next message raises the badge with no popup
		click(R.id.game_list_tab_account);
		click(R.id.layout_thongbao);
		click(R.id.layout_thongbao);
		clickText(string(R.string.sdk_mobo_gamelist_account_tb_tt_dialog_off));
		click(R.id.sdk_mobo_header_menu_back_arrow_ll_back);
		click(R.id.game_list_close);
		runStartedServices();
		Thread.sleep(2100); // one message per 2 s
		bob.say(ChatUtils.genGroupId(me, bob.id), "again", "m2");
		await("the badge raised", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(text(R.id.sdk_mobo_tab_chat_tv_notify_messages_r));
			}
		});
		advance(200);
		assertNull(screen(), find(R.id.layout_chat_left));
	}
}
