/*
 * Turns incoming push messages into system notifications. onMessage parses the "data" extra as a
 * JSON array and passes it, with the "message" and "type" extras, to displayNotification.
 * displayNotification picks what a tap opens from the type, may load a big picture from a URL, and
 * posts the result. Override c forwards the registration id to the static registrationListener,
 * which must be set beforehand to receive it; b and d only log.
 */
package vn.lanbevan.mobo.sdk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.app.Notification;

import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONArray;
import org.json.JSONException;

import vn.lanbevan.mobo.log.LogManager;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Static and shared by every instance; while it is null, c only logs the id.
	 */
	public static RegistrationListener registrationListener;

	// type "1" opens this app, "2" opens another app (or its store page / link), "3" opens a link
	private void displayNotification(Context context, String message, String type, JSONArray data){
		// Entries are read from index 1 onward, and index 0 is never read: type "1" is [_,
		// image?], "2" is [_, package, link, image?], "3" is [_, link, image?]. Any failure inside
		// is caught at the end and logged, and then nothing is posted.
		try {
			String packageName = "";
			Intent launchIntent = null;
			// Stays -1 if the own-package lookup fails, and is still passed to setSmallIcon.
			int resIconInt = -1;
			String appName = "";
			String imgUrl = null;
			try{
				packageName = context.getPackageName();
				ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
						packageName, 0);
				resIconInt = applicationInfo.icon; 
				appName = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
			}catch(PackageManager.NameNotFoundException nameEx){
				LogManager.getInstance().error("GCMIntentService", "displayNotification Error: " + nameEx.getMessage());
			}
			
			if ("1".equals(type)) {
				if (data.length() >= 2) {
					imgUrl = data.getString(1);
				}
				launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				
			} else if ("2".equals(type)) {
				// Indices 1 and 2 are required, so a shorter array throws JSONException and the
				// outer catch handles it.
				String linkPackageName = data.getString(1);
				String linkUrl = data.getString(2);
				
				if (isPackageInstalled(context, linkPackageName)) {
					launchIntent = context.getPackageManager().getLaunchIntentForPackage(linkPackageName);
				} else {
					if (linkUrl.startsWith("https://") || linkUrl.startsWith("http://")) {
						launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
						// The stock browser activity is pinned only when that package exists;
						// otherwise any activity handling the view intent may open the link.
						if (isPackageInstalled(context, "com.android.browser")) {
							launchIntent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
						}
					} else {
						launchIntent = new Intent(android.content.Intent.ACTION_VIEW, 
								Uri.parse("market://details?id=" + linkPackageName));
					}
				}
				if (data.length() >= 4) {
					imgUrl = data.getString(3);
				}
			} else if ("3".equals(type)) {
				String linkUrl = data.getString(1);
				if (data.length() >= 3) {
					imgUrl = data.getString(2);
				}
				launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
				if (isPackageInstalled(context, "com.android.browser")) {
					launchIntent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
				}
			}
			
			Notification.Builder mBuilder = new Notification.Builder(context);
			mBuilder.setWhen(System.currentTimeMillis())
			.setTicker(message)
			.setContentTitle(appName)
			.setContentText(message)
			.setContentIntent(PendingIntent.getActivity(context, 0,
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP),
					PendingIntent.FLAG_IMMUTABLE)).setAutoCancel(true);
			mBuilder.setSmallIcon(resIconInt);
		    if (imgUrl != null) {
		    	// Picture errors are caught here so the notification still posts without the big
		    	// picture.
		    	try{
		    		Bitmap bigPicture = RemoteBitmapLoader.loadBitmap(imgUrl);
		    		if (bigPicture != null) {
		    			mBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(bigPicture));
		    		}
		    	}catch(Exception ex){
		    		LogManager.getInstance().error("GCMIntentService", "displayNotification Error: " + ex.getMessage());
		    	}
		    }
		    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, mBuilder.build());
		}catch(Exception ex){
			LogManager.getInstance().error("GCMIntentService", "displayNotification Error: " + ex.getMessage());
		}
		
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		String type = intent.getStringExtra("type");
		try {
			String urlString = intent.getStringExtra("data");
			// A message with no "data" extra is dropped, and JSON that fails to parse is only
			// printed.
			if (urlString != null) {
				JSONArray jsonArray = new JSONArray(urlString);
				displayNotification(context, message, type, jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	@Override
	protected void b(Context context, String message) {
		LogManager.getInstance().debug("GCMIntentService", message);

	}

	@Override
	protected void c(Context context, String registrationId) {
		LogManager.getInstance().debug("GCMIntentService", "onRegistered " + registrationId);
		if (registrationListener != null) {
			registrationListener.onRegistered(registrationId);
		}	
	}

	@Override
	protected void d(Context context, String errorId) {
		LogManager.getInstance().debug("GCMIntentService", errorId);
	}

	public boolean isPackageInstalled(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			// A NameNotFoundException from this lookup is what signals that the package is not
			// installed.
			pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
