/*
 * Parses the password-authorization reply into a Message and passes it, tagged 112, to the layer
 * DialogManager currently shows, where WelcomeLayer's case 112 checks the code. Failures are only
 * logged under the LayerLogin tag.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class AuthorizePasswordResultListener implements ResultListener {
	final WelcomeLayer owner;

	AuthorizePasswordResultListener(WelcomeLayer paramLayerLogin) {
		owner = paramLayerLogin;
	}

	public void handleResult(String paramString) {
		// The message goes to the current layer, not to owner, so it reaches whichever layer is on
		// screen when the reply arrives.
		DialogManager.getInstance()
				.getCurrentLayer()
				.handleMessage(
						new ModelReturnMessage(112, Message.GSON
								.fromJson(paramString, Message.class)));
	}

	@Override
	public void onFail(String paramString) {
		LogManager.getInstance().error("LayerLogin",
				"Authorize error: " + paramString);
	}

	@Override
	public void onSuccess(Object arg0) {
		handleResult((String)arg0);
	}
}
