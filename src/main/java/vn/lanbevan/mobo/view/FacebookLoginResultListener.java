/*
 * Turns the Facebook login reply into a Message and sends it, tagged 102, to the current layer.
 * WelcomeLayer's case 102 stores the account on code 500013 or otherwise shows an error dialog.
 * WelcomeLayer creates this listener after a successful account mapping in its case 104. Failures
 * are only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class FacebookLoginResultListener implements ResultListener {
	final WelcomeLayer owner;

	FacebookLoginResultListener(WelcomeLayer paramLayerLogin) {
		owner = paramLayerLogin;
	}

	public void handleResult(String paramString) {
		Message localMessage = Message.GSON.fromJson(paramString,
				Message.class);
		DialogManager.getInstance()
				.getCurrentLayer()
				.handleMessage(
						new ModelReturnMessage(102, localMessage));
	}

	@Override
	public void onFail(String paramString) {
		LogManager logManager = LogManager.getInstance();
		logManager.error("LayerLogin", (new StringBuilder())
				.append("Authorize Facebook error: ").append(paramString)
				.toString());
	}

	@Override
	public void onSuccess(Object arg0) {
		handleResult((String)arg0);		
	}
}
