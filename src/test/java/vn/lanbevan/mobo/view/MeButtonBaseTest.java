package vn.lanbevan.mobo.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import fifth.element.vn.game.mobo.R;

import vn.lanbevan.mobo.SdkTestBase;

/** A fresh user logged in through the screens, with the me button service run as Android runs a started service. */
public abstract class MeButtonBaseTest extends SdkTestBase {
	protected ServiceController<METouchService> meButton;

	@After
	public void stopMeButton() {
		if (meButton != null) {
			meButton.destroy();
		}
	}

	/** Hands the service every start the SDK asked for (creating it on the first); answers the last "mebtn" command. */
	protected String runStartedServices() {
		String last = null;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (!METouchService.class.getName().equals(intent.getComponent().getClassName())) {
				continue;
			}
			if (meButton == null) {
				meButton = Robolectric.buildService(METouchService.class, intent).create();
			}
			meButton.withIntent(intent).startCommand(0, 1);
			last = intent.getStringExtra("mebtn");
		}
		idleFor(0);
		return last;
	}

	/** Logs a fresh user in and waits until the SDK has shown its me button; answers the service. */
	protected METouchService loginWithMeButton() {
		loginFreshUser();
		return awaitMeButton();
	}

	/** Waits until the SDK has shown its me button after a login; answers the service. */
	protected METouchService awaitMeButton() {
		await("the me button shown", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				advance(100);
				return "showMebtn".equals(runStartedServices()) || (meButton != null && find(R.id.my_popup_me_button) != null);
			}
		});
		// a new user is first shown the profile screen (AccountLinkLayer); the button takes no taps under a screen
		if (find(R.id.update_user_info_close) != null) {
			click(R.id.update_user_info_close);
		}
		return meButton.get();
	}

	/** Taps the me button as a finger does (the button takes one tap per 400 ms) and lets its menu open. */
	protected void tapMeButton() {
		try {
			Thread.sleep(450);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		runStartedServices();
		meButton.get().bubbleView.wrapperView.performClick();
		advance(300);
	}

	/**
	 * Opens the button's menu and taps its entry. Within 5 s of the last opening (the idle check has not yet run in
	 * real time) the first tap closes the menu state, as on a device; then a second tap opens it.
	 */
	protected void openFromMenu(int entryId) {
		tapMeButton();
		if (find(entryId) == null) {
			tapMeButton();
		}
		click(entryId);
	}

	/** Waits for the in-game menu to show the tab with this title. */
	protected void awaitTab(final int titleId) {
		await("the tab " + string(titleId), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				android.widget.TextView title = find(R.id.game_list_title);
				return title != null && title.getText().toString().equals(string(titleId));
			}
		});
	}

	/** Drags the button by (dx, dy) as a finger does: the window follows the finger, so only the raw place moves. */
	protected void drag(METouchService service, float fromX, float fromY, float dx, float dy) {
		View button = service.bubbleView.wrapperView;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float f = i == 5 ? 1 : i / 4f;
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, fromX + dx * f, fromY + dy * f, 0);
			e.setLocation(10, 10);
			button.dispatchTouchEvent(e);
		}
		idleFor(0);
	}
}
