package vn.lanbevan.mobo.view;

import static org.junit.Assert.assertEquals;

import fifth.element.vn.game.mobo.R;

import org.junit.Test;

import standin.MoboAccounts;
import vn.lanbevan.mobo.SdkTestBase;

public class GuestLoginTest extends SdkTestBase {
	@Test
	public void playNowLogsAGuestIn() {
		click(R.id.login_now);
		MoboAccounts.Account guest = MoboAccounts.accountOf(awaitLogin(0));
		assertEquals("", guest.phone);
	}
}
