/*
 * Result listener created by WebEventView. A success passes the data to handleStart, which
 * compares it with "start"; failures are ignored.
 */
package vn.lanbevan.sdk.event.view;

import vn.lanbevan.sdk.lib.ResultListener;

class LinkResultListener implements ResultListener<String> {
	final WebEventView owner;
	LinkResultListener(WebEventView _owner){
		owner = _owner;
	}
	@Override
	public void onSuccess(String data) {
		handleStart(data);
	}

	@Override
	public void onFail(String msg) {
		
	}

	public void handleStart(String data){
		if(data.equals("start")){
			
		}
	}
}
