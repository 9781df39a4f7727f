/*
 * Sends a friend invite for the chosen friend and closes the shared dialog.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.util.Log;
import android.view.View;

import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.util.DialogManager;

class InviteFriendClickListener implements View.OnClickListener {
    final AdapterMenuChatIM adapter;
    final ModelFriend modelFriend;

    InviteFriendClickListener(AdapterMenuChatIM im, ModelFriend modelfriend) {
        adapter = im;
        modelFriend = modelfriend;
    }

    @Override
    public void onClick(View v) {
        try {
            // The friend's id is sent, and the outcome is handled by InviteFriendResultListener.
            ChatAPI.getInstance().friendInvite(modelFriend.getId(), new InviteFriendResultListener(this));
        } catch (Exception e) {
            // An exception while starting the invite is only logged, and the dialog is still
            // dismissed afterwards.
            Log.d("AdapterMenuChatIM", "Inviting friend is error");
        }
        DialogManager.dialog.dismiss();
    }
}
