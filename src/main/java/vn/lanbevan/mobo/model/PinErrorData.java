package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

/** Data of a wrong/expired PIN answer: the text to show and how to activate by oneself (SMS target and content). */
public class PinErrorData {

	@SerializedName("message")
	private String message;
	@SerializedName("self_active_target")
	private String selfActiveTarget;
	@SerializedName("self_active_content")
	private String selfActiveContent;
	@SerializedName("label")
	private String label;
	@SerializedName("hint")
	private String hint;

	public String getMessage() {
		return message;
	}

	public String getSelfActiveTarget() {
		return selfActiveTarget;
	}

	public String getSelfActiveContent() {
		return selfActiveContent;
	}

	public String getLabel() {
		return label;
	}

	public String getHint() {
		return hint;
	}
}
