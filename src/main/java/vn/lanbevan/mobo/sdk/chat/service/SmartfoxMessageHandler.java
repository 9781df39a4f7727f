/*
 * Receives SmartFoxServer client events and turns them into local chat state and screen updates.
 * onConnectOK and onConnectionFail report to the ResultListener given at construction. onMessage
 * handles login, connection loss and login errors itself, with an exponential-backoff reconnect.
 * Each extension response is dispatched by its "cmd" name to a process method. These methods
 * decrypt or parse the payload, write friends, groups, messages and recent-chat rows through
 * ModelManagement or DatabaseService, and then refresh the one screen SessionManagement reports as
 * visible, or broadcast a notification intent. When a sender or group must first be fetched from
 * ChatAPI, a listener object holding this handler is passed along. That listener can later call
 * the package-visible implement and chat methods.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sfs2x.client.core.BaseEvent;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.db.DatabaseService;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelChatContent;
import vn.lanbevan.mobo.sdk.chat.model.ModelChatMessage;
import vn.lanbevan.mobo.sdk.chat.model.ModelChatMessageFroMeButton;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatAdminMobo;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatAssistantMobo;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeChat;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessageListGroup;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatLocationAndContactlistFriend;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatSetting;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatSettingAddFriend;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatSettingGroup;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.gamelist.MenuChatView;
import vn.lanbevan.mobo.view.LayerGameList;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

/**
 * Each instance carries its own isSynced flag. The reconnect delay is static, so every instance
 * shares it and it persists across instances.
 */
public class SmartfoxMessageHandler implements IMessageListener {
    private static final String TAG = "SmartfoxMessageHandler";
    /**
     * May be null. Both connection callbacks check it before use, so a handler built without a
     * listener just skips those reports.
     */
    private ResultListener<String> onConnectResult;

    /**
     * Package-visible. When true, implementSingleChat takes the peer id from the room id instead
     * of the sender field. Text messages built by chatSingle, chatGroup and implementSupportChat
     * then get 0 instead of 1 as the first status argument. Each of those three methods sets it
     * back to false after a successful run.
     */
    boolean isSynced = false;
    /**
     * Backoff delay in milliseconds for retryConnect. Zero means no retry has happened since the
     * last successful login; the login branch of onMessage resets it to zero.
     */
    private static long reconnectDelay = 0;

    /**
     * Only stores the listener. Connection state is kept in the ModelMoboChat singleton, not in
     * this object.
     */
    public SmartfoxMessageHandler(ResultListener<String> onConnectResult) {
        this.onConnectResult = onConnectResult;
    }

    /**
     * Forwards a successful socket connection to the caller as the string "OK". Login success is
     * handled separately in onMessage.
     */
    @Override
    public void onConnectOK() {
        if (onConnectResult != null)
            onConnectResult.onSuccess("OK");
    }

    /**
     * Forwards a failed connection attempt as "Fail". No retry is started here; retries come only
     * from the connectionLost and loginError branches.
     */
    @Override
    public void onConnectionFail() {
        if (onConnectResult != null)
            onConnectResult.onFail("Fail");
    }

    /**
     * Stops the ping and then closes the service. No reconnect is scheduled on this path, unlike
     * the connectionLost event.
     */
    @Override
    public void onDisconnected() {
        SmartfoxService.stopPing();
        SmartfoxService.close();
    }

    /**
     * Every SmartFox event ends up here. Its type string selects a branch, and unknown types are
     * only logged.
     */
    @Override
    public void onMessage(BaseEvent baseEvent) {
        LogManager.getInstance().debug(TAG, "onMessage: " + baseEvent.getType());

        String type = baseEvent.getType();

        // Marks the session logged in before refreshing the layout. updateLayoutConnectionDone
        // therefore still sees the pause flag as it was before login, and that flag decides
        // between showing DONE and going straight to CLOSE.
        if (type.equals("login")) {
            ModelMoboChat.getInstance().setLogin(true);
            updateLayoutConnectionDone();
            // A successful login clears the backoff, so the next failure starts again at 1000 ms.
            reconnectDelay = 0;
            if (ModelMoboChat.getInstance().isPause()) {
                ModelMoboChat.getInstance().setPause(false);
            }

            // The server sends its key RC4-encrypted with the client's private key. The decrypted
            // value is stored as sfsKey, which processChat and processSyncChat use to decrypt
            // message content. If decryption fails, the error is only logged and the previous key
            // stays in place.
            try {
                Map<?, ?> returnedData = baseEvent.getArguments();
                SFSObject data = (SFSObject) returnedData.get("data");
                String sfsKeyEnc = data.getUtfString("sfskey");
                String sfsKeyDec = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), sfsKeyEnc);
                ModelMoboChat.getInstance().setSfsKey(sfsKeyDec);
            } catch (Exception ex) {
                LogManager.getInstance().error(TAG, "LOGIN Error: " + ex.getMessage());
            }
        } else if (type.equals("connectionLost")) {
            ModelMoboChat.getInstance().setLogin(false);
            updateLayoutConnectionLost();
        } else if (type.equals("loginError")) {
            ModelMoboChat.getInstance().setLogin(false);
            retryConnect();
        } else if (type.equals("extensionResponse")) {
            // Extension responses carry the command name under "cmd" and the payload SFSObject
            // under "params".
            Map<?, ?> returnedData = baseEvent.getArguments();
            String cmd = returnedData.get("cmd").toString();
            SFSObject data = (SFSObject) returnedData.get("params");

            LogManager.getInstance().debug(TAG, "EXTENSION_RESPONSE: " + cmd + data.getDump());

            // Several commands run only while ModelNotificationSettings has chat enabled;
            // otherwise they are dropped without a trace. These include synchat, groupAdded,
            // addUserToGroup, userJoinGroup, userLeaveGroup, groupInfoChanged, OnlFriend,
            // OffFriend, InviteFriend and AcceptFriend. chat, deliver, createGroup, leaveGroup,
            // changeGroupInfo, RemoveFriend, deletemessage, pingOK and SystemMessage are always
            // processed, and any other cmd is ignored.
            if (cmd.equals("chat")) {
                processChat(data);
            } else if (cmd.equals("deliver")) {
                processDeliver(data);
            } else if (cmd.equals("synchat") && ModelNotificationSettings.getInstance().isChat()) {
                processSyncChat(data);
            } else if (cmd.equals("createGroup")) {
                processCreateGroup(data);
            } else if (cmd.equals("groupAdded") && ModelNotificationSettings.getInstance().isChat()) {
                processGroupAdded(data);
            } else if (cmd.equals("addUserToGroup") && ModelNotificationSettings.getInstance().isChat()) {
                processAddUserToGroup(data);
            } else if (cmd.equals("userJoinGroup") && ModelNotificationSettings.getInstance().isChat()) {
                processUserJoinGroup(data);
            } else if (cmd.equals("leaveGroup")) {
                processLeaveGroup(data);
            } else if (cmd.equals("userLeaveGroup") && ModelNotificationSettings.getInstance().isChat()) {
                processUserLeaveGroup(data);
            } else if (cmd.equals("changeGroupInfo")) {
                processChangeGroupInfo(data);
            } else if (cmd.equals("groupInfoChanged") && ModelNotificationSettings.getInstance().isChat()) {
                processGroupInfoChanged(data);
            } else if (cmd.equals("OnlFriend") && ModelNotificationSettings.getInstance().isChat()) {
                processOnlineFriend(data);
            } else if (cmd.equals("OffFriend") && ModelNotificationSettings.getInstance().isChat()) {
                processOfflineFriend(data);
            } else if (cmd.equals("InviteFriend") && ModelNotificationSettings.getInstance().isChat()) {
                processInviteFriend(data);
            } else if (cmd.equals("AcceptFriend") && ModelNotificationSettings.getInstance().isChat()) {
                processAcceptFriend(data);
            } else if (cmd.equals("RemoveFriend")) {
                processRemoveFriend(data);
            } else if (cmd.equals("deletemessage")) {
                processDeleteMessage(data);
            } else if (cmd.equals("pingOK")) {
                processPingOk();
            } else if (cmd.equals("SystemMessage")) {
                processSystemMessage(data);
            }
        }
    }

    /**
     * Doubling backoff: 0 becomes 1000, then 2000, 4000, 8000, 16000, 32000 and 64000. At 64000
     * the "less than 60000" test fails, so the delay stays at 64000 for every later retry.
     */
    private void retryConnect() {
        if (reconnectDelay == 0) {
            reconnectDelay = 1000;
        } else if (reconnectDelay < 60000) {
            reconnectDelay *= 2;
        }

        try {
            LogManager.getInstance().warn(TAG, "Retry connect after: " + reconnectDelay + " ms delay");
            // Sleeps on the thread that delivered the event, so nothing else is handled on that
            // thread during the wait. An interrupt lands in the catch block and skips the
            // reconnect.
            Thread.sleep(reconnectDelay);
            // Reconnects only when the activity reports a network connection. Otherwise it just
            // logs, and no further attempt is scheduled from here, though the grown delay is kept
            // for the next call.
            if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity())) {
                SmartfoxService.connectSmartfox();
                // The status is set to DOING after the connect call. processPingOk and
                // updateLayoutConnectionDone both check for this value.
                ModelMoboChat.getInstance().setConnectionStatus(ChatConstant.CONNECTION_DOING);
            } else {
                LogManager.getInstance().warn(TAG, "No internet connection!");
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "retryConnect Error: " + ex.getMessage());
        }
    }

    /**
     * While not paused, records LOST, shows it on the single visible screen picked by the first
     * matching branch, and then retries. While paused it only records LOST and does not retry,
     * leaving the reconnect to whatever resumes the session.
     */
    private void updateLayoutConnectionLost() {
        if (!ModelMoboChat.getInstance().isPause()) {
            ModelMoboChat.getInstance().setConnectionStatus(ChatConstant.CONNECTION_LOST);
            if (SessionManagement.getInstance().isChatMainVisible()) {
                // The main chat view gets the badge update. The recent-chat list is also told when
                // it is showing.
                LayerGameList.updateChatBadge(ChatConstant.CONNECTION_LOST);
                //recent
                if (SessionManagement.getInstance().isRecentChatVisible())
                    MenuChatView.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
            } else if (SessionManagement.getInstance().isChatVisible()) {
                LayerMenuChatComposeChat.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
            } else if (SessionManagement.getInstance().isSettingGroupVisible()) {
                LayerMenuChatSettingGroup.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
            } else if (SessionManagement.getInstance().isSettingVisible()) {
                LayerMenuChatSetting.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
            } else if (SessionManagement.getInstance().isAddFriendVisible()) {
                LayerMenuChatSettingAddFriend.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
            } else if (SessionManagement.getInstance().isListFriendVisible()) {
                LayerMenuChatComposeMessage.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
            } else if (SessionManagement.getInstance().isAdminMoboVisible()) {
                LayerMenuChatAdminMobo.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
            } else if (SessionManagement.getInstance().isAssistantMoboVisible()) {
                LayerMenuChatAssistantMobo.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
            } else if (SessionManagement.getInstance().isAddMoreFriendVisible()) {
                LayerMenuChatLocationAndContactlistFriend.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
            } else if (SessionManagement.getInstance().isListGroupFriendVisible()) {
                LayerMenuChatComposeMessageListGroup.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
            }

            // The retry comes after the screens are updated, so the LOST indicator stays visible
            // during the backoff sleep in retryConnect.
            retryConnect();
        } else {
            ModelMoboChat.getInstance().setConnectionStatus(ChatConstant.CONNECTION_LOST);
        }

    }

    /**
     * If the session is paused and no reconnect was in progress (status neither DOING nor LOST),
     * the status goes straight to CLOSE and no screen is touched. Otherwise DONE is shown, the
     * thread sleeps 1.5 s, and CLOSE is shown. For example, a login while paused with status LOST
     * takes the else branch and shows DONE.
     */
    private void updateLayoutConnectionDone() {
        if (ModelMoboChat.getInstance().isPause() && ModelMoboChat.getInstance().getConnectionStatus() != ChatConstant.CONNECTION_DOING
                && ModelMoboChat.getInstance().getConnectionStatus() != ChatConstant.CONNECTION_LOST) {
            ModelMoboChat.getInstance().setConnectionStatus(ChatConstant.CONNECTION_CLOSE);
        } else {
            ModelMoboChat.getInstance().setConnectionStatus(ChatConstant.CONNECTION_DONE);
            if (SessionManagement.getInstance().isChatMainVisible()) {
                LayerGameList.updateChatBadge(ChatConstant.CONNECTION_DONE);
                //recent
                if (SessionManagement.getInstance().isRecentChatVisible())
                    MenuChatView.updateConnectionStatus(ChatConstant.CONNECTION_DONE);
            } else if (SessionManagement.getInstance().isChatVisible()) {
                LayerMenuChatComposeChat.updateConnectionStatus(ChatConstant.CONNECTION_DONE);
            } else if (SessionManagement.getInstance().isSettingGroupVisible()) {
                LayerMenuChatSettingGroup.updateConnectionStatus(ChatConstant.CONNECTION_DONE);
            } else if (SessionManagement.getInstance().isSettingVisible()) {
                LayerMenuChatSetting.updateConnectionStatus(ChatConstant.CONNECTION_DONE);
            } else if (SessionManagement.getInstance().isAddFriendVisible()) {
                LayerMenuChatSettingAddFriend.updateConnectionStatus(ChatConstant.CONNECTION_DONE);
            } else if (SessionManagement.getInstance().isListFriendVisible()) {
                LayerMenuChatComposeMessage.updateConnectionStatus(ChatConstant.CONNECTION_DONE);
            } else if (SessionManagement.getInstance().isAdminMoboVisible()) {
                LayerMenuChatAdminMobo.updateConnectionStatus(ChatConstant.CONNECTION_DONE);
            } else if (SessionManagement.getInstance().isAssistantMoboVisible()) {
                LayerMenuChatAssistantMobo.updateConnectionStatus(ChatConstant.CONNECTION_DONE);
            } else if (SessionManagement.getInstance().isAddMoreFriendVisible()) {
                LayerMenuChatLocationAndContactlistFriend.updateConnectionStatus(ChatConstant.CONNECTION_DONE);
            } else if (SessionManagement.getInstance().isChatMainVisible()) {
                LayerGameList.updateChatBadge(ChatConstant.CONNECTION_DONE);
            } else if (SessionManagement.getInstance().isListGroupFriendVisible()) {
                LayerMenuChatComposeMessageListGroup.updateConnectionStatus(ChatConstant.CONNECTION_DONE);
            }
            // The 1500 ms pause keeps the DONE indicator visible before it is replaced. The
            // visible screen is checked again after the sleep, so CLOSE goes to whatever screen is
            // showing at that moment.
            try {
                Thread.sleep(1500);
                ModelMoboChat.getInstance().setConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                if (SessionManagement.getInstance().isChatMainVisible()) {
                    LayerGameList.updateChatBadge(ChatConstant.CONNECTION_CLOSE);
                    //recent
                    if (SessionManagement.getInstance().isRecentChatVisible())
                        MenuChatView.updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                } else if (SessionManagement.getInstance().isChatVisible()) {
                    LayerMenuChatComposeChat.updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                } else if (SessionManagement.getInstance().isSettingGroupVisible()) {
                    LayerMenuChatSettingGroup.updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                } else if (SessionManagement.getInstance().isSettingVisible()) {
                    LayerMenuChatSetting.updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                } else if (SessionManagement.getInstance().isAddFriendVisible()) {
                    LayerMenuChatSettingAddFriend.updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                } else if (SessionManagement.getInstance().isListFriendVisible()) {
                    LayerMenuChatComposeMessage.updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                } else if (SessionManagement.getInstance().isAdminMoboVisible()) {
                    LayerMenuChatAdminMobo.updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                } else if (SessionManagement.getInstance().isAssistantMoboVisible()) {
                    LayerMenuChatAssistantMobo.updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                } else if (SessionManagement.getInstance().isAddMoreFriendVisible()) {
                    LayerMenuChatLocationAndContactlistFriend.updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                } else if (SessionManagement.getInstance().isListGroupFriendVisible()) {
                    LayerMenuChatComposeMessageListGroup.updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                }
            } catch (Exception ex) {
                LogManager.getInstance().error(TAG, "Error: " + ex.getMessage());
            }
        }
    }

    /**
     * Handles a message replayed from the server. The content is RC4-decrypted with sfsKey, parsed
     * into ModelChatContent and URL-decoded. The group check is then handed to
     * ChatUtils.checkIsGroup with a SyncedChatGroupCheckListener, which carries the message on to
     * the single or group path.
     */
    private void processSyncChat(SFSObject data) {
        try {
            String jsonMessage = data.getUtfString("content");
            // Decrypt content
            String message = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getSfsKey(), jsonMessage);

            // Parse message
            ModelChatMessage chatMessage = new ModelChatMessage();
            chatMessage.setContent(Message.GSON.fromJson(message, ModelChatContent.class));
            // A payload that parses to null content is skipped silently.
            if (chatMessage.getContent() != null) {
                String chatMsg = chatMessage.getContent().getMessage();
                chatMsg = URLDecoder.decode(chatMsg, "UTF-8");
                chatMessage.getContent().setMessage(chatMsg);
                // The sender is recorded as the current user. implementSingleChat replaces it with
                // the other id from the room id when isSynced is set.
                chatMessage.setFrom(ModelMoboUserInfo.getInstance().getUserId());

                ChatUtils.checkIsGroup(chatMessage.getContent().getRoomId(), new SyncedChatGroupCheckListener(this, chatMessage));
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processSyncChat Error: " + ex.getMessage());
        }
    }

    /**
     * Handles a live incoming message: decrypt with sfsKey, parse, and attach the sender from the
     * "from" field. The message is then routed either to the support-chat path or, if chat
     * notifications are enabled, through the group check.
     */
    private void processChat(SFSObject data) {
        try {
            String jsonMessage = data.getUtfString("content");
            // Decrypt content
            String message = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getSfsKey(), jsonMessage);
            String fromId = data.getUtfString("from");

            // Parse message
            ModelChatMessage chatMessage = new ModelChatMessage();
            chatMessage.setContent(Message.GSON.fromJson(message, ModelChatContent.class));
            chatMessage.setFrom(fromId);
            // Media messages arrive with a null text. Only text is URL-decoded, and chatSingle and
            // chatGroup later treat the null as picture or sticker.
            if (chatMessage.getContent().getMessage() != null) {
                String chatMsg = chatMessage.getContent().getMessage();
                chatMsg = URLDecoder.decode(chatMsg, "UTF-8");
                chatMessage.getContent().setMessage(chatMsg);
            }
            // The support conversation's room id is derived from the user's own id and the support
            // user's id. A message in that room is handled as support chat with type 0 and
            // bypasses the notification setting checked below.
            String supportChatGroupId = ChatUtils.genGroupId(ModelMoboUserInfo.getInstance().getUserId(),
                    ModelMoboChat.getInstance().getModelSupportUser().getUserId());
            if (chatMessage.getContent().getRoomId().equals(supportChatGroupId)) {
                implementSupportChat(chatMessage, 0);
            } else {
                if (ModelNotificationSettings.getInstance().isChat())
                    ChatUtils.checkIsGroup(chatMessage.getContent().getRoomId(), new ReceivedChatGroupCheckListener(this, chatMessage));
            }

        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processChat Error: " + ex.getMessage());
        }
    }

    /**
     * Works out which friend the message belongs to, then uses the cached friend if it was stored
     * under the current session id. Otherwise it asks ChatAPI for the sender's general info, and
     * SingleChatSenderInfoListener continues with the message and type. A non-numeric id makes
     * Long.valueOf throw; the exception is caught and logged, and the message is dropped.
     */
    final void implementSingleChat(ModelChatMessage chatMessage, final int chatType) {
        try {
            String friendId = chatMessage.getFrom();
            // The room id holds two user ids joined by "_". For room "12_34" and own id "12", the
            // friend is "34"; with own id "34", the friend is "12".
            if (isSynced) {
                // If synced, take the other user's id from roomId (two ids joined by '_')
                List<String> senderReceiverId = Arrays.asList(chatMessage.getContent().getRoomId().split("_"));
                if (senderReceiverId.get(0).equals(ModelMoboUserInfo.getInstance().getUserId()))
                    friendId = senderReceiverId.get(1);
                else
                    friendId = senderReceiverId.get(0);

                chatMessage.setFrom(friendId);
            }

            DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(Long.valueOf(friendId));
            // A cached friend counts only if it was stored under the current session id. An entry
            // from an earlier session triggers a fresh lookup instead.
            if (dbModelFriend != null && SessionManagement.getInstance().getSessionId().equals(dbModelFriend.getSessionId())) {
                chatSingle(chatMessage, chatType);
            } else {
                ChatAPI.getInstance().getGeneralInfo(friendId, new SingleChatSenderInfoListener(this, chatMessage, chatType));
            }

        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "implementSingleChat Error: " + ex.getMessage());
        }
    }

    /**
     * Stores one 1-to-1 message. It refreshes the sender's online flag, builds the message row,
     * updates or creates the recent-chat row, bumps unread counters unless that room is open,
     * updates the visible screen or broadcasts a notification, and finally saves the message and
     * clears isSynced.
     */
    final void chatSingle(ModelChatMessage chatMessage, final int chatType) {
        try {
            long nowTimestamp = System.currentTimeMillis();

            DBModelChatMessage dbModelChatMessage;
            ModelFriend modelFriend = ChatUtils.getFriendFromId(chatMessage.getFrom());
            if (modelFriend != null) {
                // If ChatUtils knows the sender, receiving a message marks them online, and the
                // friend is re-saved under the current session id.
                modelFriend.setOnline(1);
                DBModelFriend dbModelFriend = new DBModelFriend(Long.valueOf(chatMessage.getFrom()), Message.GSON.toJson(modelFriend),
                        SessionManagement.getInstance().getSessionId());
                ModelManagement.getInstance().addOrUpdateFriend(dbModelFriend);
            }

            String recentMessage = "";
            // A null text marks a picture or sticker. It is stored with empty text and fixed
            // trailing arguments 6 and 2, and the recent preview uses the localized media string
            // instead of content.
            if (chatMessage.getContent().getMessage() == null) {
                //picture, sticker
                dbModelChatMessage = new DBModelChatMessage(nowTimestamp, "", chatMessage.getFrom(), chatMessage.getContent().getRoomId(),
                        ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp),
                        chatType, chatMessage.getContent().getChatId(), 6, 2);
                recentMessage = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_compose_recent_single_media_message);
            } else {
                //normal text
                dbModelChatMessage = new DBModelChatMessage(nowTimestamp, chatMessage.getContent().getMessage(),
                        chatMessage.getFrom(), chatMessage.getContent().getRoomId(),
                        ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp),
                        chatType, chatMessage.getContent().getChatId(),
                        isSynced ? 0 : 1, 1);
                recentMessage = chatMessage.getContent().getMessage();
                // Previews longer than 40 characters are cut. A 50-character message becomes its
                // first 40 characters plus "...", 43 in total.
                if (recentMessage.length() > 40)
                    recentMessage = recentMessage.substring(0, 40) + "...";
            }

            // Update database recent table
            DBModelChatRecent dbModelChatRecent = ModelManagement.getInstance().getChatRecent(chatMessage.getContent().getRoomId());
            // An existing recent row is updated in place. A new row takes its group id from the
            // stored group member for the room. Without one, the resulting exception is caught,
            // and the message is neither counted nor stored.
            if (dbModelChatRecent != null) {
                dbModelChatRecent.setLastTime(nowTimestamp);
                dbModelChatRecent.setLastMessage(recentMessage);
                dbModelChatRecent.setLastMessageTime(ChatUtils.timeConvert(nowTimestamp));
                dbModelChatRecent.setLastMessageDate(ChatUtils.dateConvert(nowTimestamp));
            } else {
                DBModelGroupMember dbModelGroupMember = ModelManagement.getInstance().getGroupMember(chatMessage.getContent().getRoomId());
                dbModelChatRecent = new DBModelChatRecent(nowTimestamp, dbModelGroupMember.getGroupId(), recentMessage,
                        ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp), nowTimestamp, "", 0, chatMessage.getFrom(), 0);
            }

            // When the chat screen shows this exact room, the unread counters are left unchanged,
            // because the message is displayed immediately below.
            if (SessionManagement.getInstance().isChatVisible()
                    && chatMessage.getContent().getRoomId().equals(SessionManagement.getInstance().getCurGroupId())) {

            } else {
                // isRead acts as the room's unread count. A value of -1 jumps straight to 1 (-1 +
                // 2), while any other value goes up by one, for example 0 to 1 or 3 to 4.
                if (dbModelChatRecent.getIsRead() == -1)
                    dbModelChatRecent.setIsRead(dbModelChatRecent.getIsRead() + 2);
                else
                    dbModelChatRecent.setIsRead(dbModelChatRecent.getIsRead() + 1);

                // The overall unread total is kept as a string. Null or empty counts as zero and
                // becomes "1", and "4" becomes "5". A non-numeric value makes parseInt throw,
                // which the outer catch logs.
                String totalUnreadStr = ModelMoboChat.getInstance().getNumberOfChat();
                if (totalUnreadStr != null && !totalUnreadStr.isEmpty()) {
                    int totalUnread = Integer.parseInt(ModelMoboChat.getInstance().getNumberOfChat()) + 1;
                    ModelMoboChat.getInstance().updateNumberOfChat(String.valueOf(totalUnread));
                } else {
                    ModelMoboChat.getInstance().updateNumberOfChat("1");
                }
            }

            // The recent row is saved before any screen is updated.
            ModelManagement.getInstance().addOrUpdateChatRecent(dbModelChatRecent);

            // If the chat screen is open on another room, the screen is not updated; only the
            // counters above change. On the main chat view, the recent list and badge are
            // refreshed. On any other screen, a "CHAT" notification is broadcast.
            if (SessionManagement.getInstance().isChatVisible()) {
                if (chatMessage.getContent().getRoomId().equals(SessionManagement.getInstance().getCurGroupId())) {
                    // Update directly to chat screen
                    LayerMenuChatComposeChat.updateChatReceiver(dbModelChatMessage);
                }
            } else if (SessionManagement.getInstance().isChatMainVisible()) {
                if (SessionManagement.getInstance().isRecentChatVisible())
                    MenuChatView.addRecentChat(dbModelChatRecent);
                LayerGameList.resetUnreadBadge();
            } else {
                updateNotifyMessage(dbModelChatMessage.getFromUserId(), dbModelChatMessage.getMessage(), "CHAT");
            }

            // Update database message
            ModelManagement.getInstance().addOrUpdateChatMessage(dbModelChatMessage);
            // The message is stored only after the screens are updated. The flag is then cleared
            // so the next message is treated as live unless the sync path sets it again.
            isSynced = false;

        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "chatSingle Error: " + ex.getMessage());
        }
    }

    /**
     * Needs a display name for the sender before storing a group message. A cached friend from
     * this session is used when it has a name or, failing that, a full name; then chatGroup runs
     * directly. A cached friend with neither name triggers GroupChatSenderNameListener, and an
     * uncached sender triggers GroupChatSenderInfoListener. Both go through
     * ChatAPI.getGeneralInfo.
     */
    final void implementGroupChat(ModelChatMessage chatMessage, final int chatType) {
        DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(Long.valueOf(chatMessage.getFrom()));
        if (dbModelFriend != null
                && SessionManagement.getInstance().getSessionId().equals(dbModelFriend.getSessionId())) {
            // The friend record stores the ModelFriend as a JSON string, so it is parsed again
            // here to read the names.
            ModelFriend modelSender = Message.GSON.fromJson(dbModelFriend.getFriend(), ModelFriend.class);
            String senderName = "";
            if (modelSender.getName() != null && !modelSender.getName().isEmpty()) {
                senderName = modelSender.getName();
            } else {
                senderName = modelSender.getFullName();
            }
            if (senderName != null && !senderName.isEmpty()) {
                chatGroup(chatMessage, chatType, modelSender);
            } else {
                try {
                    ChatAPI.getInstance().getGeneralInfo(chatMessage.getFrom(), new GroupChatSenderNameListener(this, chatMessage, chatType));
                } catch (Exception ex) {
                    LogManager.getInstance().error(TAG, "implementGroupChat Error: " + ex.getMessage());
                }
            }
        } else {
            try {
                ChatAPI.getInstance().getGeneralInfo(chatMessage.getFrom(), new GroupChatSenderInfoListener(this, chatMessage, chatType));
            } catch (Exception ex) {
                LogManager.getInstance().error(TAG, "implementGroupChat Error: " + ex.getMessage());
            }
        }
    }

    /**
     * Group counterpart of chatSingle, with the same unread rules. The preview is prefixed with
     * the sender's name. The message row is saved before the screens are updated, and the recent
     * row after them. A recent row created here has an empty from-user instead of the sender.
     */
    final void chatGroup(ModelChatMessage chatMessage, final int chatType, ModelFriend modelSender) {
        try {
            long nowTimestamp = System.currentTimeMillis();
            String recentMessage = "";

            DBModelChatMessage dbModelChatMessage;
            String senderName = "";
            ModelFriend modelFriend = ChatUtils.getFriendFromId(chatMessage.getFrom());
            if (modelFriend != null) {
                modelFriend.setOnline(1);
                DBModelFriend dbModelFriend = new DBModelFriend(Long.valueOf(chatMessage.getFrom()), Message.GSON.toJson(modelFriend),
                        SessionManagement.getInstance().getSessionId());
                ModelManagement.getInstance().addOrUpdateFriend(dbModelFriend);
            }
            // The nickname is preferred, and the full name is the fallback. The same rule is used
            // in implementGroupChat, so a sender accepted there resolves the same name here.
            if (modelSender.getName() != null && !modelSender.getName().isEmpty()) {
                senderName = modelSender.getName();
            } else {
                senderName = modelSender.getFullName();
            }
            if (chatMessage.getContent().getMessage() == null) {
                //picture, sticker
                dbModelChatMessage = new DBModelChatMessage(nowTimestamp, "", chatMessage.getFrom(), chatMessage.getContent().getRoomId(),
                        ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp),
                        chatType, chatMessage.getContent().getChatId(), 6, 2);
                // The preview is HTML. For sender "An" and text "hi" it becomes "<font
                // color=#302C29>An</font>: hi". Media messages use the localized multi-media
                // string after the colon instead.
                recentMessage = "<font color=#302C29>" + senderName + "</font>" + ": "
                        + MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_compose_recent_multi_media_message);
            } else {
                //normal text
                dbModelChatMessage = new DBModelChatMessage(nowTimestamp, chatMessage.getContent().getMessage(),
                        chatMessage.getFrom(), chatMessage.getContent().getRoomId(),
                        ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp),
                        chatType, chatMessage.getContent().getChatId(),
                        isSynced ? 0 : 1, 1);
                // The name prefix is not counted in the 40-character limit; only the message text
                // is truncated.
                recentMessage = "<font color=#302C29>" + senderName + "</font>" + ": ";
                String messageText = chatMessage.getContent().getMessage();
                if (messageText.length() > 40) {
                    messageText = messageText.substring(0, 40) + "...";
                }
                recentMessage += messageText;
            }

            // Update database recent table
            DBModelChatRecent dbModelChatRecent = ModelManagement.getInstance().getChatRecent(chatMessage.getContent().getRoomId());
            if (dbModelChatRecent != null) {
                dbModelChatRecent.setLastTime(nowTimestamp);
                dbModelChatRecent.setLastMessage(recentMessage);
                dbModelChatRecent.setLastMessageTime(ChatUtils.timeConvert(nowTimestamp));
                dbModelChatRecent.setLastMessageDate(ChatUtils.dateConvert(nowTimestamp));

            } else {
                DBModelGroupMember dbModelGroupMember = ModelManagement.getInstance().getGroupMember(chatMessage.getContent().getRoomId());
                dbModelChatRecent = new DBModelChatRecent(nowTimestamp, dbModelGroupMember.getGroupId(), recentMessage,
                        ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp), nowTimestamp, "", 0, "", 0);
            }

            // A message for the open room leaves the counters alone, matching chatSingle.
            if (SessionManagement.getInstance().isChatVisible()
                    && chatMessage.getContent().getRoomId().equals(SessionManagement.getInstance().getCurGroupId())) {

            } else {
                if (dbModelChatRecent.getIsRead() == -1)
                    dbModelChatRecent.setIsRead(dbModelChatRecent.getIsRead() + 2);
                else
                    dbModelChatRecent.setIsRead(dbModelChatRecent.getIsRead() + 1);

                String totalUnreadStr = ModelMoboChat.getInstance().getNumberOfChat();
                if (totalUnreadStr != null && !totalUnreadStr.isEmpty()) {
                    int totalUnread = Integer.parseInt(ModelMoboChat.getInstance().getNumberOfChat()) + 1;
                    ModelMoboChat.getInstance().updateNumberOfChat(String.valueOf(totalUnread));
                } else {
                    ModelMoboChat.getInstance().updateNumberOfChat("1");
                }
            }

            ModelManagement.getInstance().addOrUpdateChatMessage(dbModelChatMessage);

            if (SessionManagement.getInstance().isChatVisible()) {
                // For received or other-user messages, updatePersonNameProcess may first insert a
                // sender-name row. Any other type resets the per-group last-sender map, so the
                // next received message shows its sender's name again.
                if (chatMessage.getContent().getRoomId().equals(SessionManagement.getInstance().getCurGroupId())) {
                    // Update directly to chat screen
                    if (dbModelChatMessage.getType() == ChatConstant.TYPE_RECEIVER || dbModelChatMessage.getType() == ChatConstant.TYPE_OTHER)
                        updatePersonNameProcess(chatMessage, modelSender);
                    else
                        ModelMoboChat.getInstance().setNameMessageData(new HashMap<String, String>());

                    LayerMenuChatComposeChat.updateChatReceiver(dbModelChatMessage);
                }

            } else if (SessionManagement.getInstance().isChatMainVisible()) {
                if (SessionManagement.getInstance().isRecentChatVisible())
                    MenuChatView.addRecentChat(dbModelChatRecent);
                LayerGameList.resetUnreadBadge();
            } else {
                updateNotifyMessage(dbModelChatMessage.getFromUserId(), dbModelChatMessage.getMessage(), "CHAT");
            }

            // Saved after the screen update. The recent object is the same one passed to
            // MenuChatView.addRecentChat above.
            ModelManagement.getInstance().addOrUpdateChatRecent(dbModelChatRecent);
            isSynced = false;
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "implementGroupChat Error: " + ex.getMessage());
        }
    }

    /**
     * Handles messages in the support room. The message row is built with the given type, the
     * separate GM unread counter is bumped, and the open chat screen or the unread count on the
     * game list is updated.
     */
    private void implementSupportChat(ModelChatMessage chatMessage, int chatType) {
        try {
            long nowTimestamp = System.currentTimeMillis();

            DBModelChatMessage dbModelChatMessage = new DBModelChatMessage(nowTimestamp, chatMessage.getContent().getMessage(),
                    chatMessage.getFrom(), chatMessage.getContent().getRoomId(), ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp),
                    chatType, chatMessage.getContent().getChatId(),
                    isSynced ? 0 : 1, 1);

            // This exact text from the support side switches the row to TYPE_GM_DONE, so the chat
            // screen can render it differently from a normal reply.
            if ("<server_notify>issue done".equals(chatMessage.getContent().getMessage())) {
                dbModelChatMessage.setType(ChatConstant.TYPE_GM_DONE);
            }

            // Unlike the general counter, this one is parsed without a null or empty check. "2"
            // becomes "3", but a null or non-numeric value throws, and the catch skips the screen
            // updates.
            int totalSupportUnread = Integer.parseInt(ModelMoboChat.getInstance().getNumberOfGMChat()) + 1;
            ModelMoboChat.getInstance().updateNumberOfGMChat(String.valueOf(totalSupportUnread));

            // The chat screen gets the message only when it shows the support room. Either the
            // recent view or the main chat view instead gets the new GM unread number.
            if (SessionManagement.getInstance().isChatVisible()) {
                if (chatMessage.getContent().getRoomId().equals(SessionManagement.getInstance().getCurGroupId())) {
                    // Update directly to chat screen
                    LayerMenuChatComposeChat.updateChatReceiver(dbModelChatMessage);
                }
            } else if (SessionManagement.getInstance().isRecentChatVisible()) {
                LayerGameList.updateUnreadCount(totalSupportUnread);
            } else if (SessionManagement.getInstance().isChatMainVisible()) {
                LayerGameList.updateUnreadCount(totalSupportUnread);
            }

            isSynced = false;
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "implementSupportChat Error: " + ex.getMessage());
        }
    }

    /**
     * Updates the delivery state of a sent message found by its "cid". With code 1, issend 0, 1
     * and 2 set status 1, 2 and 0; code -1 sets -2. Any other combination leaves the status
     * unchanged, but the row is still saved and pushed to an open chat screen. An unknown cid is
     * ignored.
     */
    private void processDeliver(SFSObject data) {
        try {
            int code = data.getInt("code");
            int issend = data.getInt("issend");
            String cid = data.getUtfString("cid");

            DBModelChatMessage dbModelChatMessage = ModelManagement.getInstance().getChatMessage(cid);
            if (dbModelChatMessage != null) {
                if (code == -1) {
                    dbModelChatMessage.setStatus(-2);
                } else if (code == -1) {
                    dbModelChatMessage.setStatus(-1);
                } else if (code == 1) {
                    if (issend == 0) {
                        dbModelChatMessage.setStatus(1);
                    } else if (issend == 1) {
                        dbModelChatMessage.setStatus(2);
                    } else if (issend == 2) {
                        dbModelChatMessage.setStatus(0);
                    }
                }

                ModelManagement.getInstance().addOrUpdateChatMessage(dbModelChatMessage);
                if (SessionManagement.getInstance().isChatVisible()) {
                    LayerMenuChatComposeChat.updateSentStatus(dbModelChatMessage, "deliver");
                }
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processDeliver Error: " + ex.getMessage());
        }
    }

    /**
     * Reply to a group creation request. Results 0, -1, -2 and -3 are failures, passed to the
     * compose screen only when the friend list is visible; result 0 is reported as 1 and the rest
     * keep their value. Result 1 stores and opens the group. Result 2 stores it and reports the
     * blocked users. Other results do nothing.
     */
    private void processCreateGroup(SFSObject data) {
        try {
            int result = data.getInt("result");
            if (result == 0) {
                LogManager.getInstance().error(TAG, "Create group chat fail because of server's error");
                if (SessionManagement.getInstance().isListFriendVisible()) {
                    LayerMenuChatComposeMessage.updateCreateGroupFail(1, null);
                }
            } else if (result == -1) {
                LogManager.getInstance().error(TAG, "Create group chat fail because list id is empty");
                if (SessionManagement.getInstance().isListFriendVisible()) {
                    LayerMenuChatComposeMessage.updateCreateGroupFail(-1, null);
                }
            } else if (result == -2) {
                LogManager.getInstance().error(TAG, "Create group chat fail because user doesn't exist");
                if (SessionManagement.getInstance().isListFriendVisible()) {
                    LayerMenuChatComposeMessage.updateCreateGroupFail(-2, null);
                }
            } else if (result == -3) {
                LogManager.getInstance().error(TAG, "Create group chat fail because of self-creating group");
                if (SessionManagement.getInstance().isListFriendVisible()) {
                    LayerMenuChatComposeMessage.updateCreateGroupFail(-3, null);
                }
            } else if (result == 1) {
                String id = data.getUtfString("groupId");
                String name = data.getUtfString("name");
                String avatar = data.getUtfString("avatar");
                int isGroup = data.getInt("is_group");

                long nowTimestamp = System.currentTimeMillis();

                try {
                    String supportChatGroupId = ChatUtils.genGroupId(ModelMoboUserInfo.getInstance().getUserId(), ModelMoboChat.getInstance().getModelSupportUser().getUserId());
                    if (!id.equals(supportChatGroupId)) {
                        String content = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_no_message_title);
                        // The recent row's user field comes from the session's current single-chat
                        // user id, not from the response.
                        DBModelChatRecent dbModelChatRecent = new DBModelChatRecent(nowTimestamp, id, content,
                                ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp), nowTimestamp, "", 0,
                                SessionManagement.getInstance().getCurChatSingleUserId(), 0);
                        ModelManagement.getInstance().addOrUpdateChatRecent(dbModelChatRecent);

                        String sessionId = SessionManagement.getInstance().getSessionId();

                        // Create group
                        int isInvited = 0;
                        // The member list is the compose screen's temporary selection, serialized
                        // as JSON. That selection must still be held when this response arrives,
                        // or the stored members will not match the request.
                        DBModelGroupMember dbModelGroupMember = new DBModelGroupMember(nowTimestamp, id, name, avatar,
                                Message.GSON.toJson(LayerMenuChatComposeMessage.getTempList()),
                                isGroup, sessionId, isInvited, 0);

                        // Add new group
                        ModelManagement.getInstance().addOrUpdateGroupMember(dbModelGroupMember);
                    }

                    LayerMenuChatComposeMessage.goToChatScreen(avatar, name, id, isGroup);
                } catch (Exception ex) {
                    LogManager.getInstance().error(TAG, "processCreateGroup Error: " + ex.getMessage());
                }
            } else if (result == 2) {
                String id = data.getUtfString("groupId");
                String name = data.getUtfString("name");
                String avatar = data.getUtfString("avatar");
                int isGroup = data.getInt("is_group");
                String blockedUserNames = data.getUtfString("blockUserIds");

                long nowTimestamp = System.currentTimeMillis();

                try {
                    String supportChatGroupId = ChatUtils.genGroupId(ModelMoboUserInfo.getInstance().getUserId(),
                            ModelMoboChat.getInstance().getModelSupportUser().getUserId());
                    if (!id.equals(supportChatGroupId)) {
                        String content = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_no_message_title);
                        DBModelChatRecent dbModelChatRecent = new DBModelChatRecent(nowTimestamp, id, content,
                                ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp), nowTimestamp, "", 0,
                                SessionManagement.getInstance().getCurChatSingleUserId(), 0);
                        ModelManagement.getInstance().addOrUpdateChatRecent(dbModelChatRecent);

                        String sessionId = SessionManagement.getInstance().getSessionId();

                        // Create group
                        int isInvited = 0;
                        DBModelGroupMember dbModelGroupMember = new DBModelGroupMember(nowTimestamp, id, name, avatar,
                                Message.GSON.toJson(LayerMenuChatComposeMessage.getTempList()),
                                isGroup, sessionId, isInvited, 0);

                        // Add new group
                        ModelManagement.getInstance().addOrUpdateGroupMember(dbModelGroupMember);

                        // Only non-empty values and a non-negative group flag replace the
                        // session's current values, so a partial response keeps the earlier ones.
                        if (avatar != null && !avatar.isEmpty()) {
                            SessionManagement.getInstance().setCurAvatar(avatar);
                        }
                        if (!id.isEmpty()) {
                            SessionManagement.getInstance().setCurGroupId(id);
                        }
                        if (name != null && !name.isEmpty()) {
                            SessionManagement.getInstance().setCurGroupName(name);
                        }
                        if (isGroup >= 0) {
                            LayerMenuChatComposeChat.isGroup = isGroup;
                        }

                        if (SessionManagement.getInstance().isListFriendVisible()) {
                            LayerMenuChatComposeMessage.updateCreateGroupFail(2, blockedUserNames);
                        }
                    }
                } catch (Exception ex) {
                    LogManager.getInstance().error(TAG, "processCreateGroup Error: " + ex.getMessage());
                }
            }

        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processCreateGroup Error: " + ex.getMessage());
        }
    }

    /**
     * Another user joined a known group. The incoming members JSON is appended to the stored list.
     * A notice listing the new names and the time is then stored and pushed to the chat screen;
     * unknown group ids are ignored.
     */
    private void processUserJoinGroup(SFSObject data) {
        try {
            String groupId = data.getUtfString("groupId");
            String members = data.getUtfString("members");

            DBModelGroupMember dbModelGroupMember = ModelManagement.getInstance().getGroupMember(groupId);
            if (dbModelGroupMember != null) {
                long nowTimestamp = System.currentTimeMillis();

                Type type = new TypeToken<List<ModelFriend>>() {
                }.getType();
                // Both lists are deserialized with the same List<ModelFriend> type token. Members
                // are only appended, so a member already present is listed twice.
                List<ModelFriend> selectedMembersList = Message.GSON.fromJson(members, type);
                List<ModelFriend> beforeGroupMembers = Message.GSON.fromJson(dbModelGroupMember.getMembers(), type);
                beforeGroupMembers.addAll(selectedMembersList);
                dbModelGroupMember.setMembers(Message.GSON.toJson(beforeGroupMembers.toArray()));

                ModelManagement.getInstance().addOrUpdateGroupMember(dbModelGroupMember);

                // Each name gets a leading space and a trailing comma. For A and B this builds "
                // A, B,", and the final comma is then cut, leaving " A, B". An empty member list
                // leaves an empty string, and cutting it throws. The group has already been saved
                // by then.
                String memberNames = "";
                for (ModelFriend member : selectedMembersList) {
                    memberNames += " " + member.getName() + ",";
                }
                memberNames = memberNames.substring(0, memberNames.length() - 1);
                memberNames = memberNames + " " + MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_setting_user_join_group)
                        + " " + ChatUtils.timeConvert(nowTimestamp);

                // The notice is a system row with sender "0", chat type 1, the timestamp as its
                // chat id, and fixed trailing arguments 4 and 2. It is written through
                // DatabaseService directly.
                DBModelChatMessage dbModelChatMessage = new DBModelChatMessage(nowTimestamp, memberNames, "0", groupId,
                        ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp),
                        1, String.valueOf(nowTimestamp), 4, 2);
                DatabaseService.addOrUpdateChatMessage(dbModelChatMessage);

                // Pushed to the chat screen without checking which screen is visible or which room
                // it shows.
                LayerMenuChatComposeChat.updateChatReceiver(dbModelChatMessage);
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processUserJoinGroup Error: " + ex.getMessage());
        }
    }

    /**
     * Another user left a group. If the user is among the group's known members, a bold-name leave
     * notice is stored and shown on an open chat screen. The user is then removed and the
     * shortened member list is saved; an unknown user causes no change.
     */
    private void processUserLeaveGroup(SFSObject data) {
        try {
            String groupId = data.getUtfString("groupId");
            String from = data.getUtfString("userId");

            long nowTimestamp = System.currentTimeMillis();
            List<ModelFriend> friendList = ChatUtils.getFriendListInGroup(groupId);
            ModelFriend modelFriend = new ModelFriend(from);

            // indexOf compares a ModelFriend built from the id alone, so the match depends on
            // ModelFriend's equals. The found element is then used to get the stored name.
            int index = friendList.indexOf(modelFriend);
            if (index != -1) {
                modelFriend = friendList.get(index);
                String leaveMsg = "<b>" + modelFriend.getName() + "</b>" +
                        " " + MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_compose_chat_leave_group)
                        + " " + ChatUtils.timeConvert(nowTimestamp);

                // Leave notices use chat type 0 and trailing arguments 3 and 2. This differs from
                // the join notice, which uses 1, 4 and 2.
                DBModelChatMessage dbModelChatMessage = new DBModelChatMessage(nowTimestamp, leaveMsg, "", groupId,
                        ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp),
                        0, String.valueOf(nowTimestamp), 3, 2);
                DatabaseService.addOrUpdateChatMessage(dbModelChatMessage);

                // Any open chat screen gets the notice, whichever room it shows.
                if (SessionManagement.getInstance().isChatVisible()) {
                    // Update directly to chat screen
                    LayerMenuChatComposeChat.updateChatReceiver(dbModelChatMessage);
                }

                // Delete user from group
                friendList.remove(modelFriend);

                // Saved as an array, the same JSON shape other paths write to the members column.
                ModelFriend[] existedGroupMembers = friendList.toArray(new ModelFriend[friendList.size()]);

                DBModelGroupMember dbModelGroupMember = ModelManagement.getInstance().getGroupMember(groupId);
                dbModelGroupMember.setMembers(Message.GSON.toJson(existedGroupMembers));
                ModelManagement.getInstance().addOrUpdateGroupMember(dbModelGroupMember);
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processUserLeaveGroup Error: " + ex.getMessage());
        }
    }

    private void processChangeGroupInfo(SFSObject data) {
        try {
            int result = data.getInt("result");
            String groupChatId = data.getUtfString("groupId");

        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processChangeGroupInfo Error: " + ex.getMessage());
        }
    }

    /**
     * Someone renamed a known group or changed its avatar. The changer is looked up among the
     * stored members to get a display name, a notice is stored and shown, and the group row is
     * saved. If the response has both a name and an avatar, only the name is applied.
     */
    private void processGroupInfoChanged(SFSObject data) {
        try {
            String groupId = data.getUtfString("groupId");
            String name = data.getUtfString("name");
            String avatar = data.getUtfString("avatar");
            String userId = data.getUtfString("userId"); // who changed the group name or group avatar

            DBModelGroupMember dbModelGroupMember = ModelManagement.getInstance().getGroupMember(groupId);
            if (dbModelGroupMember != null) {
                long nowTimestamp = System.currentTimeMillis();

                // A ModelFriend with only the id is used as a search key. If the changer is not a
                // stored member, it stays as is and its name fields are empty, so the notice falls
                // back to the raw user id.
                ModelFriend modelFriend = new ModelFriend();
                modelFriend.setId(userId);
                Type type = new TypeToken<List<ModelFriend>>() {
                }.getType();
                List<ModelFriend> members = Message.GSON.fromJson(dbModelGroupMember.getMembers(), type);
                int memberIndex = members.indexOf(modelFriend);
                if (memberIndex != -1)
                    modelFriend = members.get(memberIndex);

                if (name != null && !name.isEmpty()) {
                    dbModelGroupMember.setName(name);
                    String userName = null;
                    if (modelFriend.getName() != null && !modelFriend.getName().isEmpty()) {
                        userName = modelFriend.getName();
                    } else {
                        userName = modelFriend.getFullName();
                    }
                    // The name falls back from nickname to full name to the user id, so the notice
                    // never shows "null".
                    if (userName == null) {
                        userName = userId;
                    }
                    String changedName = "<b>" + userName + "</b>" + " " + MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_compose_chat_group_name_changed)
                            + " <b>'" + dbModelGroupMember.getName()
                            + "'</b>" + MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_compose_chat_at) + " " + ChatUtils.timeConvert(nowTimestamp);

                    DBModelChatMessage dbModelChatMessage = new DBModelChatMessage(nowTimestamp, changedName, "", groupId,
                            ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp),
                            1, String.valueOf(nowTimestamp), 5, 2);

                    DatabaseService.addOrUpdateChatMessage(dbModelChatMessage);
                    // The new name goes to the chat screen, and to the session's current group
                    // name, only when that screen shows this group. The recent list is refreshed
                    // from the stored recent row when it is visible.
                    if (SessionManagement.getInstance().isChatVisible()
                            && groupId.equals(SessionManagement.getInstance().getCurGroupId())) {
                        SessionManagement.getInstance().setCurGroupName(dbModelGroupMember.getName());
                        LayerMenuChatComposeChat.updateChatReceiver(dbModelChatMessage);
                    }
                    if (SessionManagement.getInstance().isRecentChatVisible()) {
                        DBModelChatRecent dbModelChatRecent = ModelManagement.getInstance().getChatRecent(groupId);
                        MenuChatView.addRecentChat(dbModelChatRecent);
                    }
                } else if (avatar != null && !avatar.isEmpty()) {
                    // The avatar notice has the same form without the new value. Its row id is the
                    // timestamp plus one, while its chat id stays the plain timestamp.
                    dbModelGroupMember.setAvatar(avatar);
                    String userName = null;
                    if (modelFriend.getName() != null && !modelFriend.getName().isEmpty()) {
                        userName = modelFriend.getName();
                    } else {
                        userName = modelFriend.getFullName();
                    }
                    if (userName == null) {
                        userName = userId;
                    }
                    String changedName = "<b>" + userName + "</b>" + " " + MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_compose_chat_group_avatar_changed)
                            + MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_compose_chat_at) + " " + ChatUtils.timeConvert(nowTimestamp);

                    DBModelChatMessage dbModelChatMessage = new DBModelChatMessage(nowTimestamp + 1, changedName, "", groupId,
                            ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp),
                            1, String.valueOf(nowTimestamp), 5, 2);
                    DatabaseService.addOrUpdateChatMessage(dbModelChatMessage);

                    // Unlike the rename notice, this is pushed without checking which screen or
                    // room is visible.
                    LayerMenuChatComposeChat.updateChatReceiver(dbModelChatMessage);
                }

                // Saved in every case. With neither a name nor an avatar, the group is written
                // back unchanged.
                ModelManagement.getInstance().addOrUpdateGroupMember(dbModelGroupMember);
            }

        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processGroupInfoChanged Error: " + ex.getMessage());
        }
    }

    /**
     * This user was added to a room. For a 1-to-1 room (is_group 0) with no recent row yet, the
     * room is created locally from the cached inviter, or after fetching the inviter's info. For a
     * group (is_group 1), the current member list is fetched first. Other is_group values are
     * ignored.
     */
    private void processGroupAdded(SFSObject data) {
        try {
            String id = data.getUtfString("groupId");
            String name = data.getUtfString("name");
            String avatar = data.getUtfString("avatar");
            int isGroup = data.getInt("is_group");
            String inviter = data.getUtfString("inviter");
            // The invited flag stored on the group comes from the "isGroupPage" field.
            int isInvited = data.getInt("isGroupPage");

            long nowTimestamp = System.currentTimeMillis();
            String sessionId = SessionManagement.getInstance().getSessionId();

            // An existing recent row means the 1-to-1 room is already known, so nothing is done.
            // For is_group 1, the members come from ChatAPI.getGroupMembers through
            // GroupAddedMembersListener, which receives every value read above.
            if (isGroup == 0) {
                DBModelChatRecent dbModelChatRecent = ModelManagement.getInstance().getChatRecent(id);
                if (dbModelChatRecent == null) {
                    DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(Long.valueOf(inviter));

                    // For 1-1 chat room
                    if (dbModelFriend != null && SessionManagement.getInstance().getSessionId().equals(dbModelFriend.getSessionId())) {
                        // The inviter is cached for this session. A placeholder recent row is
                        // created and a group row with the inviter as the only member, and the row
                        // is added to the recent list directly.
                        String content = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_no_message_title);
                        dbModelChatRecent = new DBModelChatRecent(nowTimestamp, id, content,
                                ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp), nowTimestamp, "", 0, inviter, 0);

                        ModelManagement.getInstance().addOrUpdateChatRecent(dbModelChatRecent);

                        ModelFriend modelFriend = Message.GSON.fromJson(dbModelFriend.getFriend(), ModelFriend.class);
                        ModelFriend inviterFriend = modelFriend;

                        DBModelGroupMember dbModelGroupMember = new DBModelGroupMember(nowTimestamp, id, name, avatar,
                                Message.GSON.toJson(new ModelFriend[]{inviterFriend}),
                                isGroup, sessionId, isInvited, 0);

                        ModelManagement.getInstance().addOrUpdateGroupMember(dbModelGroupMember);

                        // Add into list recent chat
                        MenuChatView.addRecentChat(dbModelChatRecent);
                    } else {
                        // The inviter is unknown, so GroupAddedInviterInfoListener gets all the
                        // values needed to build the same rows once the info arrives.
                        ChatAPI.getInstance().getGeneralInfo(inviter, new GroupAddedInviterInfoListener(this, inviter, nowTimestamp, id, name, avatar, isGroup, sessionId, isInvited));
                    }
                }
            } else if (isGroup == 1) {
                // Get the latest group member of this group
                ChatAPI.getInstance().getGroupMembers(id, new GroupAddedMembersListener(this, nowTimestamp, id, name, avatar, isGroup, sessionId, isInvited));
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processGroupAdded Error: " + ex.getMessage());
        }
    }

    /**
     * Reply to adding friends to a group. It builds name and friend lists from the add-friend
     * screen's selected ids, then acts on "result". Negative codes are reported directly. Code 0
     * is reported only while that screen is visible. Code 1 stores a notice and the merged member
     * list. Code 2 reports the blocked users named in "userIds".
     */
    private void processAddUserToGroup(SFSObject data) {
        try {
            int result = data.getInt("result");
            String groupId = data.getUtfString("groupId");
            String userIds = data.getUtfString("userIds");

            List<ModelFriend> addedFriends = new ArrayList<>();
            List<String> addedFriendNames = new ArrayList<>();
            // Runs before the result is checked. Every selected id must have a stored friend, or
            // the resulting exception skips all reporting.
            for (String id : LayerMenuChatSettingAddFriend.Ids) {
                DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(Long.valueOf(id));
                ModelFriend addedFriend = Message.GSON.fromJson(dbModelFriend.getFriend(), ModelFriend.class);
                addedFriends.add(addedFriend);
                // Display names here prefer the full name, then the nickname, then the id. That is
                // the reverse of the nickname-first order used elsewhere in this class.
                if (addedFriend.getFullName() == null && addedFriend.getName() == null) {
                    addedFriendNames.add(addedFriend.getId());
                } else {
                    if (addedFriend.getFullName() != null && !addedFriend.getFullName().isEmpty()) {
                        addedFriendNames.add(addedFriend.getFullName());
                    } else {
                        addedFriendNames.add(addedFriend.getName());
                    }
                }
            }

            switch (result) {
                case -4:
                    LayerMenuChatSettingAddFriend.updateAddFriendFail(-4, null);
                    break;
                case -3:
                    LayerMenuChatSettingAddFriend.updateAddFriendFail(-3, null);
                    break;
                case -2:
                    LayerMenuChatSettingAddFriend.updateAddFriendFail(-2, null);
                    break;
                case -1:
                    LayerMenuChatSettingAddFriend.updateAddFriendFail(-1, null);
                    break;
                case 0:
                    if (SessionManagement.getInstance().isAddFriendVisible()) {
                        LayerMenuChatSettingAddFriend.updateAddFriendFail(0, null);
                    }
                    break;
                case 1:
                    try {
                        StringBuilder inviteResultMsg = new StringBuilder();
                        long nowTimestamp = System.currentTimeMillis();

                        // The last comma is replaced with the localized "and". For A and B, "A, B"
                        // has its comma at index 1 and becomes "A", a space, the conjunction, a
                        // space and " B". A single name has no comma and is left unchanged.
                        String addedFriendNamesStr = TextUtils.join(", ", addedFriendNames);
                        int index = addedFriendNamesStr.lastIndexOf(",");
                        if (index >= 0 && index < addedFriendNamesStr.length()) {
                            addedFriendNamesStr = addedFriendNamesStr.substring(0, index) + " "
                                    + MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_setting_add_friend_to_group_notice_and)
                                    + " " + addedFriendNamesStr.substring(index + 1);
                        }

                        inviteResultMsg.append(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_setting_add_friend_to_group_notice_top))
                                .append(" <b>" + addedFriendNamesStr + "</b> ")
                                .append(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_setting_add_friend_to_group_notice_bottom))
                                .append(" " + MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_compose_chat_at))
                                .append(" " + ChatUtils.timeConvert(nowTimestamp));

                        // The notice is stored through ModelManagement with chat type 1 and
                        // trailing arguments 4 and 1.
                        DBModelChatMessage dbModelChatMessage = new DBModelChatMessage(nowTimestamp, inviteResultMsg.toString(), "", groupId,
                                ChatUtils.timeConvert(nowTimestamp), ChatUtils.dateConvert(nowTimestamp), 1,
                                String.valueOf(nowTimestamp), 4, 1);
                        ModelManagement.getInstance().addOrUpdateChatMessage(dbModelChatMessage);

                        // New friends are appended to the current members. Each member is then
                        // rebuilt as a new ModelFriend whose name field holds the nickname or,
                        // failing that, the full name.
                        List<ModelFriend> existedGroupMembers = ChatUtils.getFriendListInGroup(groupId);
                        existedGroupMembers.addAll(addedFriends);
                        ModelFriend[] validGroupMembers = new ModelFriend[existedGroupMembers.size()];
                        for (ModelFriend friend : existedGroupMembers) {
                            String userName = null;
                            if (friend.getName() != null && !friend.getName().isEmpty()) {
                                userName = friend.getName();
                            } else {
                                userName = friend.getFullName();
                            }

                            // The array slot comes from indexOf, which uses ModelFriend's equals.
                            // If a member appears twice, both copies land in the first matching
                            // slot.
                            validGroupMembers[existedGroupMembers.indexOf(friend)] = new ModelFriend(friend.getId(), userName,
                                    friend.getAvatar(), friend.getIsFriend(), friend.getIsRequest());
                        }

                        DBModelGroupMember dbModelGroupMember = ModelManagement.getInstance().getGroupMember(groupId);
                        dbModelGroupMember.setMembers(Message.GSON.toJson(validGroupMembers));

                        // Add new group member
                        ModelManagement.getInstance().addOrUpdateGroupMember(dbModelGroupMember);

                        // Navigates back to the chat only if the add-friend screen is still
                        // showing. Otherwise the stored notice and members wait for the next view.
                        if (SessionManagement.getInstance().isAddFriendVisible()) {
                            LayerMenuChatSettingAddFriend.goToChatScreen();
                        }
                    } catch (Exception ex) {
                        LogManager.getInstance().error(TAG, "processAddUserToGroup Error: " + ex.getMessage());
                    }
                    break;
                case 2:
                    // Blocked ids are separated by ";". Each known friend contributes full name,
                    // nickname or id, followed by " ,". For A and B this gives "A ,B ,", and
                    // cutting one character leaves "A ,B ".
                    if (userIds != null && !userIds.isEmpty()) {
                        List<String> addedUserIds = Arrays.asList(userIds.split(";"));
                        String fullBlockedNames = "";
                        for (String userId : addedUserIds) {
                            DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(Long.valueOf(userId));
                            if (dbModelFriend != null) {
                                ModelFriend modelFriend = Message.GSON.fromJson(dbModelFriend.getFriend(), ModelFriend.class);
                                if (modelFriend != null) {
                                    if (modelFriend.getName() == null && modelFriend.getFullName() == null) {
                                        fullBlockedNames += modelFriend.getId();
                                    } else {
                                        if (modelFriend.getFullName() != null && !modelFriend.getFullName().isEmpty()) {
                                            fullBlockedNames += modelFriend.getFullName();
                                        } else {
                                            fullBlockedNames += modelFriend.getName();
                                        }
                                    }
                                    fullBlockedNames += " ,";
                                }
                            }
                        }
                        fullBlockedNames = fullBlockedNames.substring(0, fullBlockedNames.length() - 1);

                        // Reported only while the add-friend screen is visible, with code 2 and
                        // the joined names.
                        if (SessionManagement.getInstance().isAddFriendVisible()) {
                            LayerMenuChatSettingAddFriend.updateAddFriendFail(2, fullBlockedNames);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processAddUserToGroup Error: " + ex.getMessage());
        }
    }

    /**
     * Results 1 and 2 both remove the group's messages, its member row and its recent row. The
     * settings screen is then sent back to the main menu. Any other result leaves everything in
     * place.
     */
    private void processLeaveGroup(SFSObject data) {
        try {
            int result = data.getInt("result");
            String groupId = data.getUtfString("groupId");

            switch (result) {
                case 1:
                    DatabaseService.deleteChatMessageByGroupId(groupId);
                    ModelManagement.getInstance().removeGroupMember(groupId);
                    ModelManagement.getInstance().removeChatRecent(groupId);

                    LayerMenuChatSettingGroup.updateMovingToMainMenu();
                    break;
                case 2:
                    DatabaseService.deleteChatMessageByGroupId(groupId);
                    ModelManagement.getInstance().removeGroupMember(groupId);
                    ModelManagement.getInstance().removeChatRecent(groupId);

                    LayerMenuChatSettingGroup.updateMovingToMainMenu();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processLeaveGroup Error: " + ex.getMessage());
        }
    }

    /**
     * Deletes messages in an admin conversation. Type 1 clears the whole conversation and hides
     * its admin entry. Any other type removes the comma-separated cids and then either promotes a
     * remaining message to be the last one or hides the entry if none is found.
     */
    private void processDeleteMessage(SFSObject data) {
        try {
            String groupId = data.getUtfString("groupId");
            int type = data.getInt("type");
            if (type == 1) {
                // Delete all messages of the group
                ModelManagement.getInstance().removeAllMoboMessage(groupId);

                // Change admin status
                DBModelMoboAdmin dbModelMoboAdmin = ModelManagement.getInstance().getMoboAdmin(groupId);
                // Hiding sets isShown to 0. The recent view is asked to remove admin chats
                // completely (true), and the open assistant screen is refreshed.
                if (dbModelMoboAdmin != null) {
                    dbModelMoboAdmin.setIsShown(0);
                    ModelManagement.getInstance().addOrUpdateMoboAdmin(dbModelMoboAdmin);

                    if (SessionManagement.getInstance().isRecentChatVisible()) {
                        MenuChatView.removeAdminChats(true);
                    }

                    if (SessionManagement.getInstance().isAdminMoboVisible()) {
                        LayerMenuChatAssistantMobo.updateDeleteAllMessage(false);
                    }
                }
            } else {
                // Delete the listed messages
                String cid = data.getUtfString("cid");
                // "cid" holds ids separated by commas, for example "a,b", which gives the list [a,
                // b].
                List<String> cidList = Arrays.asList(cid.split(","));
                ModelManagement.getInstance().removeMoboMessageByCids(cidList);

                // The message returned here is marked as the new last message. When none is found,
                // the conversation is treated as empty and hidden, as with type 1.
                DBModelMoboMessage dbModelMoboMessage = ModelManagement.getInstance().getSecondLastMoboMessage(groupId);
                // Set specific last message
                if (dbModelMoboMessage == null) {
                    DBModelMoboAdmin dbModelMoboAdmin = ModelManagement.getInstance().getMoboAdmin(groupId);
                    if (dbModelMoboAdmin != null) {
                        dbModelMoboAdmin.setIsShown(0);
                        ModelManagement.getInstance().addOrUpdateMoboAdmin(dbModelMoboAdmin);

                        if (SessionManagement.getInstance().isRecentChatVisible()) {
                            MenuChatView.removeAdminChats(true);
                        }

                        if (SessionManagement.getInstance().isAdminMoboVisible()) {
                            LayerMenuChatAssistantMobo.updateDeleteAllMessage(false);
                        }
                    }
                } else {
                    // The conversation stays visible, so the recent view removes admin chats with
                    // false instead of true.
                    dbModelMoboMessage.setIsLast(1);

                    ModelManagement.getInstance().addOrUpdateMoboMessage(dbModelMoboMessage);

                    if (SessionManagement.getInstance().isRecentChatVisible()) {
                        MenuChatView.removeAdminChats(false);
                    }
                    if (SessionManagement.getInstance().isAdminMoboVisible()) {
                        LayerMenuChatAssistantMobo.updateDeleteAllMessage(false);
                    }
                }
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processDeleteMessage Error: " + ex.getMessage());
        }
    }

    /**
     * A friend went offline. A cached friend from this session gets online 0 and is saved. Then
     * the friend list or the recent view is updated, or, if neither is visible, a "LOGOUT"
     * notification is broadcast. An uncached friend is handled by OfflineFriendInfoListener after
     * ChatAPI returns its info.
     */
    private void processOfflineFriend(SFSObject data) {
        try {
            String userId = data.getUtfString("AUserId");
            DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(Long.valueOf(userId));

            // The stored friend JSON is parsed, changed and serialized back, because the record
            // keeps the ModelFriend as text.
            if (dbModelFriend != null && SessionManagement.getInstance().getSessionId().equals(dbModelFriend.getSessionId())) {
                ModelFriend modelFriend = Message.GSON.fromJson(dbModelFriend.getFriend(), ModelFriend.class);
                modelFriend.setOnline(0);
                dbModelFriend.setFriend(Message.GSON.toJson(modelFriend));

                ModelManagement.getInstance().addOrUpdateFriend(dbModelFriend);

                if (SessionManagement.getInstance().isListFriendVisible()) {
                    LayerMenuChatComposeMessage.updateOnlineStatus(userId, 0);
                } else if (SessionManagement.getInstance().isRecentChatVisible()) {
                    MenuChatView.updateFriendOnline(userId, 0);
                } else {
                    updateNotifyMessage(userId,
                            MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notification_offline),
                            "LOGOUT");
                }
            } else {
                ChatAPI.getInstance().getGeneralInfo(userId, new OfflineFriendInfoListener(this, userId));
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processOfflineFriend Error: " + ex.getMessage());
        }
    }

    /**
     * Mirror of processOfflineFriend with online 1 and a "LOGIN" notification. Uncached friends go
     * through OnlineFriendInfoListener.
     */
    private void processOnlineFriend(SFSObject data) {
        try {
            final String userId = data.getUtfString("AUserId");
            DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(Long.valueOf(userId));

            if (dbModelFriend != null && SessionManagement.getInstance().getSessionId().equals(dbModelFriend.getSessionId())) {
                ModelFriend modelFriend = Message.GSON.fromJson(dbModelFriend.getFriend(), ModelFriend.class);
                modelFriend.setOnline(1);
                dbModelFriend.setFriend(Message.GSON.toJson(modelFriend));

                ModelManagement.getInstance().addOrUpdateFriend(dbModelFriend);

                if (SessionManagement.getInstance().isListFriendVisible()) {
                    LayerMenuChatComposeMessage.updateOnlineStatus(userId, 1);
                } else if (SessionManagement.getInstance().isRecentChatVisible()) {
                    MenuChatView.updateFriendOnline(userId, 1);
                } else {
                    updateNotifyMessage(userId,
                            MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notification_online),
                            "LOGIN");
                }
            } else {
                ChatAPI.getInstance().getGeneralInfo(userId, new OnlineFriendInfoListener(this, userId));
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processOnlineFriend Error: " + ex.getMessage());
        }
    }

    /**
     * A friend invitation arrives as a system message in the admin conversation with id "1". If
     * that admin is not stored yet, the system conversations are fetched instead. Otherwise the
     * message is stored, the admin's recent row is updated or created with its unread count
     * raised, and the visible screen is refreshed.
     */
    private void processInviteFriend(SFSObject data) {
        try {
            String jsonMessage = data.getUtfString("content");
            String userId = data.getUtfString("user_id");
            String fullName = data.getUtfString("full_name");
            String avatar = data.getUtfString("avatar");
            long time = data.getLong("time");
            DBModelMoboAdmin dbModelMoboAdmin = ModelManagement.getInstance().getMoboAdmin("1");
            if (dbModelMoboAdmin != null) {
                // The invitation text in "content" is plain JSON parsed into ModelChatContent and
                // is not decrypted like chat messages.
                ModelChatContent content = Message.GSON.fromJson(jsonMessage, ModelChatContent.class);
                DBModelMoboMessage dbModelMoboMessage = ModelManagement.getInstance().getLastMoboMessage("1");
                // When the conversation has a last message, that message loses its last flag, so
                // the new one, stored with last flag 1, becomes the only last message.
                if (dbModelMoboMessage != null) {
                    dbModelMoboMessage.setIsLast(0);

                    ModelManagement.getInstance().addOrUpdateMoboMessage(dbModelMoboMessage);

                    // The URL-decoded text is stored, and the message's own time is kept as a
                    // string.
                    DBModelMoboMessage newMoboMessage = new DBModelMoboMessage(time, userId, fullName, avatar, content.getRoomId(),
                            URLDecoder.decode(content.getMessage(), "UTF-8"), content.getTime().toString(), content.getChatId(), content.getActivityType(), 1);

                    ModelManagement.getInstance().addOrUpdateMoboMessage(newMoboMessage);

                    // Update recent view
                    DBModelChatRecent dbModelChatRecent = ModelManagement.getInstance().getChatRecent(dbModelMoboAdmin.getAdminId());
                    // An existing recent row gets the decoded text and time, and its unread count
                    // goes up by one. A new row uses the admin id parsed as a long for its row id.
                    if (dbModelChatRecent != null) {
                        dbModelChatRecent.setLastMessage(URLDecoder.decode(content.getMessage(), "UTF-8"));
                        dbModelChatRecent.setLastTime(content.getTime());
                        dbModelChatRecent.setLastMessageTime(ChatUtils.timeConvert(content.getTime()));
                        dbModelChatRecent.setLastMessageDate(ChatUtils.dateConvert(content.getTime()));
                        dbModelChatRecent.setIsRead(dbModelChatRecent.getIsRead() + 1);
                    } else {
                        dbModelChatRecent = new DBModelChatRecent(Long.valueOf(dbModelMoboAdmin.getAdminId()).longValue(),
                                dbModelMoboAdmin.getAdminId(), URLDecoder.decode(content.getMessage(), "UTF-8"),
                                ChatUtils.timeConvert(content.getTime()), ChatUtils.dateConvert(content.getTime()),
                                content.getTime(), "", 1, "", 1);
                    }

                    ModelManagement.getInstance().addOrUpdateChatRecent(dbModelChatRecent);

                    // The main chat view refreshes the recent list and badge. The admin screen, if
                    // open, receives the new message separately.
                    if (SessionManagement.getInstance().isChatMainVisible()) {
                        if (SessionManagement.getInstance().isRecentChatVisible())
                            MenuChatView.addRecentChat(dbModelChatRecent);
                        LayerGameList.resetUnreadBadge();
                    }

                    if (SessionManagement.getInstance().isAdminMoboVisible()) {
                        LayerMenuChatAssistantMobo.updateMoboMessage(newMoboMessage);
                    }

                } else {
                    // First message in this conversation: the admin entry is made visible (isShown
                    // 1) before the message is stored, and the recent row is built the same way as
                    // above.
                    dbModelMoboAdmin.setIsShown(1);
                    ModelManagement.getInstance().addOrUpdateMoboAdmin(dbModelMoboAdmin);

                    dbModelMoboMessage = new DBModelMoboMessage(time, userId, fullName, avatar, content.getRoomId(),
                            content.getMessage(), content.getTime().toString(), content.getChatId(), content.getActivityType(), 1);

                    ModelManagement.getInstance().addOrUpdateMoboMessage(dbModelMoboMessage);

                    // Update recent view
                    DBModelChatRecent dbModelChatRecent = ModelManagement.getInstance().getChatRecent(dbModelMoboAdmin.getAdminId());
                    if (dbModelChatRecent != null) {
                        dbModelChatRecent.setLastMessage(URLDecoder.decode(content.getMessage(), "UTF-8"));
                        dbModelChatRecent.setLastTime(content.getTime());
                        dbModelChatRecent.setLastMessageTime(ChatUtils.timeConvert(content.getTime()));
                        dbModelChatRecent.setLastMessageDate(ChatUtils.dateConvert(content.getTime()));
                        dbModelChatRecent.setIsRead(dbModelChatRecent.getIsRead() + 1);
                    } else {
                        dbModelChatRecent = new DBModelChatRecent(Long.valueOf(dbModelMoboAdmin.getAdminId()).longValue(),
                                dbModelMoboAdmin.getAdminId(), URLDecoder.decode(content.getMessage(), "UTF-8"),
                                ChatUtils.timeConvert(content.getTime()), ChatUtils.dateConvert(content.getTime()),
                                content.getTime(), "", 1, "", 1);
                    }

                    ModelManagement.getInstance().addOrUpdateChatRecent(dbModelChatRecent);

                    if (SessionManagement.getInstance().isChatMainVisible()) {
                        if (SessionManagement.getInstance().isRecentChatVisible())
                            MenuChatView.addRecentChat(dbModelChatRecent);
                        LayerGameList.resetUnreadBadge();
                    } else if (SessionManagement.getInstance().isAssistantMoboVisible()) {
                        // The assistant screen shows the message at once, so the in-memory recent
                        // row's unread count is reset to 0.
                        dbModelChatRecent.setIsRead(0);
                        LayerMenuChatAssistantMobo.updateMoboMessage(dbModelMoboMessage);
                    }
                }
            } else {
                // Admin is not stored yet, fetch the system conversations
                ChatAPI.getInstance().getSystemConversations(new FriendInviteSystemConversationsListener(this));
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processInviteFriend Error: " + ex.getMessage());
        }
    }

    /**
     * A friend accepted an invitation: the cached friend gets isFriend "1". The matching
     * invitation message in admin conversation "1" is then replaced by the new content, or added
     * if no message with that chat id exists, and the recent row and screens are refreshed as in
     * processInviteFriend.
     */
    private void processAcceptFriend(SFSObject data) {
        try {
            String jsonMessage = data.getUtfString("content");
            String userId = data.getUtfString("user_id");
            String fullName = data.getUtfString("full_name");
            String avatar = data.getUtfString("avatar");
            long time = data.getLong("time");

            // Change friend status
            DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(Long.valueOf(userId));
            // The friend flag is updated only for a cached friend. An unknown user id leaves the
            // friend table untouched but still updates the admin conversation.
            if (dbModelFriend != null) {
                ModelFriend modelFriend = Message.GSON.fromJson(dbModelFriend.getFriend(), ModelFriend.class);
                modelFriend.setIsFriend("1");
                dbModelFriend.setFriend(Message.GSON.toJson(modelFriend));

                ModelManagement.getInstance().addOrUpdateFriend(dbModelFriend);
            }

            DBModelMoboAdmin dbModelMoboAdmin = ModelManagement.getInstance().getMoboAdmin("1");
            if (dbModelMoboAdmin != null) {
                ModelChatContent content = Message.GSON.fromJson(jsonMessage, ModelChatContent.class);
                DBModelMoboMessage dbModelMoboMessage = ModelManagement.getInstance().getMoboMessage(content.getChatId());

                if (dbModelMoboMessage != null) {
                    // The old message is removed before the new one is stored. Both share the chat
                    // id, so the accepted version replaces the invitation instead of appearing
                    // next to it.
                    ModelManagement.getInstance().removeMoboMessage(content.getChatId());
                    DBModelMoboMessage newMoboMessage = new DBModelMoboMessage(time, userId, fullName, avatar, content.getRoomId(),
                            content.getMessage(), content.getTime().toString(), content.getChatId(), content.getActivityType(), 1);
                    ModelManagement.getInstance().addOrUpdateMoboMessage(newMoboMessage);

                    // Update recent view
                    DBModelChatRecent dbModelChatRecent = ModelManagement.getInstance().getChatRecent(dbModelMoboAdmin.getAdminId());
                    if (dbModelChatRecent != null) {
                        dbModelChatRecent.setLastMessage(URLDecoder.decode(content.getMessage(), "UTF-8"));
                        dbModelChatRecent.setLastTime(content.getTime());
                        dbModelChatRecent.setLastMessageTime(ChatUtils.timeConvert(content.getTime()));
                        dbModelChatRecent.setLastMessageDate(ChatUtils.dateConvert(content.getTime()));
                        dbModelChatRecent.setIsRead(dbModelChatRecent.getIsRead() + 1);
                    } else {
                        dbModelChatRecent = new DBModelChatRecent(Long.valueOf(dbModelMoboAdmin.getAdminId()).longValue(),
                                dbModelMoboAdmin.getAdminId(), URLDecoder.decode(content.getMessage(), "UTF-8"),
                                ChatUtils.timeConvert(content.getTime()), ChatUtils.dateConvert(content.getTime()),
                                content.getTime(), "", 1, "", 1);
                    }

                    ModelManagement.getInstance().addOrUpdateChatRecent(dbModelChatRecent);

                    if (SessionManagement.getInstance().isChatMainVisible()) {
                        if (SessionManagement.getInstance().isRecentChatVisible())
                            MenuChatView.addRecentChat(dbModelChatRecent);
                        LayerGameList.resetUnreadBadge();
                    }
                    if (SessionManagement.getInstance().isAdminMoboVisible()) {
                        LayerMenuChatAssistantMobo.updateMoboMessage(newMoboMessage);
                    }

                } else {
                    // No earlier message with this chat id: the admin entry is made visible and
                    // the message is stored with decoded text.
                    dbModelMoboAdmin.setIsShown(1);
                    ModelManagement.getInstance().addOrUpdateMoboAdmin(dbModelMoboAdmin);

                    dbModelMoboMessage = new DBModelMoboMessage(time, userId, fullName, avatar, content.getRoomId(),
                            URLDecoder.decode(content.getMessage(), "UTF-8"), content.getTime().toString(), content.getChatId(), content.getActivityType(), 1);

                    ModelManagement.getInstance().addOrUpdateMoboMessage(dbModelMoboMessage);

                    // Update recent view
                    DBModelChatRecent dbModelChatRecent = ModelManagement.getInstance().getChatRecent(dbModelMoboAdmin.getAdminId());
                    if (dbModelChatRecent != null) {
                        dbModelChatRecent.setLastMessage(URLDecoder.decode(content.getMessage(), "UTF-8"));
                        dbModelChatRecent.setLastTime(content.getTime());
                        dbModelChatRecent.setLastMessageTime(ChatUtils.timeConvert(content.getTime()));
                        dbModelChatRecent.setLastMessageDate(ChatUtils.dateConvert(content.getTime()));
                        dbModelChatRecent.setIsRead(dbModelChatRecent.getIsRead() + 1);
                    } else {
                        dbModelChatRecent = new DBModelChatRecent(Long.valueOf(dbModelMoboAdmin.getAdminId()).longValue(),
                                dbModelMoboAdmin.getAdminId(), URLDecoder.decode(content.getMessage(), "UTF-8"),
                                ChatUtils.timeConvert(content.getTime()), ChatUtils.dateConvert(content.getTime()),
                                content.getTime(), "", 1, "", 1);
                    }

                    ModelManagement.getInstance().addOrUpdateChatRecent(dbModelChatRecent);

                    if (SessionManagement.getInstance().isChatMainVisible()) {
                        if (SessionManagement.getInstance().isRecentChatVisible())
                            MenuChatView.addRecentChat(dbModelChatRecent);
                        LayerGameList.resetUnreadBadge();
                    }
                    if (SessionManagement.getInstance().isAdminMoboVisible()) {
                        LayerMenuChatAssistantMobo.updateMoboMessage(dbModelMoboMessage);
                    }
                }
            } else {
                // Admin is not stored yet, fetch the system conversations
                ChatAPI.getInstance().getSystemConversations(new FriendAcceptSystemConversationsListener(this));
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processAcceptFriend Error: " + ex.getMessage());
        }
    }

    /**
     * Only clears the friend flag (isFriend "0") on a cached friend and saves it. No screen is
     * refreshed, and unknown ids are ignored.
     */
    private void processRemoveFriend(SFSObject data) {
        try {
            String userId = data.getUtfString("AUserId");

            DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(Long.valueOf(userId));
            if (dbModelFriend != null) {
                ModelFriend modelFriend = Message.GSON.fromJson(dbModelFriend.getFriend(), ModelFriend.class);
                modelFriend.setIsFriend("0");
                dbModelFriend.setFriend(Message.GSON.toJson(modelFriend));

                ModelManagement.getInstance().addOrUpdateFriend(dbModelFriend);
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processRemoveFriend Error: " + ex.getMessage());
        }
    }

    /**
     * Stores a server system message in the admin conversation with id "2". The admin is created
     * from the message's own user fields if it is missing. The admin's recent row is then updated
     * or created, and the visible screen is refreshed.
     */
    private void processSystemMessage(SFSObject data) {
        try {
            long timeStamp = data.getLong("time");
            String jsonMessage = data.getUtfString("content");
            // Like invitations, the content is plain JSON and is not decrypted with sfsKey.
            ModelChatContent content = Message.GSON.fromJson(jsonMessage, ModelChatContent.class);

            DBModelMoboAdmin dbModelMoboAdmin = ModelManagement.getInstance().getMoboAdmin("2");
            if (dbModelMoboAdmin == null) {
                // The new admin takes its id, name and avatar from the message content, with fixed
                // values for the other arguments.
                dbModelMoboAdmin = new DBModelMoboAdmin(content.getUserId(), content.getFullname(), content.getAvatar(),
                        String.valueOf(0), String.valueOf(1), "0", 0, 1);
                ModelManagement.getInstance().addOrUpdateMoboAdmin(dbModelMoboAdmin);
            }

            // The row time comes from the content, and the payload's "time" field is stored
            // separately as a string.
            DBModelMoboMessage newMoboMessage = new DBModelMoboMessage(content.getTime(), content.getUserId(), content.getFullname(),
                    content.getAvatar(), content.getRoomId(), URLDecoder.decode(content.getMessage(), "UTF-8"), String.valueOf(timeStamp),
                    content.getChatId(), content.getActivityType(), 1);

            ModelManagement.getInstance().addOrUpdateMoboMessage(newMoboMessage);

            // Update recent view
            DBModelChatRecent dbModelChatRecent = ModelManagement.getInstance().getChatRecent(dbModelMoboAdmin.getAdminId());
            if (dbModelChatRecent != null) {
                // An existing recent row shows the decoded text only for activity type "1". Every
                // other type shows the localized media string. A newly created row always takes
                // the decoded text.
                String recentMessageContent = "1".equals(content.getActivityType())
                        ? URLDecoder.decode(content.getMessage(), "UTF-8")
                        : MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_compose_recent_single_media_message);
                dbModelChatRecent.setLastMessage(recentMessageContent);
                dbModelChatRecent.setLastTime(content.getTime());
                dbModelChatRecent.setLastMessageTime(ChatUtils.timeConvert(content.getTime()));
                dbModelChatRecent.setLastMessageDate(ChatUtils.dateConvert(content.getTime()));
                dbModelChatRecent.setIsRead(dbModelChatRecent.getIsRead() + 1);

            } else {
                dbModelChatRecent = new DBModelChatRecent(Long.valueOf(dbModelMoboAdmin.getAdminId()).longValue(),
                        dbModelMoboAdmin.getAdminId(), URLDecoder.decode(content.getMessage(), "UTF-8"),
                        ChatUtils.timeConvert(content.getTime()), ChatUtils.dateConvert(content.getTime()),
                        content.getTime(), "", 1, "", 1);
            }

            ModelManagement.getInstance().addOrUpdateChatRecent(dbModelChatRecent);

            // The admin and assistant screens take the message only when the recent row id is 2 or
            // 1 respectively. In that case the in-memory unread count is reset to 0.
            if (SessionManagement.getInstance().isChatMainVisible()) {
                if (SessionManagement.getInstance().isRecentChatVisible())
                    MenuChatView.addRecentChat(dbModelChatRecent);
                LayerGameList.resetUnreadBadge();
            } else if (SessionManagement.getInstance().isAdminMoboVisible()) {
                if (dbModelChatRecent.getId() == 2L) {
                    dbModelChatRecent.setIsRead(0);
                    LayerMenuChatAdminMobo.updateMoboMessage(newMoboMessage);
                }
            } else if (SessionManagement.getInstance().isAssistantMoboVisible()) {
                if (dbModelChatRecent.getId() == 1L) {
                    dbModelChatRecent.setIsRead(0);
                    LayerMenuChatAssistantMobo.updateMoboMessage(newMoboMessage);
                }
            }
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "processSystemMessage Error: " + ex.getMessage());
        }
    }

    /**
     * A ping reply while still connected resets a LOST or DOING indicator through
     * updateLayoutConnectionDone. In any other state it does nothing, so regular pings do not
     * repeat the 1.5 s DONE display.
     */
    private void processPingOk() {
        if (SmartfoxService.isConnected()
                && (ModelMoboChat.getInstance().getConnectionStatus() == ChatConstant.CONNECTION_LOST
                || ModelMoboChat.getInstance().getConnectionStatus() == ChatConstant.CONNECTION_DOING)) {
            updateLayoutConnectionDone();
        }
    }

    /**
     * Static, so the listener classes can call it too. The broadcast "message" extra is a JSON
     * ModelChatMessageFroMeButton carrying a prefixed text, an unread number and the type ("CHAT",
     * "LOGIN" or "LOGOUT"). With a null or empty fromId, the broadcast is still sent, but the
     * extra is an empty string.
     */
    static void updateNotifyMessage(String fromId, String message, String type) {
        try {
            String messageModel = "";
            if (fromId != null && !fromId.isEmpty()) {
                // The sender must be a stored friend. If the lookup returns nothing, reading the
                // stored JSON throws, and the catch skips the broadcast.
                DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(Long.valueOf(fromId));
                ModelFriend modelFriend = Message.GSON.fromJson(dbModelFriend.getFriend(), ModelFriend.class);

                ModelChatMessageFroMeButton chatMessageFroMeButton = new ModelChatMessageFroMeButton();
                String newMsg = "";
                String userName = "Unknown";

                // The support user is shown by the localized support title instead of a friend
                // name.
                if (fromId.equals(ModelMoboChat.getInstance().getModelSupportUser().getUserId())) {
                    userName = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_gm_support_title);
                } else {
                    if (modelFriend != null) {
                        if (modelFriend.getName() != null && !modelFriend.getName().isEmpty()) {
                            userName = modelFriend.getName();
                        } else {
                            userName = modelFriend.getFullName();
                        }
                    }
                }

                // The name is wrapped in an orange font tag followed by ": ", and the message text
                // comes after it. The prefix goes through URL decoding, but the message does not.
                newMsg = "<font color='#FF8000'>" + userName + ": </font>";
                newMsg = URLDecoder.decode(newMsg, "UTF-8") + message;

                // The number sent is the general unread count, used only when both counter strings
                // are numeric. Negative values are clamped to 0. For GM "2" and general "5" it
                // sends "5"; for general "-3" it sends "0"; for GM "abc" it sends "0".
                int numberGM = 0;
                String gmStr = ModelMoboChat.getInstance().getNumberOfGMChat();
                String kStr = ModelMoboChat.getInstance().getNumberOfChat();
                if (ChatUtils.isStringNumeric(gmStr) && ChatUtils.isStringNumeric(kStr)) {
                    int number = Integer.parseInt(kStr);
                    if (number < 0) number = 0;
                    numberGM = number;
                }

                chatMessageFroMeButton.setMessage(newMsg);
                if (numberGM > 0)
                    chatMessageFroMeButton.setNumber(String.valueOf(numberGM));
                else
                    chatMessageFroMeButton.setNumber("0");

                chatMessageFroMeButton.setType(type);
                messageModel = Message.GSON.toJson(chatMessageFroMeButton);
            }

            // The action string comes from ChatUtils, so only receivers registered for that action
            // get the notification.
            Intent intent = new Intent();
            intent.setAction(ChatUtils.getInstance().chatReceiverAction);
            intent.putExtra("message", messageModel);
            MoboSDK.getInstance().getActivity().sendBroadcast(intent);
        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "updateNotifyMessage Error: " + ex.getMessage());
        }
    }

    /**
     * Inserts a row with the sender's name above a group message when the sender differs from the
     * previous one in that group. For senders 5, 5 and 7 in group g, name rows appear before the
     * first 5 and before the 7. The last sender per group is kept in ModelMoboChat's name map.
     */
    private void updatePersonNameProcess(ModelChatMessage chatMessage, ModelFriend senderFriend) {
        try {
            String groupId = chatMessage.getContent().getRoomId();
            HashMap<String, String> nameMessageData = ModelMoboChat.getInstance().getNameMessageData();
            // The map is keyed by group id and holds the last sender id. chatGroup replaces it
            // with an empty map after a message of another type, so the next received message
            // shows a name again.
            if (!chatMessage.getFrom().equals(nameMessageData.get(groupId))) {
                nameMessageData.put(groupId, chatMessage.getFrom());

                String senderName = senderFriend.getName();
                // The nickname is used when it is non-empty; otherwise the full name.
                String displayName = TextUtils.isEmpty(senderName) ? senderFriend.getFullName() : senderName;

                // Show the sender's name on the chat screen when the sender changes
                DBModelChatMessage dbModelChatMessage = new DBModelChatMessage();
                dbModelChatMessage.setMessage(displayName);
                dbModelChatMessage.setType(ChatConstant.TYPE_MESSAGE_NAME);
                dbModelChatMessage.setGroupId(groupId);

                // The name row is built in memory only and pushed to the chat screen, never
                // stored, so it does not reappear when the conversation is reloaded from the
                // database.
                LayerMenuChatComposeChat.updateChatReceiver(dbModelChatMessage);
            }

        } catch (Exception ex) {
            LogManager.getInstance().error(TAG, "updatePersonNameProcess Error: " + ex.getMessage());
        }
    }
}
