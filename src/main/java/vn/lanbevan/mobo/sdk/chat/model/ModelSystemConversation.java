/*
 * Gson data model pairing a conversation's "room", parsed as a DBModelMoboAdmin, with its
 * "last_message" parsed as a ModelMoboMessage.
 */
package vn.lanbevan.mobo.sdk.chat.model;

import com.google.gson.annotations.SerializedName;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;

public class ModelSystemConversation {

	/**
	 * The JSON key is "room", though the Java field and type name an admin record.
	 */
	@SerializedName("room")
	private DBModelMoboAdmin moboAdmin;
	
	@SerializedName("last_message")
	private ModelMoboMessage moboMessage;
	
	public DBModelMoboAdmin getMoboAdmin() {
		return moboAdmin;
	}

	public ModelMoboMessage getMoboMessage() {
		return moboMessage;
	}

	public void setMoboAdmin(DBModelMoboAdmin moboAdmin) {
		this.moboAdmin = moboAdmin;
	}

	public void setMoboMessage(ModelMoboMessage moboMessage) {
		this.moboMessage = moboMessage;
	}

	
}
