package fifth.element.vn.game.mobo.utils.sdk.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Log;

import fifth.element.vn.game.mobo.GameTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.facebook.LocalFacebook;
import com.facebook.Session;

public class FacebookGameTest extends GameTestBase {
	/** Lua's login: the engine hears the stand-in user's name, id and the session's token. */
	private void login() {
		lua(() -> {
			facebookActivity.initFacebook();
			facebookActivity.loginFacebook(false, false);
		});
		awaitEngine("OnGetFacebookUserID(" + LocalFacebook.userName() + ", " + LocalFacebook.userId() + ", ");
		awaitEngine(", " + Session.getActiveSession().getAccessToken() + ")");
		assertTrue(facebookActivity.HasAvailableFacebookAccount());
	}

	@Test
	public void loginReportsTheUserAndShareIsPosted() {
		login();
		lua(() -> facebookActivity.shareFacebook("http://game/x", "Age of Warrior", "cap", "http://game/p.png", "des"));
		awaitEngine("engine: facebookActivity.OnShareFacebookSucc()");
		List<Bundle> wall = LocalFacebook.wall();
		Bundle story = wall.get(wall.size() - 1);
		assertEquals("http://game/x", story.getString("link"));
		assertEquals("Age of Warrior", story.getString("name"));
		assertEquals("http://game/p.png", story.getString("picture"));
	}

	@Test
	public void inviteSendsTheRequestAndFriendsAreAsked() {
		login();
		lua(() -> facebookActivity.inviteFriends("1001,1002", "Join me"));
		awaitEngine("invite suce");
		List<Bundle> requests = LocalFacebook.requests();
		Bundle request = requests.get(requests.size() - 1);
		assertEquals("1001,1002", request.getString("to"));
		assertEquals("Join me", request.getString("message"));

		lua(facebookActivity::getFriends);
		assertTrue(errors().isEmpty());
	}

	@Test
	public void closedSessionHasNoAccountAndEventsAreLogged() {
		login();
		lua(facebookActivity::FBcloseSession);
		assertFalse(facebookActivity.HasAvailableFacebookAccount());
		lua(facebookActivity::getFriends);
		assertTrue(errors().get(0).msg.contains("OAuthException"));

		lua(() -> {
			facebookActivity.FBEventLevelUp(7);
			facebookActivity.FBEventPurchaseMoneySum(2.5f, "VND", "gold");
			facebookActivity.FBEventDefine("boss_killed", false, 0, "boss", "dragon");
		});
		String events = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
			events += item.msg + "\n";
		}
		assertTrue(events, events.contains("fb_mobile_level_achieved valueToSum=7.0"));
		assertTrue(events, events.matches("(?s).*fb_mobile_spent_credits valueToSum=2.5 \\{(fb_currency=VND, fb_content_id=gold|fb_content_id=gold, fb_currency=VND)}.*"));
		assertTrue(events, events.contains("boss_killed {boss=dragon}"));
	}

	/** Runs the call on the GL thread as Lua does and lets the main looper do what it started. */
	private void lua(Runnable call) {
		CountDownLatch done = new CountDownLatch(1);
		fromLua(() -> {
			call.run();
			done.countDown();
		});
		while (done.getCount() > 0) {
			idleFor(5);
		}
		idleFor(0);
	}

	/** What facebookActivity logged as errors. */
	private static List<ShadowLog.LogItem> errors() {
		List<ShadowLog.LogItem> errors = new ArrayList<>(ShadowLog.getLogsForTag(facebookActivity.logTag));
		errors.removeIf(item -> item.type != Log.ERROR);
		return errors;
	}
}
