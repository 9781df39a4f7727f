/*
 * Holds one message as Gson reads it from snake_case JSON: sender id, full name, avatar, the text
 * under "content" and the time under "time". Unlike ModelChatContent, the time here is kept as a
 * string, so callers parse it themselves.
 */
package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

public class ModelMoboMessage {
	@SerializedName("user_id")
	private String	userId;

	@SerializedName("full_name")
	private String	fullname;

	@SerializedName("avatar")
	private String	avatar;

	@SerializedName("content")
	private String	content;

	@SerializedName("time")
	private String	time;

	/**
	 * Leaves every field null; Gson fills them from the keys above.
	 */
	public ModelMoboMessage() {
		super();
	}

	public ModelMoboMessage(String userId, String fullname, String avatar, String content,
					String time) {
		super();
		this.userId = userId;
		this.fullname = fullname;
		this.avatar = avatar;
		this.content = content;
		this.time = time;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getFullname() {
		return fullname;
	}

	public String getTime() {
		return time;
	}

	public String getUserId() {
		return userId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Content is printed without quotes, unlike the other string fields, so an empty and a
		// null content look alike only in the quoting of their neighbours.
		return "ModelMoboMessage{userId='" + userId + "', fullname='" + fullname + "', avatar='"
				+ avatar + "', content=" + content + ", time='" + time + "'}";
	}

}
