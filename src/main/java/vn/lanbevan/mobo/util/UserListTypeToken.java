/*
 * Gson type token whose subclassing keeps the List<ModelAuthorizeDevice> element type available at
 * runtime despite erasure.
 */
package vn.lanbevan.mobo.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.model.ModelAuthorizeDevice;

class UserListTypeToken extends
		TypeToken<List<ModelAuthorizeDevice>> {
	private final AuthorizeListener owner;

	UserListTypeToken(AuthorizeListener rl) {
		this.owner = rl;
	}
}
