/*
 * Callback that, when a domain operation completes, sends the message given at construction to the
 * SDK's shared UI handler.
 */
package vn.lanbevan.mobo.sdk;

import android.os.Message;

import vn.lanbevan.mobo.util.DomainCallback;

class SdkMessagePoster implements DomainCallback {

	final MoboSDK sdk;
	final Message message;

	SdkMessagePoster(MoboSDK sdk, Message message) {
		this.sdk = sdk;
		this.message = message;
	}

	@Override
	public void onComplete() {
		MoboSDK.uiHandler.sendMessage(message);
	}

}
