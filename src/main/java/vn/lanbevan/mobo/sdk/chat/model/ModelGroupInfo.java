/*
 * Describes a chat group or page entry: id, name, avatar and three flags under "is_group",
 * "is_page" and "is_support", all kept as strings.
 */
package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

public class ModelGroupInfo {
	@SerializedName("id")
	private String	id;

	@SerializedName("name")
	private String	name;

	@SerializedName("avatar")
	private String	avatar;

	@SerializedName("is_group")
	private String	isGroup;

	@SerializedName("is_page")
	private String	isPage;

	@SerializedName("is_support")
	private String	isSupport;

	/**
	 * Sets every field except isPage, which stays null until setIsPage or Gson fills it; this is
	 * the only constructor.
	 */
	public ModelGroupInfo(String id, String name, String avatar, String isGroup, String isSupport) {
		super();
		this.id = id;
		this.name = name;
		this.avatar = avatar;
		this.isGroup = isGroup;
		this.isSupport = isSupport;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getId() {
		return id;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public String getIsPage() {
		return isPage;
	}

	public String getIsSupport() {
		return isSupport;
	}

	public String getName() {
		return name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}

	public void setIsPage(String isPage) {
		this.isPage = isPage;
	}

	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Prints all six fields, so a null isPage left by the constructor shows as isPage='null'.
		return "ModelGroupInfo{id='" + id + "', name='" + name + "', avatar='" + avatar + "', isGroup='"
				+ isGroup + "', isPage='" + isPage + "', isSupport='" + isSupport + "'}";
	}

}
