/*
 * On click, closes the shared dialog, clears the login-in-progress flag, and posts a message with
 * arg1 set to 116 to the SDK's UI handler.
 */
package vn.lanbevan.mobo.sdk;

import android.os.Message;
import android.view.View;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.DialogManager;

class DismissAndSendMessageListener implements View.OnClickListener{
	final SdkMessageHandler parent;
	
	DismissAndSendMessageListener(SdkMessageHandler parent){
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		// DialogManager.dialog is a static field; if it is still null when this runs, dismiss
		// throws NullPointerException.
		DialogManager.dialog.dismiss();
		MEUtil.loginInProgress = false;
		Message msg = new Message();
		msg.arg1 = 116;
		MoboSDK.uiHandler.sendMessage(msg);
	}
}
