/*
 * Gathers device identifiers and account details from Android system services; every method is
 * static and keeps no state. getDeviceId2 joins the IMEI, ANDROID_ID, Wi-Fi MAC, SIM serial and
 * Build.SERIAL with dashes and passes that string to HashUtil.hash, using getImei and
 * getMacAddress2 for two of the parts. fetchAdvertisingId starts an AdvertisingIdTask whose result
 * arrives later through the callback.
 */
package vn.lanbevan.mobo.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

import vn.lanbevan.mobo.log.LogManager;

public class DeviceInfo {
    public static String getEmailAccounts(Context context) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();
        String emails = "";

        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;

                if (!emails.contains(possibleEmail)) {
                    // Adds the separator only before the second and later entries.
                    emails = emails.equals("") ? emails : emails + '-';
                    emails = emails + possibleEmail;
                }
            }
        }

        return emails;
    }

    // maker and model of the device, e.g. "Google_Pixel"
    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    // e-mail accounts on the device ("-" separated), "" when they cannot be read
    public static String getAccount(Context context) {
        try {
            return getEmailAccounts(context);
        } catch (Exception ex) {
            LogManager.getInstance().error("DeviceInfo", "getAccount Error: " + ex.getMessage());
            return "";
        }
    }

    /**
     * Returns at once; the ID, or "0", reaches the callback on the UI thread after the background
     * lookup.
     */
    public static void fetchAdvertisingId(Context context, StringCallback callback) {
        new AdvertisingIdTask(callback).execute(new Context[]{context});
    }

    /**
     * Returns a hash of "imei-androidId-mac-simSerial-serial". A missing IMEI, MAC or SIM serial
     * becomes "0", so each of the five parts is always present in the joined string.
     */
    public static String getDeviceId2(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmSerial = tm.getSimSerialNumber();

        String deviceId = "0";

        if (TextUtils.isEmpty(tmSerial)) {
            deviceId = "0";
        } else {
            deviceId = tmSerial;
        }

        String imei = getImei(context);

        String androidId = "0";

        try {
            // If this throws, androidId keeps "0"; a null result is concatenated as the text
            // "null".
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception ex) {
            LogManager.getInstance().error("DeviceInfo", "getDeviceID2 Error: " + ex.getMessage());
        }

        String serial = Build.SERIAL;

        String macString = getMacAddress2(context);

        if (TextUtils.isEmpty(macString)) {
            macString = "0";
        }

        // The order of the parts is part of the result, so changing it changes every ID produced.
        deviceId = HashUtil.hash(imei + "-" + androidId + "-" + macString + "-" + deviceId + "-" + serial);

        return deviceId;
    }

    /**
     * Returns the telephony device ID, or "0" when it is null or empty.
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String imei = tm.getDeviceId();

        if (TextUtils.isEmpty(imei)) {
            imei = "0";
        }

        return imei;
    }

    /**
     * Returns "0" only when reading the connection info throws. A null from getMacAddress is
     * returned as null, and getDeviceId2 then replaces it with "0".
     */
    public static String getMacAddress2(Context context) {
        String macAddress = "0";

        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            macAddress = wifiMan.getConnectionInfo().getMacAddress();
        } catch (Exception ex) {
            LogManager.getInstance().error("DeviceInfo", "getMacAddress Error: " + ex.getMessage());
        }

        return macAddress;
    }
}
