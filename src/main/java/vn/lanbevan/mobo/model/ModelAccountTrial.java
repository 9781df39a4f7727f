/*
 * Read-only holder that Gson fills from a JSON object with the keys mobo_id, temporary, is_active
 * and phone; each value has a getter, and toString lists all four.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelAccountTrial {
	public String getPhone() {
		return phone;
	}
	public boolean isActive() {
		return active;
	}
	public String getMoboId() {
		return moboId;
	}
	
	public String getTemporary() {
		return temporary;
	}
	@SerializedName("mobo_id")
	private String moboId;
	@SerializedName("temporary")
	private String temporary;
	/**
	 * A primitive, so it stays false when the JSON omits is_active.
	 */
	@SerializedName("is_active")
	private boolean active;
	@SerializedName("phone")
	private String phone;
	
	
	@Override
	public String toString() {
		return "ModelAccountTrial [moboId=" + moboId + ", temporary=" + temporary + ", isActive=" + active + ", mPhone=" + phone + "]";
	}


}
