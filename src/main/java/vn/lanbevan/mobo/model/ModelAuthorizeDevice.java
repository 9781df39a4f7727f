/*
 * Gson-filled holder for mobo_id, access_token, fullname, phone and is_active from one JSON
 * object; the getters are the only access, since no setters exist.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelAuthorizeDevice {

	public String getMoboId() {
		return moboId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	@SerializedName("mobo_id")
	private String moboId;

	public String getFullName() {
		return fullName;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isActive() {
		return active;
	}

	@SerializedName("access_token")
	private String accessToken;
	@SerializedName("fullname")
	private String fullName;
	@SerializedName("phone")
	private String phone;
	/**
	 * A primitive, so a missing or null is_active leaves it false rather than null.
	 */
	@SerializedName("is_active")
	private boolean active;

	@Override
	public String toString() {
		return "ModelAuthorizeDevice [moboId=" + moboId + ", acccessToken=" + accessToken + ", fullName=" + fullName + ", phone=" + phone + ", isActive=" + active + "]";
	}

}
