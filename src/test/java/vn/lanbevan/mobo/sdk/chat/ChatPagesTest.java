package vn.lanbevan.mobo.sdk.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import fifth.element.vn.game.mobo.R;

import org.junit.Test;

import vn.lanbevan.mobo.util.DialogManager;

public class ChatPagesTest extends ChatTestBase {
	@Test
	public void groupPageIsListedOpenedAndJoined() throws Exception {
		loginChat();
		ChatPeer admin = new ChatPeer("Page Admin").connect();
		befriend(admin);
		String page = standin.ChatState.createGroupPage(admin.id, "Fifth Element fans", 4);
		for (int i = 0; i < 40; i++) {
			standin.ChatState.createGroupPage(admin.id, "Fans " + i, 1);
		}
		DialogManager.getInstance().openTab(1);
		click(R.id.sdk_mobo_menu_chat_btn_create_chat);
		clickRow(R.id.sdk_mobo_menu_chat_compose_message_lv_friendlist, string(R.string.menu_chat_compose_message_list_group_item));
		awaitRow(R.id.sdk_mobo_menu_chat_compose_list_group_lv_grouplist, "Fifth Element fans");
		final ListView groups = awaitView(R.id.sdk_mobo_menu_chat_compose_list_group_lv_grouplist);
		final int firstPage = groups.getAdapter().getCount();
		loadMore(groups);
		await("the second page", () -> groups.getAdapter().getCount() > firstPage);
		final int twoPages = groups.getAdapter().getCount();
		pull(R.id.sdk_mobo_menu_chat_compose_list_group_lv_grouplist);
		await("the first page again", () -> groups.getAdapter().getCount() == firstPage);
		loadMore(groups);
		await("the second page again", () -> groups.getAdapter().getCount() == twoPages);
		clickRow(R.id.sdk_mobo_menu_chat_compose_list_group_lv_grouplist, "Fifth Element fans");
		assertEquals("Fifth Element fans", text(R.id.sdk_mobo_header_menu_back_arrow_tv_title));
		click(R.id.sdk_mobo_header_menu_back_arrow_ll_home_admin_group);
		click(R.id.sdk_mobo_dialog_btn_right);
		com.smartfoxserver.v2.entities.data.SFSObject joined = admin.nextCommand("userJoinGroup");
		assertEquals(page, joined.getUtfString("groupId"));
		assertTrue(joined.getUtfString("members").contains(me));
	}

	private void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content)
				.performClick();
		later(2500);
	}
}
