package fifth.element.vn.game.mobo.utils.commonTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import fifth.element.vn.game.mobo.GameTestBase;
import fifth.element.vn.game.mobo.utils.data.DataUtils;
import fifth.element.vn.game.mobo.utils.net.GlibHttpConnection;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CommonUtilsTest extends GameTestBase {
	private WebView webView() {
		for (int i = 0; i < activity.getRootLayout().getChildCount(); i++) {
			if (activity.getRootLayout().getChildAt(i) instanceof WebView) {
				return (WebView) activity.getRootLayout().getChildAt(i);
			}
		}
		return null;
	}

	private void awaitWebView(boolean present) {
		long end = System.currentTimeMillis() + 5000;
		while ((webView() != null) != present && System.currentTimeMillis() < end) {
			idleFor(5);
		}
	}

	@Test
	public void alertButtonTellsLuaItsTag() {
		fromLua(() -> CommonUtils.showAlertView("Server is full", 7));
		long end = System.currentTimeMillis() + 5000;
		while (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
			assertTrue(System.currentTimeMillis() < end);
			idleFor(5);
		}
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitEngine("engine: CommonUtils.callLuaOnAlertViewCanceled(7)");
	}

	@Test
	public void webviewIsCreatedHiddenAndDestroyed() {
		fromLua(() -> CommonUtils.createWebview("http://127.0.0.1/notice", 0, 0, 480, 320));
		awaitWebView(true);
		assertEquals("http://127.0.0.1/notice", shadowOf(webView()).getLastLoadedUrl());
		fromLua(() -> CommonUtils.hideWebview(true));
		long end = System.currentTimeMillis() + 5000;
		while (webView().getVisibility() != View.INVISIBLE && System.currentTimeMillis() < end) {
			idleFor(5);
		}
		assertEquals(View.INVISIBLE, webView().getVisibility());
		fromLua(() -> CommonUtils.destroyWebview());
		awaitWebView(false);
		assertNull(webView());
	}

	@Test
	public void cashPageHandsItsJoycellAnswerToLua() {
		fromLua(() -> CommonUtils.CreateWebviewForCash("http://127.0.0.1/cash", 0, 0, 480, 320));
		awaitWebView(true);
		WebView page = webView();
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "joycell://paid?amount=100"));
		awaitEngine("engine: CommonUtils.OnWebviewResponse(joycell://paid?amount=100)");
	}

	@Test
	public void deviceInfoLocaleAndIntentsForLua() {
		assertEquals("fifth.element.vn.game.mobo", CommonUtils.Gelib_AppBundleIdentifier());
		assertEquals(32, CommonUtils.getUDID().length());
		assertEquals(1, CommonUtils.Gelib_IsNetWorking());
		CommonUtils.setLocale("cn");
		assertEquals("zh_Hans", DataUtils.getUserLanguage());
		CommonUtils.setLocale("xx");
		assertEquals("en", DataUtils.getUserLanguage());

		CommonUtils.sendMail("help@example.com", "Bug", "It broke");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		assertEquals("Bug", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

		CommonUtils.OpenGooglePlayStore();
		assertEquals("market://details?id=fifth.element.vn.game.mobo", shadowOf(activity).getNextStartedActivity().getDataString());

		GlibHttpConnection.openURL("example.com/news");
		idleFor(0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://example.com/news", ((Intent) open.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
	}
}
