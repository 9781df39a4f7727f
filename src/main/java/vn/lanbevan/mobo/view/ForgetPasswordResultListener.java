/*
 * After a successful forgot-password request, ignores the reply body and opens
 * CreateNewPasswordLayer with the owner's context. Failures are dropped without any action.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.ResultListener;

class ForgetPasswordResultListener implements ResultListener {
	final WelcomeLayer owner;

	ForgetPasswordResultListener(WelcomeLayer paramLayerLogin) {
		owner = paramLayerLogin;
	}

    public void handleResult(String paramString) {
        DialogManager.getInstance().showLayer(new CreateNewPasswordLayer(owner.getContext()));
    }

    @Override
    public void onFail(String paramString) {
        
    }

	@Override
	public void onSuccess(Object arg0) {
		// The payload is still cast to String even though handleResult never reads it.
		handleResult((String)arg0);		
	}
}
