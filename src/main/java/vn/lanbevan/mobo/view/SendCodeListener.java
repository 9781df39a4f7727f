/*
 * Handles the reply to sending an activation code from the guest phone input view. A JSON string
 * becomes a Message, which goes to the current dialog layer with code 107. Failures are only
 * logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class SendCodeListener implements ResultListener {

	final GuestPhoneInputView owner;
	SendCodeListener(GuestPhoneInputView view) {
		owner = view;
	}

	public void handleResponse(String result) {
		// Parses through Message.GSON directly, while the other listeners call Message.fromJson.
		Message message = Message.GSON.fromJson(result, Message.class);
		DialogManager.getInstance().getCurrentLayer()
				.handleMessage(new ModelReturnMessage(107, message));
	}

	@Override
	public void onFail(String message) {
		LogManager.getInstance().error("LayerGuestInputPhone",
				"Send code active error: " + message);
	}

	@Override
	public void onSuccess(Object result) {
		// The result must be a String, or the cast throws.
		handleResponse((String) result);
	}

}
