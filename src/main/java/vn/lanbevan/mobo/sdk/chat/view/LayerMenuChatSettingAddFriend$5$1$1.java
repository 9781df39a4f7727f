package vn.lanbevan.mobo.sdk.chat.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;

class LayerMenuChatSettingAddFriend$5$1$1 extends TypeToken<List<ModelFriend>> {
	final LayerMenuChatSettingAddFriend$5$1 layerMenuChatSettingAddFriend$5$1;

LayerMenuChatSettingAddFriend$5$1$1(LayerMenuChatSettingAddFriend$5$1 layerMenuChatSettingAddFriend$5$1) {
	this.layerMenuChatSettingAddFriend$5$1 = layerMenuChatSettingAddFriend$5$1;
}
}
