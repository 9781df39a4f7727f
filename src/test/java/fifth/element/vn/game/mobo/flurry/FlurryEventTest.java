package fifth.element.vn.game.mobo.flurry;

import static org.junit.Assert.assertTrue;

import fifth.element.vn.game.mobo.GameTestBase;
import fifth.element.vn.game.mobo.utils.commonTools.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class FlurryEventTest extends GameTestBase {
	@Test
	public void eventsAndErrorsReachFlurry() {
		FlurryEvent event = new FlurryEvent();
		event.addEvent("level", "3");
		event.sendEvent("level_up");
		CommonUtils.addFlurryError("E42", "socket closed", "Net");
		idleFor(0);
		String logged = ShadowLog.getLogsForTag("FlurryAgent").toString();
		assertTrue(logged, logged.contains("level_up") && logged.contains("level=3"));
		assertTrue(logged, logged.contains("E42"));
	}
}
