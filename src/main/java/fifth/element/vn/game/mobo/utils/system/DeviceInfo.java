/*
 * Gathers device, locale, app and storage details once into a process-wide singleton and serves
 * them through static getters. create() builds the instance from AppActivity.instance. The
 * constructor fetches the system managers and then runs initAll, which fills build info, memory,
 * screen scaling, locale, package info and storage paths in that order and logs each result. Every
 * getter reads the single static instance, so create() must run before them. Only getScreenWidth
 * and getScreenHeight tolerate a missing instance, returning 0. release() drops the instance and
 * the shared ActivityManager, so a later create() rebuilds everything.
 */
package fifth.element.vn.game.mobo.utils.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.Display;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.data.DataUtils;
import fifth.element.vn.game.mobo.utils.net.NetUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
	
	/**
	 * Single shared instance: it is replaced on every create() call and is null before create()
	 * and after release().
	 */
	private static DeviceInfo instance = null;
	/**
	 * Static rather than per-instance; the constructor assigns it before initAll runs, and
	 * initMemoryInfo then queries it.
	 */
	private static ActivityManager activityManager = null;
	private ConnectivityManager connectivityManager = null;

	private int screenWidth;
	private int screenHeight;
	/**
	 * The design resolution defaults to 960x640 until initScreen picks one from the aspect ratio;
	 * the scales below are the screen size divided by it.
	 */
	private float designWidth = 960.0f;
	private float designHeight = 640.0f;
	private String osVersion = "";
	private String deviceModel = "";
	private long cpuMaxFreq = 0;
	private String macAddress = "";
	private String udid = "";
	
	private long totalMemory = 0;
	private int heapSize = 0;
	private long availMemory = 0;
	private long memoryThreshold = 0;
	
	private float heightScale = 1.0f;
	private float widthScale = 1.0f;
	
	private String language = null;
	private String country = null;
	private String timeZone = null;

	private String appName = "";
	private String packageName = "";
	private String versionName = "";
	private int versionCode = 0;
	
	private String docPath = null;
	private String appPath = null;
	private String homePath = null;
	private String tempPath = null;
	
	/**
	 * AppActivity.instance must already be set, because the constructor and several init steps
	 * read it.
	 */
	public static void create() {
		instance = new DeviceInfo(AppActivity.instance);
	}
	
	/**
	 * connectivityManager needs no reset here because it belongs to the discarded instance.
	 */
	public static void release() {
		if (DeviceInfo.instance != null) {
			DeviceInfo.activityManager = null;
			DeviceInfo.instance = null;
		}
	}
	
	/**
	 * mkdirs creates any missing parents and its boolean result is ignored, so an existing
	 * directory and a failed create both pass silently; only thrown exceptions are logged.
	 */
	private void createDirectory(String path) {
		try {
			File dir = new File(path);
			dir.mkdirs();
		} catch (Exception e) {
			AppLog.errorException("DeviceInfo", e);
		}
	}

	/**
	 * The managers must be fetched before initAll, because initMemoryInfo queries activityManager.
	 */
	public DeviceInfo(Activity activity) {
		activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		initAll();
	}
	
	private void initScreen() {
		Display display = AppActivity.instance.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Worked examples: 1280x720 gives 1.78, above the first bound, so the design is 1136x640
		// and the scales are 1.127 and 1.125. 1024x768 gives 1.33, below the second bound, so the
		// design is 1024x768 and both scales are 1.0. 960x640 gives 1.5 and falls to the last
		// branch.
		float aspectRatio = ((float)screenWidth) / ((float)screenHeight);
		if (aspectRatio > 1.63888888888f) { // device is 16:9
			designWidth = 1136.0f;
			designHeight = 640.0f;
		} else if (aspectRatio < 1.41666666666f) { // device is 4:3
			designWidth = 1024.0f;
			designHeight = 768.0f;
		} else { // device is 3:2
			designWidth = 960.0f;
			designHeight = 640.0f;
		}
		
		// Width and height scales are computed independently, so they differ whenever the screen
		// ratio does not exactly match the chosen design ratio.
		widthScale = (float) screenWidth / designWidth;
		heightScale = (float) screenHeight / designHeight;
		AppLog.verbose("DeviceInfo", String.format("Screen size: %d x %d, widthScale: %f, heightScale: %f", screenWidth,
						screenHeight, widthScale, heightScale));
	}
	
	private void initLocale() {
		language = DataUtils.getDefaultLanguage();
		country = Locale.getDefault().getCountry();
		timeZone = TimeZone.getDefault().getID();
		AppLog.verbose("DeviceInfo", "Language: " + language);
		AppLog.verbose("DeviceInfo", "Country: " + country);
		AppLog.verbose("DeviceInfo", "TimeZone: " + timeZone);
	}
	
	private void initAppInfo() {
		appName = AppActivity.instance.getString(R.string.app_name);
		packageName = AppActivity.instance.getPackageName();
		PackageManager pm = AppActivity.instance.getPackageManager();
		// If the package lookup fails, versionName stays empty and versionCode stays 0, and the
		// log still reports those values.
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.errorException("DeviceInfo", e);
		}
		AppLog.verbose("DeviceInfo", String.format("VersionName: %s, versionCode: %d", versionName, versionCode));
	}
	
	private void initPaths() {
		File sdcard = Environment.getExternalStorageDirectory();
		// The app and document folders sit on shared external storage, while home and temp use the
		// app's private files and cache directories.
		appPath = sdcard.getAbsolutePath() + "/gamever/ageofwarrior/AppOriginalData";
		docPath = sdcard.getAbsolutePath() + "/gamever/ageofwarrior/Documents";
		homePath = AppActivity.instance.getFilesDir().getAbsolutePath();
		tempPath = AppActivity.instance.getCacheDir().getAbsolutePath();
		
		// Each path is created here, but failures are only logged, so a returned path can name a
		// folder that does not exist.
		createDirectory(appPath);
		createDirectory(docPath);
		createDirectory(homePath);
		createDirectory(tempPath);
		AppLog.info("DeviceInfo", String.format("appPath: %s\ndocPath: %s\nhomePath: %s\ntempPath: %s", appPath, docPath, homePath, tempPath));
	}
	/**
	 * Getters without a null check throw NullPointerException if called before create() or after
	 * release().
	 */
	public static float getWidthScale() {
		return instance.widthScale;
	}
	public static float getHeightScale() {
		return instance.heightScale;
	}
	/**
	 * Returns 0 when no instance exists, so callers such as MyRelativeLayout.onMeasure get 0
	 * rather than an exception.
	 */
	public static int getScreenWidth() {
		return instance != null ? instance.screenWidth : 0;
	}
	public static String getLanguage() {
		return instance.language;
	}
	public static String getTimeZone() {
		return instance.timeZone;
	}
	public static String getOsVersion() {
		return instance.osVersion;
	}
	public static String getDeviceModel() {
		return instance.deviceModel;
	}
	public static String getMacAddress() {
		return instance.macAddress;
	}
	public static String getUdid() {
		return instance.udid;
	}
	public static String getAppName() {
		return instance.appName;
	}
	public static String getPackageName() {
		return instance.packageName;
	}
	public static String getVersionName() {
		return instance.versionName;
	}
	public static String getCountry2() {
		return instance.country;
	}
	public static String getDocPath() {
		return instance.docPath;
	}
	public static String getAppPath() {
		return instance.appPath;
	}
	public static int getScreenHeight() {
		return instance != null ? instance.screenHeight : 0;
	}
	public static ConnectivityManager getConnectivityManager() {
		return instance.connectivityManager;
	}
	/**
	 * None of these steps reads a field set by another, so their order only changes the log order.
	 * initMemoryInfo depends on activityManager, which the constructor sets beforehand.
	 */
	private void initAll() {
		initBuildInfo();
		initMemoryInfo();
		initScreen();
		initLocale();
		initAppInfo();
		initPaths();
	}
	private void initBuildInfo() {
		// Example: release "10" on SDK 29 yields "10_SDK_29"; the model string joins brand, model
		// and product with underscores.
		osVersion = String.format("%s_SDK_%d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
		deviceModel = String.format("%s_%s_%s", Build.BRAND, Build.MODEL, Build.PRODUCT);
		cpuMaxFreq = readCpuMaxFreq();
		macAddress = readMacAddress();
		udid = readUdid();
		
		AppLog.verbose("DeviceInfo", String.format("osVersion: %s", osVersion));
		AppLog.verbose("DeviceInfo", String.format("deviceVersion: %s", deviceModel));
		AppLog.verbose("DeviceInfo", String.format("CPU max frequence: %d", cpuMaxFreq));
		AppLog.verbose("DeviceInfo", String.format("Mac Address: %s", macAddress));
		AppLog.verbose("DeviceInfo", String.format("UDID: %s", udid));
		AppLog.verbose("DeviceInfo", String.format("CPU_ABI: %s", Build.CPU_ABI));
		AppLog.verbose("DeviceInfo", String.format("CPU_ABI2: %s", Build.CPU_ABI2));
	}
	private long readTotalMemory() {
		long totalMemory = 0;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 2048);
			String line = br.readLine();
			// The first line has the form "MemTotal:   2048000 kB": the text after the colon is
			// trimmed and cut before " kB", giving 2048000. initMemoryInfo multiplies that by 1024
			// to get bytes. An IOException leaves the result at 0.
			line = line.substring(line.indexOf(":") + 1);
			line = line.trim();
			//  Total memory in kB, typically the first line
			String totalMemoryKB = line.substring(0, line.indexOf(" kB"));
			totalMemory = Long.valueOf(totalMemoryKB);
			br.close();
		} catch (IOException e) {
			AppLog.errorException("DeviceInfo", e);
		}
        return totalMemory;
	}
	private long readCpuMaxFreq() {
		String result = "";
	    InputStream is = null;
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            is = process.getInputStream();
            // Output is read in 24-byte chunks and appended as text. The trim() before parsing
            // strips the trailing newline and any zero padding, since it removes every character
            // up to the space.
            byte[] re = new byte[24];
            while(is.read(re) != -1){
            	result = result + new String(re);
            }
            is.close();
            is = null;
        } catch (IOException e) {
            result = "";
            AppLog.errorException("DeviceInfo", e);
        } 
        
        // Empty output, a failed process start and unparseable text all produce 0.
        if (result.equals(""))
        	return 0;

        long cpuMaxFreq = 0;
        try {
        	cpuMaxFreq = Long.valueOf(result.trim());
        } catch(Exception e) {
        	cpuMaxFreq = 0;
        	AppLog.errorException("DeviceInfo", e);
        }
        return cpuMaxFreq;
	}
	
	private String readMacAddress(){
		String macAddress = "";
		WifiManager wifi = (WifiManager) AppActivity.instance.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		// Falls back to an empty string when there is no connection info or no MAC address.
		if (wifiInfo == null || wifiInfo.getMacAddress() == null) {
			AppLog.debug("DeviceInfo", String.format("wifiInfo == null? %s, wifiInfo.getMacAddress() == null? %s",
							(wifiInfo == null),
							(wifiInfo == null || wifiInfo.getMacAddress() == null)));
			macAddress = "";
		} else {
			macAddress = wifiInfo.getMacAddress();
		}
		return macAddress;
	}
	
	private String readUdid(){
		// ANDROID_ID and the build serial are concatenated and MD5-hashed through NetUtils. A null
		// ANDROID_ID becomes the text "null" in the concatenation.
		String androidId = Settings.Secure.getString(AppActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
		AppLog.debug("DeviceInfo", String.format("AndroidID: %s", androidId));
		
		String serial = "";
        // The serial is read by reflection, and only above SDK 8. Otherwise, or on any error, it
        // stays empty and the hash covers ANDROID_ID alone.
        if(Build.VERSION.SDK_INT > 8)
        	try {
        		serial = Build.class.getField("SERIAL").get(null).toString();
        		AppLog.debug("DeviceInfo", "Serial: " + serial);
        	} catch (Exception e) {
        		AppLog.errorException("DeviceInfo", e);
        	}
		String data = androidId + serial;
		return NetUtils.md5Encode(data);
	}
	
	private void initMemoryInfo() {
		// readTotalMemory reports kB, hence the multiplication to bytes for formatSize; heapSize
		// is the per-app memory class in megabytes.
		totalMemory = readTotalMemory() * 1024;
		heapSize = activityManager.getMemoryClass();
		
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
		// availMem and threshold are a snapshot taken once, at creation; they are logged but never
		// refreshed.
		availMemory = memoryInfo.availMem;
		memoryThreshold = memoryInfo.threshold;
		AppLog.verbose("DeviceInfo", String.format("Total memory: %s", DataUtils.formatSize(totalMemory)));
		AppLog.verbose("DeviceInfo", String.format("Heapsize per app: %dMB", heapSize));
		AppLog.verbose("DeviceInfo", String.format("Current available memory: %s", DataUtils.formatSize(availMemory)));
		AppLog.verbose("DeviceInfo", String.format("Threshold of available memory: %s", DataUtils.formatSize(memoryThreshold)));
		AppLog.verbose("DeviceInfo", "Is current state low memory: " + memoryInfo.lowMemory);
	}
}
