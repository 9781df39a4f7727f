/*
 * Gathers request parameters, such as channel, version, telco, access token, secret key and
 * account ids, which Gson serializes under the snake_case keys shown. The private constructor
 * leaves getInstance as the only way to get an object from outside. getInstance builds one shared
 * object on first use, so every setter changes state that all later readers see until it is
 * overwritten. Only channel has a getter.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelParams {
	@SerializedName("channel")
	private String channel;
	@SerializedName("version")
	private String version;
	@SerializedName("phone")
	private String phone;
	@SerializedName("lang")
	private String lang;
	@SerializedName("app")
	private String app;
	@SerializedName("telco")
	private String telco;
	@SerializedName("user_agent")
	private String userAgent;
	@SerializedName("ip_user")
	private String ipUser;
	@SerializedName("platform")
	private String platform;
	@SerializedName("access_token")
	private String accessToken;
	/**
	 * Serialized like every other field, so once set, this value goes into any JSON built from
	 * this object.
	 */
	@SerializedName("secret_key")
	private String secretKey;
	/**
	 * Being a primitive long, this is written as 0 when never set instead of being omitted. Null
	 * String fields, by contrast, are left out because Gson skips nulls by default.
	 */
	@SerializedName("dtime")
	private long dtime;
	@SerializedName("package_name")
	private String packageName;
	@SerializedName("sdk_version")
	private String sdkVersion;
	@SerializedName("device_id")
	private String deviceId;
	@SerializedName("mobo_id")
	private String moboId;
	@SerializedName("facebook_id")
	private String facebookId;
	@SerializedName("location")
	private String location;

	/**
	 * Static, so Gson excludes it from the serialized parameters by default.
	 */
	private static ModelParams instance = null;

	/**
	 * Blocks construction from other classes; Gson can still create objects reflectively when
	 * parsing into this type.
	 */
	private ModelParams() {
	}

	/**
	 * Creates the shared object only when none exists yet, so all setters and getChannel act on
	 * that one object.
	 */
	public static ModelParams getInstance() {
		if (instance == null) {
			instance = new ModelParams();
		}
		return instance;
	}

	public void setDtime(long dtime) {
		this.dtime = dtime;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getChannel() {
		return channel;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public void setTelco(String telco) {
		this.telco = telco;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setIpUser(String ipUser) {
		this.ipUser = ipUser;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setMoboId(String moboId) {
		this.moboId = moboId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public void setLocation(String location) {
		this.location = location;
	}

}
