/*
 * Receives the reply to the trial-account request. On success, the JSON string is parsed into a
 * Message and passed, tagged 111, to whatever layer DialogManager currently shows. On failure, the
 * error is only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class AccountTrialResultListener implements ResultListener {
	final LoginPhoneView owner;

	AccountTrialResultListener(LoginPhoneView paramLayerInputPhone) {
		owner = paramLayerInputPhone;
	}

	public void handleResult(String paramString) {
		Message localMessage = Message.fromJson(paramString, Message.class);
		DialogManager.getInstance().getCurrentLayer().handleMessage(new ModelReturnMessage(111, localMessage));
	}

	@Override
	public void onFail(String paramString) {
		LogManager.getInstance().error("LayerInputPhone",
				"getAccountTrial onFail: " + paramString);
	}

	@Override
	public void onSuccess(Object arg0) {
		// The cast requires a String payload; any other type throws ClassCastException.
		handleResult((String)arg0);
	}
}
