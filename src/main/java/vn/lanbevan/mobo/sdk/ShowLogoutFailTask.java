/*
 * UI-thread task posted by LogoutListener after a failed logout; it shows a new LoginPhoneView
 * built with empty strings through DialogManager.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.LoginPhoneView;

class ShowLogoutFailTask implements Runnable {
	final LogoutListener listener;

	ShowLogoutFailTask(LogoutListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		DialogManager.getInstance().show(new LoginPhoneView(MoboSDK.activity, "", ""));
	}
}
