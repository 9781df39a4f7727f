/*
 * Holds device identifier strings that Gson maps to and from JSON through the snake_case keys in
 * each @SerializedName. deviceName has no annotation, so Gson uses the field name itself as its
 * key. getInstance creates one shared object on first use and returns it afterwards, so values set
 * in one place are seen by every later caller. Of the eleven fields, only did2 and deviceName can
 * be read back through getters.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelDeviceIds {
	@SerializedName("did1")
	private String did1;
	@SerializedName("did2")
	private String did2;
	@SerializedName("did_current")
	private String didCurrent;
	@SerializedName("imei")
	private String imei;
	@SerializedName("account")
	private String account;
	@SerializedName("mac_address")
	private String macAddress;
	@SerializedName("android_id")
	private String androidId;
	@SerializedName("sim_id")
	private String simId;
	@SerializedName("adv_id")
	private String advId;
	@SerializedName("serial_no")
	private String serialNo;

	private String deviceName;

	/**
	 * Gson skips static fields by default, so this never appears in the JSON. It is
	 * package-private, so code in this package can replace the shared object directly.
	 */
	static ModelDeviceIds instance = null;

	/**
	 * Builds the object only when none exists yet, so repeated calls share one set of identifiers.
	 */
	public static ModelDeviceIds getInstance() {
		if (instance == null) {
			instance = new ModelDeviceIds();
		}
		return instance;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getDid2() {
		return did2;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setSimId(String simId) {
		this.simId = simId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setDid1(String did1) {
		this.did1 = did1;
	}

	public void setDid2(String did2) {
		this.did2 = did2;
	}

	public void setDidCurrent(String didCurrent) {
		this.didCurrent = didCurrent;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

}
