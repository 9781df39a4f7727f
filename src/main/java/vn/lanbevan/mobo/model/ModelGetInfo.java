/*
 * Read-only account profile that Gson fills from JSON using the keys listed, such as mobo_id,
 * facebook_name and email. There are no setters, so every value comes from the parsed response,
 * and a missing key leaves its field null.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelGetInfo {
	@SerializedName("mobo_id")
	private String moboId;

	@SerializedName("facebook_id")
	private String facebookId;

	@SerializedName("facebook_name")
	private String facebookName;

	/**
	 * Parsed like the other fields but has no getter, so toString is the only place its value
	 * shows up.
	 */
	@SerializedName("device_id")
	private String deviceId;

	@SerializedName("fullname")
	private String fullname;

	@SerializedName("avatar")
	private String avatar;

	@SerializedName("birthday")
	private String birthday;

	@SerializedName("gender")
	private String gender;

	@SerializedName("email")
	private String email;

	public String getMoboId() {
		return moboId;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public String getFullname() {
		return fullname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getGender() {
		return gender;
	}

	public String getEmail() {
		return email;
	}

	public String getFacebookName() {
		return facebookName;
	}

	/**
	 * Prints every field in plain text, including email, birthday and the Facebook identifiers, so
	 * any log of this output carries that personal data.
	 */
	@Override
	public String toString() {
		return "ModelGetInfo [moboId=" + moboId + ", facebookId=" + facebookId
				+ ", facebookName=" + facebookName + ", deviceId=" + deviceId
				+ ", fullname=" + fullname + ", avatar=" + avatar
				+ ", birthday=" + birthday + ", gender=" + gender + ", email="
				+ email + "]";
	}

}
