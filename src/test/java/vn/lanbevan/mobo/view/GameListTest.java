package vn.lanbevan.mobo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import fifth.element.vn.game.mobo.R;

import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;

public class GameListTest extends MeButtonBaseTest {
	@After
	public void catalogueUp() {
		standin.GameListApi.setMaintenance(null);
		standin.ChatApi.clearGames();
		ModelMoboChat.getInstance().setIsGameMaintain(false);
	}

	/** Puts a game in the server's catalogue; answers its name. */
	private static String addGame(String pkg, String version) {
		String name = "Dragon Lands " + System.nanoTime();
		Map<String, Object> friends = new LinkedHashMap<String, Object>();
		friends.put("total", "0");
		friends.put("items", new ArrayList<Object>());
		Map<String, Object> game = new LinkedHashMap<String, Object>();
		game.put("id", String.valueOf(System.nanoTime()));
		game.put("name", name);
		game.put("icon_image", "dragon.png");
		game.put("url", "http://games.example/" + pkg);
		game.put("version", version);
		game.put("package_name", pkg);
		game.put("rate", "4");
		game.put("download", "120");
		game.put("mutual_friends", friends);
		standin.ChatApi.addGame(game);
		return name;
	}

	/** Installs a game on the device, with its launcher activity. */
	private void install(String pkg, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
	}

	/** Taps the row of the game in the shown list; answers what it started. */
	private Intent tapGame(String name) {
		ViewParent item = awaitText(name).getParent();
		while (((View) item).getId() != R.id.game_list_layout) {
			item = item.getParent();
		}
		((View) item).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void gamesOfTheServerOpenTheirPageOrStartWhenInstalled() throws Exception {
		String fresh = addGame("vn.example.fresh", "1.2");
		String installed = addGame("vn.example.installed", "1.2");
		String old = addGame("vn.example.old", "2.0");
		install("vn.example.installed", "1.2");
		install("vn.example.old", "1.9");

		loginWithMeButton();
		openFromMenu(R.id.popup_game_left);
		awaitTab(R.string.sdk_mobo_gamelist_title_game);
		Intent open = tapGame(fresh);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://games.example/vn.example.fresh", open.getDataString());
		assertEquals("vn.example.installed", tapGame(installed).getComponent().getPackageName());
		assertEquals("an update opens the page", "http://games.example/vn.example.old", tapGame(old).getDataString());
	}

	@Test
	public void catalogueUnderMaintenanceShowsTheNotice() {
		standin.GameListApi.setMaintenance("The game list is being upgraded");
		loginWithMeButton();
		openFromMenu(R.id.popup_game_left);
		awaitTab(R.string.sdk_mobo_gamelist_title_game);
		assertNotNull(awaitText("The game list is being upgraded"));
		assertNotNull(find(R.id.img_unsupport_ico));
	}

	@Test
	public void accountTabLinksProfileActivationAndLogout() {
		loginWithMeButton();
		openFromMenu(R.id.popup_game_left);
		awaitTab(R.string.sdk_mobo_gamelist_title_game);
		click(R.id.game_list_tab_account);
		awaitTab(R.string.sdk_mobo_gamelist_title_account);
		String id = vn.lanbevan.mobo.model.ModelMoboUserInfo.getInstance().getUserId();
		awaitText(activity.getString(R.string.menu_chat_account_not_active, id));

		click(R.id.RelativeLayout1);
		awaitView(R.id.update_user_info_title);
		click(R.id.update_user_info_close);

		openFromMenu(R.id.popup_game_left);
		click(R.id.game_list_tab_account);
		click(R.id.sdk_mobo_menu_chat_btn_create_chat1);
		awaitView(R.id.well_come_ed_phone0);
		click(R.id.header_close_imageview);

		openFromMenu(R.id.popup_game_left);
		click(R.id.game_list_tab_account);
		click(R.id.RelativeLayout3);
		awaitView(R.id.login_now);
	}

	@Test
	public void chatTabAsksANewUserToUpdateTheAccount() {
		loginWithMeButton();
		openFromMenu(R.id.popup_chat_left);
		awaitTab(R.string.sdk_mobo_gamelist_title_chat);
		String id = vn.lanbevan.mobo.model.ModelMoboUserInfo.getInstance().getUserId();
		assertEquals(String.format(string(R.string.menu_chat_account_level_fail), id), text(R.id.sdk_mobo_menu_chat_tv_update_required));
		click(R.id.sdk_mobo_menu_chat_btn_update_required);
		awaitView(R.id.update_user_info_title);
	}

	@Test
	public void activeUserChangesPasswordFromTheAccountTab() {
		String phone = newPhone();
		standin.MoboAccounts.Account account = standin.MoboAccounts.addPhoneAccount(phone, "secret1", "Linh");
		loginWithPassword(phone, "secret1", 0);
		awaitMeButton();
		openFromMenu(R.id.popup_game_left);
		click(R.id.game_list_tab_account);
		click(R.id.RelativeLayout2);
		type(R.id.editText1, "secret1");
		type(R.id.editText2, "newpass1");
		type(R.id.editText3, "newpass1");
		click(R.id.mobo_update_save);
		awaitDialog("Your password has been changed");
		awaitTab(R.string.sdk_mobo_gamelist_title_account);
		assertEquals("newpass1", account.password);
	}

	@Test
	public void tabBadgesCountUnreadChatsOfAnActiveUser() {
		String phone = newPhone();
		standin.MoboAccounts.addPhoneAccount(phone, "secret1", "Linh");
		loginWithPassword(phone, "secret1", 0);
		awaitMeButton();
		openFromMenu(R.id.popup_chat_left);
		awaitTab(R.string.sdk_mobo_gamelist_title_chat);
		// what the chat service does when messages come while the chat tab is open
		ModelMoboChat.getInstance().updateNumberOfChat("1200");
		LayerGameList.resetUnreadBadge();
		LayerGameList.updateUnreadCount(2);
		idleFor(0);
		assertEquals(LayerGameList.maxUnreadLabel, text(R.id.game_list_tab_chat_badge_text));
		assertEquals("2", text(R.id.game_list_tab_support_badge_text));
		LayerGameList.updateUnreadCount(0);
		idleFor(0);
		assertNull(find(R.id.game_list_tab_support_badge));
	}

	@Test
	public void loadMoreBringsTheNextGamesOnce() {
		for (int i = 0; i < 11; i++) {
			addGame("vn.example.more" + i, "1.0");
		}
		loginWithMeButton();
		openFromMenu(R.id.popup_game_left);
		awaitTab(R.string.sdk_mobo_gamelist_title_game);
		final ListView list = awaitView(R.id.rotate_header_grid_view_frame);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content)
				.performClick();
		await("the second page", () -> list.getAdapter().getCount() > 12);
		HashSet<String> shown = new HashSet<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.textView1);
			assertTrue("shown once: " + (title == null ? "" : title.getText()), title == null || shown.add(title.getText().toString()));
		}
	}

	@Test
	public void inLandscapeGamesComeTwoARow() {
		String name = addGame("vn.example.wide", "1.0");
		loginWithMeButton();
		RuntimeEnvironment.setQualifiers("+land");
		openFromMenu(R.id.popup_game_left);
		awaitTab(R.string.sdk_mobo_gamelist_title_game);
		View item = awaitText(name);
		while (item.getId() != R.id.game_list_layout_1 && item.getId() != R.id.game_list_layout_2) {
			item = (View) item.getParent();
		}
		item.performClick();
		assertEquals("http://games.example/vn.example.wide", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
