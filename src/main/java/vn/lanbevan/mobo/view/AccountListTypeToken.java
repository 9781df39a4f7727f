/*
 * Captures the generic type List<ModelAccountTrial> so Gson can turn a JSON array into that list.
 */
package vn.lanbevan.mobo.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.model.ModelAccountTrial;

class AccountListTypeToken extends
		TypeToken<List<ModelAccountTrial>> {
	final LoginPhoneView owner;

	AccountListTypeToken(LoginPhoneView paramLayerInputPhone) {
		super();
		owner = paramLayerInputPhone;
	}
}
