package vn.lanbevan.mobo.sdk.chat;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import fifth.element.vn.game.mobo.R;

import org.junit.Test;
import org.robolectric.Shadows;

import vn.lanbevan.mobo.util.DialogManager;

public class ChatRoomsTest extends ChatTestBase {
	@Test
	public void recentChatsShowTheLastMessageAndOpenTheChat() throws Exception {
		loginChat();
		ChatPeer bob = new ChatPeer("Bob Recent").connect();
		befriend(bob);
		DialogManager.getInstance().openTab(1);
		awaitView(R.id.sdk_mobo_menu_chat_btn_create_chat);
		bob.say(vn.lanbevan.mobo.sdk.chat.utils.ChatUtils.genGroupId(me, bob.id), "knock knock", "r1");
		clickRow(R.id.sdk_mobo_menu_chat_listview, "knock knock");
		awaitRow(R.id.sdk_mobo_menu_chat_compose_chat_lv_content, "knock knock");
		assertEquals("Bob Recent", text(R.id.sdk_mobo_header_menu_back_arrow_tv_title));
	}

	@Test
	public void adminNoticeOpensItsLinkInTheWebView() throws Exception {
		loginChat();
		standin.ChatServer.adminNotice(me, "Cup final tonight: <a href=\"http://127.0.0.1:8090/media/cup\">details</a>");
		DialogManager.getInstance().openTab(1);
		clickRow(R.id.sdk_mobo_menu_chat_listview, "Cup final tonight");
		ListView notices = awaitView(R.id.sdk_mobo_chat_admin_mobo_lv_notice);
		awaitRow(R.id.sdk_mobo_chat_admin_mobo_lv_notice, "Cup final tonight");
		TextView notice = null;
		for (int i = 0; notice == null && i < notices.getAdapter().getCount(); i++) {
			notice = (TextView) notices.getAdapter().getView(i, null, notices)
					.findViewById(R.id.sdk_mobo_chat_admin_mobo_friend_request_ok_tv_notice);
		}
		Spanned text = (Spanned) notice.getText();
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(notice);
		idleFor(0);
		WebView web = awaitView(R.id.sdk_mobo_menu_chat_admin_mobo_webview_content);
		assertEquals("http://127.0.0.1:8090/media/cup", Shadows.shadowOf(web).getLastLoadedUrl());
	}
}
