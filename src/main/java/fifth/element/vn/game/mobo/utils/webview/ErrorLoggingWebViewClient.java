package fifth.element.vn.game.mobo.utils.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import fifth.element.vn.game.mobo.utils.system.AppLog;

/**
 * This WebViewClient is used to log all errors during the loading of a page.
 */
final class ErrorLoggingWebViewClient extends WebViewClient {

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		AppLog.error("WebViewUtils", String.format("WebView onReceivedError, errorCode: %d, description: %s, failingUrl: %s", errorCode, description, failingUrl));
	}
	
}
