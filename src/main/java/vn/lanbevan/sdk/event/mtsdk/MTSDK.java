package vn.lanbevan.sdk.event.mtsdk;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import java.net.URLEncoder;

import vn.lanbevan.sdk.event.view.EventConfig;
import vn.lanbevan.sdk.event.view.WebEventView;
import vn.lanbevan.sdk.lib.HTTPUtils;
import vn.lanbevan.sdk.lib.OnSdkNotify;
import vn.lanbevan.sdk.lib.ResultListener;

/**
 * Facade of the event SDK: holds the host activity, the event server domain, the user parameters
 * (general info JSON read by EventConfig) and the game's character data.
 */
public class MTSDK {
	static final String logTag = "MTSDK";

	private static MTSDK instance;

	/** character info JSON the game sent last (sent to the event server as "info") */
	public static String gameData = "";
	/** "data" of the last in-app deep link, sent back with the purchase */
	public static String metaData;
	/** the web view of the event page on screen */
	public static WebView web;

	private Activity activity;
	private String eventDomain = "";
	private OnSdkNotify notifyListener;

	private MTSDK() {
	}

	public static MTSDK getInstance() {
		if (instance == null)
			instance = new MTSDK();
		return instance;
	}

	public void init(Activity activity, String generalInfo) {
		this.activity = activity;
		EventConfig.getInstance().load(generalInfo);
	}

	public Activity getActivity() {
		return activity;
	}

	public void setGameData(String data) {
		gameData = data == null ? "" : data;
	}

	public void setEVENT_LIB_DOMAIN_NAME(String domain, OnSdkNotify listener) {
		eventDomain = domain;
		notifyListener = listener;
	}

	public String getEVENT_LIB_DOMAIN_NAME() {
		return eventDomain;
	}

	/**
	 * Reports a Google Play purchase made from an event page to the event server
	 * (control=event&func=inapp_success, signed like the event page link).
	 */
	public void submitToM2ApterinAppSuccess(String purchaseJson, String metaData) {
		String link = WebEventView.buildLink(eventDomain + "/?control=event&func=inapp_success", "eventinapp_success");
		String body = "purchase=" + URLEncoder.encode(purchaseJson) + "&data="
				+ URLEncoder.encode(metaData == null ? "" : metaData);
		Log.w(logTag, link);
		HTTPUtils.sendHttpRequest(link, body, "POST", new ResultListener<String>() {

			@Override
			public void onSuccess(String result) {
				Log.w(logTag, "inapp_success: " + result);
			}

			@Override
			public void onFail(String message) {
				Log.e(logTag, "inapp_success failed: " + message);
			}
		});
	}
}
