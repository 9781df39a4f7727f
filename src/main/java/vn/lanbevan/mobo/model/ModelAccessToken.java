/*
 * Holds the access token that Gson reads from the JSON key access_token.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelAccessToken {

	public String getAccessToken() {
		return accessToken;
	}

	@SerializedName("access_token")
	private String accessToken;
	

}
