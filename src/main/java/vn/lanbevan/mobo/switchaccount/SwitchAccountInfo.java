/*
 * Gson-mapped account entry; each field is filled from the JSON key named in its annotation and
 * exposed read-only. loginSelectedAccount needs token_login, mobo_id and mobo_service_id all
 * non-null before it authorizes.
 */
package vn.lanbevan.mobo.switchaccount;

import com.google.gson.annotations.SerializedName;

public class SwitchAccountInfo {
	@SerializedName("mobo_id")
	private String moboId;
	@SerializedName("token_login")
	private String tokenLogin;
	@SerializedName("mobo_service_id")
	private String moboServiceId;
	@SerializedName("fullname")
	private String fullname;
	/**
	 * Boxed, so it stays null when the key is absent from the JSON.
	 */
	@SerializedName("is_current")
	private Boolean current;

	public String getMoboId() {
		return moboId;
	}

	public String getTokenLogin() {
		return tokenLogin;
	}

	public String getMoboServiceId() {
		return moboServiceId;
	}

	public String getFullname() {
		return fullname;
	}

	public Boolean isCurrent() {
		return current;
	}
}
