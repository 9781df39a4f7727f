package vn.lanbevan.mobo.sdk.chat.adapter;

import android.view.View;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;
import vn.lanbevan.mobo.util.DialogHelper;

/**
 * Shows the options dialog for a chat message.
 *
 */
class AdapterMenuChatIMClosure3 implements View.OnClickListener {
    final AdapterMenuChatIM adapter;
    final DBModelChatMessage content;

    AdapterMenuChatIMClosure3(AdapterMenuChatIM im, DBModelChatMessage dbmodelchatmessage) {
        adapter = im;
        content = dbmodelchatmessage;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.getInstance().showOptionsDialog(new AdapterMenuChatIMClosure3x1(this),
                new AdapterMenuChatIMClosure3x2(this), new AdapterMenuChatIMClosure3x3(this));
    }
}
