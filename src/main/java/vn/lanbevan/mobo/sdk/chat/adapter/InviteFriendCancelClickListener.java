/*
 * Closes the shared invite dialog held in DialogManager.dialog without sending an invite.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.view.View;

import vn.lanbevan.mobo.util.DialogManager;

class InviteFriendCancelClickListener implements View.OnClickListener {
    final AdapterMenuChatIM adapter;

    InviteFriendCancelClickListener(AdapterMenuChatIM im) {
        adapter = im;
    }

    @Override
    public void onClick(View v) {
        DialogManager.dialog.dismiss();
    }
}
