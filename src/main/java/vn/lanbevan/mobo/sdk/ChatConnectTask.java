/*
 * Runnable whose run method only asks SmartfoxService to open the Smartfox chat connection.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;

class ChatConnectTask implements Runnable {
	
	final MoboSDK sdk;
	
	ChatConnectTask(MoboSDK sdk) {
		this.sdk = sdk;
	}
	
	@Override
	public void run() {
	    SmartfoxService.connectSmartfox();
	}
}
