/*
 * On any dialog button press, asks the shared MoboSDK instance to send its startup message,
 * whatever button index or extra value is passed in.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.view.uis.DialogListener;
import vn.lanbevan.mobo.view.uis.MessageDialog;

class DialogOkListener implements DialogListener {
	final SdkMessageHandler parent;
	DialogOkListener(SdkMessageHandler parent){
		this.parent = parent;
	}
	@Override
	public void onDialogButton(MessageDialog dialog, int which, int extra) {
		MoboSDK.instance.sendStartupMessage();
	}
	
}
