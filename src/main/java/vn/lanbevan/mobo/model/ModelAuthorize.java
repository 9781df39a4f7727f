/*
 * Holds the mobo_id, access_token and fullname values that Gson maps from a JSON object; a getter
 * returns null when its key was absent.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelAuthorize {

	public String getMoboId() {
		return moboId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * The fields are private and have no setters, so only Gson reflection fills them.
	 */
	@SerializedName("mobo_id")
	private String moboId;

	public String getFullName() {
		return fullName;
	}

	@SerializedName("access_token")
	private String accessToken;
	@SerializedName("fullname")
	private String fullName;


	@Override
	public String toString() {
		return "ModelAuthorize [moboId=" + moboId + ", acccessToken=" + accessToken + ", fullName=" + fullName + "]";
	}

}
