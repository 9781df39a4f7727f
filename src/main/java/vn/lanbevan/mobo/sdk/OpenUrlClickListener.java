/*
 * On click, opens the stored URL through an ACTION_VIEW intent started from the SDK's activity,
 * then marks a login as in progress. A null URL makes the click do nothing.
 */
package vn.lanbevan.mobo.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import vn.lanbevan.mobo.util.MEUtil;

class OpenUrlClickListener implements View.OnClickListener {
	final SdkMessageHandler parent;
	final String url;
	OpenUrlClickListener(SdkMessageHandler parent, String url){
		this.parent = parent;
		this.url = url;
	}
	@Override
	public void onClick(View view) {
		if (url != null) {
			// If no installed app can handle the URI, startActivity throws
			// ActivityNotFoundException, and the flag below is not set.
			MoboSDK.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			MEUtil.loginInProgress = true;
		}
		
	}
}
