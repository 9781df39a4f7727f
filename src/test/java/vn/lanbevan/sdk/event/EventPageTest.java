package vn.lanbevan.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.LocalFacebook;
import com.me.billing.BillingHelper;

import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.sdk.Mobo.MoboMethod;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.EventApi;
import standin.MoboAccounts;
import vn.lanbevan.mobo.view.MeButtonBaseTest;
import vn.lanbevan.sdk.event.controller.facebook.FacebookActivity;
import vn.lanbevan.sdk.event.view.GoogleInappActivity;

public class EventPageTest extends MeButtonBaseTest {
	private WebView web;
	private String page;

	/** Opens the events from the me button and loads the page as the web view does; answers its HTML. */
	private String openEvents() {
		loginWithMeButton();
		fromLua(() -> MoboMethod.SetUserInfo("7", "Kael", "1", "vi"));
		idleFor(50);
		openFromMenu(R.id.popup_event_left);
		awaitTab(R.string.sdk_mobo_gamelist_title_event);
		web = awaitView(R.id.wb_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		WebViewClient client = shadowOf(web).getWebViewClient();
		int windows = shownWindows();
		client.onPageStarted(web, url, null);
		assertEquals("the loading dialog shows", windows + 1, shownWindows());
		try (InputStream in = new URL(url).openStream()) {
			page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			throw new AssertionError(url, e);
		}
		client.onPageFinished(web, url);
		idleFor(0);
		assertEquals("the loading dialog goes", windows, shownWindows());
		return page;
	}

	private static int shownWindows() {
		return (int) windows().stream().filter(w -> w.getVisibility() == View.VISIBLE).count();
	}

	/** Taps the page's link with this text; answers the activity it started. */
	private Intent tap(String text) {
		Matcher m = Pattern.compile("href=\"([^\"]+)\">" + text + "<").matcher(page);
		assertTrue(text, m.find());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1)));
		idleFor(0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void signedPageOfTheCharacterOpensBrowserStoreAndFacebookPage() {
		assertTrue(openEvents().contains("Events for Kael"));
		assertEquals("http://127.0.0.1:8090/service/rules.html", tap("Rules").getDataString());
		assertEquals("market://details?id=fifth.element.vn.game.mobo", tap("Rate the game").getDataString());
		assertEquals("fb://page/" + EventApi.FACEBOOK_PAGE, tap("Like our page").getDataString());
	}

	@Test
	public void shareAndInviteGoThroughFacebook() {
		openEvents();
		Intent share = tap("Share");
		assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
		int posts = LocalFacebook.wall().size();
		Robolectric.buildActivity(FacebookActivity.class, share).setup();
		await("the story posted", () -> LocalFacebook.wall().size() > posts);
		assertEquals("Join the event", LocalFacebook.wall().get(posts).getString("message"));
		awaitText(string(R.string.common_dialog_success));

		LocalFacebook.setFriends(Collections.singletonMap("1001", "Lan"));
		tap("Invite friends");
		awaitText(string(R.string.common_invite_success));
	}

	@Test
	public void eventPackIsRewardedOnlyWhenGooglePlaySoldIt() {
		openEvents();
		String moboId = MoboAccounts.accountOf(awaitLogin(0)).moboId;
		Intent buy = tap("Buy the event pack");
		assertEquals(GoogleInappActivity.class.getName(), buy.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(GoogleInappActivity.class, buy).setup().get().isFinishing());
		advance(500);
		assertTrue("unpaid: no reward", EventApi.rewards(moboId).isEmpty());

		BillingHelper.setPurchase(EventApi.PACK_SKU, "GPA.E1", "token-E1");
		Robolectric.buildActivity(GoogleInappActivity.class, buy).setup();
		await("the reward", () -> !EventApi.rewards(moboId).isEmpty());
	}
}
