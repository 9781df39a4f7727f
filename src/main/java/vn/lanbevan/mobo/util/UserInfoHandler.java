/*
 * Acts on arg1 codes from AuthorizeListener.
 */
package vn.lanbevan.mobo.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import vn.lanbevan.mobo.model.ModelAuthorizeDevice;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.view.AccountSwitchLauncher;
import vn.lanbevan.mobo.view.LoginPhoneView;

final class UserInfoHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		Activity activity = MoboSDK.getInstance().getActivity();
		switch (msg.arg1) {
		case 1:
			// The list is non-empty here, since the sender uses arg1 1 only when its size is above
			// zero. Only the first entry's phone, id, token, name and active flag are copied into
			// the shared user info, and then syncDB is called.
			List<ModelAuthorizeDevice> userResponse = (List<ModelAuthorizeDevice>) msg.obj;
			ModelMoboUserInfo.getInstance().setUserPhoneNo(
					userResponse.get(0).getPhone());
			ModelMoboUserInfo.getInstance().setUserId(
					userResponse.get(0).getMoboId());
			ModelMoboUserInfo.getInstance().setUserAccessToken(
					userResponse.get(0).getAccessToken());
			ModelMoboUserInfo.getInstance().setUserFullName(
					userResponse.get(0).getFullName());
			ModelMoboUserInfo.getInstance().setUserActive(
					userResponse.get(0).isActive());
			ModelMoboUserInfo.getInstance().syncDB();
			// Show account switcher
			DialogManager.getInstance().show(
					new AccountSwitchLauncher(activity.getApplicationContext()));
			break;
		case 2:
			// Case 2 opens the phone login view with empty strings, through screenManager rather
			// than the DialogManager instance.
			DialogManager.screenManager.show(new LoginPhoneView(activity, "", ""));
			break;
		case 3:
			DialogManager.getInstance().show(new AccountSwitchLauncher(activity));
			break;
		default:
			break;
		}
	}
}
