package vn.lanbevan.sdk.lib;

import android.content.Context;
import android.content.SharedPreferences;

import vn.lanbevan.mobo.sdk.MoboSDK;

/**
 * The SDK's own key/value store (user, token, flags), kept in a private SharedPreferences file.
 */
public class Preference {

	private static final String PREFS_NAME = "mobo_sdk_preference";

	private static Preference instance;

	private final SharedPreferences prefs;

	private Preference(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized Preference getInstance(Context context) {
		if (instance == null)
			instance = new Preference(context);
		return instance;
	}

	public static synchronized Preference getInstance() {
		if (instance == null)
			instance = new Preference(MoboSDK.getInstance().getActivity());
		return instance;
	}

	/** @return the stored value, or null when the key was never saved */
	public String get(String key) {
		return prefs.getString(key, null);
	}

	public void save(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
