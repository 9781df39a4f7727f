/*
 * Describes one suggested user as read from JSON: id, full name, avatar, distance, request flag,
 * birthday, sex and the list of games they play. Gson fills it through the no-arg constructor,
 * while the eight-argument constructor sets every field in code. The getters and setters touch
 * single fields. toString prints all of them, with the games list rendered through its own
 * toString.
 */
package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.lanbevan.mobo.model.ModelGame;

public class ModelFriendSuggest {
    @SerializedName("id")
    private String            id;

    @SerializedName("full_name")
    private String            fullname;

    @SerializedName("avatar")
    private String            avatar;

    /**
     * A primitive int, so a suggestion whose JSON lacks "distance" keeps 0 rather than null, and
     * that 0 cannot be told apart from a real distance of zero.
     */
    @SerializedName("distance")
    private int               distance;

    @SerializedName("is_request")
    private String            isRequest;

    /**
     * Birthday and sex stay raw strings; nothing here parses or checks them.
     */
    @SerializedName("birthday")
    private String            birthday;

    @SerializedName("sex")
    private String            sex;

    /**
     * Stored and returned as the same list reference, so changes a caller makes to the returned
     * list show up in this object.
     */
    @SerializedName("games")
    private List<ModelGame>   games;

    public ModelFriendSuggest() {
        super();
    }

    public ModelFriendSuggest(String id, String fullname, String avatar, int distance,
                    String isRequest, String birthday, String sex, List<ModelGame> games) {
        super();
        this.id = id;
        this.fullname = fullname;
        this.avatar = avatar;
        this.distance = distance;
        this.isRequest = isRequest;
        this.birthday = birthday;
        this.sex = sex;
        this.games = games;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getDistance() {
        return distance;
    }

    public String getFullname() {
        return fullname;
    }

    public List<ModelGame> getGames() {
        return games;
    }

    public String getId() {
        return id;
    }

    public String getIsRequest() {
        return isRequest;
    }

    public String getSex() {
        return sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setGames(List<ModelGame> games) {
        this.games = games;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRequest(String isRequest) {
        this.isRequest = isRequest;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        return "ModelFriendSuggest{id='" + id + "', fullname='" + fullname + "', avatar='" + avatar
                        + "', distance=" + distance + ", isRequest='" + isRequest + "', birthday='"
                        + birthday + "', sex='" + sex + "', games=" + games + "}";
    }
}
