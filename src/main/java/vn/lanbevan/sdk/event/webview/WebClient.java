package vn.lanbevan.sdk.event.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.sdk.event.deeplink.DeepLinkHelper;
import vn.lanbevan.sdk.event.loading.LoadingDialogManager;
import vn.lanbevan.sdk.event.mtsdk.MTSDK;
import vn.lanbevan.sdk.lib.ResultListener;

/**
 * Web client of the event page: links with the app's scheme (string cliect_id, "<scheme>://k=v&...")
 * are SDK actions handed to DeepLinkHelper; the others load in the page.
 * The loading dialog shows while a page loads. The callback hears "start" and "finish" of each page and the
 * error text when one fails.
 */
public class WebClient extends WebViewClient {
	private final ResultListener<String> callback;

	public WebClient(ResultListener<String> callback) {
		this.callback = callback;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String scheme = MTSDK.getInstance().getActivity().getString(ResourceIds2.cliect_id) + "://";
		if (url != null && url.toLowerCase().startsWith(scheme.toLowerCase())) {
			Bundle params = DeepLinkHelper.parseParams(url);
			if (params != null)
				DeepLinkHelper.dispatchAction(params);
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		LoadingDialogManager.getInstance().init();
		if (callback != null)
			callback.onSuccess("start");
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LoadingDialogManager.getInstance().hideAsync();
		if (callback != null)
			callback.onSuccess("finish");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		LoadingDialogManager.getInstance().hideAsync();
		if (callback != null)
			callback.onFail(description);
	}
}
