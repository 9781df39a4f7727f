package fifth.element.vn.game.mobo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.os.Environment;
import android.view.WindowManager;

import fifth.element.vn.game.mobo.utils.commonTools.CommonUtils;
import fifth.element.vn.game.mobo.utils.data.DataUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GameStartTest extends GameTestBase {
	@Test
	public void firstRunUnzipsTheGameDataWithProgress() {
		long end = System.currentTimeMillis() + 10000;
		while (!DataUtils.getPrefs().getBoolean("KEY_HAS_UNZIP_DATA", false) && System.currentTimeMillis() < end) {
			idleFor(5);
		}
		idleFor(0);
		File data = new File(Environment.getExternalStorageDirectory(), "gamever/ageofwarrior/AppOriginalData/data.bin");
		assertEquals(200000, data.length());
		assertEquals(1, DataUtils.getPrefs().getInt("KEY_CURRENT_VERSION_CODE", -1));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// the placeholder's 200004 bytes against the code's fixed total of the real data
		assertEquals((int) (200004 * 100 / 50895316f), progress.getProgress());
		assertFalse(progress.isShowing());
		assertFalse(DataUtils.isAppUpdated());
	}

	@Test
	public void lifecycleReachesLuaAndTheIdleTimerSwitch() {
		awaitEngine("engine: CommonUtils.initJNI()");
		awaitEngine("engine: CommonUtils.callLuaOnResume()");
		CommonUtils.Gelib_DisableIdleTimer(true);
		idleFor(0);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		CommonUtils.Gelib_DisableIdleTimer(false);
		idleFor(0);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		controller.pause();
		awaitEngine("engine: CommonUtils.callLuaOnPause()");
		controller.resume();
	}
}
