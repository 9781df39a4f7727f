/*
 * Keeps one shared, lazily created record of locate, ip, telco, telco_id and location values,
 * filled through setters; the fields carry Gson key names but have no getters here.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelLocateInfo {

	/**
	 * Package-private, so other classes in this package can read or replace it directly.
	 */
	static ModelLocateInfo instance = null;

	@SerializedName("locate")
	private String locate;
	@SerializedName("ip")
	private String ip;
	@SerializedName("telco")
	private String telco;
	@SerializedName("telco_id")
	private String telcoId;
	@SerializedName("location")
	private String location;

	/**
	 * Creates the record on the first call; later calls return the same object, holding whatever
	 * the setters stored.
	 */
	public static ModelLocateInfo getInstance() {
		if (instance == null) {
			instance = new ModelLocateInfo();
		}
		return instance;
	}

	public void setLocate(String locate) {
		this.locate = locate;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setTelco(String telco) {
		this.telco = telco;
	}

	public void setTelcoId(String telcoId) {
		this.telcoId = telcoId;
	}

	public void setLocation(String location) {
		this.location = location;
	}

}
