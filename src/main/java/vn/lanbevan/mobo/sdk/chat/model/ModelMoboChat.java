/*
 * Holds the chat module's shared session state in one process-wide object reached through
 * getInstance. Some values live in fields: server address and port, keys, service id, package
 * name, media URL, maintenance flags and messages, login and pause flags, the friend id list and
 * the support user. Others, such as the current chat user id, the chat counts and the
 * upload-contact value, are read and written through PreferenceManager under fixed string keys, so
 * they outlast this object. removeChatInfo clears the connection and identity strings, and
 * toSystemMessageDB turns the support user into a recent-chat row.
 */
package vn.lanbevan.mobo.sdk.chat.model;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.PreferenceManager;

public class ModelMoboChat {
    private static final String      TAG                   = ModelMoboChat.class.getSimpleName();
    /**
     * Created lazily by getInstance. setInstance can replace it or set it to null; after null, the
     * next getInstance builds a fresh object with every field back at its default.
     */
    private static ModelMoboChat    instance              = null;

    /**
     * The string fields start as empty strings rather than null, except packageName, which is null
     * until it is set or until removeChatInfo turns it into "".
     */
    private String                   smartfoxIp            = "";
    private String                   smartfoxPort          = "";
    private String                   moboLink              = "";
    private String                   privateKey            = "";
    private String                   sfsKey                = "";
    private String                   moboServiceId         = "";
    private String                   packageName;
    private String                   fullname              = "";
    private String                   mediaURL              = "";

    /**
     * These start empty and are handed out by reference through their getters, so a caller that
     * changes them changes the shared state; the setters replace them wholesale.
     */
    private HashMap<String, String>  nameMessageData       = new HashMap<String, String>();
    private ModelSupportUser         modelSupportUser      = new ModelSupportUser();
    private List<String>             friendIds             = new ArrayList<String>();

    private boolean                  isPause               = false;
    /**
     * Starts at 3 until setConnectionStatus is called; this class attaches no meaning to the
     * number.
     */
    private int                      connectionStatus      = 3;
    private boolean                  isLogin               = false;
    private boolean                  isLogout              = false;

    /**
     * Flags for checking maintain chat and maintain game
     */
    private boolean                  isChatMaintain        = false;
    private boolean                  isGameMaintain        = false;
    /**
     * The maintenance messages are independent of the flags above, so setting a flag leaves its
     * message as it was.
     */
    private String                   chatMaintainMessage   = "";
    private String                   gameMaintainMessage   = "";
    /**
     * Starts false and changes only through setIsGetUserInfoDone; nothing here resets it, not even
     * removeChatInfo.
     */
    private boolean                  isGetUserInfoDone     = false;
    /**
     * Built in a field initializer, so the first getInstance call needs MoboSDK to already hold an
     * activity; if getActivity returns null there, construction throws a NullPointerException.
     */
    SharedPreferences                sharedPref            = MoboSDK.getInstance().getActivity()
                                                                   .getPreferences(32768);

    private ModelMoboChat() {
    }

    /**
     * Returns the same object on every call once it exists; only the first call runs the field
     * initializers above.
     */
    public static ModelMoboChat getInstance() {
        if (instance == null) {
            instance = new ModelMoboChat();
        }
        return instance;
    }

    public static void setInstance(ModelMoboChat instance) {
        ModelMoboChat.instance = instance;
    }

    public String getChatMaintainMessage() {
        return chatMaintainMessage;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * Reads the stored preference under "current_chat_user_id" instead of a field, so the value is
     * whatever updateCurrentChatUserId last wrote.
     */
    public String getCurrentChatUserId() {
        return PreferenceManager.getInstance().getStringPreference("current_chat_user_id");
    }

    public List<String> getFriendIds() {
        return friendIds;
    }

    public String getFullname() {
        return fullname;
    }

    public String getGameMaintainMessage() {
        return gameMaintainMessage;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public String getMoboLink() {
        return moboLink;
    }

    public String getMoboServiceId() {
        return moboServiceId;
    }

    public ModelSupportUser getModelSupportUser() {
        return modelSupportUser;
    }

    public HashMap<String, String> getNameMessageData() {
        return nameMessageData;
    }

    /**
     * The counts are stored and returned as strings under keys that updateNumberOfChat and
     * updateNumberOfGMChat write.
     */
    public String getNumberOfChat() {
        return PreferenceManager.getInstance().getStringPreference("number_of_chat");
    }

    public String getNumberOfGMChat() {
        return PreferenceManager.getInstance().getStringPreference("number_of_gm_chat");
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getSfsKey() {
        return sfsKey;
    }

    public String getSmartfoxIp() {
        return smartfoxIp;
    }

    public String getSmartfoxPort() {
        return smartfoxPort;
    }

    public String getUploadContact() {
        return PreferenceManager.getInstance().getStringPreference("upload_contact");
    }

    public boolean isChatMaintain() {
        return isChatMaintain;
    }

    public boolean isGameMaintain() {
        return isGameMaintain;
    }

    public boolean isGetUserInfoDone() {
        return isGetUserInfoDone;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isLogout() {
        return isLogout;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Resets the server address, port, name, media URL, keys, service id and package name to empty
     * strings. moboLink, the flags, the connection status, the friend ids, the name-message map,
     * the support user and every preference-backed value keep their current values.
     */
    public void removeChatInfo() {
        smartfoxIp = "";
        smartfoxPort = "";
        fullname = "";
        mediaURL = "";
        privateKey = "";
        sfsKey = "";
        moboServiceId = "";
        packageName = "";
    }

    public void setChatMaintainMessage(String chatMaintainMessage) {
        this.chatMaintainMessage = chatMaintainMessage;
    }

    public void setConnectionStatus(int connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    /**
     * Replaces the list reference, so passing null makes getFriendIds return null.
     */
    public void setFriendIds(List<String> friendIds) {
        this.friendIds = friendIds;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setGameMaintainMessage(String gameMaintainMessage) {
        this.gameMaintainMessage = gameMaintainMessage;
    }

    public void setIsChatMaintain(boolean isChatMaintain) {
        this.isChatMaintain = isChatMaintain;
    }

    public void setIsGameMaintain(boolean isGameMaintain) {
        this.isGameMaintain = isGameMaintain;
    }

    public void setIsGetUserInfoDone(boolean isGetUserInfoDone) {
        this.isGetUserInfoDone = isGetUserInfoDone;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setLogout(boolean isLogout) {
        this.isLogout = isLogout;
    }

    public void setMediaURL(String mediaURL) {
        this.mediaURL = mediaURL;
    }

    public void setMoboLink(String moboLink) {
        this.moboLink = moboLink;
    }

    public void setMoboServiceId(String moboServiceId) {
        this.moboServiceId = moboServiceId;
    }

    public void setModelSupportUser(ModelSupportUser modelSupportUser) {
        this.modelSupportUser = modelSupportUser;
    }

    public void setNameMessageData(HashMap<String, String> nameMessageData) {
        this.nameMessageData = nameMessageData;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setSfsKey(String sfsKey) {
        this.sfsKey = sfsKey;
    }

    public void setSmartfoxIp(String smartfoxIp) {
        this.smartfoxIp = smartfoxIp;
    }

    public void setSmartfoxPort(String smartfoxPort) {
        this.smartfoxPort = smartfoxPort;
    }

    /**
     * The support room as a row of the recent chats: the GM's name and welcome message, dated by the last contact
     */
    public DBModelChatRecent toSystemMessageDB() {
        // Read once so that the time string, the date string and the raw time in the row all come
        // from the same value.
        long time = modelSupportUser.getLastContactTime();
        // The group id is built from the logged-in user's id and the support user's id through
        // ChatUtils.genGroupId. The row also carries the support user's welcome message, full name
        // and id.
        return new DBModelChatRecent(null, ChatUtils.genGroupId(ModelMoboUserInfo.getInstance().getUserId(),
                modelSupportUser.getUserId()), modelSupportUser.getWelcomeMessage(), ChatUtils.timeConvert(time),
                ChatUtils.dateConvert(time), time, modelSupportUser.getFullname(), 1, modelSupportUser.getUserId(), 0);
    }

    /**
     * Writes straight to PreferenceManager under the same key getCurrentChatUserId reads, so the
     * next read returns this value.
     */
    public void updateCurrentChatUserId(String value) {
        PreferenceManager.getInstance().updateStringPreference("current_chat_user_id", value);
    }

    public void updateNumberOfChat(String value) {
        PreferenceManager.getInstance().updateStringPreference("number_of_chat", value);
    }

    public void updateNumberOfGMChat(String value) {
        PreferenceManager.getInstance().updateStringPreference("number_of_gm_chat", value);
    }

    /**
     * Writes under "upload_contact", the key read back by getUploadContact.
     */
    public void updateUploadContact(String value) {
        PreferenceManager.getInstance().updateStringPreference("upload_contact", value);
    }

}
