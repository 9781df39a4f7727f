/*
 * Collects user and connection details parsed by Gson from the keys full_name, media_url,
 * smartfox_ip, smartfox_port, link, ping, bluebox_port, mobo_service_id and package_name. Only
 * some fields have getters, and toString prints them all.
 */
package vn.lanbevan.mobo.model;

import com.google.gson.annotations.SerializedName;

public class ModelUserInfoResponse {
	/**
	 * fullName, smartfoxIp and blueboxPort have no getters and appear only in toString.
	 */
	@SerializedName("full_name")
	private String fullName;


    @SerializedName("media_url")
    private String mediaUrl;

    @SerializedName("smartfox_ip")
    private String smartfoxIp;


    /**
     * Ports are declared as strings, so a numeric JSON port is read as its text.
     */
    @SerializedName(value = "smartfox_port")
    private String smartfoxPort;

    @SerializedName("link")
    private String link;

    /**
     * A primitive long, so it stays 0 when ping is absent.
     */
    @SerializedName("ping")
    private long ping;

    @SerializedName(value = "bluebox_port")
    private String blueboxPort;

    @SerializedName("mobo_service_id")
    private String moboServiceId;

    @SerializedName("package_name")
    private String packageName;


    
    public String getMediaUrl() {
		return mediaUrl;
	}

	public String getLink() {
		return link;
	}


	public long getPing(){
    	return ping;
    }

    public String getMoboServiceId() {
        return moboServiceId;
    }

    public String getPackageName() {
        return packageName;
    }

	public String getSmartfoxPort() {
		return smartfoxPort;
	}

	@Override
	public String toString() {
		return "ModelUserInfo{" +
				"fullName='" + fullName + '\'' +
				", mediaUrl='" + mediaUrl + '\'' +
				", smartfoxIp='" + smartfoxIp + '\'' +
				", smartfoxPort='" + smartfoxPort + '\'' +
				", link='" + link + '\'' +
				", ping=" + ping +
				", blueboxPort='" + blueboxPort + '\'' +
				", moboServiceId='" + moboServiceId + '\'' +
				", packageName='" + packageName + '\'' +
				'}';
	}
}
