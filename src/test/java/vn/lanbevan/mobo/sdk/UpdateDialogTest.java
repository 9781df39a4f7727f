package vn.lanbevan.mobo.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.sdk.Mobo.MoboMethod;

import org.junit.Test;

import standin.GraphApi;
import vn.lanbevan.mobo.SdkTestBase;

/** The information call asks for an update: optional (Cancel goes on to the login), or forced (opens the store). */
public class UpdateDialogTest extends SdkTestBase {
	@Override
	protected boolean beforeLogin() {
		return false;
	}

	@Test
	public void optionalUpdateGoesOnToTheLogin() {
		GraphApi.setVersions("", "99");
		fromLua(MoboMethod::Login);
		awaitText("Version 99 of the game is out");
		clickText(string(R.string.UpdateVersion_dialog_button_cancel));
		awaitView(R.id.well_come_bt_next);
	}

	@Test
	public void forcedUpdateOpensTheStore() {
		GraphApi.setVersions("99", "99");
		fromLua(MoboMethod::Login);
		awaitText("Please update the game");
		click(R.id.sdk_mobo_dialog_btn_ok);
		assertEquals("market://details?id=fifth.element.vn.game.mobo",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
