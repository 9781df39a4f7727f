/*
 * Holds the payment session settings and a persisted stack of recall entries. The settings come
 * from a JSON string passed to setJson; each getter reads one key, and most pass the value through
 * StringUtil.decode. Missing keys give an empty string or zero instead of an exception. Recall
 * entries are stored in SharedPreferences under a counter plus numbered url/param keys: saveRecall
 * pushes an entry, loadRecall reads the top one into the recallUrl and recallParam fields, and
 * delRecall pops it.
 */
package vn.lanbevan.paymentsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.me.util.Logger;
import com.me.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfig  {
	
	/**
	 * Null until setJson first parses successfully; the getters catch only JSONException, so
	 * setJson must run before any getter is called.
	 */
	JSONObject config;
	String recallUrl;
	String recallParam;
	
    private PaymentConfig() {
	}

	/**
	 * Created on the first getInstance call and reused afterward, so every caller shares the same
	 * config and recall fields.
	 */
	static PaymentConfig instance;
	public static PaymentConfig  getInstance() {
		if (instance == null)
			instance = new PaymentConfig ();
		
		return instance;
	}
	
	/**
	 * Pushes an entry by raising the counter and writing under the new index. Example: with
	 * recallExist at 0, this writes recallurl1 and recallparam1 and sets the counter to 1; a
	 * second call uses index 2. Mode 0 is private mode, and commit writes to storage before
	 * returning.
	 */
	public void saveRecall(Context mcontext, String recallUrl, String recallParam) {
		SharedPreferences pref = mcontext.getSharedPreferences("ppanillacerotua150205", 0);
		int recall = pref.getInt("recallExist", 0) + 1;
		Logger.log("PaymentSDK", recall + "pushRecall: " + recallUrl + " - " + recallParam);

		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("recallExist", recall);

		editor.putString("recallurl" + recall, recallUrl);
		editor.putString("recallparam" + recall, recallParam);

		editor.commit();
	}
	
	/**
	 * Reads only the entry at the current top index into recallUrl and recallParam. It returns
	 * true only when both values exist. The fields are still overwritten when one is missing, so
	 * they may be null after a false result.
	 */
	public boolean loadRecall(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences("ppanillacerotua150205", 0);
		int recall = pref.getInt("recallExist", 0);
		if (recall > 0) {
			recallUrl = pref.getString("recallurl" + recall, null);
			recallParam = pref.getString("recallparam" + recall, null);
			if (recallUrl != null && recallParam != null) {
				Logger.log("PaymentSDK", recall + "loadRecall: " + recallUrl + " - " + recallParam);
				
				return true;

			}
		}
		Logger.log("PaymentSDK", "loadRecall empty");
		return false;
	}
	
	/**
	 * Pops the top entry. Example: with the counter at 2, it removes recallurl2 and recallparam2
	 * and sets the counter to 1, so the next loadRecall reads entry 1. When the counter is 0,
	 * nothing changes.
	 */
	public void delRecall(Context mContext) {
		SharedPreferences pref = mContext.getSharedPreferences("ppanillacerotua150205", 0);
		int recall = pref.getInt("recallExist", 0);
		if (recall == 0) {
			Logger.log("delRecall empty");
			return;
		}

		Logger.log("PaymentSDK", "delRecall at " + recall);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove("recallurl" + recall);
		editor.remove("recallparam" + recall);
		recall--;
		editor.putInt("recallExist", recall);
		editor.commit();
	}
	
	/**
	 * If parsing fails, the exception is only printed and config keeps its earlier value, which is
	 * null on the first call.
	 */
	public void setJson(String mjson) {
		// The config holds the secret key and access token, so its content is not logged
		Logger.log("setJson");
		
		try {
			config = new JSONObject(mjson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like most getters below, this decodes the stored value with StringUtil.decode and returns an
	 * empty string when the key is missing.
	 */
	public String getVersion() {
		String result = "";
		try {
			result = StringUtil.decode(config.getString("version"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String getLang() {
		String result = "";
		try {
			result = StringUtil.decode(config.getString("lang"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Reads the same "lang" key as getLang, so both return the same value.
	 */
	public String getLangCode() {
		String result = "";
		try {
			result = StringUtil.decode(config.getString("lang"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String getApp() {
		String result = "";
		try {
			result = StringUtil.decode(config.getString("app"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String getTelco() {
		String result = "";
		try {
			result = StringUtil.decode(config.getString("telco"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String getUserAgent() {
		String result = "";
		try {
			result = StringUtil.decode(config.getString("user_agent"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String getIpUser() {
		String result = "";
		try {
			result = StringUtil.decode(config.getString("ip_user"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public String getChannel() {
		String result = "";
		try {
			result = StringUtil.decode(config.getString("channel"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Reads the same "ip_user" key as getIpUser.
	 */
	public String getClientIp() {
		String result = "";
		try {
			result = StringUtil.decode(config.getString("ip_user"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public String getPlatform() {
		String result = "";
		try {
			result = StringUtil.decode(config.getString("platform"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public String getAccessToken() {
		String result = "";
		try {
			result = StringUtil.decode(config.getString("access_token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public String getMoboId() {
		String result = "";
		try {
			result = StringUtil.decode(config.getString("mobo_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public String getDeviceId() {
		String result = "";
		try {
			result = StringUtil.decode(config.getString("device_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * This getter and the ones after it return the raw JSON value, without StringUtil.decode.
	 */
	public String getSecretKey() {
		String result = "";
		try {
			result = config.getString("secret_key");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Returns 0 when the key is missing or its value cannot be read as a number.
	 */
	public long getDtime() {
		long result = 0;
		try {
			result = config.getLong("dtime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public String getPackageName() {
		String result = "";
		try {
			result = config.getString("package_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public String getLocation() {
		String result = "";
		try {
			result = config.getString("location");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public String getSdkVersion() {
		String result = "";
		try {
			result = config.getString("sdk_version");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
