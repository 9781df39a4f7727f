/*
 * Gathers device, SIM, network, locale and location details for the SDK and packs them into a
 * request Bundle. A lazily created singleton takes its Activity from MoboSDK on first use and
 * caches a TelephonyManager and a WifiManager from it. Other methods read that shared static
 * Activity. getDeviceInfo pulls values from the other getters and from MoboSdkProperties, turns
 * empty strings into "empty", and stores each one in both the Bundle and ModelParams. getUniqueId
 * builds a hex id from hashes of several identifiers through getStringIntegerHexBlocks, and
 * several getters log failures through LogManager and return a placeholder.
 */
package vn.lanbevan.mobo.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelParams;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;

public class PhoneInformation {

    /**
     * Shared by every instance and by the static helpers. getInstance fills it from MoboSDK only
     * when the singleton is first built, and setActivity can replace it later without rebuilding
     * the cached managers.
     */
    private static Activity activity = null;
    /**
     * Cached once in the constructor from the Activity present at that time. getTelco and
     * getTelco_id look up their own manager instead.
     */
    private static TelephonyManager telephonyManager = null;
    private static WifiManager wifiManager = null;

    private static PhoneInformation instance = null;

    /**
     * Held only in this instance and changed only through setDeviceToken.
     */
    private String deviceToken = null;

    /**
     * Reads the static activity field rather than the parameter, so getInstance must assign that
     * field before calling this; otherwise getSystemService is called on null.
     */
    private PhoneInformation(Activity activity) {
        telephonyManager = (TelephonyManager) PhoneInformation.activity.getSystemService(PhoneInformation.activity.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) PhoneInformation.activity.getSystemService(PhoneInformation.activity.WIFI_SERVICE);
    }

    // Builds an id from hashes of the android id, subscriber id, SIM serial and MAC address.
    private String getUniqueId() {

        // These placeholders stay in place for any identifier that is missing or whose lookup
        // fails.
        String uid_2 = "NoAndroidId";
        String uid_3 = "1111";
        String uid_4 = "1111";

        // getSubscriberId may return null after logging, and this placeholder keeps the hashCode
        // call below from failing on it.
        String telephony_id = this.getSubscriberId();
        if (telephony_id == null) {
            telephony_id = "NoTelephonyId";

        }

        String simserialnumber_id = this.getSIMSerialNumber();
        try {
            uid_2 = Secure.getString(activity.getContentResolver(), Secure.ANDROID_ID);
            if (uid_2 == null) {
                uid_2 = "NoAndroidId";
            }
        } catch (Exception e) {
            LogManager.getInstance().error("PhoneInformation", "getUniqueId Error: " + e.getMessage());
        }

        // The MAC string is hashed below without a null check, so a null here makes hashCode throw
        // and the catch returns the fixed fallback id.
        uid_4 = this.getMacAddress();

        String unique_id_text = "";

        try {
            if (simserialnumber_id != null && simserialnumber_id != "") {
                uid_3 = this.getStringIntegerHexBlocks(simserialnumber_id.hashCode());
            } else {
                uid_3 = "1111";
            }
            // Each hashed part becomes two 4-digit hex blocks. For example, an Android id whose
            // hashCode is 255 contributes 0000-00ff.
            unique_id_text = this.getStringIntegerHexBlocks(uid_2.hashCode()) + "-"
                    + this.getStringIntegerHexBlocks(telephony_id.hashCode()) + "-"
                    + uid_3

                    + "-" + this.getStringIntegerHexBlocks(uid_4.hashCode());
        } catch (Exception e) {
            // Fallback used when any hash or formatting step throws.
            unique_id_text = "0000-0000-1111-1111";
            LogManager.getInstance().error("PhoneInformation", "getUniqueId Error: " + e.getMessage());
        }

        return unique_id_text;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Lazy and unsynchronized. The first call captures MoboSDK's current Activity and builds the
     * managers, and later calls return the same object even if the Activity has changed.
     */
    public static PhoneInformation getInstance() {
        if (instance == null) {
            activity = MoboSDK.getInstance().getActivity();
            instance = new PhoneInformation(activity);
        }
        return instance;
    }

    /**
     * Masks the screen-size bits and counts both large and xlarge layouts as tablets.
     */
    public static boolean isTablet(Activity context) {
        return (context.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setActivity(Activity activity) {
        PhoneInformation.activity = activity;
    }

    /**
     * Returns "0" when the secure setting is null or the lookup throws, while getUniqueId uses a
     * text placeholder for the same case.
     */
    public String getAndroidId() {
        String androidId = "0";
        try {
            androidId = Secure.getString(activity.getContentResolver(), Secure.ANDROID_ID);
            if (androidId == null) {
                androidId = "0";
            }
        } catch (Exception e) {
            LogManager.getInstance().error("PhoneInformation", "getAndroidId Error: " + e.getMessage());
        }
        return androidId;
    }

    /**
     * On Android, os.version reports the Linux kernel version, not the platform release.
     */
    public String getAndroidVersion() {
        String androidOS = System.getProperty("os.version");
        return androidOS;
    }

    public String getCarrier() {
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * Returns the composite hash id. The ANDROID_ID branch runs only if that id comes back null.
     */
    public String getDeviceId() {

        String unique_id_text = this.getUniqueId();
        if (unique_id_text == null) {
            unique_id_text = Secure.getString(activity.getContentResolver(), Secure.ANDROID_ID);
        }
        return unique_id_text;
    }

    /**
     * Each value is fetched twice, once for the empty test and once for use. Only an exact empty
     * string becomes "empty", so a null from a getter passes through unchanged. The first eight
     * values are also mirrored into the ModelParams singleton, while the package name, SDK version
     * and Build fields go only into the Bundle.
     */
    public Bundle getDeviceInfo() {
        Bundle map = new Bundle();

        String deviceId;
        if ("".equals(PhoneInformation.getInstance().getDeviceId())) {
            deviceId = "empty";
        } else {
            deviceId = PhoneInformation.getInstance().getDeviceId();
        }

        String channel;
        if ("".equals(MoboSdkProperties.getInstance(activity).getChannel())) {
            channel = "empty";
        } else {
            channel = MoboSdkProperties.getInstance(activity).getChannel();
        }

        String version;
        if ("".equals(MoboSdkProperties.getInstance(activity).getVersionName())) {
            version = "empty";
        } else {
            version = MoboSdkProperties.getInstance(activity).getVersionName();
        }

        String lang;
        if ("".equals(MoboSdkProperties.getInstance(activity).getLanguage())) {
            lang = "empty";
        } else {
            lang = MoboSdkProperties.getInstance(activity).getLanguage();
        }

        String app;
        if ("".equals(MoboSdkProperties.getInstance(activity).getAppName())) {
            app = "empty";
        } else {
            app = MoboSdkProperties.getInstance(activity).getAppName();
        }

        String telco;
        if ("".equals(PhoneInformation.getInstance().getCarrier())) {
            telco = "empty";
        } else {
            telco = PhoneInformation.getInstance().getCarrier();
        }

        String userAgent;
        if ("".equals(PhoneInformation.getInstance().getUserAgent())) {
            userAgent = "empty";
        } else {
            userAgent = PhoneInformation.getInstance().getUserAgent();
        }

        String ipUser;
        if ("".equals(PhoneInformation.getInstance().getPhoneIp())) {
            ipUser = "empty";
        } else {
            ipUser = PhoneInformation.getInstance().getPhoneIp();
        }

        String mPkgName = activity.getPackageName();

        map.putString("channel", channel);
        ModelParams.getInstance().setChannel(channel);
        map.putString("version", version);
        ModelParams.getInstance().setVersion(version);
        map.putString("lang", lang);
        ModelParams.getInstance().setLang(lang);
        map.putString("device_id", deviceId);
        ModelParams.getInstance().setDeviceId(deviceId);
        map.putString("app", app);
        ModelParams.getInstance().setApp(app);
        map.putString("telco", telco);
        ModelParams.getInstance().setTelco(telco);
        map.putString("user_agent", userAgent);
        ModelParams.getInstance().setUserAgent(userAgent);
        map.putString("platform", "android");
        ModelParams.getInstance().setPlatform("android");
        map.putString("ip_user", ipUser);
        ModelParams.getInstance().setIpUser(ipUser);

        map.putString("package_name", mPkgName);
        // Reads the SDK version from a string resource; the same resource feeds getUserAgent.
        map.putString("sdk_version", activity.getResources().getString(ResourceIds2.mobosdk_ver));

        map.putString("brand", Build.BRAND);
        map.putString("model", Build.MODEL);
        map.putString("manufacturer", Build.MANUFACTURER);

        return map;
    }

    public String getDeviceSoftwareVersion() {
        return telephonyManager.getDeviceSoftwareVersion();
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getImeiNumber() {
        return telephonyManager.getDeviceId();
    }

    /**
     * Walks the enabled providers in order and returns the latitude of the first one holding a
     * last-known fix. Returns an empty string when no provider has a fix or any call throws.
     */
    public String getLatitude() {
        try {
            LocationManager locationManager = (LocationManager) activity.getApplicationContext().getSystemService(activity.getApplicationContext().LOCATION_SERVICE);

            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                } else {
                    String latitude = Double.toString(l.getLatitude());
                    return latitude;
                }
            }
        } catch (Exception e) {
            LogManager.getInstance().error("PhoneInformation", "getLatitude Error: " + e.getMessage());
        }
        return "";
    }

    public String getLocate() {
        String country = activity.getResources().getConfiguration().locale.getCountry();
        return country;

    }

    /**
     * Uses the same provider walk as getLatitude but as a separate query, so the pair matches only
     * if the last-known fixes stay unchanged between the two calls.
     */
    public String getLongitude() {
        try {
            LocationManager locationManager = (LocationManager) activity.getApplicationContext().getSystemService(activity.getApplicationContext().LOCATION_SERVICE);

            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                } else {
                    String longitude = Double.toString(l.getLongitude());
                    return longitude;
                }
            }
        } catch (Exception e) {
            LogManager.getInstance().error("PhoneInformation", "getLongitude Error: " + e.getMessage());
        }
        return "";
    }

    /**
     * Returns an empty string only if the Wi-Fi lookup throws; otherwise whatever WifiInfo reports
     * is returned as is.
     */
    public String getMacAddress() {

        String address = "";
        try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            address = wifiInfo.getMacAddress();
        } catch (Exception e) {
            LogManager.getInstance().error("PhoneInformation", "getMacAddress Error: " + e.getMessage());
        }
        return address;
    }

    /**
     * The WifiInfo integer is formatted as dotted IPv4, so a value of 0 formats as 0.0.0.0.
     * Exceptions are not caught here.
     */
    public String getPhoneIp() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();

        return Formatter.formatIpAddress(ip);
    }

    public String getPhoneNumber() {
        return telephonyManager.getLine1Number();
    }

    /**
     * Never returns null: if the call throws, the value stays "0", and a null result is reset to
     * "0" below.
     */
    public String getSIMSerialNumber() {
        String simSerialNumber = "0";
        try {
            simSerialNumber = telephonyManager.getSimSerialNumber();
        } catch (Exception e) {
            LogManager.getInstance().error("PhoneInformation", "getSIMSerialNumber Error: " + e.getMessage());
        }
        if (simSerialNumber == null) {
            simSerialNumber = "0";
        }
        return simSerialNumber;
    }

    public String getSettingISO3Language() {
        return Locale.getDefault().getISO3Language();
    }

    public String getSettingLanguage() {
        return Locale.getDefault().getLanguage();
    }

    // Formats the value as 8 zero-padded hex digits split into blocks of 4 joined by "-".
    public String getStringIntegerHexBlocks(int inputInteger) {

        String stringIntegerHexBlocks = "";

        int nBlockCount = 0;
        String blockStr = "";
        String inputHexStr = Integer.toHexString(inputInteger);
        char[] leadingZeroes;
        // toHexString yields at most 8 digits, so the padding length is never negative. A negative
        // input such as -1 gives ffffffff and needs no padding.
        leadingZeroes = new char[8 - inputHexStr.length()];
        Arrays.fill(leadingZeroes, '0');
        inputHexStr = (new String(leadingZeroes)) + inputHexStr;
        // Walks from the last digit and prepends a dash after every fourth one. For 255, the
        // padded value 000000ff builds -00ff, then -0000-00ff, and the leading dash is removed
        // below to give 0000-00ff.
        for (int i = (inputHexStr.length() - 1); i >= 0; i--) {

            String tmpStr = inputHexStr.substring(i, i + 1);
            blockStr = tmpStr + blockStr;
            nBlockCount++;
            if (nBlockCount == 4) {
                blockStr = "-" + blockStr;
                nBlockCount = 0;
            }
        }

        if (blockStr.startsWith("-")) {
            blockStr = blockStr.substring(1, blockStr.length());
        }

        stringIntegerHexBlocks = blockStr;

        return stringIntegerHexBlocks;
    }

    /**
     * Reads the telephony device id. Returns "" if the call throws, and null, after logging, when
     * no id is available.
     */
    public String getSubscriberId() {
        String deviceId = "";
        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            LogManager.getInstance().error("PhoneInformation", "getSubscriberId Error: " + e.getMessage());
        }
        if (deviceId == null) {
            LogManager.getInstance().error("PhoneInformation", "device ID is unavailable");

        }
        return deviceId;
    }

    /**
     * Fetches a fresh TelephonyManager from the application context on each call, so it does not
     * depend on the cached manager used by getCarrier. Returns "" on failure.
     */
    public String getTelco() {
        String operatorId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getApplicationContext().getSystemService(activity.getApplicationContext().TELEPHONY_SERVICE);
            operatorId = telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            LogManager.getInstance().error("PhoneInformation", "getTelco Error: " + e.getMessage());
        }
        return operatorId;

    }

    /**
     * getSimOperator gives the SIM's MCC+MNC code. Returns "" if the lookup throws.
     */
    public String getTelco_id() {
        String operatorId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getApplicationContext().getSystemService(activity.getApplicationContext().TELEPHONY_SERVICE);
            operatorId = telephonyManager.getSimOperator();
        } catch (Exception e) {
            LogManager.getInstance().error("PhoneInformation", "getTelco_id Error: " + e.getMessage());
        }
        return operatorId;
    }

    /**
     * Joins the system http.agent value with the SDK version resource. If http.agent is unset,
     * string concatenation makes the prefix the text null.
     */
    public String getUserAgent() {
        String httpAgent = System.getProperty("http.agent");
        String moboSdkVersion = activity.getResources().getString(ResourceIds2.mobosdk_ver);
        return httpAgent + "|Mobo SDK " + moboSdkVersion;
    }

    public boolean isHaveSim() {
        if (getSIMSerialNumber() != null) {
            return true;
        }
        return false;
    }

    /**
     * Uses the passed Activity rather than the shared field. Reports online only when an active
     * network exists and is in the CONNECTED state, not while it is still connecting.
     */
    public boolean isOnline(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }

        return false;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

}
