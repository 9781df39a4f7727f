package vn.lanbevan.mobo.sdk.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.GridView;
import android.widget.ListView;

import fifth.element.vn.game.mobo.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.util.DialogManager;

public class ChatSingleTest extends ChatTestBase {
	@Test
	public void twoUsersChatLive() throws Exception {
		loginChat();
		ChatPeer bob = new ChatPeer("Bob Tran").connect();
		befriend(bob);
		openChatWith("Bob Tran");
		send("hello bob");
		JSONObject got = bob.nextChat();
		assertEquals("hello bob", got.getString("M"));
		assertEquals(me, got.getString("ID"));
		bob.say(got.getString("R"), "hi there", "b1");
		awaitRow(R.id.sdk_mobo_menu_chat_compose_chat_lv_content, "hi there");
	}

	@Test
	public void deliveryStatusFollowsTheReceiver() throws Exception {
		loginChat();
		ChatPeer bob = new ChatPeer("Bob Le").connect();
		befriend(bob);
		bob.disconnect();
		openChatWith("Bob Le");
		send("are you there");
		final DBModelChatMessage sent = awaitStatus(1);
		bob.connect();
		assertEquals("are you there", bob.nextChat().getString("M"));
		awaitStatus(2);
		assertEquals(sent.getCid(), ModelManagement.getInstance().getChatMessage(sent.getCid()).getCid());
	}

	@Test
	public void emoticonGoesAsItsCodeAndShowsAsImage() throws Exception {
		loginChat();
		ChatPeer bob = new ChatPeer("Bob Vo").connect();
		befriend(bob);
		openChatWith("Bob Vo");
		click(R.id.sdk_mobo_footer_menu_chat_compose_iv_emoticon);
		GridView grid = awaitView(R.id.sdk_mobo_emoticon_grid);
		grid.getAdapter().getView(7, null, grid).performClick();
		idleFor(0);
		click(R.id.sdk_mobo_footer_menu_chat_compose_btn_submit);
		assertEquals(":D", bob.nextChat().getString("M"));
		ListView list = awaitView(R.id.sdk_mobo_menu_chat_compose_chat_lv_content);
		CharSequence bubble = ((android.widget.TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.sdk_mobo_menu_chat_im_mine_item_tv_message)).getText();
		assertEquals(1, ((Spanned) bubble).getSpans(0, bubble.length(), ImageSpan.class).length);
	}

	@Test
	public void failedMessageCanBeRetriedOrDeleted() throws Exception {
		loginChat();
		ChatPeer bob = new ChatPeer("Bob Ngo").connect();
		befriend(bob);
		openChatWith("Bob Ngo");
		standin.ChatServer.setChatDown(true);
		send("first try");
		awaitStatus(-2);
		standin.ChatServer.setChatDown(false);
		clickErrorOf("first try");
		click(R.id.sdk_mobo_dialog_chat_error_tv_retry);
		assertEquals("first try", bob.nextChat().getString("M"));
		await("the retried message shown once, without its error", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = find(R.id.sdk_mobo_menu_chat_compose_chat_lv_content);
				int shown = 0;
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					android.view.View row = list.getAdapter().getView(i, null, list);
					if (texts(row).contains("first try")) {
						shown += row.findViewById(R.id.sdk_mobo_menu_chat_im_mine_item_ll_error).getVisibility() == android.view.View.VISIBLE ? 2 : 1;
					}
				}
				return shown == 1;
			}
		});
		standin.ChatServer.setChatDown(true);
		send("gone soon");
		awaitStatus(-2);
		standin.ChatServer.setChatDown(false);
		clickErrorOf("gone soon");
		click(R.id.sdk_mobo_dialog_chat_error_tv_delete);
		await("failed message deleted", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = find(R.id.sdk_mobo_menu_chat_compose_chat_lv_content);
				return list != null && !texts(list).contains("gone soon");
			}
		});
	}

	@Test
	public void historyPagesFromTheDatabase() throws Exception {
		loginChat();
		ChatPeer bob = new ChatPeer("Bob Ly").connect();
		befriend(bob);
		openChatWith("Bob Ly");
		String room = SessionManagement.getInstance().getCurGroupId();
		for (int i = 1; i <= 25; i++) {
			bob.say(room, "line " + i, "h" + i);
		}
		awaitRow(R.id.sdk_mobo_menu_chat_compose_chat_lv_content, "line 25");
		DialogManager.getInstance().openTab(1);
		openChatWith("Bob Ly");
		final ListView list = awaitView(R.id.sdk_mobo_menu_chat_compose_chat_lv_content);
		await("the newest 20 lines", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).contains("line 25\n") && !rows(list).contains("line 5\n");
			}
		});
		pull(R.id.sdk_mobo_menu_chat_compose_chat_lv_content);
		await("older lines", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).contains("line 5\n");
			}
		});
		assertTrue(rows(list).contains("line 1\n"));
	}

	private String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	/** Waits until the last message of the open chat has the status and answers it. */
	private DBModelChatMessage awaitStatus(final int status) {
		return await("status " + status, new Callable<DBModelChatMessage>() {
			public DBModelChatMessage call() {
				ListView list = find(R.id.sdk_mobo_menu_chat_compose_chat_lv_content);
				if (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0) {
					return null;
				}
				DBModelChatMessage last = (DBModelChatMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
				DBModelChatMessage stored = ModelManagement.getInstance().getChatMessage(last.getCid());
				return stored != null && stored.getStatus() == status ? stored : null;
			}
		});
	}

	private void clickErrorOf(String text) {
		ListView list = awaitView(R.id.sdk_mobo_menu_chat_compose_chat_lv_content);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				row.findViewById(R.id.sdk_mobo_menu_chat_im_mine_item_ll_error).performClick();
				idleFor(0);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}
}
