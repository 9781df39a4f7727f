/*
 * Handles the user-info reply for ActivePhoneLayer. A successful JSON reply is parsed into a
 * Message, and when its code is "500032" the raw reply is stored through setFlash.
 * ActiveAccountLayer is then shown with the owner's context after every success, and failures are
 * ignored.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class UserInfoResultListener implements ResultListener {
	final ActivePhoneLayer owner;

	UserInfoResultListener(ActivePhoneLayer activePhoneLayer) {
		super();
		this.owner = activePhoneLayer;
	}

	public void handleResponse(String data) {
		Message msg = Message.GSON.fromJson(data, Message.class);
		// only handle error code
		if (msg != null) {
			if (msg.getCode().equals("500032")) {
				ModelMoboUserInfo.getInstance().setFlash(data);
			}
		}

		DialogManager.getInstance().showLayer(new ActiveAccountLayer(owner.getContext()));
	}

	@Override
	public void onSuccess(Object data) {
		handleResponse((String) data);
	}

	@Override
	public void onFail(String data) {
	}
}
