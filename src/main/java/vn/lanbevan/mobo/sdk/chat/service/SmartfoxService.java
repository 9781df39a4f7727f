/*
 * Keeps a single static SmartFox chat connection alive and feeds the local chat models from it and
 * from the chat HTTP API. connectSmartfox first makes sure a server address and numeric port are
 * known, fetching user info when they are not, then calls connectAndLogin. When the connect
 * listener reports success, connectAndLogin logs in, starts the ping timer, renews the session id
 * and then runs updateUserInfo, followed by the system-conversation and friend-id fetches. All
 * state is static and shared by every caller: the client, the ping timer, the ping interval and
 * the isApiRunning guard. Every outgoing command is an SFSObject sent through
 * sendExtensionRequest, which needs a client to exist.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.smartfoxserver.v2.entities.data.SFSDataType;
import com.smartfoxserver.v2.entities.data.SFSDataWrapper;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelUserInfoResponse;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.db.DatabaseService;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelChatContent;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriendIdList;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.model.ModelSystemConversation;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.PhoneInformation;
import vn.lanbevan.mobo.util.PreferenceManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

public class SmartfoxService {

    private static final String TAG             = "SmartfoxService";

    /**
     * The one shared client; null until connect runs and again after close. doPing, login,
     * sendExtensionRequest and sendTextMessage dereference it without a null check, so they must
     * only run after connect has created it.
     */
    private static SmartfoxClient smartfoxClient;
    /**
     * At most one ping timer is kept, because doPing stops the previous one before it schedules a
     * new one.
     */
    private static Timer timerPing;

    /**
     * Ping period in milliseconds, as Timer.schedule expects; it is taken from the user info
     * response, and 0 makes doPing schedule nothing.
     */
    public static long pingTimeStep = 0;

    /**
     * Guard that keeps connectSmartfox from starting a second getUserInfo call while one is
     * pending; it is cleared in both callbacks and on the branch that needs no API call.
     */
    public static boolean isApiRunning = false;

    /**
     * Joins the ids with ';', so ["a","b"] becomes "a;b". An empty list makes substring(0, -1)
     * throw StringIndexOutOfBoundsException straight to the caller, since nothing here catches it.
     */
    public static void addUserToGroup(String groupId, List<String> userIds) {
        String userIdsString = "";
        for (String id : userIds) {
            userIdsString += id + ";";
        }
        // Drops the trailing ';' added by the last loop pass: "a;b;" becomes "a;b".
        userIdsString = userIdsString.substring(0, userIdsString.length() - 1);

        SFSObject sfsParams = new SFSObject();
        sfsParams.put("groupId", new SFSDataWrapper(SFSDataType.UTF_STRING, groupId));
        sfsParams.put("userIds", new SFSDataWrapper(SFSDataType.UTF_STRING, userIdsString));
        // Each request carries a fresh random UUID as its request_id.
        sfsParams.put("request_id", new SFSDataWrapper(SFSDataType.UTF_STRING, UUID.randomUUID().toString()));

        sendExtensionRequest("addUserToGroup", sfsParams);
    }

    /**
     * Close smart fox connection
     */
    public static void close() {
        // Does nothing when there is no client. The ping is stopped before disconnecting so the
        // timer does not keep sending on a dropped client. Nulling the field makes the next
        // connect build a new client with the new listener.
        if (smartfoxClient != null) {
            stopPing();
            smartfoxClient.disconnect();
            smartfoxClient = null;
        }
    }

    /**
     * An existing client is reused, so the listener passed here is only bound when the client is
     * first created. connectAndLogin calls close first so that its own listener is the one used. A
     * non-numeric port makes Integer.parseInt throw, which is only logged, so the caller gets no
     * failure signal.
     */
    public static void connect(ResultListener<String> listener) {
        try {
            if (smartfoxClient == null) {
                smartfoxClient = new SmartfoxClient(new SmartfoxMessageHandler(listener));
            }
            smartfoxClient.connect(ModelMoboChat.getInstance().getSmartfoxIp(), Integer.parseInt(ModelMoboChat.getInstance().getSmartfoxPort()));
        } catch(Exception e) {
            LogManager.getInstance().error(TAG, "connect Error: " + e.getMessage());
        }
    }

    public static void connectAndLogin() {
        // Discarding any old client ensures connect creates a fresh one wired to the listener
        // below.
        close();

        connect(new ResultListener<String>() {
            @Override
            public void onSuccess(String response) {
                // Login and ping only start once the connection has succeeded; doPing schedules
                // nothing unless pingTimeStep was set from user info.
                login();
                doPing();

                // Every successful connection gets a new random session id.
                String sessionId = UUID.randomUUID().toString();
                SessionManagement.getInstance().updateSessionId(sessionId);

                try {
                    int language = PreferenceManager.getInstance().getInt("mobo_language");
                    // The saved language is sent first; the system-conversation and friend-id
                    // fetches run only if this update succeeds.
                    ChatAPI.getInstance().updateUserInfo(language, new ResultListener<String>() {
                        @Override
                        public void onSuccess(String updateResponse) {
                            try {
                                ChatAPI.getInstance().getSystemConversations(new ResultListener<String>() {
                                    @Override
                                    public void onSuccess(String conversationsResponse) {
                                        try {
                                            Message msg = Message.GSON.fromJson(conversationsResponse, Message.class);
                                            // Code "1" means success. The payload is RC4-encrypted
                                            // with the private key and decrypts to a JSON list of
                                            // system conversations.
                                            if ("1".equals(msg.getCode())) {
                                                String data = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), msg.getData().toString());
                                                Type listType = new TypeToken<List<ModelSystemConversation>>() {}.getType();
                                                List<ModelSystemConversation> conversations = Message.GSON.fromJson(data, listType);
                                                if (conversations != null) {
                                                    for (ModelSystemConversation conversation : conversations) {
                                                        DBModelMoboAdmin moboAdmin = conversation.getMoboAdmin();
                                                        // Each system conversation is stored as shown and
                                                        // unread.
                                                        moboAdmin.setIsShown(1);
                                                        moboAdmin.setIsRead(0);
                                                        ModelManagement.getInstance().addOrUpdateMoboAdmin(moboAdmin);

                                                        ModelMoboMessage moboMessage = conversation.getMoboMessage();
                                                        // The message content is itself a JSON string. It is
                                                        // parsed into ModelChatContent, and its URL-encoded
                                                        // text is decoded as UTF-8 before storing.
                                                        ModelChatContent content = Message.GSON.fromJson(moboMessage.getContent(), ModelChatContent.class);
                                                        DBModelMoboMessage dbMessage = new DBModelMoboMessage(content.getTime().longValue(),
                                                                moboMessage.getUserId(), moboMessage.getFullname(), moboMessage.getAvatar(),
                                                                content.getRoomId(), URLDecoder.decode(content.getMessage(), "UTF-8"),
                                                                moboMessage.getTime(), content.getChatId(), content.getActivityType(), 1);
                                                        ModelManagement.getInstance().addOrUpdateMoboMessage(dbMessage);

                                                        // Admin "2" messages that are not text show a media placeholder text
                                                        String recentText = !"2".equals(moboAdmin.getAdminId())
                                                                ? URLDecoder.decode(content.getMessage(), "UTF-8")
                                                                : "1".equals(content.getActivityType())
                                                                ? URLDecoder.decode(content.getMessage(), "UTF-8")
                                                                : MoboSDK.getInstance().getActivity().getResources()
                                                                .getString(ResourceIds2.menu_chat_compose_recent_single_media_message);
                                                        // The recent-chat id is the admin id parsed as a
                                                        // long. A non-numeric admin id throws
                                                        // NumberFormatException, which the catch below logs,
                                                        // and the remaining conversations in the list are
                                                        // skipped.
                                                        DBModelChatRecent recent = new DBModelChatRecent(Long.valueOf(moboAdmin.getAdminId()).longValue(),
                                                                moboAdmin.getAdminId(), recentText,
                                                                ChatUtils.timeConvert(content.getTime().longValue()),
                                                                ChatUtils.dateConvert(content.getTime().longValue()), content.getTime().longValue(), "",
                                                                0, "", 1);
                                                        // Adds the admin's row to the recent-chat list,
                                                        // stamped with the message time converted by
                                                        // timeConvert and dateConvert.
                                                        ModelManagement.getInstance().addOrUpdateChatRecent(recent);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            LogManager.getInstance().error(TAG, "getSystemConversations Error: " + e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        LogManager.getInstance().error(TAG, "getSystemConversation onFail: " + error);
                                    }
                                });
                            } catch (Exception e) {
                                LogManager.getInstance().error(TAG, "getSystemConversation Error: " + e.getMessage());
                            }

                            try {
                                // Issued right after the system-conversation request, without
                                // waiting for it; the two callbacks update separate state.
                                ChatAPI.getInstance().getFriendIDList(new ResultListener<String>() {
                                    @Override
                                    public void onSuccess(String friendsResponse) {
                                        try {
                                            Message msg = Message.GSON.fromJson(friendsResponse, Message.class);
                                            if ("1".equals(msg.getCode())) {
                                                String data = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), msg.getData().toString());
                                                ModelFriendIdList friendIdList = Message.GSON.fromJson(data, ModelFriendIdList.class);
                                                // Nothing is stored unless a support user is
                                                // present. The friend ids are replaced only for a
                                                // non-empty array, so an empty array keeps the
                                                // previous list.
                                                if (friendIdList != null && friendIdList.getModelSupportUser() != null) {
                                                    if (friendIdList.getFriends() != null && friendIdList.getFriends().length > 0) {
                                                        ModelMoboChat.getInstance().setFriendIds(Arrays.asList(friendIdList.getFriends()));
                                                    }
                                                    ModelMoboChat.getInstance().setModelSupportUser(friendIdList.getModelSupportUser());
                                                }
                                            }
                                        } catch (Exception e) {
                                            LogManager.getInstance().error(TAG, "getFriendIDList Error: " + e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFail(String error) {
                                        LogManager.getInstance().error(TAG, "getFriendIDList onFail: " + error);
                                    }
                                });
                            } catch (Exception e) {
                                LogManager.getInstance().error(TAG, "getFriendIDList Error: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            LogManager.getInstance().error(TAG, "updateUserInfo onFail: " + error);
                        }
                    });
                } catch (Exception e) {
                    LogManager.getInstance().error(TAG, "updateUserInfo Error: " + e.getMessage());
                }
            }

            @Override
            public void onFail(String error) {
                // A failed connection discards the client, so the next attempt starts clean.
                close();
            }
        });
    }

    /**
     * Returns at once during maintenance or while a user info call is pending. If the address or
     * port is unknown, it fetches user info and connects from the callback; otherwise it connects
     * only when not already connected.
     */
    public static void connectSmartfox() {
        LogManager.getInstance().debug(TAG, "Connecting smartfox! API is running: " + isApiRunning);
        if(ModelMoboChat.getInstance().isChatMaintain() || isApiRunning){
            return;
        }

        isApiRunning = true;

        String smartfoxPort = ModelMoboChat.getInstance().getSmartfoxPort();
        String smartfoxIp = ModelDomain.getInstance().getUrlMoboSfs();
        try {
            // The address is read from ModelDomain, but connect reads it from ModelMoboChat; the
            // success branch below copies it across before connecting.
            if (smartfoxIp == null || smartfoxIp.isEmpty() || !ChatUtils.isStringNumeric(smartfoxPort)) {

                ChatAPI.getInstance().getUserInfo(new ResultListener<String>() {
                    @Override
                    public void onSuccess(String userInfoResponse) {

                        // Cleared before any other handling, so a later connectSmartfox call is
                        // not blocked whatever the response code is.
                        isApiRunning = false;

                        try {

                            Message msg = Message.GSON.fromJson(userInfoResponse, Message.class);

                            // Code "-10" means no service id, "1" means success and "-1000" means
                            // maintenance. For any other code, only the guard flag is reset.
                            if ("-10".equals(msg.getCode())) {
                                ModelMoboChat.getInstance().setIsGetUserInfoDone(false);

                                LogManager.getInstance().error(TAG, "getUserInfo Error: there's no mobo service id!");

                            } else if ("1".equals(msg.getCode())) {
                                ModelMoboChat.getInstance().setIsGetUserInfoDone(true);

                                String response = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), msg.getData().toString());
                                ModelUserInfoResponse userInfo = Message.GSON.fromJson(response, ModelUserInfoResponse.class);

                                if (userInfo != null) {
                                    ModelMoboChat.getInstance().setMediaURL(userInfo.getMediaUrl());
                                    // The address is copied into the model that connect reads it
                                    // from.
                                    ModelMoboChat.getInstance().setSmartfoxIp(ModelDomain.getInstance().getUrlMoboSfs());
                                    ModelMoboChat.getInstance().setSmartfoxPort(userInfo.getSmartfoxPort());
                                    ModelMoboChat.getInstance().setMoboLink(userInfo.getLink());
                                    ModelMoboChat.getInstance().setMoboServiceId(userInfo.getMoboServiceId());
                                    ModelMoboChat.getInstance().setPackageName(userInfo.getPackageName());

                                    // For example, a ping value of 30000 gives a ping every 30
                                    // seconds once doPing runs.
                                    pingTimeStep = userInfo.getPing();

                                    // Reconnects only after every connection setting has been
                                    // stored.
                                    connectAndLogin();
                                } else {
                                    LogManager.getInstance().error(TAG, "Get user info error: " + response);
                                }
                            } else if("-1000".equals(msg.getCode())) {
                                ModelMoboChat.getInstance().setIsGetUserInfoDone(false);

                                LogManager.getInstance().error(TAG, "Server maintain [Code = -1000]");
                                // Setting maintenance mode makes every later connectSmartfox call
                                // return early.
                                ModelMoboChat.getInstance().setIsChatMaintain(true);
                                ModelMoboChat.getInstance().setChatMaintainMessage(msg.getMsg());

                            }
                        } catch (Exception e) {
                            LogManager.getInstance().error(TAG, "Get user info error: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        isApiRunning = false;
                        ModelMoboChat.getInstance().setIsGetUserInfoDone(false);

                        LogManager.getInstance().error(TAG, "getUserInfo error: " + error);
                    }
                });
            } else {
                // No API call is made on this branch, so the guard is released right away.
                isApiRunning = false;

                if (!isConnected()) {
                    connectAndLogin();
                }
            }
        }catch(Exception e) {
            LogManager.getInstance().error(TAG, "connectSmartfox Error: "+e.getMessage());
        }
    }

    /**
     * Builds the same ';'-joined id list as addUserToGroup, but an empty list or any other
     * exception is caught and logged here. The group is sent with empty content and an empty name.
     */
    public static void createGroupChat(List<String> userIds) {
        try {
            String userIdsString = "";
            for (String id : userIds) {
                userIdsString += id + ";";
            }
            userIdsString = userIdsString.substring(0, userIdsString.length() - 1);

            SFSObject sfsParams = new SFSObject();
            sfsParams.put("content", new SFSDataWrapper(SFSDataType.NULL, null));
            sfsParams.put("userIds", new SFSDataWrapper(SFSDataType.UTF_STRING, userIdsString));
            sfsParams.put("name", new SFSDataWrapper(SFSDataType.UTF_STRING, ""));
            sfsParams.put("request_id", new SFSDataWrapper(SFSDataType.UTF_STRING, UUID.randomUUID().toString()));

            sendExtensionRequest("createGroup", sfsParams);
        }catch(Exception e) {
            LogManager.getInstance().error(TAG, "createGroupChat Error: "+e.getMessage());
        }
    }

    /**
     * Deletes the history of a room on this device
     */
    public static void deleteMessages(final String groupId) {
        // The deletes run on an AsyncTask worker thread. Each row is removed from the database,
        // the in-memory model is cleaned, and the recent entry gets the "no message" text and is
        // marked unread. onPostExecute then runs on the main thread to hide the waiting dialog and
        // show chat screen 1.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                DatabaseService.deleteChatMessageByGroupId(groupId);
                ModelManagement.getInstance().removeChatMessageByGroupId(groupId);
                // When there is no recent entry for the group, the recent list is left as it is.
                DBModelChatRecent recent = ModelManagement.getInstance().getChatRecent(groupId);
                if (recent != null) {
                    recent.setLastMessage(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_no_message_title));
                    recent.setIsRead(0);
                    ModelManagement.getInstance().addOrUpdateChatRecent(recent);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                MEUtil.hideWaitingDialog();
                DialogManager.getInstance().showChatScreen(1);
            }
        }.execute();
    }

    /**
     * Needs a non-null client, or it throws NullPointerException. Timer.schedule with a delay and
     * a period gives fixed-delay runs: with pingTimeStep 30000, the first ping goes out after 30 s
     * and then every 30 s. Each ping is an empty "ping" extension request sent from the timer's
     * thread.
     */
    public static void doPing() {

        if (smartfoxClient.isConnected() && pingTimeStep != 0) {
            TimerTask timerTaskTransfer = new TimerTask() {
                public void run() {
                    LogManager.getInstance().debug(TAG, "~> ping");
                    sendExtensionRequest("ping", new SFSObject());
                }
            };
            // Cancels any earlier timer so that only one pinger runs.
            stopPing();
            timerPing = new Timer();
            timerPing.schedule(timerTaskTransfer, pingTimeStep, pingTimeStep);
        }
    }

    public static Boolean isConnected() {
        // Returns false when there is no client instead of throwing.
        return smartfoxClient != null && smartfoxClient.isConnected();
    }

    public static void joinGroupPage(String groupId) {
        SFSObject sfsParams = new SFSObject();
        sfsParams.put("groupId", new SFSDataWrapper(SFSDataType.UTF_STRING, groupId));
        sfsParams.put("request_id", new SFSDataWrapper(SFSDataType.UTF_STRING, UUID.randomUUID().toString()));

        // The command name comes from ChatConstant, unlike the literal names used by the other
        // group requests.
        sendExtensionRequest(ChatConstant.CMD_JOIN_GROUP_PAGE, sfsParams);
    }

    public static void leaveGroup(String groupId) {
        SFSObject sfsParams = new SFSObject();
        sfsParams.put("groupId", new SFSDataWrapper(SFSDataType.UTF_STRING, groupId));
        sfsParams.put("request_id", new SFSDataWrapper(SFSDataType.UTF_STRING, UUID.randomUUID().toString()));

        // Like the other group commands, this is sent with a fresh request_id.
        sendExtensionRequest("leaveGroup", sfsParams);
    }

    /**
     * Sends a SmartFox LoginRequest that uses the user id as the name, an empty password and the
     * client's zone. The access token, device id, service id and a fixed appId of 1 go in the
     * extra data. Failures are only logged.
     */
    public static void login() {

        try {
            String userToken = ModelMoboUserInfo.getInstance().getUserAccessToken();
            String moboUniqueId = PhoneInformation.getInstance().getDeviceId();
            String moboServiceId = ModelMoboChat.getInstance().getMoboServiceId();
            String moboUserId = ModelMoboUserInfo.getInstance().getUserId();
            SFSObject loginData = new SFSObject();
            loginData.put("token", new SFSDataWrapper(SFSDataType.UTF_STRING, userToken));
            loginData.put("deviceId", new SFSDataWrapper(SFSDataType.UTF_STRING, moboUniqueId));
            loginData.put("moboServiceId", new SFSDataWrapper(SFSDataType.UTF_STRING, moboServiceId));
            loginData.put("appId", new SFSDataWrapper(SFSDataType.INT, 1));

            LoginRequest loginRequest = new LoginRequest(moboUserId, "", smartfoxClient.getZone(), loginData);
            smartfoxClient.sendMessage(loginRequest);
        }catch(Exception e) {
            LogManager.getInstance().error(TAG, "login Error: "+e.getMessage());
        }
    }

    /**
     * Package-private helper that every command here goes through, ping included. A null client
     * throws NullPointerException to the caller, since nothing here catches it.
     */
    static void sendExtensionRequest(String cmd, SFSObject params) {

        ExtensionRequest loginRequest = new ExtensionRequest(cmd, params);
        smartfoxClient.sendMessage(loginRequest);
    }

    /**
     * Returns the send time in milliseconds as a string, or null when the client is not connected
     * or sending fails. Callers can use the returned time to match the sent message.
     */
    public static String sendTextMessage(String messageText, String receiver, String chatId) {

        String currentTime = null;

        try {

            if (smartfoxClient.isConnected()) {
                String time = String.valueOf(System.currentTimeMillis());

                JSONObject data = new JSONObject();
                data.put("R", receiver);
                data.put("T", time);
                // The text is URL-encoded as UTF-8, so "hi there" becomes "hi+there". The message
                // is encrypted with the sfs key, whereas API responses are decrypted with the
                // private key.
                data.put("M", URLEncoder.encode(messageText, "UTF-8"));
                data.put("CID", chatId);

                // The JSON with keys R, T, M and CID is RC4-encrypted as a whole and sent as the
                // "content" string.
                String msg = SecurityUtils.encryptRC4(ModelMoboChat.getInstance().getSfsKey(), data.toString());

                SFSObject sfsParams = new SFSObject();
                sfsParams.put("content", new SFSDataWrapper(SFSDataType.UTF_STRING, msg));
                sfsParams.put("from", new SFSDataWrapper(SFSDataType.UTF_STRING, ModelMoboUserInfo.getInstance().getUserId()));
                sendExtensionRequest("chat", sfsParams);

                // Set only after sending, so a null return means nothing was sent.
                currentTime = time;
            }
        }catch (Exception e) {
            LogManager.getInstance().error(TAG, "sendTextMessage Error: "+e.getMessage());
        }

        return currentTime;
    }

    public static void stopPing() {
        // cancel stops future runs, and purge drops the cancelled tasks. Nulling the field makes
        // doPing create a new Timer, because a cancelled Timer cannot be scheduled again.
        if(timerPing != null){
            timerPing.cancel();
            timerPing.purge();
            timerPing = null;
        }
    }
}
