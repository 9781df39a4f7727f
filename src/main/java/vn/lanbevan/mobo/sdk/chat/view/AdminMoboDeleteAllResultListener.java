/*
 * Callback for a delete-all request. When the response code is "1", it removes the stored messages
 * for admin "2" and marks that admin as not shown. It then empties the on-screen list and hides
 * the delete confirmation. A failure is only logged.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.util.Log;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class AdminMoboDeleteAllResultListener implements ResultListener<String> {
    final LayerMenuChatAdminMobo layer;

    AdminMoboDeleteAllResultListener(LayerMenuChatAdminMobo layer) {
        this.layer = layer;
    }

    @Override
    public void onFail(String response) {
        Log.e(LayerMenuChatAdminMobo.TAG, "deleteAllSystemMessages onFail");
    }

    @Override
    public void onSuccess(String response) {
        // Any code other than "1" leaves both storage and screen untouched.
        if ("1".equals(Message.GSON.fromJson(response, Message.class).getCode())) {
            ModelManagement.getInstance().removeAllMoboMessage("2");
            DBModelMoboAdmin moboAdmin = ModelManagement.getInstance().getMoboAdmin("2");
            if (moboAdmin != null) {
                moboAdmin.setIsShown(0);
                ModelManagement.getInstance().addOrUpdateMoboAdmin(moboAdmin);
            }
            // The list is cleared only after storage is updated, so a failed parse above leaves
            // the screen as it was.
            LayerMenuChatAdminMobo.listAdminMessage.clear();
            LayerMenuChatAdminMobo.adapterAdminMessage.notifyDataSetChanged();
            LayerMenuChatAdminMobo.flDeleteConfirming.setVisibility(8);
        }
    }
}
