/*
 * Holds one chat payload as Gson maps it from compact JSON keys. Each field is bound to a one- or
 * two-letter key ("M", "T", "CID", "R", "A", "ID", "N", "AV"), so the JSON must use exactly those
 * keys. The constructor fills every field except the activity type, which arrives only through
 * Gson or setActivityType. The getters and setters read and replace single fields, and toString
 * prints all eight for logging.
 */
package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

public class ModelChatContent {
    @SerializedName("M")
    private String				message;

    @SerializedName("T")
    private Long				time;

    @SerializedName("CID")
    private String				chatId;

    @SerializedName("R")
    private String				roomId;

    /**
     * Not set by the constructor, so a ModelChatContent built in code reports null here until
     * setActivityType is called.
     */
    @SerializedName("A")
    private String				activityType;

    @SerializedName("ID")
    private String				userId;

    @SerializedName("N")
    private String				fullname;

    @SerializedName("AV")
    private String				avatar;

    public ModelChatContent(String message, Long time, String chatId, String roomId, String userId,
                    String fullname, String avatar) {
        super();
        this.message = message;
        this.time = time;
        this.chatId = chatId;
        this.roomId = roomId;
        this.userId = userId;
        this.fullname = fullname;
        this.avatar = avatar;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getChatId() {
        return chatId;
    }

    public String getFullname() {
        return fullname;
    }

    public String getMessage() {
        return message;
    }

    public String getRoomId() {
        return roomId;
    }

    public Long getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Quotes the string fields but prints time bare, so a missing time shows as time=null and
        // a missing string shows as 'null'.
        return "ModelChatContent{message='" + message + "', time=" + time + ", chatId='" + chatId
                        + "', roomId='" + roomId + "', activityType='" + activityType + "', userId='"
                        + userId + "', fullname='" + fullname + "', avatar='" + avatar + "'}";
    }

}
