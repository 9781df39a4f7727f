package vn.lanbevan.mobo.sdk.chat.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelMoboMessage;

class LayerMenuChatAssistantMobo$9$1$1 extends TypeToken<List<ModelMoboMessage>> {
	final LayerMenuChatAssistantMobo$9$1    listener;

	LayerMenuChatAssistantMobo$9$1$1(LayerMenuChatAssistantMobo$9$1 param) {
		listener = param;
	}
}
