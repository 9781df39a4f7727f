/*
 * Holds a message text and an integer level read by Gson; level is 0 when the JSON omits it.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelErrorMessage {

	public String getMessage() {
		return mMessage;
	}
	
	public int getLevel() {
		return mLevel;
	}

	@SerializedName("message")
	private String mMessage;
	@SerializedName("level")
	private int mLevel;
}
