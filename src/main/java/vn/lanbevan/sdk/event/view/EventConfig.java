/*
 * Holds event settings as one process-wide JSON object. load parses a JSON string, and each getter
 * reads one key from it. Text getters return the value URL-encoded through UrlUtils.encode; when
 * the key is absent they return an encoded empty string. The secret key comes back unencoded, and
 * the time offset comes back as a long that defaults to 0. load must run before any getter, since
 * they all read config directly.
 */
package vn.lanbevan.sdk.event.view;

import org.json.JSONException;
import org.json.JSONObject;

public class EventConfig {
	
	JSONObject config;
	static EventConfig instance;
	private EventConfig(){
		
	}
	/**
	 * Creates the single instance on the first call and returns the same object after that, so
	 * settings loaded once are seen by every caller.
	 */
	public static EventConfig getInstance(){
		if(instance == null)
			instance = new EventConfig();
		return instance;
	}
	/**
	 * A parse failure is only printed and leaves config as it was, so the previous settings, or
	 * none, stay in effect.
	 */
	public void load(String configObj){
		try {
			this.config = new JSONObject(configObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    public String getChannel(){
    	// The empty default means a missing "channel" key yields an encoded empty string rather
    	// than an exception; the getters below follow the same pattern.
    	String channel = "";
    	try {
			channel = config.getString("channel");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return UrlUtils.encode(channel);
    }
    public String getVersion(){
    	String version = "";
    	try {
			version = config.getString("version");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return UrlUtils.encode(version);
    }
    public String getLang(){
    	String lang = "";
    	try {
			lang = config.getString("lang");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return UrlUtils.encode(lang);
    }
    public String getApp(){
    	String app = "";
    	try {
			app = config.getString("app");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return UrlUtils.encode(app);
    }
    public String getTelco(){
    	String telco = "";
    	try {
    		telco = config.getString("telco");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return UrlUtils.encode(telco);
    }
    public String getUserAgent(){
    	String userAgent = "";
    	try {
			userAgent = config.getString("user_agent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return UrlUtils.encode(userAgent);
    }
    public String getIpUser(){
    	String ipUser = "";
    	try {
			ipUser = config.getString("ip_user");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return UrlUtils.encode(ipUser);
    }
    public String getPlatform(){
    	String platform = "";
    	
    	try {
			platform = config.getString("platform");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return UrlUtils.encode(platform);
    }
    public String getAccessToken(){
    	String access_token = "";
    	try {
			access_token = config.getString("access_token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return UrlUtils.encode(access_token);
    }
    public String getDeviceId(){
    	String device_id = "";
    	try {
			device_id = config.getString("device_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return UrlUtils.encode(device_id);
    }
    public String getSecretKey(){
    	String secret_key = "";
    	try {
			secret_key = config.getString("secret_key");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	// Returned without URL encoding; WebEventView hands this value to Totp as the shared
    	// secret.
    	return secret_key;
    }
    public long getDeltaTime(){
    	long dtime  =0;
    	try {
			// WebEventView adds this value to the local clock in seconds to get server time, so it
			// is read as an offset in seconds.
			dtime = config.getLong("dtime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return dtime;
    }
}
