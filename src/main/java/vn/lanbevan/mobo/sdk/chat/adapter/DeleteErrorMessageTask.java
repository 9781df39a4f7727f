/*
 * Removes a chat message on a background thread, then repairs the visible list and the group's
 * recent-chat entry on the UI thread. Deletion goes first to the in-memory model and falls back to
 * the database by cid. The post step then reads the newest remaining database message to rebuild
 * the recent entry. When the group is the support group, storage and the recent entry are left
 * alone and only the adapter list changes.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.os.AsyncTask;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.db.DatabaseService;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeChat;

/**
 * xoá tin nhắn
 *
 */
class DeleteErrorMessageTask extends AsyncTask<Void, Void, Void> {
    final AdapterMenuChatIM adapter;
    final String groupId;
    final String supportGroupId;
    final DBModelChatMessage chatMessage;

    DeleteErrorMessageTask(AdapterMenuChatIM adapter, String groupId, String supportGroupId, DBModelChatMessage chatMessage) {
        this.adapter = adapter;
        this.groupId = groupId;
        this.supportGroupId = supportGroupId;
        this.chatMessage = chatMessage;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // Support-group messages skip storage removal here, and onPostExecute applies the same
        // check.
        if (!groupId.equals(supportGroupId)) {
            if (!ModelManagement.getInstance().removeChatMessage(
                    chatMessage.getCid())) {
                DatabaseService.deleteChatMessageByCid(chatMessage.getCid());
            }
            // The removal step again: when the model reports false for the cid, the row is deleted
            // from the database instead.
            LayerMenuChatComposeChat.updateDeleteRetry(chatMessage, "retry");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        adapter.mListMess.remove(chatMessage);
        if (!groupId.equals(supportGroupId)) {
            ModelManagement.getInstance().updateDBChatMessage();
            DBModelChatRecent recent = ModelManagement.getInstance()
                    .getChatRecent(groupId);
            DBModelChatMessage lastMessage = DatabaseService
                    .getLastChatMessage(groupId);
            if (lastMessage != null) {
                recent.setLastMessage(lastMessage.getMessage());
                // A last message with status -2 sets the recent entry's read flag to -1; any other
                // status sets 0.
                if (lastMessage.getStatus() == -2) {
                    recent.setIsRead(-1);
                } else {
                    recent.setIsRead(0);
                }
                ModelManagement.getInstance().addOrUpdateChatRecent(recent);
            } else {
                recent.setLastMessage(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_no_message_title));
                recent.setIsRead(0);
                ModelManagement.getInstance().addOrUpdateChatRecent(recent);
                LayerMenuChatComposeChat.updateScreen();
            }
        }
        adapter.notifyDataSetChanged();
    }
}
