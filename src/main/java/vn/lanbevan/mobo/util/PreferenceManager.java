/*
 * Wraps the hosting activity's preferences with getters and setters that log and swallow errors.
 * The single instance binds to whichever activity MoboSDK holds when it is first created, and
 * later calls keep using that activity's preferences. Writes use commit, which waits until the
 * change is stored.
 */
package vn.lanbevan.mobo.util;

import android.app.Activity;
import android.content.SharedPreferences;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.MoboSDK;

public class PreferenceManager {
    SharedPreferences preferences = null;

    private static PreferenceManager instance = null;

    private PreferenceManager() {
        Activity activity = MoboSDK.getInstance().getActivity();
        preferences = activity.getPreferences(Activity.MODE_APPEND);
    }

    public static PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }

        return instance;
    }

    /**
     * Returns "0" when the key is absent and null when the read throws, for example on a
     * non-String value.
     */
    public String getStringPreference(String key) {
        String defaultValue = "0";
        String ret = null;

        try {
            ret = preferences.getString(key, defaultValue);
        } catch (Exception ex) {
            LogManager.getInstance().error("PreferenceManager", "getStringPreference Error: " + ex.getMessage());
        }

        return ret;
    }

    /**
     * commit runs on the calling thread and blocks until the write finishes.
     */
    public void updateIntegerPreference(String key, int update) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, update);
            editor.commit();
        } catch (Exception ex) {
            LogManager.getInstance().error("PreferenceManager", "updateIntegerPreference Error: " + ex.getMessage());
        }
    }

    public void updateStringPreference(String key, String update) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, update);
            editor.commit();
        } catch (Exception ex) {
            LogManager.getInstance().error("PreferenceManager", "updateStringPreference Error: " + ex.getMessage());
        }
    }

    /**
     * Returns -1 when the key is absent and 0 when the read fails, so callers can tell the two
     * cases apart.
     */
    public Integer getIntegerPreference(String key) {
        int ret = -1;

        try {
            ret = preferences.getInt(key, -1);
        } catch (Exception ex) {
            ret = 0;
            LogManager.getInstance().error("PreferenceManager", "getIntegerPreference Error: " + ex.getMessage());
        }

        return ret;
    }

    /**
     * Same value as getIntegerPreferenceOrZero, unboxed to int.
     */
    public int getInt(String key) {
        return getIntegerPreferenceOrZero(key);
    }

    /**
     * Returns 0 for an absent key, a stored -1 or a read error; any other stored value comes back
     * unchanged.
     */
    public Integer getIntegerPreferenceOrZero(String key){
        int ret = -1;

        try {
            ret = preferences.getInt(key, 0);
            if(ret == -1){
                ret = 0;
            }
        } catch (Exception ex) {
            ret = 0;
            LogManager.getInstance().error("PreferenceManager", "getIntegerPreference Error: " + ex.getMessage());
        }

        return ret;
    }
}
