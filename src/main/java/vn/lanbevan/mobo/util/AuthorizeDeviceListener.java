/*
 * Turns the reply to a device authorization request into a message for MEUtil.logoutHandler. A
 * non-empty account list gives arg1 1, with the list in obj. Any other outcome gives arg1 2,
 * including a failed request.
 */
package vn.lanbevan.mobo.util;

import android.os.Message;

import java.util.List;

import vn.lanbevan.mobo.model.ModelAuthorizeDevice;
import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.sdk.lib.ResultListener;

/**
 * Class AuthorizeDeviceListener.
 */
final class AuthorizeDeviceListener implements ResultListener {

	@Override
	public void onSuccess(Object data) {
		onAuthorizeSuccess((String) data);
	}

	@Override
	public void onFail(String errMsg) {
		LogManager.getInstance().error("MEUtil", "Authorize device onFail: " + errMsg);
		Message msg = new Message();
		// A failed request is handled like a reply with no accounts, so LogoutHandler goes on to
		// the phone login view.
		msg.arg1 = 2;
		MEUtil.logoutHandler.sendMessage(msg);
	}

	@SuppressWarnings("unchecked")
	public void onAuthorizeSuccess(String message) {
		Message msg = new Message();
		List<ModelAuthorizeDevice> accountList = null;
		vn.lanbevan.sdk.lib.Message result = vn.lanbevan.sdk.lib.Message.fromJson(message,
				vn.lanbevan.sdk.lib.Message.class);

		// Only the code "500010" can yield accounts. Any other code, or a reply that does not
		// parse, falls through to the arg1 2 branch.
		if (result != null && "500010".equals(result.getCode())) {
			if (result.getData() != null)
				accountList = (List<ModelAuthorizeDevice>) result
						.getDataObject(new AccountListTypeToken(this).getType());
		}

		// An empty list counts as no list, so the single sign-on layer is never shown with nothing
		// to choose.
		if (accountList != null && accountList.size() > 0) {
			msg.arg1 = 1;
			msg.obj = accountList;
			MEUtil.logoutHandler.sendMessage(msg);
		} else {
			msg.arg1 = 2;
			MEUtil.logoutHandler.sendMessage(msg);
		}
	}
}
