/*
 * Passes taps in the compose screen's friend list to setUpItemClick along with the list the
 * adapter is showing. That is listTotal when no recipients are picked and the search box is empty,
 * and the filtered listDynamicFriend otherwise.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.Ids;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.listDynamicFriend;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.listTotal;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.setUpItemClick;

import android.view.View;
import android.widget.AdapterView;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // Uses the same test as ComposeMessageTextWatcher, so position indexes the list on screen.
        if (Ids.size() == 0 && LayerMenuChatComposeMessage.etSearchInput.getText().length() == 0) {
            setUpItemClick(position, listTotal);

        } else {
            setUpItemClick(position, listDynamicFriend);
        }

    }
}
