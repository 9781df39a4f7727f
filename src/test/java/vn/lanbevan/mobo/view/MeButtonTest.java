package vn.lanbevan.mobo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import fifth.element.vn.game.mobo.R;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.util.DialogManager;

public class MeButtonTest extends MeButtonBaseTest {
	@Test
	public void loginShowsMeButtonWhichHidesOnPauseAndOnHideMebutton() {
		loginWithMeButton();
		assertNotNull(screen(), find(R.id.my_popup_me_button));
		assertTrue(DialogManager.buttonVisible);

		controller.pause();
		assertEquals("hideMebtnonPause", runStartedServices());
		assertNull(screen(), find(R.id.my_popup_me_button));
		controller.resume();
		advance(600);
		assertEquals("showMebtn", runStartedServices());
		assertNotNull(screen(), find(R.id.my_popup_me_button));

		MoboSDK.getInstance().hideMebutton();
		assertEquals("hideMebtn", runStartedServices());
		assertNull(screen(), find(R.id.my_popup_me_button));

		MoboSDK.getInstance().showMeButton();
		assertEquals("showMebtn", runStartedServices());
		assertNotNull(screen(), find(R.id.my_popup_me_button));
	}

	@Test
	public void dragSnapsToTheNearestEdgeAndThePlaceIsKept() {
		METouchService service = loginWithMeButton();
		int width = service.screenWidth;
		int y = service.screenHeight / 2;
		drag(service, width - 20, y, -(width - 100), 30);
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) service.bubbleView.wrapperView.getLayoutParams();
		assertEquals(0, at.x);
		assertEquals(y + 30, at.y);

		drag(service, 20, y + 30, width - 100, 0);
		at = (WindowManager.LayoutParams) service.bubbleView.wrapperView.getLayoutParams();
		assertEquals("snapped inside the right edge", width - METouchService.buttonWidth, at.x);

		drag(service, width - 20, y + 30, -(width - 100), 0);
		MoboSDK.getInstance().hideMebutton();
		runStartedServices();
		MoboSDK.getInstance().showMeButton();
		runStartedServices();
		at = (WindowManager.LayoutParams) service.bubbleView.wrapperView.getLayoutParams();
		assertEquals(0, at.x);
		assertEquals(y + 30, at.y);
	}

	@Test
	public void tapOpensTheMenuWhichClosesAfterIdleAndTheButtonDims() throws Exception {
		loginWithMeButton();
		tapMeButton();
		assertNotNull(screen(), find(R.id.popup_game_left));
		assertNotNull(find(R.id.popup_chat_left));
		assertNotNull(find(R.id.popup_event_left));
		assertNotNull(find(R.id.popup_chat_support_left));

		Thread.sleep(5000);
		advance(5000);
		assertNull(screen(), find(R.id.popup_game_left));
		advance(2500);
		assertEquals(170, ((ImageView) find(R.id.my_popup_me_button)).getImageAlpha());
	}

	@Test
	public void tapAfterAMenuEntryShowsTheRightMenu() {
		loginWithMeButton();
		openFromMenu(R.id.popup_game_left);
		awaitTab(R.string.sdk_mobo_gamelist_title_game);
		click(R.id.game_list_close);
		tapMeButton();
		assertNotNull(screen(), find(R.id.popup_game));
		assertNull(find(R.id.popup_game_left));
	}

	@Test
	public void unreadChatCountShowsOnTheBadge() throws Exception {
		loginWithMeButton();
		Thread.sleep(2100); // the button takes one count per 2 s; closing the profile screen sent one
		LayerGameList.updateUnreadNotify("", "empty", "NON_UNREAD", 3);
		idleFor(0);
		TextView left = find(R.id.sdk_mobo_tab_chat_tv_notify_messages);
		TextView right = find(R.id.sdk_mobo_tab_chat_tv_notify_messages_r);
		TextView badge = left != null ? left : right;
		assertNotNull(screen(), badge);
		assertEquals("3", badge.getText().toString());
	}
}
