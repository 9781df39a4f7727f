package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.view.uis.DialogListener;
import vn.lanbevan.mobo.view.uis.MessageDialog;

class DialogOkListener implements DialogListener {
	final InformationResponseHandler parent;
	DialogOkListener(InformationResponseHandler parent){
		this.parent = parent;
	}
	@Override
	public void onDialogClick(MessageDialog dialog, int which, int extra) {
		MoboSDK.instance.sendStartupMessage();
	}
	
}
