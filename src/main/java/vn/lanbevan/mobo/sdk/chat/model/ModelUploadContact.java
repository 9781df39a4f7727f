/*
 * Gson data model for a contact being uploaded, carrying id, full name, avatar, username and a
 * request flag, plus a local display name.
 */
package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

public class ModelUploadContact {

	
	@SerializedName("id")
	private String id;
	
	@SerializedName("full_name")
	private String fullname;
	
	@SerializedName("avatar")
	private String avatar;
	
	@SerializedName("username")
	private String username;
	
	/**
	 * The request flag is kept as a String exactly as it appears in the JSON, not as a boolean.
	 */
	@SerializedName("is_request")
	private String isRequest;
	
	private String contactName;


	/**
	 * The constructor does not set contactName, which stays null until setContactName is called.
	 */
	public ModelUploadContact(String id, String fullname, String avatar, String username, String isRequest) {
		super();
		this.id = id;
		this.fullname = fullname;
		this.avatar = avatar;
		this.username = username;
		this.isRequest = isRequest;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContactName() {
		return contactName;
	}

	public String getFullname() {
		return fullname;
	}

	public String getId() {
		return id;
	}

	public String getIsRequest() {
		return isRequest;
	}

	public String getUsername() {
		return username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsRequest(String isRequest) {
		this.isRequest = isRequest;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		// Leaves out contactName, so two objects that differ only in that field print the same.
		return "ModelUploadContact{" +
				"id='" + id + '\'' +
				", fullname='" + fullname + '\'' +
				", avatar='" + avatar + '\'' +
				", username='" + username + '\'' +
				", isRequest='" + isRequest + '\'' +
				'}';
	}

}
