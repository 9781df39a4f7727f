/*
 * Holds a page's details as Gson reads them: admin id, description, cover image, rate, and the
 * public and member flags, every one of them a string. The six-argument constructor sets all
 * fields. The getters and setters read or replace one field at a time, and toString prints all six
 * for logging.
 */
package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

public class ModelPageInfo {
	@SerializedName("admin_id")
	private String	adminId;

	@SerializedName("description")
	private String	description;

	@SerializedName("cover_image")
	private String	coverImage;

	/**
	 * Rate is kept as a string, so any numeric use needs parsing, and a missing key leaves it
	 * null.
	 */
	@SerializedName("rate")
	private String	rate;

	/**
	 * isPublic and isMember are raw flag strings, and nothing here limits their values.
	 */
	@SerializedName("is_public")
	private String	isPublic;

	@SerializedName("is_member")
	private String	isMember;

	/**
	 * This is the only constructor, so code that builds a page must supply all six values, nulls
	 * allowed.
	 */
	public ModelPageInfo(String adminId, String description, String coverImage, String rate,
			String isPublic, String isMember) {
		super();
		this.adminId = adminId;
		this.description = description;
		this.coverImage = coverImage;
		this.rate = rate;
		this.isPublic = isPublic;
		this.isMember = isMember;
	}

	public String getAdminId() {
		return adminId;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public String getDescription() {
		return description;
	}

	public String getIsMember() {
		return isMember;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public String getRate() {
		return rate;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	@Override
	public String toString() {
		return "ModelPageInfo{adminId='" + adminId + "', description='" + description
				+ "', coverImage='" + coverImage + "', rate='" + rate + "', isPublic='" + isPublic
				+ "', isMember='" + isMember + "'}";
	}

}
