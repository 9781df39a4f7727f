/*
 * Turns a JSON response into an avatar string for the wrapped listener. Code 500102 yields the
 * parsed info's avatar, any other code gives an empty success, and an unparsable response or
 * request failure gives an empty failure.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelGetInfo;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class UserInfoResultListener implements ResultListener {
	final MoboSDK sdk;
	final ResultListener listener;

	UserInfoResultListener(MoboSDK sdk, ResultListener listener) {
		this.sdk = sdk;
		this.listener = listener;
	}
	
	public void handleResponse(String result) {
		Message resultMessage = Message.fromJson(result, Message.class);
		if (resultMessage != null) {
			if ("500102".equals(resultMessage.getCode())) {
				ModelGetInfo info = resultMessage.getDataObject(ModelGetInfo.class);
				listener.onSuccess(info.getAvatar());
			} else {
				listener.onSuccess("");
			}
		} else {
			listener.onFail("");
		}
	}
	
	@Override
	public void onFail(String reason) {
		// The reason is logged here because the wrapped listener only gets an empty failure
		// string.
		LogManager.getInstance().error("MoboSDK", "Get info error: " + reason);
		listener.onFail("");
	}

	@Override
	public void onSuccess(Object result) {
		handleResponse((String) result);
	}
}
