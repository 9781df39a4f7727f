/*
 * Handles the reply to a phone-check request made from a GuestPhoneInputView. On success the
 * string result is parsed as JSON into a Message. That Message is wrapped with tag 122 and handed
 * to the current layer. On failure the error is only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class GuestCheckPhoneListener implements ResultListener {

	final GuestPhoneInputView owner;

	GuestCheckPhoneListener(GuestPhoneInputView guestPhoneInputView) {
		owner = guestPhoneInputView;
	}

	public void handleResponse(String result) {
		Message message = Message.GSON.fromJson(result, Message.class);
		// The message goes to whatever layer DialogManager reports as current when the reply
		// arrives, not to owner.
		DialogManager.getInstance().getCurrentLayer()
				.handleMessage(new ModelReturnMessage(122, message));
	}

	@Override
	public void onFail(String message) {
		LogManager.getInstance().error("LayerGuestInputPhone",
				"Check phone error: " + message);
	}

	@Override
	public void onSuccess(Object result) {
		handleResponse((String) result);
	}

}
