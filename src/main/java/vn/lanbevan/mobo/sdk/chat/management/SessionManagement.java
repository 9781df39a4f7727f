package vn.lanbevan.mobo.sdk.chat.management;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;

/**
 * State of the chat session and of the chat screens: the SmartFox session id,
 * the room that is open, and which chat screen is visible.
 */
public class SessionManagement {

    private static SessionManagement instance;

    private String sessionId = "";

    private String curGroupId = "";
    private String curGroupName = "";
    private String curAvatar = "";
    private String curChatSingleUserId = "";
    private DBModelChatMessage lastSenderLastMessage;

    private int nListViewChatWidth;
    private int listViewMoboAdminWidth;

    private String webViewURL;
    private String webViewTitle;

    private boolean chatMainVisible;
    private boolean recentChatVisible;
    private boolean chatVisible;
    private boolean addFriendVisible;
    private boolean addMoreFriendVisible;
    private boolean adminMoboVisible;
    private boolean assistantMoboVisible;
    private boolean settingVisible;
    private boolean settingGroupVisible;
    private boolean listFriendVisible;
    private boolean adminMoboWebViewVisible;
    private boolean listGroupFriendVisible;
    private boolean searchMoboAdminVisible;

    public static synchronized SessionManagement getInstance() {
        if (instance == null) {
            instance = new SessionManagement();
        }
        return instance;
    }

    private SessionManagement() {
    }

    // ---- session ----

    public String getSessionId() {
        return sessionId;
    }

    /** A new session id is made on every SmartFox connect; cached rows of older sessions are reloaded. */
    public void updateSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    // ---- current room ----

    public String getCurGroupId() {
        return curGroupId;
    }

    public void setCurGroupId(String curGroupId) {
        this.curGroupId = curGroupId;
    }

    public String getCurGroupName() {
        return curGroupName;
    }

    public void setCurGroupName(String curGroupName) {
        this.curGroupName = curGroupName;
    }

    public String getCurAvatar() {
        return curAvatar;
    }

    public void setCurAvatar(String curAvatar) {
        this.curAvatar = curAvatar;
    }

    public String getCurChatSingleUserId() {
        return curChatSingleUserId;
    }

    public void setCurChatSingleUserId(String curChatSingleUserId) {
        this.curChatSingleUserId = curChatSingleUserId;
    }

    public DBModelChatMessage getLastSenderLastMessage() {
        return lastSenderLastMessage;
    }

    public void setLastSenderLastMessage(DBModelChatMessage lastSenderLastMessage) {
        this.lastSenderLastMessage = lastSenderLastMessage;
    }

    // ---- list widths ----

    public int getnListViewChatWidth() {
        return nListViewChatWidth;
    }

    public void setnListViewChatWidth(int nListViewChatWidth) {
        this.nListViewChatWidth = nListViewChatWidth;
    }

    public int getListViewMoboAdminWidth() {
        return listViewMoboAdminWidth;
    }

    public void setListViewMoboAdminWidth(int listViewMoboAdminWidth) {
        this.listViewMoboAdminWidth = listViewMoboAdminWidth;
    }

    // ---- admin web view ----

    public String getWebViewURL() {
        return webViewURL;
    }

    public void setWebViewURL(String webViewURL) {
        this.webViewURL = webViewURL;
    }

    public String getWebViewTitle() {
        return webViewTitle;
    }

    public void setWebViewTitle(String webViewTitle) {
        this.webViewTitle = webViewTitle;
    }

    // ---- visible screens ----

    public boolean isChatMainVisible() {
        return chatMainVisible;
    }

    public void setChatMainVisible(boolean chatMainVisible) {
        this.chatMainVisible = chatMainVisible;
    }

    public boolean isRecentChatVisible() {
        return recentChatVisible;
    }

    public void setRecentChatVisible(boolean recentChatVisible) {
        this.recentChatVisible = recentChatVisible;
    }

    public boolean isChatVisible() {
        return chatVisible;
    }

    public void setChatVisible(boolean chatVisible) {
        this.chatVisible = chatVisible;
    }

    public boolean isAddFriendVisible() {
        return addFriendVisible;
    }

    public void setAddFriendVisible(boolean addFriendVisible) {
        this.addFriendVisible = addFriendVisible;
    }

    public boolean isAddMoreFriendVisible() {
        return addMoreFriendVisible;
    }

    public void setAddMoreFriendVisible(boolean addMoreFriendVisible) {
        this.addMoreFriendVisible = addMoreFriendVisible;
    }

    public boolean isAdminMoboVisible() {
        return adminMoboVisible;
    }

    public void setAdminMoboVisible(boolean adminMoboVisible) {
        this.adminMoboVisible = adminMoboVisible;
    }

    public boolean isAssistantMoboVisible() {
        return assistantMoboVisible;
    }

    public void setAssistantMoboVisible(boolean assistantMoboVisible) {
        this.assistantMoboVisible = assistantMoboVisible;
    }

    public boolean isSettingVisible() {
        return settingVisible;
    }

    public void setSettingVisible(boolean settingVisible) {
        this.settingVisible = settingVisible;
    }

    public boolean isSettingGroupVisible() {
        return settingGroupVisible;
    }

    public void setSettingGroupVisible(boolean settingGroupVisible) {
        this.settingGroupVisible = settingGroupVisible;
    }

    public boolean isListFriendVisible() {
        return listFriendVisible;
    }

    public void setListFriendVisible(boolean listFriendVisible) {
        this.listFriendVisible = listFriendVisible;
    }

    public void setIsAdminMoboWebViewVisible(boolean adminMoboWebViewVisible) {
        this.adminMoboWebViewVisible = adminMoboWebViewVisible;
    }

    public boolean isListGroupFriendVisible() {
        return listGroupFriendVisible;
    }

    public void setIsListGroupFriendVisible(boolean listGroupFriendVisible) {
        this.listGroupFriendVisible = listGroupFriendVisible;
    }

    public boolean isSearchMoboAdminVisible() {
        return searchMoboAdminVisible;
    }

    public void setIsSearchMoboAdminVisible(boolean searchMoboAdminVisible) {
        this.searchMoboAdminVisible = searchMoboAdminVisible;
    }
}
