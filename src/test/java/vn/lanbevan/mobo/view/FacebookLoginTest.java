package vn.lanbevan.mobo.view;

import static org.junit.Assert.assertEquals;

import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.sdk.Mobo.MoboMethod;

import org.junit.Test;

import com.facebook.LocalFacebook;

import standin.MoboAccounts;
import vn.lanbevan.mobo.SdkTestBase;

public class FacebookLoginTest extends SdkTestBase {
	@Test
	public void newFacebookUserEntersAPhoneThenLogsInAgain() {
		click(R.id.login_facebook_connect);
		awaitView(R.id.facebook_input_phone_layout);
		String phone = newPhone();
		type(R.id.well_come_ed_phone, phone);
		click(R.id.well_come_bt_next);
		MoboAccounts.Account account = MoboAccounts.accountOf(awaitLogin(0));
		assertEquals(account, MoboAccounts.byPhone(phone, "84"));

		fromLua(MoboMethod::ReLogin);
		click(R.id.login_facebook_connect);
		assertEquals(account, MoboAccounts.accountOf(awaitLogin(1)));
	}

	@Test
	public void facebookUserLinksAnExistingPhoneAccount() {
		String phone = newPhone();
		MoboAccounts.Account account = MoboAccounts.addPhoneAccount(phone, "secret1", "Linh");
		click(R.id.login_facebook_connect);
		awaitView(R.id.facebook_input_phone_layout);
		type(R.id.well_come_ed_phone, phone);
		click(R.id.well_come_bt_next);
		click(R.id.sdk_mobo_dialog_btn_first);
		awaitView(R.id.well_come_forget);
		type(R.id.well_come_ed_phone, "secret1");
		click(R.id.well_come_bt_next);
		assertEquals(account, MoboAccounts.accountOf(awaitLogin(0)));
		assertEquals(LocalFacebook.userId(), account.facebookId);
	}
}
