/*
 * Carries the same account fields as the other authorize models, plus level and remind, each
 * mapped by Gson from its JSON key.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelAuthorizeFacebook {

	public String getMoboId() {
		return moboId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	@SerializedName("mobo_id")
	private String moboId;
	@SerializedName("access_token")
	private String accessToken;
	@SerializedName("fullname")
	private String fullName;
	@SerializedName("phone")
	private String phone;
	@SerializedName("is_active")
	private boolean active;
	/**
	 * Starts true through its field initializer; because the class has an implicit no-arg
	 * constructor, Gson keeps this value when the JSON has no remind key.
	 */
	@SerializedName("remind")
	private boolean remind = true;

	public String getLevel() {
		return level;
	}

	/**
	 * Kept as a string, so a numeric level in the JSON arrives as its text.
	 */
	@SerializedName("level")
	private String level;

	public String getFullName() {
		return fullName;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public String toString() {
		return "ModelAuthorizeFacebook [moboId=" + moboId + ", accessToken=" + accessToken + ", fullname=" + fullName + ", phone=" + phone + ", isActive=" + active + ", accessToken=" + level + "]";
	}

}
