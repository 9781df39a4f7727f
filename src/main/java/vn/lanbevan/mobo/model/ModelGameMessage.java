/*
 * Holds a code, a message, a last-page flag and a data string from one JSON object; Gson expects a
 * string value under data, not a nested object.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelGameMessage {

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	@SerializedName("code")
	private String code;

	public boolean isLastPage() {
		return lastPage;
	}

	@SerializedName("msg")
	private String msg;
	/**
	 * A primitive, so it is false when last_page is absent.
	 */
	@SerializedName("last_page")
	private boolean lastPage;
	@SerializedName("data")
	private String data;

	public String getData() {
		return data;
	}

	@Override
	public String toString() {
		return "ModelGameMessage [code=" + code + ", message=" + msg + ", lastPage=" + lastPage + ", data=" + data + "]";
	}

}
