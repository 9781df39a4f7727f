/*
 * Carries the mobo_id and fullname that Gson reads from a JSON object; both stay null if their
 * keys are missing.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelCheckPhone {
	public String getMoboId() {
		return moboId;
	}

	@SerializedName("mobo_id")
	private String moboId;
	@SerializedName("fullname")
	private String fullName;

	public String getFullName() {
		return fullName;
	}

	@Override
	public String toString() {
		return "ModelChekPhone [moboId=" + moboId + ", fullname=" + fullName + "]";
	}

}
