/*
 * Wraps the chat, friend, user and game commands of a remote HTTP API as asynchronous calls on a
 * single shared instance. Each request method reads the current user id and access token from
 * ModelMoboUserInfo and formats a small JSON body. It then encrypts that body with RC4 under the
 * key stored in ModelMoboChat, or Base64-encodes it for the game commands, and puts it with a
 * command name into a Bundle. post flattens the Bundle into a form body and hands it to HTTPUtils
 * with a retry count, and results reach the caller's ResultListener. createPrivateKey must run
 * after login and before any encrypted call, because every such call reads the stored key.
 */
package vn.lanbevan.mobo.sdk.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelParams;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;
import vn.lanbevan.mobo.sdk.chat.interfaces.IChatCallBack;
import vn.lanbevan.mobo.sdk.chat.interfaces.IChatGetSupportMessage;
import vn.lanbevan.mobo.sdk.chat.model.ModelChatContent;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.model.ModelSupportMessage;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.MoboSdkProperties;
import vn.lanbevan.mobo.util.PhoneInformation;
import vn.lanbevan.sdk.lib.HTTPUtils;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

/**
 * Lazily created singleton. Most public methods follow the same steps: build a Bundle with
 * "command", an encrypted "data" field and usually "token", then route it to one of four endpoints
 * through post.
 */
public class ChatAPI {
    private static final String TAG = "ChatAPI";

    /**
     * Evaluated once when the class is initialized, so a domain that ModelDomain returns later is
     * not seen by any of these URLs.
     */
    private static final String URL = ModelDomain.getInstance().getUrlMoboApi();
    /**
     * Endpoint for the G_ game commands; the bare URL takes the U_, F_ and L_ commands sent
     * through call.
     */
    private static final String URL_GAME = URL + "/game";
    private static final String URL_CHAT = URL + "/chat";
    private static final String URL_FRIEND = URL + "/friend";

    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static ChatAPI instance = null;
    /**
     * Passed as isRetry; post turns true into a count of 3 and false into 1 for
     * HTTPUtils.sendHttpRequestRetry.
     */
    private static final boolean RETRY = true;
    private static final boolean NON_RETRY = false;

    /**
     * Built once at class load from the device's user agent and sent as the User-agent header on
     * every request.
     */
    private static final String userAgent = PhoneInformation.getInstance().getUserAgent() + " | Mobo SDK";


    /**
     * Bound to the main looper, so any message it receives is handled on the UI thread;
     * ChatApiResponseHandler is given this instance.
     */
    Handler _handler = new Handler(Looper.getMainLooper(), new ChatApiResponseHandler(this));

    /**
     * Private so that instances come only from getInstance.
     */
    private ChatAPI() {

    }

    /**
     * Sends to the bare API URL; friend, user-info, location and contact commands go here rather
     * than to a sub-path.
     */
    private void call(final Bundle data, ResultListener<String> listener, boolean isRetry) {
        post(URL, data, listener, isRetry);
    }

    /**
     * Sends to the /chat sub-path; room, system-message and support-message commands use it.
     */
    private void callChatApi(final Bundle data, ResultListener<String> listener, boolean isRetry) {
        post(URL_CHAT, data, listener, isRetry);
    }

    /**
     * Sends to the /friend sub-path; only getFriendIDList and getFriendOnline use it.
     */
    private void callFriendApi(final Bundle data, ResultListener<String> listener, boolean isRetry) {
        post(URL_FRIEND, data, listener, isRetry);
    }

    /**
     * Sends to the /game sub-path with Base64 data instead of RC4.
     */
    private void callGameApi(final Bundle data, ResultListener<String> listener, boolean isRetry) {
        post(URL_GAME, data, listener, isRetry);
    }

    /**
     * No synchronization, so the first call is expected from a single thread, such as the UI
     * thread.
     */
    public static ChatAPI getInstance() {
        if (instance == null) {
            instance = new ChatAPI();
        }
        return instance;
    }

    /**
     * Returns at once; the request runs through HTTPUtils and the outcome reaches listener through
     * ChatApiPostResultListener, which also gets this instance and the full URL with the body
     * appended as a query string.
     */
    private void post(final String url, final Bundle data, final ResultListener<String> listener, boolean isRetry) {
        // Builds a form-encoded body from every string in the bundle
        String body_message = "";
        // Bundle keys come back in the map's own order, not in the order they were put, so fields
        // in the body can appear in any order.
        Set<String> keys = data.keySet();
        for (String key : keys) {
            // Reads every value as a String; each caller in this class puts only strings, so each
            // key yields its text value.
            String value = data.getString(key);
            String encodedValue = "";
            try {
                // Every value is percent-encoded here, including "data" values that callers have
                // already passed through URLEncoder, so the RC4 output is encoded twice on the
                // wire.
                encodedValue = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Each pair ends with "&", so {command=X, token=T} gives "command=X&token=T&" with a
            // trailing separator.
            body_message += key + "=" + encodedValue + "&";
        }

        // The last argument is the count chosen from isRetry: 3 for RETRY, 1 for NON_RETRY.
        HTTPUtils.sendHttpRequestRetry("User-agent", userAgent, url,
                body_message, "POST", new ChatApiPostResultListener(this, listener, url + "?" + body_message), isRetry ? 3 : 1);
    }

    /**
     * Renames a chat room and sets its avatar, without retry. The crypto and encoding exceptions
     * come from encryptRC4 and URLEncoder and are thrown to the caller before any request is sent.
     */
    public void changeGroupInfo(String room_id, String name, String avatar, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> changeGroupInfo");
        Bundle param = new Bundle();
        param.putString("command", "C_CHANGE_ROOM_INFO");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        // Only name passes through jsonEscape; the other values are inserted into the JSON text as
        // they are.
        String body = String.format("{\"user_id\":\"%1$s\",\"room_id\":\"%2$s\",\"name\":\"%3$s\",\"avatar\":\"%4$s\"}",
                userID, room_id, jsonEscape(name), avatar);

        // The key comes from ModelMoboChat, so createPrivateKey must have run for this user; the
        // ciphertext is then URL-encoded before it goes into the Bundle.
        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callChatApi(param, listener, NON_RETRY);
    }

    /**
     * Returns the JSON string-literal form of value without its surrounding quotes, so it can be
     * placed inside a quoted field in String.format. Null stays null.
     */
    private static String jsonEscape(String value) {
        if (value == null) {
            return null;
        }
        // Gson writes a String as a quoted JSON literal with escapes, for example the input a"b
        // becomes "a\"b".
        String quoted = vn.lanbevan.sdk.lib.Message.GSON.toJson(value);
        // Drops the first and last characters, the two quotes, so "a\"b" becomes a\"b.
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Must run after the user id and access token are set in ModelMoboUserInfo, and again whenever
     * they change, since every RC4 call reads the key stored here.
     */
    public void createPrivateKey() {
        // The chat key is the first 10 characters of the MD5 of base64(token + user id)
        String token = Base64.encodeToString((ModelMoboUserInfo.getInstance().getUserAccessToken()
                + ModelMoboUserInfo.getInstance().getUserId()).getBytes(),
                Base64.NO_WRAP);

        token = SecurityUtils.getMD5(token);
        // substring(0, 10) throws if the digest string is shorter than 10 characters.
        ModelMoboChat.getInstance().setPrivateKey(token.substring(0, 10));
    }

    /**
     * Removes every system message in one room; it is retried because it goes out with RETRY.
     */
    public void deleteAllSystemMessages(String roomID, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> deleteAllSystemMessages");
        Bundle param = new Bundle();
        param.putString("command", "C_DELETE_MESSAGES_ALL");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();

        String body = String.format("{\"user_id\":\"%1$s\",\"room_id\":\"%2$s\"}",
                userID, roomID);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callChatApi(param, listener, RETRY);
    }

    /**
     * Removes a single system message identified by cid, sent to the chat endpoint with retry.
     */
    public void deleteSystemMessages(String cid, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> deleteSystemMessages");
        Bundle param = new Bundle();
        param.putString("command", "C_DELETE_SYSTEM_MESSAGES");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();

        String body = String.format("{\"user_id\":\"%1$s\",\"cid\":\"%2$s\"}",
                userID, cid);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callChatApi(param, listener, RETRY);
    }

    /**
     * Accepts an invite: "from" is the inviting user passed in and "to" is the current user, the
     * reverse of friendInvite.
     */
    public void friendAccept(String from, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> friendAccept");
        Bundle param = new Bundle();
        param.putString("command", "F_FRIEND_ACCEPT");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();

        // from is inserted without escaping, so it is expected to be a plain id.
        String body = String.format("{\"from\":\"%1$s\",\"to\":\"%2$s\"}",
                from, userID);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        call(param, listener, RETRY);
    }

    /**
     * Rejects a pending request identified by cid rather than by user id, sent to the bare URL
     * with retry.
     */
    public void friendDeny(String cid, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> friendDeny");
        Bundle param = new Bundle();
        param.putString("command", "F_FRIEND_DENY");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();

        String body = String.format("{\"user_id\":\"%1$s\",\"cid\":\"%2$s\"}",
                userID, cid);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        call(param, listener, RETRY);
    }

    /**
     * Sends an invite from the current user to the given id; friendAccept later swaps the same two
     * roles.
     */
    public void friendInvite(String to, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> friendInvite");
        Bundle param = new Bundle();
        param.putString("command", "F_FRIEND_INVITE");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();

        String body = String.format("{\"from\":\"%1$s\",\"to\":\"%2$s\"}",
                userID, to);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        call(param, listener, RETRY);
    }

    /**
     * Requests one page of suggested friends near a position, filtered by sex.
     */
    public void friendSuggest(int page, String latitude, String longitude, int sex,
                              ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> friendSuggest");
        Bundle param = new Bundle();
        param.putString("command", "F_FRIEND_SUGGEST");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();

        // page and sex are printed as bare JSON numbers, while latitude and longitude are quoted
        // strings, so callers pass coordinates already formatted as text.
        String body = String.format("{\"id\":\"%1$s\",\"page\":%2$s,\"latitude\":\"%3$s\",\"longitude\":\"%4$s\",\"sex\":%5$s}",
                userID, page, latitude, longitude, sex);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        call(param, listener, RETRY);
    }

    /**
     * Fetches one game's details. The body is only Base64-encoded, not encrypted, and no token is
     * sent, so it does not need createPrivateKey or a logged-in user.
     */
    public void gameInfo(String gameId, int platform, String resolution,
                         ResultListener<String> listener) {
        LogManager.getInstance().debug(TAG, "goto api ~~> gameInfo");
        Bundle param = new Bundle();
        param.putString("command", "G_GAME_INFO_SDK");

        // Falls back to the literal "empty" when the configured app name is null or blank;
        // getInstance is given the SDK's current activity, so MoboSDK must already hold one.
        String appName = (TextUtils.isEmpty(MoboSdkProperties.getInstance(MoboSDK.getInstance().getActivity()).getAppName())) ? "empty" : MoboSdkProperties.getInstance(MoboSDK.getInstance().getActivity()).getAppName();
        String channelId = ModelParams.getInstance().getChannel();

        String body = String.format("{\"game_id\":\"%1$s\",\"platform\":%2$s,\"resolution\":\"%3$s\",\"channel_id\":\"%4$s\",\"app\":\"%5$s\"}",
                gameId, platform, resolution, channelId, appName);
        // NO_WRAP keeps the Base64 on one line before post percent-encodes it.
        param.putString("data", Base64.encodeToString(body.getBytes(), Base64.NO_WRAP));
        callGameApi(param, listener, RETRY);
    }

    /**
     * Lists games page by page with the same Base64 body as gameInfo, adding the page number.
     */
    public void gameList(int page, int platform, String resolution,
                         ResultListener<String> listener) {
        LogManager.getInstance().debug(TAG, "goto api ~~> gameList");
        Bundle param = new Bundle();
        param.putString("command", "G_GAME_LIST_SDK");


        String appName = (TextUtils.isEmpty(MoboSdkProperties.getInstance(MoboSDK.getInstance().getActivity()).getAppName())) ? "empty" : MoboSdkProperties.getInstance(MoboSDK.getInstance().getActivity()).getAppName();
        String channelId = ModelParams.getInstance().getChannel();

        String body = String.format("{\"page\":%1$s,\"platform\":%2$s,\"resolution\":\"%3$s\",\"channel_id\":\"%4$s\",\"app\":\"%5$s\"}",
                page, platform, resolution, channelId, appName);
        param.putString("data", Base64.encodeToString(
                body.getBytes(), Base64.NO_WRAP));

        // The token is optional here and only sent when the user has one
        String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        // TextUtils.isEmpty covers both null and "", so a logged-out user sends no "token" field
        // at all.
        if (!TextUtils.isEmpty(token)) {
            param.putString("token", token);
            LogManager.getInstance().warn(TAG, "token attached");
        }

        callGameApi(param, listener, RETRY);
    }

    /**
     * Fetches only the ids of the current user's friends from the /friend endpoint, with retry.
     */
    public void getFriendIDList(ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> getFriendIDList");
        Bundle param = new Bundle();
        param.putString("command", "F_GET_FRIEND_ID_LIST");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        String body = String.format("{\"user_id\":\"%1$s\"}",
                userID);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callFriendApi(param, listener, RETRY);
    }

    /**
     * Fetches friends in pages of limit entries; page and limit are sent as bare JSON numbers.
     */
    public void getFriendList(int page, int limit, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> getFriendList");
        Bundle param = new Bundle();
        param.putString("command", "F_FRIEND_LIST");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        String body = String.format("{\"id\":\"%1$s\",\"page\":%2$s,\"limit\":%3$s}",
                userID, page, limit);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        call(param, listener, RETRY);
    }

    /**
     * Lists online friends; NON_RETRY means one attempt only.
     */
    public void getFriendOnline(ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> getFriendOnline");
        Bundle param = new Bundle();
        param.putString("command", "F_FRIEND_ONLINE_ALL");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        String body = String.format("{\"user_id\":\"%1$s\"}", userID);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callFriendApi(param, listener, NON_RETRY);
    }

    /**
     * Fetches profile data about friend_id as seen by the current user; "source" is fixed to "sdk"
     * for every call.
     */
    public void getGeneralInfo(String friend_id, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> getGeneralInfo");
        Bundle param = new Bundle();
        param.putString("command", "F_GET_GENERAL_INFO");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        String body = String.format("{\"user_id\":\"%1$s\",\"friend_id\":\"%2$s\",\"source\":\"sdk\"}",
                userID, friend_id);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        call(param, listener, RETRY);
    }

    /**
     * Reads one room's settings; changeGroupInfo writes the same room_id's name and avatar.
     */
    public void getGroupInfo(String room_id, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> getGroupInfo");
        Bundle param = new Bundle();
        param.putString("command", "C_GET_ROOM_INFO");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        String body = String.format("{\"user_id\":\"%1$s\",\"room_id\":\"%2$s\"}",
                userID, room_id);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callChatApi(param, listener, RETRY);
    }


    /**
     * Lists members of a room, keyed by the current user and room_id.
     */
    public void getGroupMembers(String room_id, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> getGroupMembers");
        Bundle param = new Bundle();
        param.putString("command", "C_GET_GROUP_MEMBERS");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        String body = String.format("{\"user_id\":\"%1$s\",\"room_id\":\"%2$s\"}",
                userID, room_id);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callChatApi(param, listener, RETRY);
    }

    /**
     * The body has only the page number; the user is identified by the token field alone.
     */
    public void getGroupPage(int page, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        LogManager.getInstance().debug(TAG, "goto api ~~> getGroupPage");
        Bundle param = new Bundle();
        param.putString("command", "C_GET_GROUP_PAGES");

        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        String body = String.format("{\"page\":%1$s}",
                page);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callChatApi(param, listener, RETRY);
    }

    /**
     * Like getGroupPage, the body has no user id; it asks for one room and is sent once without
     * retry.
     */
    public void getGroupPageInfo(String room_id, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> getGroupPageInfo");
        Bundle param = new Bundle();
        param.putString("command", "C_GROUP_PAGE_INFO");

        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        String body = String.format("{\"room_id\":\"%1$s\"}", room_id);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callChatApi(param, listener, NON_RETRY);
    }

    /**
     * Raw form: hands the server's response string to listener unchanged; the overload below
     * parses it into rows.
     */
    public void getSupportMessages(long timestamp,
                                   ResultListener<String> listener) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> getSupportMessages");
        Bundle param = new Bundle();
        param.putString("command", "C_GET_SUPPORT_MESSAGES");

        String userID = ModelMoboUserInfo.getInstance().getUserId();
        String token = ModelMoboUserInfo.getInstance().getUserAccessToken();

        String body = String.format("{\"user_id\":\"%1$s\",\"time\":%2$s}",
                userID, timestamp);
        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callChatApi(param, listener, RETRY);
    }

    /**
     * Loads the messages of the GM support room (C_GET_SUPPORT_MESSAGES) as chat message rows, oldest first
     */
    public void getSupportMessages(long timestamp, final IChatGetSupportMessage callBack)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        getSupportMessages(timestamp, new ResultListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    vn.lanbevan.sdk.lib.Message msg = vn.lanbevan.sdk.lib.Message.GSON.fromJson(response, vn.lanbevan.sdk.lib.Message.class);
                    List<DBModelChatMessage> rows = new ArrayList<DBModelChatMessage>();
                    // Any code other than "1" still reaches callBack.success, with an empty list.
                    if ("1".equals(msg.getCode())) {
                        // The response data is RC4 ciphertext under the same key used to encrypt
                        // the request, so the key must not change while the call is in flight.
                        String data = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), msg.getData().toString());
                        List<ModelSupportMessage> messages = vn.lanbevan.sdk.lib.Message.GSON.fromJson(data,
                                new TypeToken<List<ModelSupportMessage>>() {
                                }.getType());
                        String myId = ModelMoboUserInfo.getInstance().getUserId();
                        // Every row gets the same group id, derived from the current user id and
                        // the support user id in ModelMoboChat.
                        String groupId = ChatUtils.genGroupId(myId, ModelMoboChat.getInstance().getModelSupportUser().getUserId());
                        if (messages != null) {
                            for (ModelSupportMessage m : messages) {
                                // Long.parseLong throws on a non-numeric time, which ends in
                                // failure for all messages.
                                long time = Long.parseLong(m.getTime());
                                String text = m.getContent();
                                // The time doubles as the chat id unless the content carries its
                                // own; for time "1500" with plain-text content, cid is "1500".
                                String cid = String.valueOf(time);
                                // Content starting with "{" is read as a ModelChatContent JSON
                                // object; other content is used as the message text as it is.
                                if (text != null && text.startsWith("{")) {
                                    ModelChatContent content = vn.lanbevan.sdk.lib.Message.GSON.fromJson(text, ModelChatContent.class);
                                    // The inner message is URL-decoded, so "a%20b" or "a+b" both
                                    // become "a b"; a missing message becomes an empty string.
                                    text = content.getMessage() == null ? "" : URLDecoder.decode(content.getMessage(), "UTF-8");
                                    if (content.getChatId() != null) {
                                        cid = content.getChatId();
                                    }
                                }
                                // Messages whose sender equals the current user get type 0, all
                                // others type 1; a null myId would throw here and lead to failure.
                                int type = myId.equals(m.getUserId()) ? 0 : 1;
                                // This exact decoded text overrides the type with 7, whoever sent
                                // it.
                                if ("<server_notify>issue done".equals(text)) {
                                    type = 7;
                                }
                                // The timestamp feeds both the row id and the formatted time and
                                // date strings from ChatUtils.
                                rows.add(new DBModelChatMessage(time, text, m.getUserId(), groupId,
                                        ChatUtils.timeConvert(time), ChatUtils.dateConvert(time), 0, cid, type, 2));
                            }
                        }
                    }
                    callBack.success(rows);
                } catch (Exception e) {
                    LogManager.getInstance().error(TAG, "getSupportMessages Error: " + e.getMessage());
                    callBack.failure();
                }
            }

            @Override
            public void onFail(String message) {
                // Transport failures give failure() with no message text, the same as a parse
                // error.
                callBack.failure();
            }
        });
    }

    /**
     * Requests support messages stored while the user was away, sent once without retry.
     */
    public void getSupportMessagesOffline(long timestamp,
                                          ResultListener<String> listener) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> getSupportMessagesOffline");
        Bundle param = new Bundle();
        param.putString("command", "C_GET_SUPPORT_MESSAGES_OFFLINE");

        String userID = ModelMoboUserInfo.getInstance().getUserId();
        String token = ModelMoboUserInfo.getInstance().getUserAccessToken();

        String body = String.format("{\"user_id\":\"%1$s\",\"time\":%2$s}",
                userID, timestamp + 1);
        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callChatApi(param, listener, NON_RETRY);
    }

    /**
     * Lists system conversations for the current user, with retry.
     */
    public void getSystemConversations(ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> getSystemConversation");
        Bundle param = new Bundle();
        param.putString("command", "C_GET_SYSTEM_CONVERSATIONS");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        String body = String.format("{\"user_id\":\"%1$s\"}",
                userID);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callChatApi(param, listener, RETRY);
    }

    /**
     * Loads one system room's messages from the given time, with the time sent as a bare number.
     */
    public void getSystemMessages(long timestamp, String groupID,
                                  ResultListener<String> listener) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> getSystemMessages");
        Bundle param = new Bundle();
        param.putString("command", "C_GET_SYSTEM_MESSAGES");

        String userID = ModelMoboUserInfo.getInstance().getUserId();
        String token = ModelMoboUserInfo.getInstance().getUserAccessToken();

        String body = String.format("{\"user_id\":\"%1$s\",\"room_id\":\"%2$s\",\"time\":%3$s}",
                userID, groupID, timestamp);
        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callChatApi(param, listener, RETRY);
    }

    /**
     * Loads a room's offline system messages; unlike getSystemMessages it sends no time and does
     * not retry.
     */
    public void getSystemMessagesOffline(String roomID, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> getSystemMessagesOffline");
        Bundle param = new Bundle();
        param.putString("command", "C_GET_SYSTEM_MESSAGES_OFFLINE");

        final String userID = ModelMoboUserInfo.getInstance().getUserId();
        final String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        String body = String.format("{\"user_id\":\"%1$s\",\"room_id\":\"%2$s\"}",
                userID, roomID);

        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        callChatApi(param, listener, NON_RETRY);
    }

    /**
     * Registers the device with the user record and returns the user's info; device_token goes
     * inside the encrypted body, while device_id goes as a plain form field beside it.
     */
    public void getUserInfo(ResultListener<String> listener) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> getUserInfo");
        Bundle param = new Bundle();
        param.putString("command", "U_GET_USER_INFO");

        String userID = ModelMoboUserInfo.getInstance().getUserId();
        String token = ModelMoboUserInfo.getInstance().getUserAccessToken();
        String deviceToken = PhoneInformation.getInstance()
                .getDeviceToken();
        String deviceID = PhoneInformation.getInstance()
                .getDeviceId();

        String body = String.format("{\"id\":\"%1$s\",\"os\":%2$s," +
                        "\"env\":\"%3$s\",\"app_id\":\"%4$s\",\"device_token\":\"%5$s\"}",
                userID, 2, "0",
                "1", deviceToken);
        param.putString("data",
                URLEncoder.encode(SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        param.putString("device_id", deviceID);
        call(param, listener, RETRY);
    }

    /**
     * Sends the user's position once; note the parameter order is longitude then latitude, the
     * reverse of friendSuggest.
     */
    public void updateLocation(String longitude, String latitude,
                               ResultListener<String> listener) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> updateLocation");
        Bundle param = new Bundle();
        param.putString("command", "L_LOCATION_UPDATE");
        String userID = ModelMoboUserInfo.getInstance().getUserId();
        String token = ModelMoboUserInfo.getInstance().getUserAccessToken();

        String body = String.format("{\"user_id\":\"%1$s\",\"longitude\":\"%2$s\",\"latitude\":\"%3$s\"}",
                userID, longitude, latitude);
        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        call(param, listener, NON_RETRY);
    }

    /**
     * Changes the user's language, sent as a bare number; the user is identified by the token
     * field alone.
     */
    public void updateUserInfo(int language, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> updateUserInfo");
        Bundle param = new Bundle();
        param.putString("command", "U_UPDATE_USER_INFO");
        String token = ModelMoboUserInfo.getInstance().getUserAccessToken();

        String body = String.format("{\"language\":%1$s}", language);
        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        call(param, listener, NON_RETRY);
    }

    /**
     * contacts is inserted without quotes or escaping, so it must already be a valid JSON value
     * such as an array.
     */
    public void uploadContact(String contacts, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> uploadContact");
        Bundle param = new Bundle();
        param.putString("command", "U_UPLOAD_CONTACTS");
        String userID = ModelMoboUserInfo.getInstance().getUserId();
        String token = ModelMoboUserInfo.getInstance().getUserAccessToken();

        String body = String.format("{\"id\":\"%1$s\",\"contacts\":%2$s}",
                userID, contacts);
        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        call(param, listener, NON_RETRY);
    }

    /**
     * Sends a counter event of the given type, without retry.
     */
    public void userCounter(int type, ResultListener<String> listener)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        LogManager.getInstance().debug(TAG, "goto api ~~> userCounter");
        Bundle param = new Bundle();
        param.putString("command", "U_COUNTER");
        String token = ModelMoboUserInfo.getInstance().getUserAccessToken();

        String body = String.format("{\"type\":%1$s}", type);
        param.putString("data", URLEncoder.encode(
                SecurityUtils.encryptRC4(ModelMoboChat.getInstance()
                        .getPrivateKey(), body), "UTF-8"));
        param.putString("token", token);
        // "version" travels as a plain form field outside the encrypted data, unlike the other
        // fields of the command.
        param.putString("version", "2");
        call(param, listener, NON_RETRY);
    }

    /**
     * Sends a text to a room through SmartFox; the server confirms it with "deliver"
     *
     * @return false if the chat server is not connected
     */
    public boolean sendMessageToRoom(String groupId, String message, int isGroup, Long chatId, IChatCallBack callBack) {
        // Sends through SmartfoxService rather than HTTP; a null return marks a send that did not
        // go out, and chatId is passed as its string form.
        String sentTime = SmartfoxService.sendTextMessage(message, groupId, String.valueOf(chatId));
        if (sentTime != null) {
            // The callback runs on the calling thread before this method returns, with the time
            // string from the send; failure gets back the original message text.
            callBack.success(sentTime);
        } else {
            callBack.failure(message);
        }
        return sentTime != null;
    }

}
