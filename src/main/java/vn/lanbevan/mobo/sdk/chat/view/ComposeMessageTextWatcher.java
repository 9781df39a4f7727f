/*
 * Filters the compose screen's friend list as the user types in the recipient box. Only the text
 * after the last comma is matched against each friend's full name, ignoring case. Matches replace
 * the shared static listDynamicFriend. The screen then shows the full list, the filtered list or a
 * no-result layout. The owner's isCanSearch flag is false while a filter pass runs, and any text
 * change that arrives then is ignored.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.Ids;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.listDynamicFriend;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.listFriend;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.listTotal;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.reloadFriendList;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.showListFriendLayout;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.showNoFriendSearchLayout;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;

class ComposeMessageTextWatcher implements TextWatcher {
    final LayerMenuChatComposeMessage owner;
    ComposeMessageTextWatcher(LayerMenuChatComposeMessage o) {
        owner = o;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!owner.isCanSearch)
            return;

        // Example: "Anna,Bo" filters on "Bo". With no comma, lastIndexOf returns -1, the start
        // index becomes 0, and the whole text is used.
        String filterText = s.toString().substring(
                s.toString().lastIndexOf(",") + 1);
        ArrayList<ModelFriend> dynamicList = new ArrayList<>();
        int textLength = filterText.length();
        if(listFriend == null)
            return;
        // Cleared before the scan and set again at the end, so changes fired while the list
        // reloads return at the check above.
        owner.isCanSearch = false;
        for (ModelFriend friend : listFriend) {
            // ids "1" and "2" are the group and GM entries, not friends
            if (!"1".equals(friend.getId()) && !"2".equals(friend.getId())) {
                if (friend.getFullName() != null || friend.getName() != null) {
                    // A friend is kept only if the full name is non-null, at least as long as the
                    // filter, and contains it. Friends with only a short name never match.
                    if (friend.getFullName() != null && textLength <= friend.getFullName().length()) {
                        if (friend.getFullName().toLowerCase()
                                .contains(filterText.toString().toLowerCase()))
                            dynamicList.add(friend);
                    }
                }
            }
        }
        listDynamicFriend = dynamicList;
        // An empty result shows the no-result layout instead of an empty list.
        if (listDynamicFriend != null && listDynamicFriend.size() != 0) {
            showListFriendLayout();
            // An empty box matches every friend with a full name, since contains("") is true. This
            // branch then shows listTotal when no recipient ids are chosen and the filtered list
            // otherwise.
            if ("".equals(s.toString()) || s.toString().isEmpty()) {
                if (Ids.size() == 0)
                    reloadFriendList(listTotal);
                else
                    reloadFriendList(listDynamicFriend);
            } else
                reloadFriendList(listDynamicFriend);
        } else {
            showNoFriendSearchLayout();
        }
        owner.isCanSearch = true;
    }
}
