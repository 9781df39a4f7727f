/*
 * UI-thread task posted by LogoutListener after a successful logout; it shows a new LoginPhoneView
 * built with empty strings through DialogManager.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.LoginPhoneView;

class ShowLogoutSuccessTask implements Runnable {
	
	final LogoutListener listener;
	
	ShowLogoutSuccessTask(LogoutListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		DialogManager.getInstance().show(new LoginPhoneView(MoboSDK.activity, "", ""));
	}
	
}
