/*
 * Resends a failed text message as a new message. A waiting dialog is shown before the task runs,
 * and the failed message is removed on a background thread. On the UI thread, a fresh sender
 * message stamped with the current time is then stored, shown, summarised in the group's
 * recent-chat entry and sent through SmartfoxService. Failures in either step are logged rather
 * than thrown.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.os.AsyncTask;

import org.json.JSONException;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.chat.db.DatabaseService;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeChat;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;

/**
 * gửi lại  tin nhắn
 *
 */
class RetrySendTextTask extends AsyncTask<Void, Void, Void> {
    final AdapterMenuChatIM adapter;
    final DBModelChatMessage chatMessage;

    RetrySendTextTask(AdapterMenuChatIM im, DBModelChatMessage dbmodelchatmessage) {
        adapter = im;
        chatMessage = dbmodelchatmessage;
    }

    protected Void doInBackground(Void... arg0) {
        try {
            // The model removal is tried first, and the row is deleted from the database by cid
            // only when that removal reports false. Errors are logged, and the UI step still runs.
            if (!ModelManagement.getInstance().removeChatMessage(chatMessage.getCid())) {
                DatabaseService.deleteChatMessageByCid(chatMessage.getCid());
            }
            LayerMenuChatComposeChat.updateDeleteRetry(chatMessage, "retry");
        } catch (Exception ex) {
            LogManager.getInstance().error("AdapterMenuChatIM", (new StringBuilder("Delete message from database error: ")).append(ex.getMessage()).toString());
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The waiting dialog is hidden first, so it closes even if building or sending the new
        // message fails below.
        MEUtil.hideWaitingDialog();
        try {
            DBModelChatMessage dbmodelchatmessage = new DBModelChatMessage();
            // One timestamp feeds the id, cid, date, time and recent-entry fields. The same string
            // is passed to sendTextMessage, so the stored message and the sent message share one
            // cid.
            Long time = Long.valueOf(System.currentTimeMillis());
            dbmodelchatmessage.setId(time.longValue());
            dbmodelchatmessage.setMessage(chatMessage.getMessage());
            dbmodelchatmessage.setFromUserId(ModelMoboUserInfo.getInstance().getUserId());
            dbmodelchatmessage.setGroupId(chatMessage.getGroupId());
            dbmodelchatmessage.setDateChat(ChatUtils.dateConvert(time.longValue()));
            dbmodelchatmessage.setTimeChat(ChatUtils.timeConvert(time.longValue()));
            dbmodelchatmessage.setIsGroup(chatMessage.getIsGroup());
            dbmodelchatmessage.setCid(String.valueOf(time));
            dbmodelchatmessage.setType(ChatConstant.TYPE_SENDER);
            dbmodelchatmessage.setStatus(3);
            ModelManagement.getInstance().addOrUpdateChatMessage(dbmodelchatmessage);
            if (SessionManagement.getInstance().isChatVisible())
                LayerMenuChatComposeChat.updateSentStatus(dbmodelchatmessage, "retry");
            Object obj = chatMessage.getMessage();
            // This builds the preview text for the recent entry. A message longer than 40
            // characters is cut to its first 40 plus "...", so a 50-character text becomes 43
            // characters.
            if (((String) obj).length() > 40)
                obj = (new StringBuilder(String.valueOf(((String) (obj)).substring(0, 40)))).append("...").toString();
            // In group chats the preview is prefixed with the sender's full name in bold black
            // HTML.
            if (chatMessage.getIsGroup() == 1)
                obj = (new StringBuilder("<font color=#000000><b>")).append(ModelMoboUserInfo.getInstance().getUserFullName()).append("</b></font>: ").append(((String) (obj))).toString();
            DBModelChatRecent dbmodelchatrecent = ModelManagement.getInstance().getChatRecent(chatMessage.getGroupId());
            // When the group has no recent entry, none is created, and the message is still sent.
            if (dbmodelchatrecent != null) {
                dbmodelchatrecent.setIsRead(0);
                dbmodelchatrecent.setLastMessage(((String) (obj)));
                dbmodelchatrecent.setLastMessageTime(ChatUtils.timeConvert(time.longValue()));
                dbmodelchatrecent.setLastMessageDate(ChatUtils.dateConvert(time.longValue()));
                dbmodelchatrecent.setLastTime(time.longValue());
                ModelManagement.getInstance().addOrUpdateChatRecent(dbmodelchatrecent);
            }
            SmartfoxService.sendTextMessage(chatMessage.getMessage(), chatMessage.getGroupId(), String.valueOf(time));
            // This line is reached only if nothing above threw; an exception leaves the shared
            // dialog open.
            DialogManager.dialog.dismiss();
        } catch (Exception e) {
            LogManager.getInstance().error("AdapterMenuChatIM", (new StringBuilder("retrySendText Error: ")).append(e.getMessage()).toString());
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        MEUtil.showWaitingDialogDelayed();
    }

}
