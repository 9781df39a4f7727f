/*
 * When run, shows an error dialog with the given message, taking its title and button text from
 * the SDK activity's resources.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.util.DialogManager;

final class ErrorDialogRunnable implements Runnable {
	final String message;

	ErrorDialogRunnable(String message) {
		this.message = message;
	}

	@Override
	public void run() {
		// The strings are looked up at run time, so the SDK activity must already be set when this
		// runs.
		String title = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.error_dialog_title);
		String button = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.error_dialog_button);
		DialogManager.getInstance().showDialog(message, title, button);
	}

}
