package fifth.element.vn.game.mobo.utils.webview;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fifth.element.vn.game.mobo.utils.commonTools.CommonUtils;
import fifth.element.vn.game.mobo.utils.system.AppLog;

/**
 * This WebViewClient dismisses the loading dialog, forwards "joycell://" URLs
 * and logs errors during the loading of a page.
 */
final class PageLoadWebViewClient extends WebViewClient {
    
	/**
	* This is where you react to the end of loading the URL.
	*/
	@Override
	public void onPageFinished(WebView view, String url){
		Log.i("WebViewUtils", "Finished loading URL: " +url);
		if (WebViewUtils.progressDialog.isShowing()) {
			WebViewUtils.progressDialog.dismiss();
		}
	}

	/**
	* Called when the web view is about to load a new URL; it is loaded
	* within the same view.
	*/
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.indexOf("joycell://") != -1){
			CommonUtils.OnWebviewResponse(url);
			return true;
		}
		
		view.loadUrl(url);
		return false;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		AppLog.error("WebViewUtils", String.format("WebView onReceivedError, errorCode: %d, description: %s, failingUrl: %s", errorCode, description, failingUrl));
	}
	  
	
}
