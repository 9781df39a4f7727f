package vn.lanbevan.mobo.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import vn.lanbevan.mobo.util.SdkUtil;

class OpenUrlClickListener implements View.OnClickListener {
	final InformationResponseHandler parent;
	final String url;
	OpenUrlClickListener(InformationResponseHandler parent, String url){
		this.parent = parent;
		this.url = url;
	}
	@Override
	public void onClick(View view) {
		if (url != null) {
			MoboSDK.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			SdkUtil.loginInProgress = true;
		}
		
	}
}
