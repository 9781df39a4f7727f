/*
 * Parses the resend reply into a Message and hands it, tagged 107, to whichever layer
 * DialogManager reports as current; a failure is only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class ActiveAccountSendCodeListener implements ResultListener{
	
	ActiveAccountSendCodeListener(ActiveAccountLayer layer){
		
	}
	
	
	public void handleResponse(String response) {
		Message message = Message.GSON.fromJson(response, Message.class);
		DialogManager.getInstance().getCurrentLayer().handleMessage(new ModelReturnMessage(107, message));							
	}

	@Override
	public void onFail(String e) {
		LogManager.getInstance().error("LayerActiveAccount", "Send code active error: " + e);		
	}

	@Override
	public void onSuccess(Object data) {
		// Expects the success payload to be a String; any other type makes the cast throw.
		handleResponse((String) data);		
	}

}
