/*
 * Read-only result holding mobo_id, access_token and fullname as parsed by Gson, with a getter for
 * each; a field stays null when its key is missing.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelForgetPass {
	@SerializedName("mobo_id")
	private String moboId;
	
	@SerializedName("access_token")
	private String accessToken;
	@SerializedName("fullname")
	private String fullName;
	
	public String getMoboId() {
		return moboId;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public String getFullName() {
		return fullName;
	} 
	
	
	@Override
	public String toString() {
		return "ModelForgetPass [mobo_id=" + moboId + ", access_token=" + accessToken + ", fullname=" + fullName + "]";
	}
}
