/*
 * Reacts to an account-info request result: the JSON reply is parsed into a Message, its data
 * object is read as ModelAuthorizeFacebook, and its level is copied into the user-info and level
 * singletons before a dialog is shown; a failed request does nothing.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.model.ModelAuthorizeFacebook;
import vn.lanbevan.mobo.model.ModelLevel;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class AccountInfoListener implements ResultListener {
	final TouchClickListener root;
	AccountInfoListener(final TouchClickListener root) {
		this.root = root;
	}
	@Override
	public void onSuccess(Object obj) {
		String res = (String) obj;
		parseAccountInfo(res);
	}
	
	@Override
	public void onFail(String error) {
	}
	
	/**
	 * Nothing changes when the reply has no data object; otherwise both singletons get the same
	 * level before DialogManager is asked for dialog 3.
	 */
	public void parseAccountInfo(String test) {
		ModelAuthorizeFacebook modelAuth;
		final Message msg = Message.fromJson(test, Message.class);
		modelAuth = msg.getDataObject(ModelAuthorizeFacebook.class);
		if (modelAuth != null) {
			ModelMoboUserInfo.getInstance().setAccountLevel(modelAuth.getLevel());
			ModelLevel.getInstance().setLevel(modelAuth.getLevel());
			DialogManager.getInstance().showDialog(3);
		}
	}
}
