/*
 * Shows an event web page inside a layout. The constructor loads the settings JSON into
 * EventConfig, keeps the TOTP secret and server time offset in static fields, sizes the loading
 * dialog, and loads a signed get_link URL into the WebView. buildLink assembles that URL from
 * EventConfig values and MTSDK.gameData, adding a time-based code and a token computed over the
 * same values. The static fields are shared by every instance, so buildLink and getLink use
 * whatever the latest constructor stored.
 */
package vn.lanbevan.sdk.event.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.net.URLEncoder;

import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.sdk.event.deeplink.DeepLinkHelper;
import vn.lanbevan.sdk.event.loading.LoadingDialogManager;
import vn.lanbevan.sdk.event.mtsdk.MTSDK;
import vn.lanbevan.sdk.event.webview.WebClient;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.crypto.Totp;

public class WebEventView extends RelativeLayout {
	private WebView webView;
	private String link = "";
	private static String totpSecret = "";
	static long serverTimeOffset = 0;
	static String encodedKey = "";
	private ResultListener<String> resultListener = new LinkResultListener(this);
	ResultListener<String> callback;
	public WebEventView(Context context, String key, ResultListener<String> _callback) {
		super(context);
		this.callback = _callback;
		LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_event_webview_event, this);
		webView = (WebView) findViewById(ResourceIds.wb_webview);
		// Publishes this WebView through MTSDK.web so code outside this view can reach it.
		MTSDK.web = this.webView;
		// Must come before the next two lines and before requestLink, because they all read the
		// loaded config.
		EventConfig.getInstance().load(key);
		totpSecret = EventConfig.getInstance().getSecretKey();
		serverTimeOffset = EventConfig.getInstance().getDeltaTime();
		encodedKey = DeepLinkHelper.encode(key);		
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		MTSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Makes the dialog 90% of the screen, centred. On a 1080×1920 display this gives width 972
		// and height 1728, with x = 540 - 486 = 54 and y = 960 - 864 = 96.
		int dialogWidth = (int)(displayMetrics.widthPixels * 0.90);
		int dialogHeight = (int)(displayMetrics.heightPixels * 0.90);
		int x = (displayMetrics.widthPixels / 2) - (dialogWidth/2);
		int y = (displayMetrics.heightPixels / 2) - (dialogHeight/2);
		LoadingDialogManager.getInstance().setDialogBounds(x,y,dialogWidth, dialogHeight);
		requestLink();
	}
	
	// Appends the user parameters, the OTP and a TOTP token signed over all of them to the given uri.
	public static String buildLink(String uri, String salt){
		// Computed once so the code placed in the signed string and the otp parameter hold the
		// same value.
		String secretKey = getSecretKey();
		String dl;
		// Joins the salt and the same values, in the same order, that the query below carries,
		// with no separators. Changing one list without the other makes the token cover different
		// data than the URL sends.
		String linkNoToken = salt +
							  EventConfig.getInstance().getAccessToken() +
								  EventConfig.getInstance().getChannel() +
								  EventConfig.getInstance().getPlatform() +
								  EventConfig.getInstance().getUserAgent() +
								  EventConfig.getInstance().getTelco() +
								  EventConfig.getInstance().getLang() +
								  EventConfig.getInstance().getIpUser() +
								  EventConfig.getInstance().getVersion() +
								  EventConfig.getInstance().getApp() +
								  EventConfig.getInstance().getDeviceId() +
								  URLEncoder.encode(MTSDK.gameData) +
							  secretKey;
		dl = DeepLinkHelper.decode(linkNoToken);
		// The token is computed over the processed string with the secret stored by the
		// constructor.
		String token = Totp.getToken(totpSecret, dl);
		String link = uri +
					  "&access_token=" + EventConfig.getInstance().getAccessToken() +
								  "&channel=" +EventConfig.getInstance().getChannel() +
								  "&platform=" +EventConfig.getInstance().getPlatform() +
								  "&user_agent=" +EventConfig.getInstance().getUserAgent() +
								  "&telco=" +EventConfig.getInstance().getTelco() +
								  "&lang=" +EventConfig.getInstance().getLang() +
								  "&ip_user=" +EventConfig.getInstance().getIpUser() +
								  "&version=" +EventConfig.getInstance().getVersion() +
								  "&app=" +EventConfig.getInstance().getApp() +
								  "&device_id=" +EventConfig.getInstance().getDeviceId() +
								  "&info=" +URLEncoder.encode(MTSDK.gameData) +
								  "&otp=" + secretKey +
								  "&token=" + token;
		return link;
	}
	
	private void requestLink(){
		String childPath = MTSDK.getInstance().getEVENT_LIB_DOMAIN_NAME() + "/?control=event&func=get_link";
		
		link = buildLink(childPath, "eventget_link");
		// Only the base path is logged, not the query that carries the token.
		Log.w("LayerEvent", childPath);
		loadPage(link);
	}
	
	private void loadPage(String url){
		webView.getSettings().setJavaScriptEnabled(true);
		// Page navigation goes through WebClient, which is given the caller's callback.
		WebClient webClient = new WebClient(callback);
		webView.setWebViewClient(webClient);
		webView.loadUrl(url);
	}
	
	// TOTP code for the current time shifted by the server's time offset.
	private static String getSecretKey(){
		// Local clock in seconds plus the stored offset; for example, 5,000,500 ms with an offset
		// of 30 gives 5,030.
		long serverTime = System.currentTimeMillis() /1000 + serverTimeOffset;
		return Totp.getCode(totpSecret, serverTime);
	}
	
	public String getLink(){
		String childPath = MTSDK.getInstance().getEVENT_LIB_DOMAIN_NAME() + "/?control=event&func=get_link";
		// Each call rebuilds the link, so the code and the token reflect the time of the call.
		return buildLink(childPath, "eventget_link");
	}
	
	public WebView getWebview(){
		return this.webView;
	}
}
