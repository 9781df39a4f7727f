package vn.lanbevan.sdk.lib;

import android.util.Log;

/**
 * SDK log: every line goes to logcat; warnings and errors are also sent to the log server
 * (setDomainURL, the url_log_sdk setting) through HTTPUtils.sendLog.
 */
public class Logger {

	// device id known after the init call, shared by every logger
	private static String deviceId = "";

	private final String versionTag;
	private String domainURL;

	public Logger(String versionTag) {
		this.versionTag = versionTag;
	}

	public Logger(String deviceId, String versionTag) {
		this(versionTag);
		Logger.deviceId = deviceId;
	}

	public void setDomainURL(String domainURL) {
		this.domainURL = domainURL;
	}

	public void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
		send("W", tag, msg);
	}

	public void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
		send("E", tag, msg);
	}

	private void send(String level, String tag, String msg) {
		if (domainURL == null || "".equals(domainURL) || "0".equals(domainURL))
			return;
		HTTPUtils.sendLog(domainURL, level + "|" + versionTag + "|" + deviceId + "|" + tag, String.valueOf(msg));
	}
}
