/*
 * Forwards each tap on the friend list to setUpItemClick, reading the tapped position against the
 * static listDynamicFriend, the list the search filter writes and displays.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.view.View;
import android.widget.AdapterView;

class AddFriendItemClickListener implements AdapterView.OnItemClickListener {

	final LayerMenuChatSettingAddFriend layerMenuChatSettingAddFriend;

	AddFriendItemClickListener(
			LayerMenuChatSettingAddFriend layerMenuChatSettingAddFriend) {
		this.layerMenuChatSettingAddFriend = layerMenuChatSettingAddFriend;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1,
			int position, long id) {

		layerMenuChatSettingAddFriend
				.setUpItemClick(
						position,
						LayerMenuChatSettingAddFriend.listDynamicFriend);

	}

}
