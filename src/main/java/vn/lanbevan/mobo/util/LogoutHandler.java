/*
 * Runs for each message sent to MEUtil.logoutHandler. It wipes the session: user and Facebook
 * info, chat server settings, the Smartfox connection and the game info. It then tells the
 * activity about the logout and picks the next screen from arg1.
 */
package vn.lanbevan.mobo.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import vn.lanbevan.mobo.model.ModelAuthorizeDevice;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.view.LoginPhoneView;
import vn.lanbevan.mobo.view.OnLoginListener;
import vn.lanbevan.mobo.view.SingleSignOnLayer;

/**
 * Class LogoutHandler.
 *
 */
final class LogoutHandler extends Handler {

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message message) {
		Activity activity = MoboSDK.getInstance().getActivity();

		// Clear session data
		ModelMoboUserInfo.getInstance().clearUserInfo2();
		ModelMoboUserInfo.getInstance().clearUserFbInfo();
		ModelMoboUserInfo.getInstance().syncDB();

		ModelMoboChat.getInstance().setSmartfoxIp("");
		ModelMoboChat.getInstance().setSmartfoxPort("");
		ModelMoboChat.getInstance().setPause(true);

		SmartfoxService.close();

		ModelManagement.getInstance().forceUpdateDB();

		MoboSDK.setGameInfo("");

		// Notify logout
		OnLoginListener context = (OnLoginListener) MoboSDK.getInstance().getActivity();
		context.onLogoutListener();

		// arg1 1 comes from AuthorizeDeviceListener with an account list in obj. arg1 2 opens the
		// phone login with empty strings. Any other value only clears the session.
		switch (message.arg1) {
		case 1:
			List<ModelAuthorizeDevice> accountList = (List<ModelAuthorizeDevice>) message.obj;
			DialogManager.getInstance().showLayer(new SingleSignOnLayer(activity, accountList));
			break;
		case 2:
			DialogManager.getInstance().showLayer(new LoginPhoneView(activity, "", ""));
			break;
		default:
			break;
		}
	}
}
