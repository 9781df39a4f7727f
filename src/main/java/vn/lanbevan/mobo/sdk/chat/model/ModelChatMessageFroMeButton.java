package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

/**
 * Chat notice sent to the Me button (broadcast extra "message" as JSON).
 * type: "CHAT", "LOGIN", "LOGOUT" or "NON_UNREAD"; number: unread chats.
 */
public class ModelChatMessageFroMeButton {
	@SerializedName("type")
	private String	type;

	@SerializedName("name")
	private String	name;

	@SerializedName("message")
	private String	message;

	@SerializedName("number")
	private String	number;

	public String getMessage() {
		return message;
	}

	public String getNumber() {
		return number;
	}

	public String getType() {
		return type;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "ModelChatMessageFroMeButton{type='" + type + "', name='" + name + "', message='" + message
				+ "', number='" + number + "'}";
	}
}
