package vn.lanbevan.mobo.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.model.ModelAuthorizeDevice;

/**
 * Class AccountListTypeToken.
 */
class AccountListTypeToken extends TypeToken<List<ModelAuthorizeDevice>> {
	
	/** The listener. */
	final AuthorizeDeviceListener listener;

	/**
	 * Instantiates a new account list type token.
	 *
	 * @param listener the listener
	 */
	AccountListTypeToken(AuthorizeDeviceListener listener) {
		this.listener = listener;
	}
}
