package vn.lanbevan.mobo.switchaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.Base64;

import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.sdk.Mobo.MoboMethod;

import org.junit.Test;

import standin.MoboAccounts;
import vn.lanbevan.mobo.SdkTestBase;

public class SwitchAccountTest extends SdkTestBase {
	@Test
	public void createACharacterAndSwitchToIt() {
		String first = loginFreshUser();
		fromLua(MoboMethod::ManageAccount);
		click(R.id.re_layout1);
		type(R.id.well_come_ed_phone, "Knight");
		click(R.id.well_come_bt_next);
		ListView list = awaitView(R.id.listView1);
		await("two characters", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.getChildAt(1).performClick();
		click(R.id.login_game);
		String second = awaitLogin(1);
		assertNotEquals(first, second);
		MoboAccounts.Account account = MoboAccounts.accountOf(second);
		assertEquals(MoboAccounts.accountOf(first), account);
		assertTrue("a token of the second character, Knight", new String(Base64.getDecoder().decode(second))
				.contains("\"mobo_service_id\":\"" + account.moboId + "01\""));
	}
}
