/*
 * Handles the outcome of a friend invite started by InviteFriendClickListener, reading the friend
 * from that listener.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.sdk.lib.ResultListener;

//implementation of ResultListener for friendInvite method
class InviteFriendResultListener implements ResultListener<String>{
    final InviteFriendClickListener outer;

    InviteFriendResultListener(InviteFriendClickListener inviteFriendClickListener) {
        this.outer = inviteFriendClickListener;
    }

    @Override
    public void onFail(String e0) {
        // A failure is only logged, and the friend record keeps its earlier request flag.
        LogManager.getInstance().error("AdapterMenuChatIM", "inviteFriend onFail: " + e0);
    }

    @Override
    public void onSuccess(String e0) {
        // Marks the friend as requested with "1" and saves it so the change persists.
        outer.modelFriend.setIsRequest("1");
        ChatUtils.saveModelFriend(outer.modelFriend);
        LogManager.getInstance().debug("AdapterMenuChatIM", "Inviting friend is successful");

    }
}
