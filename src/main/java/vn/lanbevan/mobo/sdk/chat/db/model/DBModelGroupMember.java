package vn.lanbevan.mobo.sdk.chat.db.model;

/**
 * A chat room (table GROUP_MEMBER): 1-1 room, group or group page, with its members
 * as the Gson text of a ModelFriend array. isPage (also read as the group type) is 1 for group pages.
 */
public class DBModelGroupMember {

	private Long	id;
	private String	groupId;
	private String	name;
	private String	avatar;
	private String	members;
	private int		isGroup;
	private String	sessionId;
	private int		isPage;
	private int		isSupport;

	public DBModelGroupMember(Long id, String groupId, String name, String avatar, String members, int isGroup,
			String sessionId, int isPage, int isSupport) {
		this.id = id;
		this.groupId = groupId;
		this.name = name;
		this.avatar = avatar;
		this.members = members;
		this.isGroup = isGroup;
		this.sessionId = sessionId;
		this.isPage = isPage;
		this.isSupport = isSupport;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public int getIsGroup() {
		return isGroup;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getIsPage() {
		return isPage;
	}

	public int getGroupType() {
		return isPage;
	}

	public void setGroupType(int groupType) {
		this.isPage = groupType;
	}

	public int getIsSupport() {
		return isSupport;
	}

	@Override
	public String toString() {
		return "DBModelGroupMember{id=" + id + ", groupId='" + groupId + "', name='" + name + "', avatar='" + avatar
				+ "', members='" + members + "', isGroup=" + isGroup + ", sessionId='" + sessionId + "', isPage="
				+ isPage + ", isSupport=" + isSupport + "}";
	}
}
