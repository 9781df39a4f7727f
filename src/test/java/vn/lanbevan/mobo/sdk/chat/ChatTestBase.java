package vn.lanbevan.mobo.sdk.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import fifth.element.vn.game.mobo.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.shadows.ShadowLog;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.MeButtonBaseTest;
import vn.lanbevan.sdk.lib.ResultListener;

/** A fresh user logged in through the screens, with the chat connected; helpers for the chat screens. */
public abstract class ChatTestBase extends MeButtonBaseTest {
	protected String me;

	@Before
	public void showLog() {
		ShadowLog.stream = System.out;
	}

	/** Logs an active phone account in through the login screens; waits until the chat has logged him in. */
	protected String loginChat() {
		String phone = newPhone();
		standin.MoboAccounts.addPhoneAccount(phone, "secret1", "Me Tester");
		loginWithPassword(phone, "secret1", 0);
		me = ModelMoboUserInfo.getInstance().getUserId();
		awaitChatLogin();
		return me;
	}

	protected void awaitChatLogin() {
		await("chat login", new Callable<Boolean>() {
			public Boolean call() {
				return ModelMoboChat.getInstance().isLogin() && ModelMoboChat.getInstance().getSfsKey() != null
						&& standin.ChatServer.isOnline(me);
			}
		});
	}

	/** The peer asks to be friends (F_FRIEND_INVITE) and this user accepts through ChatAPI. */
	protected void befriend(ChatPeer peer) throws Exception {
		assertEquals("1", peer.api("", "F_FRIEND_INVITE", "{\"from\":\"" + peer.id + "\",\"to\":\"" + me + "\"}")[0]);
		final String[] answer = new String[1];
		ChatAPI.getInstance().friendAccept(peer.id, new ResultListener<String>() {
			public void onSuccess(String s) {
				answer[0] = s;
			}

			public void onFail(String s) {
				answer[0] = s;
			}
		});
		assertTrue(await("friend accepted", new Callable<String>() {
			public String call() {
				return answer[0];
			}
		}).contains("\"code\":\"1\""));
	}

	/** Waits for a row of the list whose text holds the text and clicks it. */
	protected void clickRow(int listId, final String text) {
		final ListView list = awaitView(listId);
		final View[] row = new View[1];
		int position = await("row " + text, new Callable<Integer>() {
			public Integer call() {
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					row[0] = list.getAdapter().getView(i, null, list);
					if (texts(row[0]).contains(text)) {
						return i;
					}
				}
				return null;
			}
		});
		list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
		idleFor(0);
	}

	/** Opens the 1-1 chat with a friend from the chat tab's new message screen. */
	protected void openChatWith(String name) {
		DialogManager.getInstance().openTab(1);
		click(R.id.sdk_mobo_menu_chat_btn_create_chat);
		clickRow(R.id.sdk_mobo_menu_chat_compose_message_lv_friendlist, name);
		click(R.id.sdk_mobo_menu_chat_compose_message_btn_create);
		awaitView(R.id.sdk_mobo_footer_menu_chat_compose_et_input);
	}

	protected void send(String text) {
		type(R.id.sdk_mobo_footer_menu_chat_compose_et_input, text);
		click(R.id.sdk_mobo_footer_menu_chat_compose_btn_submit);
	}

	/** Pulls a pull-to-refresh list down and lets it go. */
	protected void pull(int listId) {
		View list = awaitView(listId);
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 900, 0));
		later(2500);
	}

	/** Lets the time of the main looper run on, for what the screens post with a delay. */
	protected static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Clicks the view with the id inside the row of the list that holds the text. */
	protected void clickInRow(int listId, final String text, int viewId) {
		final ListView list = awaitView(listId);
		View row = await("row " + text, new Callable<View>() {
			public View call() {
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					View row = list.getAdapter().getView(i, null, list);
					if (texts(row).contains(text)) {
						return row;
					}
				}
				return null;
			}
		});
		row.findViewById(viewId).performClick();
		idleFor(0);
	}

	protected void awaitRowGone(final int listId, final String text) {
		await("row " + text + " gone", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = find(listId);
				if (list == null || list.getAdapter() == null) {
					return false;
				}
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/** Waits until a shown list holds a row with the text. */
	protected void awaitRow(int listId, final String text) {
		final ListView list = awaitView(listId);
		await("row " + text + " in " + activity.getResources().getResourceEntryName(listId), new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** The texts of a view and its children. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
