/*
 * Handles the server reply to a Facebook authorization and routes it by response code. Code 500013
 * copies the returned account fields into the shared ModelMoboUserInfo and ModelLevel singletons,
 * saves them with syncDB, sets MEUtil.autoLogin and opens AccountSwitchLauncher. Code 500014 opens
 * FacebookInputPhoneLayer, and 500015 does nothing. Any other code shows the server message
 * through LoginPhoneView's error dialog. Failures are only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelAuthorizeFacebook;
import vn.lanbevan.mobo.model.ModelLevel;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class AuthorizeFacebookListener implements ResultListener {
	final LoginPhoneView owner;

	AuthorizeFacebookListener(LoginPhoneView paramLayerInputPhone) {
		owner = paramLayerInputPhone;
	}

	public void handleResult(String paramString) {
		ModelAuthorizeFacebook localModelAuthorizeFacebook;
		Message localMessage = Message.fromJson(paramString,
				Message.class);
		String str = localMessage.getCode();
		if (str.equals("500013")) {
			localModelAuthorizeFacebook = localMessage
					.getDataObject(ModelAuthorizeFacebook.class);
			ModelMoboUserInfo.getInstance().setUserAccessToken(localModelAuthorizeFacebook.getAccessToken());
			ModelMoboUserInfo.getInstance().setUserFullName(localModelAuthorizeFacebook.getFullName());
			ModelMoboUserInfo.getInstance().setUserPhoneNo(localModelAuthorizeFacebook.getPhone());
			ModelMoboUserInfo.getInstance().setUserId(localModelAuthorizeFacebook.getMoboId());
			ModelMoboUserInfo.getInstance().setUserActive(localModelAuthorizeFacebook.isActive());
			ModelMoboUserInfo.getInstance().setAccountLevel(localModelAuthorizeFacebook.getLevel());
			ModelLevel.getInstance().setLevel(localModelAuthorizeFacebook.getLevel());
			// Marks the session as Facebook-based; WelcomeLayer's next button checks this flag and
			// calls mapFacebookAccount instead of authorize.
			ModelMoboUserInfo.getInstance().setUserFbLogin(true);
			// syncDB runs after every setter, so the stored record holds all the fields set above.
			ModelMoboUserInfo.getInstance().syncDB();
			String fullname = localModelAuthorizeFacebook.getFullName();
			if (fullname == null || "".equals(fullname)) {
				localModelAuthorizeFacebook.getMoboId();
			}
			MEUtil.autoLogin = true;
			// The new layer is built with the activity from MoboSDK, not with the owner layer's
			// context.
			DialogManager.getInstance().showLayer(
					new AccountSwitchLauncher(MoboSDK.getInstance()
							.getActivity()));		
		} else if (str.equals("500014")) {
			// chuyen qua man hinh nhap sdt
			DialogManager.getInstance().showLayer(new FacebookInputPhoneLayer(MoboSDK.getInstance().getActivity()));
		} else if (str.equals("500015")) {
			// nothing to do for this code
		} else {
			LoginPhoneView.showErrorDialog(localMessage.getMessage());
		}
	}

	@Override
	public void onFail(String paramString) {
		LogManager.getInstance().error("LayerInputPhone",
				"Authorize Facebook error: " + paramString);
	}

	@Override
	public void onSuccess(Object arg0) {
		// The cast requires a String payload; any other type throws ClassCastException.
		handleResult((String)arg0);
	}
}
