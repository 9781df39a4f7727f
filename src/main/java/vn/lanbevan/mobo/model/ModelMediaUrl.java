/*
 * One media entry with a url and a duration, both kept as the strings Gson reads from JSON.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelMediaUrl {
	@SerializedName("url")
	private String url;

	public String getUrl() {
		return url;
	}

	public String getDuration() {
		return duration;
	}

	@SerializedName("duration")
	private String duration;
}
