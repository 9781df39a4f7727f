/*
 * Describes one friend or user entry as Gson reads it from snake_case JSON, plus two local flags
 * for list screens. Identity is the id alone: equals and hashCode both ignore every other field,
 * so an entry built with only an id matches any full entry with the same id in a list or set
 * lookup. The blocked, friend and request statuses are kept as raw strings. Online is a boxed
 * Integer that is null when the key is absent.
 */
package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

public class ModelFriend {
	@SerializedName("id")
	private String	id;

	@SerializedName("username")
	private String	userName;

	@SerializedName("full_name")
	private String	fullName;

	@SerializedName("name")
	private String	name;

	@SerializedName("avatar")
	private String	avatar;

	@SerializedName("is_blocked")
	private String	isBlocked;

	@SerializedName("online")
	private Integer	online;

	@SerializedName("is_friend")
	private String	isFriend;

	@SerializedName("is_request")
	private String	isRequest;

	private boolean	isChecked;

	private boolean	isSearched	= false;

	/**
	 * Leaves every field at its default: null strings, null online, and both flags false.
	 */
	public ModelFriend() {

	}

	public ModelFriend(String id) {
		this.id = id;
	}

	/**
	 * Fills only id, name, avatar and the friend and request flags; userName, fullName, isBlocked
	 * and online stay null.
	 */
	public ModelFriend(String id, String name, String avatar, String isFriend, String isRequest) {
		super();
		this.id = id;
		this.name = name;
		this.avatar = avatar;
		this.isFriend = isFriend;
		this.isRequest = isRequest;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ModelFriend other = (ModelFriend) obj;
		// Two entries with null ids are equal, and a null id never equals a set one.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getFullName() {
		return fullName;
	}

	public String getId() {
		return id;
	}

	public String getIsBlocked() {
		return isBlocked;
	}

	public String getIsFriend() {
		return isFriend;
	}

	public String getIsRequest() {
		return isRequest;
	}

	public String getName() {
		return name;
	}

	public Integer getOnline() {
		return online;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Follows the same rule as equals by hashing only the id, which gives 31 for a null id.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isSearched() {
		return isSearched;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsBlocked(String isBlocked) {
		this.isBlocked = isBlocked;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	public void setIsRequest(String isRequest) {
		this.isRequest = isRequest;
	}

	public void setIsSearched(boolean isSearched) {
		this.isSearched = isSearched;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOnline(Integer online) {
		this.online = online;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		return "ModelFriend{id='" + id + "', userName='" + userName + "', fullName='" + fullName
				+ "', name='" + name + "', avatar='" + avatar + "', isBlocked='" + isBlocked
				+ "', online=" + online + ", isFriend='" + isFriend + "', isRequest='" + isRequest
				+ "', isChecked=" + isChecked + ", isSearched=" + isSearched + "}";
	}

}
