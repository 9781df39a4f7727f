package vn.lanbevan.mobo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.sdk.Mobo.MoboMethod;

import org.junit.Test;

import standin.MoboAccounts;
import vn.lanbevan.mobo.SdkTestBase;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;

public class ActivationTest extends SdkTestBase {
	@Test
	public void guestAddsAPhoneAndActivatesIt() {
		click(R.id.login_now);
		MoboAccounts.Account guest = MoboAccounts.accountOf(awaitLogin(0));
		fromLua(MoboMethod::ManageAccount);
		click(R.id.layout_mobo_id);
		String phone = newPhone();
		type(R.id.welcome_input_phone, phone);
		click(R.id.welcome_bt_next);
		awaitView(R.id.well_come_ed_phone0);
		type(R.id.well_come_ed_phone0, MoboAccounts.lastPin(phone));
		type(R.id.well_come_ed_phone, "secret1");
		click(R.id.well_come_bt_next);
		await("activation", () -> guest.active);
		assertEquals(guest, MoboAccounts.byPhone(phone, "84"));

		// the device's guest now has a phone: Play now asks its password
		fromLua(MoboMethod::ReLogin);
		click(R.id.login_now);
		awaitText("This device's account now has the phone");
		clickText(string(R.string.error_dialog_button));
		awaitView(R.id.well_come_forget);
		type(R.id.well_come_ed_phone, "secret1");
		click(R.id.well_come_bt_next);
		assertEquals(guest, MoboAccounts.accountOf(awaitLogin(1)));
	}

	@Test
	public void newPhoneActivatesByCodeAndResend() {
		MoboAccounts.Account account = MoboAccounts.accountOf(loginFreshUser());
		fromLua(MoboMethod::ManageAccount);
		click(R.id.layout_mobo_id);
		click(R.id.well_come_forget);
		String first = await("a code sent", () -> MoboAccounts.lastPin(phone));
		type(R.id.well_come_ed_phone0, "");
		type(R.id.well_come_ed_phone, "secret1");
		click(R.id.well_come_bt_next);
		awaitDialog(string(R.string.LayerActiveAccount_dialog_pin_empty));
		type(R.id.well_come_ed_phone0, first);
		type(R.id.well_come_ed_phone, "123");
		click(R.id.well_come_bt_next);
		awaitDialog(string(R.string.error_pass));
		type(R.id.well_come_ed_phone, "secret1");
		click(R.id.well_come_bt_next);
		await("activation", () -> account.active);
		assertTrue(account.password.equals("secret1"));
	}

	@Test
	public void phoneOfAnotherAccountSwitchesToIt() {
		String other = newPhone();
		MoboAccounts.Account owner = MoboAccounts.addPhoneAccount(other, "secret1", "Linh");
		owner.gameInfo = "{\"character_name\":\"Linh\"}";
		loginFreshUser();
		fromLua(MoboMethod::ManageAccount);
		click(R.id.layout_mobo_id);
		click(R.id.well_come_back);
		awaitView(R.id.me_button_wellcome_text);
		type(R.id.well_come_ed_phone, other);
		click(R.id.well_come_bt_next);
		click(R.id.sdk_mobo_dialog_btn_first);
		click(R.id.sdk_mobo_dialog_btn_first);
		awaitEngine("MoboMethod.checkLoginSDK()");
		awaitView(R.id.well_come_forget);
		type(R.id.well_come_ed_phone, "secret1");
		click(R.id.well_come_bt_next);
		assertEquals(owner, MoboAccounts.accountOf(awaitLogin(1)));
	}

	@Test
	public void guestMergesIntoAPhoneAccountWithItsPassword() {
		String other = newPhone();
		MoboAccounts.Account owner = MoboAccounts.addPhoneAccount(other, "secret1", "Linh");
		click(R.id.login_now);
		MoboAccounts.Account guest = MoboAccounts.accountOf(awaitLogin(0));
		fromLua(MoboMethod::ManageAccount);
		click(R.id.layout_mobo_id);
		type(R.id.welcome_input_phone, other);
		click(R.id.welcome_bt_next);
		click(R.id.sdk_mobo_dialog_btn_first);
		awaitView(R.id.well_come_forget);
		type(R.id.well_come_ed_phone, "secret1");
		click(R.id.well_come_bt_next);
		assertEquals(owner, MoboAccounts.accountOf(awaitLogin(1)));
		assertEquals(null, MoboAccounts.byMoboId(guest.moboId));
	}

	@Test
	public void guestsTypoClosesItsErrorAndKeepsTheGuest() {
		click(R.id.login_now);
		MoboAccounts.Account guest = MoboAccounts.accountOf(awaitLogin(0));
		fromLua(MoboMethod::ManageAccount);
		click(R.id.layout_mobo_id);
		type(R.id.welcome_input_phone, "12-3");
		click(R.id.welcome_bt_next);
		awaitDialog("The phone number is not valid");
		assertFalse(engineCalls().contains("checkLoginSDK()"));
		awaitView(R.id.welcome_input_phone);
		assertEquals(guest.moboId, ModelMoboUserInfo.getInstance().getUserId());
		assertEquals("", ModelMoboUserInfo.getInstance().getUserPhoneNo());
	}

	@Test
	public void resendPromptSendsOnItsFirstButtonAndClosesOnItsSecond() {
		loginFreshUser();
		fromLua(MoboMethod::ManageAccount);
		click(R.id.layout_mobo_id);
		click(R.id.well_come_forget);
		String first = await("a code sent", () -> MoboAccounts.lastPin(phone));
		MoboAccounts.expirePins();
		assertEquals(string(R.string.LayerActiveAccount_dialog_resend_pin_left_button), text(R.id.sdk_mobo_dialog_btn_first));
		click(R.id.sdk_mobo_dialog_btn_first);
		String second = await("the code sent again", () -> first.equals(MoboAccounts.lastPin(phone)) ? null : MoboAccounts.lastPin(phone));
		MoboAccounts.expirePins();
		click(R.id.sdk_mobo_dialog_btn_second);
		idleFor(500);
		assertEquals(second, MoboAccounts.lastPin(phone));
		assertEquals(null, find(R.id.sdk_mobo_dialog_btn_second));
		click(R.id.well_come_forget);
		String third = await("a third code", () -> second.equals(MoboAccounts.lastPin(phone)) ? null : MoboAccounts.lastPin(phone));
		click(R.id.sdk_mobo_dialog_btn_first);
		awaitDialog("The code sent earlier is still valid");
		assertEquals(third, MoboAccounts.lastPin(phone));
	}
}
