/*
 * Keeps at most one WebView on the activity's root layout, held in a static field. Both show
 * methods remove any current view, scale the given coordinates and size by the device's width and
 * height scales, add a new view at those margins and load the URL. showLoading also turns on
 * JavaScript and far zoom, uses a page-load client and opens a progress dialog. close removes the
 * view and clears the field that isShowing checks.
 */
package fifth.element.vn.game.mobo.utils.webview;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.utils.system.DeviceInfo;

public class WebViewUtils {
	/**
	 * Non-null from the moment a show method creates a view until close or the next show replaces
	 * it.
	 */
	private static WebView webView = null;
	// Dialog shown while the page of showLoading() is loading
	static ProgressDialog progressDialog;
	
	/**
	 * Show web view.
	 */
	public static void show(String url, int x, int y, int w, int h){
		// Removing the old view first keeps a single WebView on the root layout.
		if (webView != null) {
			AppActivity.instance.getRootLayout().removeView(webView);
			webView = null;
		}
		webView = new WebView(AppActivity.instance);
		
		// The (int) cast truncates: with a width scale of 1.5, a w of 101 gives 151.5, stored as
		// 151.
		int width = (int)(w * DeviceInfo.getWidthScale());
		int height = (int)(h * DeviceInfo.getHeightScale());
		int posX = (int)(x * DeviceInfo.getWidthScale());
		int posY = (int)(y * DeviceInfo.getHeightScale());
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = posX;
		params.topMargin = posY;
		
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new ErrorLoggingWebViewClient());
		
		AppActivity.instance.getRootLayout().addView(webView, params);
		webView.loadUrl(url);
	}
	
	/**
	 * Hides the web view when {@code visible} is true, shows it otherwise.
	 */
	public static void setVisible(boolean visible){
		if(webView != null){
			if(visible){
				webView.setVisibility(View.INVISIBLE);
			}else{
				webView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Check web view is showing.
	 */
	public static boolean isShowing(){
		// Returns true whenever a view exists, including after setVisible has made it invisible.
		if(webView != null){
			return true;
		}
		return false;
	}
	
	/**
	 * Close web view.
	 */
	public static void close(){
		if (webView != null) {
			AppActivity.instance.getRootLayout().removeView(webView);	
			webView = null;
		}
	}
	
	/**
	 * Show web view with loading dialog.
	 */
	public static void showLoading(String url, int x, int y, int w, int h){
		if (webView != null) {
			AppActivity.instance.getRootLayout().removeView(webView);
			webView = null;
		}
		webView = new WebView(AppActivity.instance);
		String loadMsg = "Loading...";
		int width = (int)(w * DeviceInfo.getWidthScale());
		int height = (int)(h * DeviceInfo.getHeightScale());
		int posX = (int)(x * DeviceInfo.getWidthScale());
		int posY = (int)(y * DeviceInfo.getHeightScale());
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = posX;
		params.topMargin = posY;
		
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setHorizontalScrollBarEnabled(false);
		progressDialog = ProgressDialog.show(AppActivity.instance, "", loadMsg);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);        
	    webView.setWebViewClient(new PageLoadWebViewClient()  );

		AppActivity.instance.getRootLayout().addView(webView, params);
		webView.loadUrl(url);
	}
	
	
}
