package vn.lanbevan.mobo.view;

import static org.junit.Assert.assertEquals;

import fifth.element.vn.game.mobo.R;

import org.junit.Test;

import standin.MoboAccounts;
import vn.lanbevan.mobo.SdkTestBase;

public class PasswordTest extends SdkTestBase {
	@Test
	public void forgotPasswordSetsANewOneByPin() {
		String phone = newPhone();
		MoboAccounts.Account account = MoboAccounts.addPhoneAccount(phone, "secret1", "Linh");
		type(R.id.well_come_ed_phone, phone);
		click(R.id.well_come_bt_next);
		click(R.id.well_come_forget);
		awaitView(R.id.well_come_ed_phone0);
		String pin = await("a PIN sent", () -> MoboAccounts.lastPin(phone));
		type(R.id.well_come_ed_phone0, "12");
		type(R.id.well_come_ed_phone, "newpass1");
		click(R.id.well_come_bt_next);
		awaitDialog(string(R.string.LayerCreateNewPassword_dialog_wrong_pin));
		type(R.id.well_come_ed_phone0, pin);
		type(R.id.well_come_ed_phone, "123");
		click(R.id.well_come_bt_next);
		awaitDialog(string(R.string.error_pass));
		type(R.id.well_come_ed_phone, "newpass1");
		click(R.id.well_come_bt_next);
		awaitDialog("Your password has been changed");
		assertEquals(account, MoboAccounts.accountOf(awaitLogin(0)));
		assertEquals("newpass1", account.password);
	}
}
