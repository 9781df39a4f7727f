/*
 * Describes one game entry parsed by Gson, including rate, download, version, package name and a
 * nested ModelFriendList of mutual friends. Every scalar value, even rate and download, is kept as
 * a string.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelGame {

	@SerializedName("rate")
	private String rate;
	/**
	 * Parsed as a nested object with total and items; null when the JSON lacks mutual_friends.
	 */
	@SerializedName("mutual_friends")
	private ModelFriendList mutualFriends;
	@SerializedName("download")
	private String download;
	/**
	 * id, identifier, urlScheme and createdDate have no getters and surface only through toString.
	 */
	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("icon_image")
	private String iconImage;
	@SerializedName("url")
	private String url;
	@SerializedName("version")
	private String version;
	@SerializedName("identifier")
	private String identifier;
	@SerializedName("url_scheme")
	private String urlScheme;
	@SerializedName("package_name")
	private String packageName;
	@SerializedName("created_date")
	private String createdDate;

	public String getRate() {
		return rate;
	}

	public ModelFriendList getMutualFriends() {
		return mutualFriends;
	}

	public String getName() {
		return name;
	}

	public String getIconImage() {
		return iconImage;
	}

	public String getUrl() {
		return url;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersion() {
		return version;
	}

	public String getDownload() {
		return download;
	}

	/**
	 * Leaves out rate, download and mutualFriends.
	 */
	@Override
	public String toString() {
		return "ModelGame [id=" + id + ", name=" + name + ", iconImage=" + iconImage + ", url=" + url + ", version=" + version + ", identifier=" + identifier + ", urlScheme=" + urlScheme + ", packageName="

				+ packageName + ", createdDate=" + createdDate + "]";

	}

}
