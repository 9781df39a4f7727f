/*
 * Receives the phone-check result for ActivePhoneLayer. On success, the JSON string is parsed into
 * a Message, wrapped in a ModelReturnMessage with code 122 and passed to DialogManager's handler;
 * on failure, only an error is logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class PhoneCheckResultListener implements ResultListener {
	final ActivePhoneLayer owner;

	PhoneCheckResultListener(ActivePhoneLayer owner) {
		this.owner = owner;
	}
	
	public void handlePhoneResponse(String data) {
		Message msg = Message.GSON.fromJson(data, Message.class);
		ModelReturnMessage result = new ModelReturnMessage(122, msg);
		DialogManager.getInstance().getHandler().handleMessage(result);
	}

	@Override
	public void onSuccess(Object data) {
		// The cast requires a String payload; any other type throws ClassCastException.
		handlePhoneResponse((String) data);
	}

	@Override
	public void onFail(String data) {
		LogManager.getInstance().error("LayerActivePhone", "Check phone error: " + data);
	}
}
