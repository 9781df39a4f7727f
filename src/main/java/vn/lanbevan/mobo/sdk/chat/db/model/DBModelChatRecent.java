package vn.lanbevan.mobo.sdk.chat.db.model;

/**
 * One row of the recent chat list (table CHAT_RECENT), one per room (groupId).
 * isRead is the unread count (-1: the last own message could not be sent).
 * isAdmin is 1 for the Mobo assistant ("1") and Mobo admin ("2") rooms.
 */
public class DBModelChatRecent {

	private Long	id;
	private String	groupId;
	private String	lastMessage;
	private String	lastMessageTime;
	private String	lastMessageDate;
	private long	lastTime;
	private String	name;
	private int		isRead;
	private String	userId;
	private int		isAdmin;

	public DBModelChatRecent(Long id, String groupId, String lastMessage, String lastMessageTime,
			String lastMessageDate, long lastTime, String name, int isRead, String userId, int isAdmin) {
		this.id = id;
		this.groupId = groupId;
		this.lastMessage = lastMessage;
		this.lastMessageTime = lastMessageTime;
		this.lastMessageDate = lastMessageDate;
		this.lastTime = lastTime;
		this.name = name;
		this.isRead = isRead;
		this.userId = userId;
		this.isAdmin = isAdmin;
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

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public String getLastMessageTime() {
		return lastMessageTime;
	}

	public void setLastMessageTime(String lastMessageTime) {
		this.lastMessageTime = lastMessageTime;
	}

	public String getLastMessageDate() {
		return lastMessageDate;
	}

	public void setLastMessageDate(String lastMessageDate) {
		this.lastMessageDate = lastMessageDate;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public String getName() {
		return name;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getUserId() {
		return userId;
	}

	public int getIsAdmin() {
		return isAdmin;
	}

	@Override
	public String toString() {
		return "DBModelChatRecent{id=" + id + ", groupId='" + groupId + "', lastMessage='" + lastMessage
				+ "', lastTime=" + lastTime + ", name='" + name + "', isRead=" + isRead + ", userId='" + userId
				+ "', isAdmin=" + isAdmin + "}";
	}
}
