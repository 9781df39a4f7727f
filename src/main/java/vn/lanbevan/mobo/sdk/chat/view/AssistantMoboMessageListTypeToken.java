package vn.lanbevan.mobo.sdk.chat.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelMoboMessage;

class AssistantMoboMessageListTypeToken extends TypeToken<List<ModelMoboMessage>> {
	final AssistantMoboSystemMessagesResultListener    listener;

	AssistantMoboMessageListTypeToken(AssistantMoboSystemMessagesResultListener param) {
		listener = param;
	}
}
