package vn.lanbevan.mobo.sdk.chat.db.model;

/**
 * A known user (table FRIEND): the id and the Gson text of its ModelFriend.
 * The row is fresh only while sessionId equals the current chat session.
 */
public class DBModelFriend {

	private Long	id;
	private String	friend;
	private String	sessionId;
	private int		isLoaded;

	public DBModelFriend(Long id, String friend, String sessionId) {
		this.id = id;
		this.friend = friend;
		this.sessionId = sessionId;
	}

	public Long getId() {
		return id;
	}

	public String getFriend() {
		return friend;
	}

	public void setFriend(String friend) {
		this.friend = friend;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getIsLoaded() {
		return isLoaded;
	}

	public void setIsLoaded(int isLoaded) {
		this.isLoaded = isLoaded;
	}

	@Override
	public String toString() {
		return "DBModelFriend{id=" + id + ", friend='" + friend + "', sessionId='" + sessionId + "', isLoaded="
				+ isLoaded + "}";
	}
}
