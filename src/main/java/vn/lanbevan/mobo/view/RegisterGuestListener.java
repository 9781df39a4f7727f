/*
 * Handles the reply to guest registration. On success the JSON string is parsed into a Message and
 * sent, with code 120, to the current dialog layer. A failure is only logged.
 */
package vn.lanbevan.mobo.view;

import android.util.Log;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class RegisterGuestListener implements ResultListener {

	final LoginPhoneView owner;

	RegisterGuestListener(LoginPhoneView loginPhoneView) {
		owner=loginPhoneView;
	}

	public void handleResponse(String result) {
		Log.d("LayerInputPhone", "Result = " + result);
		Message message = Message.fromJson(result, Message.class);
		// The message goes to whichever layer is current at that moment, which may not be the
		// owner view.
		DialogManager.getInstance().getCurrentLayer()
				.handleMessage(new ModelReturnMessage(120, message));
	}

	@Override
	public void onFail(String message) {
		LogManager.getInstance().error("LayerInputPhone",
				"Register guest error: " + message);
	}

	@Override
	public void onSuccess(Object result) {
		// The result must be a String, or the cast throws.
		handleResponse((String) result);
	}


}
