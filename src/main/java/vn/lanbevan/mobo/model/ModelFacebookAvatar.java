/*
 * With no @SerializedName, Gson matches the JSON keys url and is_silhouette to the field names
 * exactly as written.
 */
package vn.lanbevan.mobo.model;

public class ModelFacebookAvatar {

	public String getUrl() {
		return url;
	}

	private String url;
	private boolean is_silhouette;

	@Override
	public String toString() {
		return "ModelFacebookAvatar [url=" + url + ", is_silhouette=" + is_silhouette + "]";
	}
}
