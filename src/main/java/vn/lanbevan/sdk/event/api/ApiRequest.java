/*
 * Logs the URL, sends it as a GET request and wraps the caller's listener so replies are logged
 * too.
 */
package vn.lanbevan.sdk.event.api;

import android.util.Log;

import vn.lanbevan.sdk.lib.HTTPUtils;
import vn.lanbevan.sdk.lib.ResultListener;

public class ApiRequest {
	static String logTag = "M2API";

	@SuppressWarnings("unchecked")
	public static <T> void sendRequest(String url, final ResultListener<String> responseHandler) {
		Log.w(logTag, url);
		HTTPUtils.sendHttpRequest(url, "GET", new ResultListenerWrapper(responseHandler));
	}
}
