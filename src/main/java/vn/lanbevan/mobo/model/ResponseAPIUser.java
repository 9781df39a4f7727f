package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

/** Answer of the account activation call: responseCode "000" means done. */
public class ResponseAPIUser {

	@SerializedName("responseCode")
	private String responseCode;
	@SerializedName("message")
	private String message;

	public String getResponseCode() {
		return responseCode;
	}

	public String getMessage() {
		return message;
	}
}
