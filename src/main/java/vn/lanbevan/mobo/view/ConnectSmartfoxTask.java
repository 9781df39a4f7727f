/*
 * Runnable that opens the Smartfox connection through SmartfoxService on whichever thread runs it.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;

class ConnectSmartfoxTask implements Runnable{
	
	ConnectSmartfoxTask(ActiveAccountLayer layer){
		
	}
	@Override
	public void run() {
		SmartfoxService.connectSmartfox();			
	}

}
