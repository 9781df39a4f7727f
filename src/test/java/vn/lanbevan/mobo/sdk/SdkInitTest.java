package vn.lanbevan.mobo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import fifth.element.vn.game.mobo.R;
import standin.MoboAccounts;
import standin.MoboServer;
import vn.lanbevan.mobo.SdkTestBase;
import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.PhoneInformation;

public class SdkInitTest extends SdkTestBase {
	@Rule
	public TestName test = new TestName();

	@Override
	protected boolean beforeLogin() {
		MoboServer.setDomainsDown(test.getMethodName().equals("everyDomainDownUsesTheDefaultUrls"));
		return true;
	}

	@Test
	public void initSignsTheDeviceInAndShowsTheLogin() {
		assertEquals(MoboServer.BASE + "/graph", ModelDomain.getInstance().getUrlGraphMobo());
		assertNotEquals(-2000L, ApiClient.getServerTime());
		String deviceId = MoboSDK.getInstance().deviceInfo.getString("device_id");
		assertTrue(deviceId, deviceId.startsWith("identify-"));
		String pushToken = PhoneInformation.getInstance().getDeviceToken();
		await("push token registered", () -> MoboAccounts.pushTokenRegistered(pushToken));
		assertEquals(string(R.string.views_next), text(R.id.well_come_bt_next));
	}

	@Test
	public void everyDomainDownUsesTheDefaultUrls() {
		assertEquals(string(R.string.url_graph_mobo), ModelDomain.getInstance().getUrlGraphMobo());
		assertTrue(MoboSDK.getInstance().deviceInfo.getString("device_id").startsWith("identify-"));
	}
}
