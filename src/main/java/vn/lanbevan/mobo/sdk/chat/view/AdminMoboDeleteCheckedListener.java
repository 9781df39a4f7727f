/*
 * Click handler that deletes the checked admin messages. It builds a cid string from the layer's
 * checked list and sends it to the chat API. On success code "1" it dismisses the dialog, removes
 * those cids from storage, fixes the last-message flag for admin "2" and drops the checked items
 * from the shared on-screen list. A failed request is only logged, and an exception thrown while
 * sending is printed with the screen left unchanged.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.util.Log;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class AdminMoboDeleteCheckedListener implements View.OnClickListener {
    final LayerMenuChatAdminMobo layer;

    AdminMoboDeleteCheckedListener(LayerMenuChatAdminMobo layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View view) {
        // Final so the anonymous callback can capture it; the callback later splits this same
        // string to find the stored rows to remove.
        final String strCids = layer.getAllDeleteCheckedCids(LayerMenuChatAdminMobo.listAdminMessageChecked);
        try {
            ChatAPI.getInstance().deleteSystemMessages(strCids, new ResultListener<String>() {
                @Override
                public void onFail(String response) {
                    Log.e(LayerMenuChatAdminMobo.TAG, "deleteSystemMessages onFail");
                }

                @Override
                public void onSuccess(String response) {
                    if ("1".equals(Message.GSON.fromJson(response, Message.class).getCode())) {
                        DialogManager.dialog.dismiss();
                        // This assumes getAllDeleteCheckedCids joins cids with commas: "12,15"
                        // becomes ["12", "15"], and a string without commas becomes a one-element
                        // list.
                        List<String> cidList = Arrays.asList(strCids.split(","));
                        ModelManagement.getInstance().removeMoboMessageByCids(cidList);
                        // Queried after the removal, so it reflects only the messages that remain.
                        // A null result marks the admin as not shown; otherwise that message is
                        // flagged as last and saved.
                        DBModelMoboMessage secondLastMessage = ModelManagement.getInstance().getSecondLastMoboMessage("2");
                        if (secondLastMessage == null) {
                            DBModelMoboAdmin moboAdmin = ModelManagement.getInstance().getMoboAdmin("2");
                            if (moboAdmin != null) {
                                moboAdmin.setIsShown(0);
                                ModelManagement.getInstance().addOrUpdateMoboAdmin(moboAdmin);
                            }
                        } else {
                            secondLastMessage.setIsLast(1);
                            ModelManagement.getInstance().addOrUpdateMoboMessage(secondLastMessage);
                        }
                        // removeAll matches by equals, so only on-screen entries equal to ones in
                        // the checked list are dropped.
                        LayerMenuChatAdminMobo.listAdminMessage.removeAll(LayerMenuChatAdminMobo.listAdminMessageChecked);
                        LayerMenuChatAdminMobo.adapterAdminMessage.notifyDataSetChanged();
                        LayerMenuChatAdminMobo.flDeleteConfirming.setVisibility(8);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
