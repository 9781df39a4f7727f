package vn.lanbevan.mobo.logwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import fifth.element.vn.game.mobo.R;

import vn.lanbevan.mobo.SdkTestBase;

public class LogWindowTest extends SdkTestBase {
	@Test
	public void debugCodeShowsDeviceInfoAndTheLogWindow() {
		type(R.id.well_come_ed_phone, "123456789101112");
		click(R.id.well_come_bt_next);

		// the device info dialog; a tap copies it
		String info = text(R.id.tv_content);
		assertTrue(info, info.contains("SDKVersion : " + string(R.string.mobosdk_ver)));
		click(R.id.tv_content);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(info, clipboard.getText().toString());

		// Android runs the log window service that LogController started
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LogWindowService.class.getName(), start.getComponent().getClassName());
		ServiceController<LogWindowService> service = Robolectric.buildService(LogWindowService.class, start).create();
		service.startCommand(0, 1);
		idleFor(0);
		LinearLayout lines = awaitView(R.id.layout_content_message);

		LogController.getInstance().sendMessage("first line");
		LogController.getInstance().sendMessage("second line");
		idleFor(0);
		assertEquals(2, lines.getChildCount());
		assertEquals("***  second line", text(lines.getChildAt(0)));

		click(R.id.btn_show_log_clear);
		assertEquals(0, lines.getChildCount());

		click(R.id.btn_show_log_close);
		Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertNotNull(stop);
		assertEquals(LogWindowService.class.getName(), stop.getComponent().getClassName());
		service.destroy();
		idleFor(0);
		assertEquals(null, find(R.id.btn_show_log_clear));
	}

	private static String text(android.view.View v) {
		return ((android.widget.TextView) v).getText().toString();
	}
}
