/*
 * Turns a phone-check API reply into a dialog-flow message. On success the JSON string is parsed
 * into a Message, tagged 122 and passed to whichever layer DialogManager currently shows;
 * LayerActivePhoneInvalid.handleMessage handles that tag. A failure is only logged, so no layer
 * receives anything.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class CheckPhoneListener implements ResultListener {
	final LayerActivePhoneInvalid layer;

	CheckPhoneListener(LayerActivePhoneInvalid layer) {
		super();
		this.layer = layer;
	}

	public void handleResponse(String response) {
		ModelReturnMessage returnMessage = new ModelReturnMessage(122, Message.GSON.fromJson(response, Message.class));
		DialogManager.getInstance().getCurrentLayer().handleMessage(returnMessage);
	}

	@Override
	public void onFail(String error) {
		LogManager.getInstance().error("LayerActivePhoneInvalid", "Check phone error: " + error);
	}

	@Override
	public void onSuccess(Object result) {
		handleResponse((String) result);
	}
}
