package vn.lanbevan.mobo.sdk;

import android.view.View;

class RetryClickListener implements View.OnClickListener{
	final InformationResponseHandler parent;
	RetryClickListener(InformationResponseHandler parent){
		this.parent = parent;
	}
	@Override
	public void onClick(View view) {
		MoboSDK.instance.sendInformationToServer();
	}
	
}
