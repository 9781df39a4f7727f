/*
 * Forwards HTTP results to a wrapped listener and logs them under the API tag. Success text is
 * logged after the listener runs, failure text before.
 */
package vn.lanbevan.sdk.event.api;

import android.util.Log;

import vn.lanbevan.sdk.lib.ResultListener;

final class ResultListenerWrapper implements ResultListener<String> {
	final ResultListener listener;

	ResultListenerWrapper(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(String m) {
		deliverSuccess(m);
	}

	public void deliverSuccess(String m) {
		listener.onSuccess(m);

		Log.w(ApiRequest.logTag, m);
	}

	@Override
	public void onFail(String response) {
		Log.w(ApiRequest.logTag, response);
		listener.onFail(response);
	}
}
