/*
 * Result listener that accepts both outcomes and acts on neither; a success result is cast to
 * String before it reaches the empty handler.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.sdk.lib.ResultListener;

class IgnoringResultListener implements ResultListener {

	final MoboSDK sdk;

	IgnoringResultListener(MoboSDK sdk) {
		this.sdk = sdk;
	}

	public void handleResponse(String result) { // NOOP
	}

	@Override
	public void onFail(String reason) { // NOOP
	}

	@Override
	public void onSuccess(Object result) {
		// A result that is not a String or null throws ClassCastException here.
		handleResponse((String) result);
	}
}
