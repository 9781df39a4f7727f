/*
 * Filters the loaded friends as the search box changes: it takes the text after the last comma,
 * keeps friends whose full name contains it ignoring case, stores the result as listDynamicFriend
 * and rebuilds the list from it. isCanSearch blocks a nested pass while one is running.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;

class AddFriendSearchTextWatcher implements TextWatcher {
	final LayerMenuChatSettingAddFriend layerMenuChatSettingAddFriend;

AddFriendSearchTextWatcher(LayerMenuChatSettingAddFriend layerMenuChatSettingAddFriend) {
	this.layerMenuChatSettingAddFriend = layerMenuChatSettingAddFriend;
}

@Override
public void onTextChanged(CharSequence s, int start, int before,
	int count) {

}

@Override
public void beforeTextChanged(CharSequence s, int start, int count,
	int after) {

}

@Override
public void afterTextChanged(Editable s) {
	if (layerMenuChatSettingAddFriend.isCanSearch) {

		// Only the text after the last comma is searched
		String strSearch = s.toString().substring(
				s.toString().lastIndexOf(",") + 1);

		// With no comma, lastIndexOf gives -1 so the whole text is used; "ab,cd" searches "cd"
		// with length 2, and an empty tail matches every named friend.
		int length = strSearch.length();

		List<ModelFriend> listTmp = new ArrayList<ModelFriend>();

		// If the full list is not set, nothing is filtered and the shown list stays as it was.
		if (LayerMenuChatSettingAddFriend.listFriend != null) {
			layerMenuChatSettingAddFriend.isCanSearch = false;
			for (ModelFriend str : LayerMenuChatSettingAddFriend.listFriend) {

				// Friends with no name never match.
				if (str.getFullName() != null) {

					// Names shorter than the query are skipped, as they cannot contain it.
					if (length <= str.getFullName().length()) {
						if (str.getFullName().toLowerCase()
								.contains(
										strSearch.toString()
												.toLowerCase())) {
							listTmp.add(str);

						}
					}
				}
			}

			LayerMenuChatSettingAddFriend.listDynamicFriend = listTmp;

			LayerMenuChatSettingAddFriend.reloadFriendList(LayerMenuChatSettingAddFriend.listDynamicFriend);

			layerMenuChatSettingAddFriend.isCanSearch = true;
		}
	}

}

}
