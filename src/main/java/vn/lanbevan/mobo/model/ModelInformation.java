/*
 * Holds a server reply with a link, message, multi flag, device id and location, read by Gson
 * through the keys listed. One static shared object is created lazily by getInstance, and
 * setInstance can replace it.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelInformation {
	@SerializedName("link")
	private String link;
	@SerializedName("message")
	private String message;
	/**
	 * Primitive and package-private, so a reply without "is_multi" leaves it false.
	 */
	@SerializedName("is_multi")
	boolean multi;
	@SerializedName("device_id")
	private String deviceId;

	@SerializedName("location")
	private String location;

	private static ModelInformation instance = null;

	public static ModelInformation getInstance() {
		if (instance == null) {
			instance = new ModelInformation();
		}
		return instance;
	}

	/**
	 * Instance method that changes the static shared object, so it has to be called on some
	 * existing object. Passing null makes the next getInstance build an empty one.
	 */
	public void setInstance(ModelInformation instance) {
		ModelInformation.instance = instance;
	}

	public String getLocation() {
		return location;
	}

	public boolean isMulti() {
		return multi;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getLink() {
		return link;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "ModelInformation [link=" + link + ", message=" + message
				+ ", isMulti=" + multi + ", deviceId=" + deviceId + "]";
	}

}
