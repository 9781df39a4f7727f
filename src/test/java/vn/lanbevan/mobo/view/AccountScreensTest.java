package vn.lanbevan.mobo.view;

import static org.junit.Assert.assertEquals;

import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.sdk.Mobo.MoboMethod;

import org.junit.Test;

import com.facebook.LocalFacebook;

import standin.MoboAccounts;
import vn.lanbevan.mobo.SdkTestBase;
import vn.lanbevan.mobo.util.DialogManager;

public class AccountScreensTest extends SdkTestBase {
	@Test
	public void profileOfAnActiveAccountSaves() {
		String phone = newPhone();
		MoboAccounts.Account account = MoboAccounts.addPhoneAccount(phone, "secret1", "");
		loginWithPassword(phone, "secret1", 0);
		fromLua(MoboMethod::ManageAccount);
		click(R.id.layout_mobo_id);
		type(R.id.update_user_info_name, "Linh Tran");
		click(R.id.update_user_info_female);
		type(R.id.update_user_info_birthday, "01/05/1990");
		click(R.id.mobo_update_save);
		awaitDialog("Your information has been saved");
		assertEquals("Linh Tran", account.fullname);
		assertEquals("female", account.gender);
	}

	@Test
	public void welcomeSendsALowLevelAccountToTheProfile() {
		MoboAccounts.Account account = MoboAccounts.accountOf(loginFreshUser());
		type(R.id.update_user_info_name, "Minh");
		click(R.id.mobo_update_save);
		awaitDialog("Your information has been saved");
		assertEquals("Minh", account.fullname);
		click(R.id.update_user_info_fb_login);
		await("Facebook linked", () -> LocalFacebook.userId().equals(account.facebookId));
		awaitView(R.id.update_user_info_fb_name);
	}

	@Test
	public void changePasswordChecksItsFields() {
		String phone = newPhone();
		MoboAccounts.Account account = MoboAccounts.addPhoneAccount(phone, "secret1", "Linh");
		loginWithPassword(phone, "secret1", 0);
		activity.runOnUiThread(() -> DialogManager.getInstance().showLayer(new ChangePasswordLayer(activity)));
		type(R.id.editText1, "secret1");
		type(R.id.editText2, "newpass1");
		type(R.id.editText3, "newpass2");
		click(R.id.mobo_update_save);
		awaitDialog(string(R.string.LayerChangePassword_dialog_error_password_not_match));
		type(R.id.editText1, "wrong11");
		type(R.id.editText3, "newpass1");
		click(R.id.mobo_update_save);
		awaitDialog("The old password is wrong");
		type(R.id.editText1, "secret1");
		click(R.id.mobo_update_save);
		awaitDialog("Your password has been changed");
		assertEquals("newpass1", account.password);
	}
}
