/*
 * Filters the loaded groups as the user types into the search field and shows the matches. Only
 * the text after the last comma is matched, case-insensitively, against each group name. The
 * result becomes listDynamicGroupPage, which onItemClick also indexes.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelGroupPage;

class ListGroupSearchTextWatcher implements TextWatcher {
	final LayerMenuChatComposeMessageListGroup self;

	ListGroupSearchTextWatcher(LayerMenuChatComposeMessageListGroup self) {
		this.self = self;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (this.self.isCanSearch) {
			// For "abc,de" the search text is "de"; with no comma, lastIndexOf gives -1, so the
			// whole text is used.
			String searchText = s.toString().substring(s.toString().lastIndexOf(",") + 1);

			List<ModelGroupPage> resultList = new ArrayList<ModelGroupPage>();
			List<ModelGroupPage> list1 = new ArrayList<ModelGroupPage>();
			List<ModelGroupPage> list2 = new ArrayList<ModelGroupPage>();

			int searchTextLength = searchText.length();
			// Nothing happens until listGroupPage exists, and isCanSearch stays false while the
			// loop runs.
			if (LayerMenuChatComposeMessageListGroup.listGroupPage != null) {
				this.self.isCanSearch = false;
				for (ModelGroupPage modelItem : LayerMenuChatComposeMessageListGroup.listGroupPage) {
					// groups with id "1" and "2" are never listed in the search result
					if (!"1".equals(modelItem.getId()) && !"2".equals(modelItem.getId())
							&& (modelItem.getName() != null)
							&& (searchTextLength <= modelItem.getName().length())
							&& (modelItem.getName().toLowerCase().contains(searchText.toString().toLowerCase()))) {
						resultList.add(modelItem);
					}
				}

				// An empty search text matches every named group except the two excluded ids,
				// which restores the full list in the view.
				LayerMenuChatComposeMessageListGroup.listDynamicGroupPage = resultList;
				this.self.adapterMenuChatGroupPageList.updateAdapter(LayerMenuChatComposeMessageListGroup.listDynamicGroupPage);
				this.self.isCanSearch = true;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
