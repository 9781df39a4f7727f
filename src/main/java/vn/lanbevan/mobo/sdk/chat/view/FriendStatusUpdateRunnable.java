/*
 * Applies an online-status change for one user to the shared friend list, then reloads the visible
 * list. The friend is found by building a ModelFriend with only the id set and passing it to
 * contains and indexOf. An entry is therefore found only if ModelFriend's equals treats two
 * objects with the same id as equal.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.Ids;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.listFriend;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.listTotal;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.reloadFriendList;

import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;

final class FriendStatusUpdateRunnable implements Runnable {
    final String userId;
    final int status;
    FriendStatusUpdateRunnable(String param1, int param2) {
        userId = param1;
        status = param2;
    }

    @Override
    public void run() {
        ModelFriend md = new ModelFriend();
        md.setId(userId);
        if (md != null && null != listFriend) {
            if (listFriend.contains(md)) {
                listFriend.get(listFriend.indexOf(md)).setOnline(status);
            }
            // Reloads even when no friend matched: listTotal when no recipients are chosen, else
            // listFriend.
            if (Ids.size() == 0)
                reloadFriendList(listTotal);
            else
                reloadFriendList(listFriend);
        }
    }
}
