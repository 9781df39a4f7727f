package vn.lanbevan.mobo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import fifth.element.vn.game.mobo.R;

import org.junit.Test;

import standin.MoboAccounts;
import vn.lanbevan.mobo.SdkTestBase;
import vn.lanbevan.mobo.sdk.MoboSDK;

public class LogoutTest extends SdkTestBase {
	@Test
	public void logoutShowsTheLoginForm() {
		String token = loginFreshUser();
		activity.runOnUiThread(() -> MoboSDK.getInstance().logout());
		await("token ended", () -> MoboAccounts.accountOf(token) == null);
		awaitView(R.id.well_come_bt_next);
	}

	@Test
	public void unknownTokenClearsTheSessionAndLogsOut() {
		loginFreshUser();
		MoboAccounts.reset();
		activity.runOnUiThread(() -> MoboSDK.getInstance().getUserAvatar(null));
		awaitEngine("MoboMethod.checkLoginSDK()");
		awaitView(R.id.login_now);
	}

	@Test
	public void expiredTokenReauthorizesWithTheDeviceAccounts() {
		String token = loginFreshUser();
		MoboAccounts.expire(token);
		activity.runOnUiThread(() -> MoboSDK.getInstance().getUserAvatar(null));
		awaitDialog("Your session has expired");
		ListView accounts = awaitView(R.id.listView1);
		accounts.performItemClick(accounts.getChildAt(0), 0, 0);
		assertEquals(MoboAccounts.accountOf(awaitLogin(1)).phone, "+84" + phone.substring(1));
		assertNull(MoboAccounts.accountOf(token));
	}
}
