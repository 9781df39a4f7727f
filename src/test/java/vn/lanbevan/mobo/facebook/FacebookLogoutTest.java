package vn.lanbevan.mobo.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import fifth.element.vn.game.mobo.R;

import org.junit.Test;

import com.facebook.LocalFacebook;
import com.facebook.Session;

import standin.MoboAccounts;
import vn.lanbevan.mobo.SdkTestBase;

public class FacebookLogoutTest extends SdkTestBase {
	@Test
	public void usedFacebookUserLogsOutAndAnotherIsLinkedWithPublishPermission() {
		String id = LocalFacebook.userId(), name = LocalFacebook.userName();
		MoboAccounts.addPhoneAccount(newPhone(), "secret1", "Other").facebookId = id;
		MoboAccounts.Account account = MoboAccounts.accountOf(loginFreshUser());
		click(R.id.update_user_info_fb_login);
		awaitText(string(R.string.update_user_info_fb_used));
		Session first = Session.getActiveSession();
		assertTrue(first.getPermissions().contains("publish_actions"));
		String firstToken = first.getAccessToken();
		try {
			LocalFacebook.setAccount("100000000000777", "Second User");
			clickText(string(R.string.update_user_info_fb_other));
			await("second Facebook user linked", () -> "100000000000777".equals(account.facebookId));
		} finally {
			LocalFacebook.setAccount(id, name);
		}
		assertTrue(first.isClosed());
		Session second = Session.getActiveSession();
		assertNotEquals(firstToken, second.getAccessToken());
		assertEquals("[publish_actions]", second.getPermissions().toString());
	}
}
