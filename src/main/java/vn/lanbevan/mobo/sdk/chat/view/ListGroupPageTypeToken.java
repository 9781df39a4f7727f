package vn.lanbevan.mobo.sdk.chat.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelGroupPage;

class ListGroupPageTypeToken extends TypeToken<List<ModelGroupPage>> {
	final ListGroupPageResultListener self;

	ListGroupPageTypeToken(ListGroupPageResultListener self) {
		this.self = self;
	}
}
