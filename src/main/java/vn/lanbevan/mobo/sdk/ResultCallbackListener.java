/*
 * Adapts a ResultListener by casting a successful result to String and passing it to handleResult.
 * A result that is not a String makes the cast throw ClassCastException. Failures reach onFail.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.sdk.lib.ResultListener;

class ResultCallbackListener implements ResultListener {
	final SdkMessageHandler parent;
	
	ResultCallbackListener(SdkMessageHandler parent){
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object result) {
		handleResult((String)result);
		
	}

	@Override
	public void onFail(String error) {
		
	}
	
	public void handleResult(String response){

	}
}
