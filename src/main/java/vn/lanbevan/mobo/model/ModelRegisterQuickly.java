/*
 * Read-only reply carrying an account id, access token, full name and phone, filled by Gson from
 * the keys listed. With no setters, each getter returns what the JSON held, or null for a missing
 * key.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelRegisterQuickly {
	@SerializedName("mobo_id")
	private String moboId;

	@SerializedName("access_token")
	private String accessToken;

	@SerializedName("fullname")
	private String fullname;

	@SerializedName("phone")
	private String phone;

	public String getFullname() {
		return fullname;
	}

	public String getPhone() {
		return phone;
	}

	public String getMoboId() {
		return moboId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Labels the token as "acccessToken" in its output and prints the token value in full.
	 */
	@Override
	public String toString() {
		return "ModelRegisterQuickly [moboId=" + moboId + ", acccessToken="
				+ accessToken + ", fullname=" + fullname + ", phone=" + phone
				+ "]";
	}

}
