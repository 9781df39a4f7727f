/*
 * Shows a new LoginPhoneView, built with two empty strings, as the current layer, then hides the
 * waiting dialog.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;

class ReloadPageRunnable implements Runnable {

	final LoginPhoneView owner;

	ReloadPageRunnable(LoginPhoneView loginPhoneView) {
		owner=loginPhoneView;
	}

	@Override
	public void run() {
		LoginPhoneView loginPhoneView = new LoginPhoneView(MoboSDK.getInstance().getActivity(), "", "");
		DialogManager.getInstance().showLayer(loginPhoneView);
		// The waiting dialog is hidden only after the new layer has been shown.
		MEUtil.hideWaitingDialog();
	}

}
