package vn.lanbevan.mobo.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.GraphApi;
import standin.MoboAccounts;
import vn.lanbevan.mobo.SdkTestBase;

public class TrackingTest extends SdkTestBase {
	@Test
	public void appsFlyerIdChannelTrackingAndDimensionReachTheirServices() {
		MoboSDK.getInstance().setAppsflyerInfo("af-1234");
		MoboAccounts.Account account = MoboAccounts.accountOf(loginFreshUser());
		await("the AppsFlyer id sent", () -> "af-1234".equals(account.appsflyerId));

		int tracked = GraphApi.tracked().size();
		MoboSDK.getInstance().updateChannel("summer", "campaign=7");
		await("the channel updated", () -> "summer".equals(account.channel));
		await("the update tracked", () -> GraphApi.tracked().subList(tracked, GraphApi.tracked().size()).contains("4"));

		MoboSDK.getInstance().sendDimensionGA();
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(l -> l.msg.contains("MOBO_USER")));
	}
}
