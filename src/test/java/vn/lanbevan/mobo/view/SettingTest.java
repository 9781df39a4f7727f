package vn.lanbevan.mobo.view;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Test;

import fifth.element.vn.game.mobo.R;

import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Preference;

public class SettingTest extends MeButtonBaseTest {
	private void openSettings() {
		loginWithMeButton();
		openFromMenu(R.id.popup_game_left);
		click(R.id.game_list_tab_account);
		click(R.id.layout_thongbao);
		awaitText(string(R.string.layeraccount_account_setting));
	}

	@Test
	public void notificationSwitchIsSaved() {
		openSettings();
		assertEquals(string(R.string.sdk_mobo_gamelist_account_tb_tt), text(R.id.tv_tb_tt));
		click(R.id.layout_thongbao);
		assertEquals(string(R.string.sdk_mobo_gamelist_account_tb_tt_dialog_off), text(R.id.sdk_mobo_dialog_chat_error_tv_retry));
		click(R.id.sdk_mobo_dialog_chat_error_tv_retry);
		assertEquals("true", Preference.getInstance().get(NotifyBubbleView.notifyMessageTag));
		assertEquals(string(R.string.sdk_mobo_gamelist_account_tb_tt_off), text(R.id.tv_tb_tt));

		click(R.id.layout_thongbao);
		assertEquals(string(R.string.sdk_mobo_gamelist_account_tb_tt_dialog_on), text(R.id.sdk_mobo_dialog_chat_error_tv_retry));
		click(R.id.sdk_mobo_dialog_chat_error_tv_retry);
		assertEquals("false", Preference.getInstance().get(NotifyBubbleView.notifyMessageTag));
	}

	/** Picks the language in the shown settings and waits for the settings rebuilt in it. */
	private void pickLanguage(final int position, final String language, final int nameId) {
		click(R.id.re_layout_language_parent);
		ListView languages = awaitView(R.id.list_country);
		languages.performItemClick(null, position, position);
		idleFor(0);
		await("the rebuilt settings in " + language, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return string(language, nameId).equals(text(R.id.tv_country_name));
			}
		});
		assertEquals(string(language, R.string.layeraccount_account_setting), text(R.id.sdk_mobo_header_menu_back_arrow_tv_title));
		assertEquals(position, DialogManager.getInstance().getLanguage());
		assertEquals(language, activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
	}

	@Test
	public void languageSwitchRebuildsTheScreenAndTellsTheServer() {
		openSettings();
		assertEquals(string("vi", R.string.layeraccount_account_setting_language_vn), text(R.id.tv_country_name));
		pickLanguage(1, "en", R.string.layeraccount_account_setting_language_eng);

		click(R.id.sdk_mobo_header_menu_back_arrow_ll_back);
		awaitTab(R.string.sdk_mobo_gamelist_title_account);
		assertEquals(string("en", R.string.sdk_mobo_gamelist_title_account), text(R.id.game_list_title));
		await("the language sent to the chat server", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return engineCalls().contains("U_UPDATE_USER_INFO -> {\"code\":\"1\"")
						&& engineCalls().contains("C_GET_SYSTEM_CONVERSATIONS -> ");
			}
		});

		click(R.id.layout_thongbao);
		pickLanguage(0, "vi", R.string.layeraccount_account_setting_language_vn);
		click(R.id.sdk_mobo_header_menu_back_arrow_ll_back);
		awaitTab(R.string.sdk_mobo_gamelist_title_account);
		assertEquals(string("vi", R.string.sdk_mobo_gamelist_title_account), text(R.id.game_list_title));
	}
}
