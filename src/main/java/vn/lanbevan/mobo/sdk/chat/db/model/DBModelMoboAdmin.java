package vn.lanbevan.mobo.sdk.chat.db.model;

import com.google.gson.annotations.SerializedName;

/**
 * A system room (table MOBO_ADMIN): "1" Mobo assistant (friend requests), "2" Mobo admin (notices).
 * Read with Gson from the "room" object of C_GET_SYSTEM_CONVERSATIONS.
 */
public class DBModelMoboAdmin {

	@SerializedName("id")
	private String	adminId;

	@SerializedName("name")
	private String	fullname;

	@SerializedName("avatar")
	private String	avatar;

	@SerializedName("is_group")
	private String	isGroup;

	@SerializedName("is_support")
	private String	isSupport;

	@SerializedName("is_page")
	private String	isPage;

	private int		isRead;

	private int		isShown;

	public DBModelMoboAdmin() {
	}

	public DBModelMoboAdmin(String adminId, String fullname, String avatar, String isGroup, String isSupport,
			String isPage, int isRead, int isShown) {
		this.adminId = adminId;
		this.fullname = fullname;
		this.avatar = avatar;
		this.isGroup = isGroup;
		this.isSupport = isSupport;
		this.isPage = isPage;
		this.isRead = isRead;
		this.isShown = isShown;
	}

	public String getAdminId() {
		return adminId;
	}

	public String getFullname() {
		return fullname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public String getIsSupport() {
		return isSupport;
	}

	public String getIsPage() {
		return isPage;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getIsShown() {
		return isShown;
	}

	public void setIsShown(int isShown) {
		this.isShown = isShown;
	}

	@Override
	public String toString() {
		return "DBModelMoboAdmin{adminId='" + adminId + "', fullname='" + fullname + "', avatar='" + avatar
				+ "', isRead=" + isRead + ", isShown=" + isShown + "}";
	}
}
