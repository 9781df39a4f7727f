/*
 * Gson data model for a chat support contact, mapping the user id, full name, avatar and welcome
 * message fields of a JSON payload. The last-contact time is kept locally alongside the parsed
 * fields.
 */
package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

public class ModelSupportUser {
	
	@SerializedName("user_id")
	private String userId;
	
	@SerializedName("full_name")
	private String fullname;
	
	@SerializedName("avatar")
	private String avatar;
	
	@SerializedName("welcome_message")
	private String welcomeMessage;
	
	/**
	 * Marked transient, so Gson neither reads it from nor writes it to JSON; it stays 0 until
	 * setLastContactTime is called.
	 */
	private transient long lastContactTime;
	
	/**
	 * The no-argument constructor leaves every field null, or 0 for the contact time, until Gson
	 * or the setters fill them.
	 */
	public ModelSupportUser() {}
	public ModelSupportUser(String userId, String fullname, String avatar, String welcomeMessage) {
		super();
		this.userId = userId;
		this.fullname = fullname;
		this.avatar = avatar;
		this.welcomeMessage = welcomeMessage;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getFullname() {
		return fullname;
	}

	public long getLastContactTime() {
		return lastContactTime;
	}

	public String getUserId() {
		return userId;
	}

	public String getWelcomeMessage() {
		return welcomeMessage;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public void setLastContactTime(long lastContactTime) {
		this.lastContactTime = lastContactTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWelcomeMessage(String welcomeMessage) {
		this.welcomeMessage = welcomeMessage;
	}
	
	@Override
	public String toString() {
		// Labels the output "SupportUser" and leaves out lastContactTime.
		return "SupportUser{" +
				"userId='" + userId + '\'' +
				", fullname='" + fullname + '\'' +
				", avatar='" + avatar + '\'' +
				", welcomeMessage='" + welcomeMessage + '\'' +
				'}';
	}
	
	
}
