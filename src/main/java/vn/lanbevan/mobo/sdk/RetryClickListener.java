/*
 * On click, asks the shared MoboSDK instance to send its information to the server again; each
 * click starts a fresh send.
 */
package vn.lanbevan.mobo.sdk;

import android.view.View;

class RetryClickListener implements View.OnClickListener{
	final SdkMessageHandler parent;
	RetryClickListener(SdkMessageHandler parent){
		this.parent = parent;
	}
	@Override
	public void onClick(View view) {
		MoboSDK.instance.sendInformationToServer();
	}
	
}
