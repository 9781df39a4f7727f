/*
 * Turns the device-authorization response into a message for DialogManager.uiHandler. If accounts
 * are found, arg1 is 1 and the list goes in obj. Otherwise arg1 is 3 or 2, chosen by
 * openLoginScreen. UserInfoHandler handles these same arg1 values. A failure logs and resets the
 * owner dialog.
 */
package vn.lanbevan.mobo.util;

import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelAuthorizeDevice;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class AuthorizeListener implements ResultListener {
	private final DialogManager owner;
	private final boolean openLoginScreen;

	AuthorizeListener(DialogManager manager, boolean openLoginScreen) {
		this.owner = manager;
		this.openLoginScreen = openLoginScreen;
	}

	public void handleResponse(String data) {
		Message res = Message.fromJson(data, Message.class);
		List<ModelAuthorizeDevice> listUser = null;
		// The list is parsed only when the code equals this exact value and data is present. Any
		// other code, a null parse or an empty list goes to the else branch.
		if (res != null && "500010".equals(res.getCode()) && res.getData() != null) {
			listUser = (List<ModelAuthorizeDevice>) res.getDataObject(new UserListTypeToken(this).getType());
		}
		android.os.Message msg = new android.os.Message();

		if (listUser != null && listUser.size() > 0) {
			msg.arg1 = 1;
			msg.obj = listUser;
			DialogManager.uiHandler.sendMessage(msg);
		} else {
			if (openLoginScreen) {
				msg.arg1 = 3;
				DialogManager.uiHandler.sendMessage(msg);
			} else {
				msg.arg1 = 2;
				DialogManager.uiHandler.sendMessage(msg);
			}
		}

	}

	@Override
	public void onFail(String message) {
		LogManager.getInstance().error("GuiManager",
				"Authorize device onFail: " + message);

		owner.hideDialog();
		owner.resetState();
	}

	@Override
	public void onSuccess(Object object) {
		// The result must be the raw JSON string, so the cast fails on any other type.
		handleResponse((String) object);
	}
}
