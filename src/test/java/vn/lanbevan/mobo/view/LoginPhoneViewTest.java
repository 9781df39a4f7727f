package vn.lanbevan.mobo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.sdk.Mobo.MoboMethod;

import org.junit.Test;

import standin.MoboAccounts;
import vn.lanbevan.mobo.SdkTestBase;

public class LoginPhoneViewTest extends SdkTestBase {
	@Test
	public void phoneAndPasswordLogIn() {
		click(R.id.well_come_bt_next);
		awaitDialog(string(R.string.LayerInputPhone_dialog_input_phone));
		String phone = newPhone();
		MoboAccounts.Account account = MoboAccounts.addPhoneAccount(phone, "secret1", "Linh");
		type(R.id.well_come_ed_phone, phone);
		click(R.id.well_come_bt_next);
		awaitView(R.id.well_come_forget);
		click(R.id.well_come_bt_next);
		awaitDialog(string(R.string.LayerLogin_password));
		type(R.id.well_come_ed_phone, "wrong1");
		click(R.id.well_come_bt_next);
		awaitDialog("The password is wrong");
		type(R.id.well_come_ed_phone, "secret1");
		click(R.id.well_come_bt_next);
		assertEquals(account, MoboAccounts.accountOf(awaitLogin(0)));
	}

	@Test
	public void recentNumbersRefillThePhone() {
		String token = loginFreshUser();
		fromLua(MoboMethod::ReLogin);
		type(R.id.well_come_ed_phone, "");
		click(R.id.well_come_bt_clear_layout);
		ListView recent = awaitView(R.id.listView1);
		recent.performItemClick(recent.getChildAt(0), 0, 0);
		click(R.id.well_come_bt_next);
		assertEquals(MoboAccounts.accountOf(token), MoboAccounts.accountOf(awaitLogin(1)));
	}

	@Test
	public void languageButtonSwitchesTheTexts() {
		assertEquals(string("vi", R.string.views_login_title), text(R.id.well_come_text_header));
		assertEquals("EN", text(R.id.tv_country_name));
		click(R.id.re_layout_select_language_with_text);
		await("the login screen in English",
				() -> string("en", R.string.views_login_title).equals(text(R.id.well_come_text_header)));
		assertEquals(string("en", R.string.views_next), text(R.id.well_come_bt_next));
		assertEquals("VI", text(R.id.tv_country_name));
		click(R.id.re_layout_select_language_with_text);
		await("the login screen in Vietnamese",
				() -> string("vi", R.string.views_login_title).equals(text(R.id.well_come_text_header)));
		assertEquals(string("vi", R.string.views_next), text(R.id.well_come_bt_next));
		assertEquals("EN", text(R.id.tv_country_name));
	}

	@Test
	public void countryPickerSetsTheDialCode() {
		click(R.id.layout_select_country_code);
		ListView countries = awaitView(R.id.listview_country);
		await("countries", () -> countries.getAdapter() != null && countries.getAdapter().getCount() > 1);
		type(R.id.sdk_mobo_message_et_search, "thai");
		click(R.id.sdk_mobo_menu_chat_compose_message_ll_search);
		await("Thailand alone", () -> countries.getAdapter().getCount() == 1);
		type(R.id.sdk_mobo_message_et_search, "1");
		click(R.id.sdk_mobo_menu_chat_compose_message_ll_search);
		await("the +1 countries", () -> countries.getAdapter().getCount() == 1);
		countries.performItemClick(countries.getChildAt(0), 0, 0);
		assertEquals("(+1)", text(R.id.tv_select_country_code));
		type(R.id.well_come_ed_phone, "2025550100");
		click(R.id.well_come_bt_next);
		awaitLogin(0);
		assertNotNull(MoboAccounts.byPhone("+12025550100", null));
	}
}
