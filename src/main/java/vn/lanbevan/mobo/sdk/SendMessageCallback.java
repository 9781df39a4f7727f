/*
 * Holds a prepared Message and posts it to the SDK's UI handler when onComplete is called. If
 * onComplete ran twice, Android would reject the second send of the same Message because it is
 * already in use.
 */
package vn.lanbevan.mobo.sdk;

import android.os.Message;
import vn.lanbevan.mobo.util.DomainCallback;

class SendMessageCallback implements DomainCallback {
	final SdkMessageHandler parent;
	final Message message;
	SendMessageCallback(SdkMessageHandler parent, Message message){
		this.parent = parent;
		this.message = message;
	}
	@Override
	public void onComplete() {
		
		MoboSDK.uiHandler.sendMessage(message);
		
	}
	
	
}
