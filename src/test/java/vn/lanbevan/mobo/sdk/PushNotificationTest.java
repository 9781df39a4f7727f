package vn.lanbevan.mobo.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import fifth.element.vn.game.mobo.GameTestBase;
import fifth.element.vn.game.mobo.push.PushDialogActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.MoboServer;

/** GCM delivers a message (RECEIVE intent) to GCMIntentService, started as Android starts it. */
public class PushNotificationTest extends GameTestBase {
	private static final String APP = "fifth.element.vn.game.mobo";

	/** Starts the service with a RECEIVE intent and answers the notification it shows. */
	private Notification push(String type, String data) {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
		ShadowNotificationManager nm = shadowOf(manager);
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Hello " + type)
				.putExtra("type", type).putExtra("data", data);
		Robolectric.buildService(GCMIntentService.class, gcm).create().startCommand(0, 1);
		for (long end = System.currentTimeMillis() + 10000; nm.getAllNotifications().isEmpty();) {
			assertTrue("no notification for type " + type, System.currentTimeMillis() < end);
			idleFor(20);
		}
		Notification n = nm.getNotification(0);
		assertEquals("Hello " + type, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(activity.getString(fifth.element.vn.game.mobo.R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		return n;
	}

	private static Intent opened(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	/** Puts a 4x3 PNG into the stand-in's media store and answers its URL. */
	private static String servedImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpURLConnection con = (HttpURLConnection) new URL(MoboServer.BASE + "/media").openConnection();
		con.setRequestMethod("PUT");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(png.toByteArray());
		}
		String json = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		return json.replaceAll("(?s).*\"url\":\"([^\"]+)\".*", "$1");
	}

	@Test
	public void type1OpensThisAppWithItsBigPicture() throws Exception {
		Notification n = push("1", "[\"x\",\"" + servedImage() + "\"]");
		Bitmap picture = n.extras.getParcelable(Notification.EXTRA_PICTURE);
		assertNotNull("big picture", picture);
		assertEquals(4, picture.getWidth());
		assertEquals(3, picture.getHeight());
		Intent launch = opened(n);
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertEquals(new ComponentName(APP, APP + ".AppActivity"), launch.getComponent());
	}

	@Test
	public void type2OpensTheOtherAppElseItsLinkElseItsStorePage() {
		String other = "vn.other.game";
		Intent browse = opened(push("2", "[\"x\",\"" + other + "\",\"http://127.0.0.1:8090/game\"]"));
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://127.0.0.1:8090/game", browse.getDataString());
		assertNull("no stock browser here: any browser opens it", browse.getComponent());

		Intent market = opened(push("2", "[\"x\",\"" + other + "\",\"\"]"));
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + other, market.getDataString());

		PackageInfo info = new PackageInfo();
		info.packageName = other;
		shadowOf(activity.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(other, other + ".Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
		assertEquals(main, opened(push("2", "[\"x\",\"" + other + "\",\"http://127.0.0.1:8090/game\"]")).getComponent());
	}

	@Test
	public void type3OpensTheLinkAndShowsNoPictureWhenTheImageIsMissing() {
		Notification n = push("3", "[\"x\",\"http://127.0.0.1:8090/news\",\"" + MoboServer.BASE + "/media/files/none.jpg\"]");
		assertNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
		assertEquals(Intent.ACTION_VIEW, opened(n).getAction());
		assertEquals("http://127.0.0.1:8090/news", opened(n).getDataString());
	}

	@Test
	public void pushDialogShowsTheMessageAndDismissFinishes() {
		PushDialogActivity dialogActivity = Robolectric.buildActivity(PushDialogActivity.class,
				new Intent(activity, PushDialogActivity.class).putExtra("message", "Event tonight")).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Event tonight", shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
		idleFor(0);
		assertTrue(dialogActivity.isFinishing());
	}
}
