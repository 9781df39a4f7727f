package vn.lanbevan.mobo.sdk.chat.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;

class AddFriendFriendListTypeToken extends TypeToken<List<ModelFriend>> {
	final AddFriendFriendListResultListener layerMenuChatSettingAddFriend$5$1;

AddFriendFriendListTypeToken(AddFriendFriendListResultListener layerMenuChatSettingAddFriend$5$1) {
	this.layerMenuChatSettingAddFriend$5$1 = layerMenuChatSettingAddFriend$5$1;
}
}
