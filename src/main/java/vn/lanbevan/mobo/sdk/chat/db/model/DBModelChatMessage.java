package vn.lanbevan.mobo.sdk.chat.db.model;

/**
 * One chat line of a room (table CHAT_MESSAGE).
 * type: 0 own, 1 received, 2 sender name, 3 leave, 4 added, 5 group info changed, 6 other media, 7 GM done.
 * status: -2 send failed, -1 data error, 0 blocked, 1 not received, 2 received, 3 sending.
 */
public class DBModelChatMessage {

	private Long	id;
	private String	message;
	private String	fromUserId;
	private String	groupId;
	private String	timeChat;
	private String	dateChat;
	private int		isGroup;
	private String	cid;
	private int		type;
	private int		status;

	public DBModelChatMessage() {
	}

	public DBModelChatMessage(Long id, String message, String fromUserId, String groupId, String timeChat,
			String dateChat, int isGroup, String cid, int type, int status) {
		this.id = id;
		this.message = message;
		this.fromUserId = fromUserId;
		this.groupId = groupId;
		this.timeChat = timeChat;
		this.dateChat = dateChat;
		this.isGroup = isGroup;
		this.cid = cid;
		this.type = type;
		this.status = status;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getTimeChat() {
		return timeChat;
	}

	public void setTimeChat(String timeChat) {
		this.timeChat = timeChat;
	}

	public String getDateChat() {
		return dateChat;
	}

	public void setDateChat(String dateChat) {
		this.dateChat = dateChat;
	}

	public int getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(int isGroup) {
		this.isGroup = isGroup;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "DBModelChatMessage{id=" + id + ", message='" + message + "', fromUserId='" + fromUserId
				+ "', groupId='" + groupId + "', timeChat='" + timeChat + "', dateChat='" + dateChat
				+ "', isGroup=" + isGroup + ", cid='" + cid + "', type=" + type + ", status=" + status + "}";
	}
}
