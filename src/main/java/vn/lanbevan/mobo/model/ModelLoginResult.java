package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

/** Account data a login/register answer carries. */
public class ModelLoginResult {

	@SerializedName("mobo_id")
	private String userId;
	@SerializedName("access_token")
	private String accessToken;
	@SerializedName("fullname")
	private String fullName;

	public String getAccessToken() {
		return accessToken;
	}

	public String getUserId() {
		return userId;
	}

	public String getFullName() {
		return fullName;
	}
}
