package vn.lanbevan.mobo.sdk;

import android.os.Message;
import android.view.View;
import vn.lanbevan.mobo.util.SdkUtil;
import vn.lanbevan.mobo.util.SdkValues;

class DismissAndSendMessageListener implements View.OnClickListener{
	final InformationResponseHandler parent;
	
	DismissAndSendMessageListener(InformationResponseHandler parent){
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		SdkValues.dialog.dismiss();
		SdkUtil.loginInProgress = false;
		Message msg = new Message();
		msg.arg1 = 116;
		MoboSDK.uiHandler.sendMessage(msg);
	}
}
