/*
 * Handles the reply to phone registration. On success the JSON string becomes a Message, which is
 * passed to the current dialog layer with code 100. Failures are only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class RegisterPhoneListener implements ResultListener {

	final LoginPhoneView owner;
	RegisterPhoneListener(LoginPhoneView view) {
		owner = view;
	}

	public void handleResponse(String result) {
		Message message = Message.fromJson(result, Message.class);
		// Code 100 lets the layer tell this reply apart from the guest registration reply, which
		// uses 120.
		DialogManager.getInstance().getCurrentLayer().handleMessage(new ModelReturnMessage(100, message));
	}

	@Override
	public void onFail(String message) {
		// On failure no message reaches any layer.
		LogManager.getInstance().error("LayerInputPhone", "Fail: " + message);
	}

	@Override
	public void onSuccess(Object result) {
		handleResponse((String) result);
	}

}
