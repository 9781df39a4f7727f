/*
 * Maps a JSON object with the keys id, first_name, last_name, name, link, username, gender and
 * locale; only name has a getter, while toString prints every field.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelFacebookInfo {
	@SerializedName("id")
	private String id;
	@SerializedName("first_name")
	private String firstName;

	public String getName() {
		return name;
	}

	@SerializedName("last_name")
	private String lastName;
	/**
	 * getName returns this value as received; it is not assembled from firstName and lastName.
	 */
	@SerializedName("name")
	private String name;
	@SerializedName("link")
	private String link;
	@SerializedName("username")
	private String username;
	@SerializedName("gender")
	private String gender;
	@SerializedName("locale")
	private String locale;

	@Override
	public String toString() {
		return "ModelFacebookInfo [id=" + id + ", firstName=" + firstName + ", lastName=" + lastName + ", name=" + name + ", link=" + link + ", userName=" + username + ", gender=" + gender + ", locale=" + locale + "]";
	}

}
