package vn.lanbevan.mobo.sdk.chat.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelGroupPage;

class LayerMenuChatComposeMessageListGroup$3$1 extends TypeToken<List<ModelGroupPage>> {
	final LayerMenuChatComposeMessageListGroup$3 self;

	LayerMenuChatComposeMessageListGroup$3$1(LayerMenuChatComposeMessageListGroup$3 self) {
		this.self = self;
	}
}
