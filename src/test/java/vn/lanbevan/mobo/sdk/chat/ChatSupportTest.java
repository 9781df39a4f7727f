package vn.lanbevan.mobo.sdk.chat;

import fifth.element.vn.game.mobo.R;

import org.junit.Test;

import vn.lanbevan.mobo.util.DialogManager;

public class ChatSupportTest extends ChatTestBase {
	@Test
	public void supportRoomTalksWithTheGm() throws Exception {
		loginChat();
		befriend(new ChatPeer("Bob Support").connect());
		DialogManager.getInstance().openTab(1);
		click(R.id.sdk_mobo_menu_chat_btn_create_chat);
		clickRow(R.id.sdk_mobo_menu_chat_compose_message_lv_friendlist, string(R.string.menu_chat_compose_message_gm_item));
		send("my gold is gone");
		standin.ChatServer.supportReply(me, "we are looking into it");
		awaitRow(R.id.sdk_mobo_menu_chat_compose_chat_lv_content, "we are looking into it");
		DialogManager.getInstance().openTab(1);
		click(R.id.sdk_mobo_menu_chat_btn_create_chat);
		clickRow(R.id.sdk_mobo_menu_chat_compose_message_lv_friendlist, string(R.string.menu_chat_compose_message_gm_item));
		awaitRow(R.id.sdk_mobo_menu_chat_compose_chat_lv_content, "my gold is gone");
	}
}
