package vn.lanbevan.mobo.sdk.chat.db.model;

/**
 * A message of a system room "1" / "2" (table MOBO_MESSAGE); isLast marks the newest one of its room.
 * activityType "1" is text/HTML, others are media or requests.
 */
public class DBModelMoboMessage {

	private Long	id;
	private String	userId;
	private String	fullname;
	private String	avatar;
	private String	groupId;
	private String	message;
	private String	time;
	private String	cid;
	private String	activityType;
	private int		isLast;

	private transient boolean	checked;

	public DBModelMoboMessage(Long id, String userId, String fullname, String avatar, String groupId,
			String message, String time, String cid, String activityType, int isLast) {
		this.id = id;
		this.userId = userId;
		this.fullname = fullname;
		this.avatar = avatar;
		this.groupId = groupId;
		this.message = message;
		this.time = time;
		this.cid = cid;
		this.activityType = activityType;
		this.isLast = isLast;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public String getFullname() {
		return fullname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}

	public String getCid() {
		return cid;
	}

	public String getActivityType() {
		return activityType;
	}

	public int getIsLast() {
		return isLast;
	}

	public void setIsLast(int isLast) {
		this.isLast = isLast;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DBModelMoboMessage other = (DBModelMoboMessage) obj;
		return cid == null ? other.cid == null : cid.equals(other.cid);
	}

	@Override
	public int hashCode() {
		return cid == null ? 0 : cid.hashCode();
	}

	@Override
	public String toString() {
		return "DBModelMoboMessage{id=" + id + ", userId='" + userId + "', fullname='" + fullname + "', groupId='"
				+ groupId + "', message='" + message + "', time='" + time + "', cid='" + cid + "', activityType='"
				+ activityType + "', isLast=" + isLast + "}";
	}
}
