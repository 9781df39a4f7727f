package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

/**
 * A group page of the C_GET_GROUP_PAGES list.
 */
public class ModelGroupPage {
	@SerializedName("id")
	private String	id;

	@SerializedName("name")
	private String	name;

	@SerializedName("avatar")
	private String	avatar;

	@SerializedName("rate")
	private String	rate;

	@SerializedName("admin_id")
	private String	adminId;

	public String getAdminId() {
		return adminId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getRate() {
		return rate;
	}

	@Override
	public String toString() {
		return "ModelGroupPage{id='" + id + "', name='" + name + "', avatar='" + avatar + "', rate='" + rate
				+ "', adminId='" + adminId + "'}";
	}
}
