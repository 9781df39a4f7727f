/*
 * Opens an options dialog for a chat message, offering retry, delete and cancel actions.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.view.View;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;
import vn.lanbevan.mobo.util.DialogHelper;

/**
 * Shows the options dialog for a chat message.
 *
 */
class FailedMessageClickListener implements View.OnClickListener {
    final AdapterMenuChatIM adapter;
    final DBModelChatMessage content;

    FailedMessageClickListener(AdapterMenuChatIM im, DBModelChatMessage dbmodelchatmessage) {
        adapter = im;
        content = dbmodelchatmessage;
    }

    @Override
    public void onClick(View v) {
        // Each action listener is given this listener, which gives it access to the adapter and
        // the message.
        DialogHelper.getInstance().showOptionsDialog(new FailedMessageRetryClickListener(this),
                new FailedMessageDeleteClickListener(this), new FailedMessageCancelClickListener(this));
    }
}
