/*
 * Configures one HttpURLConnection through setters, then start runs it on a ConnectionThread with
 * an optional timeout timer. Results flow back as tasks posted to the GL thread, each calling one
 * native callback chosen by mode and response format. Setup order matters: init must create the
 * cookie manager before any constructor runs, setRequestMethod must come before setRequestBody,
 * and setRequestMode must come before setTimeOut. The volatile flags are shared between the
 * caller, the connection thread and the timer.
 */
package fifth.element.vn.game.mobo.utils.net;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.utils.system.AppLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class GlibHttpConnection {
	static CookieManager cookieManager;
	HttpURLConnection connection;

	private String connectionName = "";
	/**
	 * Set by cancle; it only decides whether notifyError logs the failure.
	 */
	volatile private boolean canceled = false;
	volatile boolean finished = false;
	/**
	 * When true, the read loops stop and no finish or success callback follows, and the error path
	 * also stays silent.
	 */
	volatile boolean aborted = false;
	String localPath;

	HttpMode mode = HttpMode.EXT_HTTP_MODE_NORMAL;
	private HttpResponseFormat responseFormat = HttpResponseFormat.EXT_HTTP_UNKNOWN;
	int responseCode = 0;

	private boolean hasAuthCallBack = false;
	private boolean hasProgressCallBack = false;
	boolean hasCommonCallBack = false;

	/**
	 * Stays empty unless setRequestBody ran for a POST; ConnectionThread uploads only a non-empty
	 * body.
	 */
	String requestBody = "";

	/**
	 * Zero means startTimeout creates no timer.
	 */
	int timeoutMillis = 0;

	private Timer timeoutTimer = null;
	private TimerTask timeoutTask = null;

	public static void init() {
		cookieManager = new CookieManager();
		initJNI();
	}

	private static String normalizeUrl(String url) {
		return url.startsWith("http://") || url.startsWith("https://")
				|| url.startsWith("market://") ? url : String.format(
				"http://%s", url);
	}

	public GlibHttpConnection(String url, String name) {
		url = normalizeUrl(url);
		// On a malformed URL or a failed open, connection stays null, the name keeps its empty
		// default and the message goes to jniLuaLError.
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Caching is off so every request reaches the server; stored cookies are then
			// attached.
			connection.setUseCaches(false);
			cookieManager.applyCookies(connection);
			connectionName = name;
		} catch (MalformedURLException e) {
			AppLog.errorException("GlibHttpConnection", e);
			jniLuaLError(e.getMessage());
		} catch (IOException e) {
			AppLog.errorException("GlibHttpConnection", e);
			jniLuaLError(e.getMessage());
		}
	}
	
	private void reportProgress(int totalBytes, int totalLength) {
		// totalLength is -1 when the content length is unknown
		final float progressPercent = totalLength > 0 ? totalBytes * 100L
				/ totalLength : 0.0f;
		AppLog.info("GlibHttpConnection", String.format(
				"callLuaProgressCallback, progressPercent: %f", progressPercent));
		AppActivity.instance.glRenderer.runOnGLThread(new ProgressCallbackTask(this, progressPercent));
	}

	void readResponse(int totalLength, InputStream inStream) throws IOException {		
		// The whole body is kept in memory, and each progress report sends a fresh copy of
		// everything read so far.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		byte buffer[] = new byte[1024];

		int count;
		while ((count = inStream.read(buffer)) != -1) {
			if (aborted)
				break;
			stream.write(buffer, 0, count);
			if (hasProgressCallBack)
				reportDataProgress(stream.toByteArray(), totalLength);
		}

		if (!aborted) {
			// Marking finished first cancels the timeout timer before any callback is queued.
			markFinished();

			if (hasCommonCallBack) {
				if (responseFormat.equals(HttpResponseFormat.EXT_HTTP_UNKNOWN)) {
					// Get the response format from response header if the
					// request format is unknown.
					setFormatFromContentType(connection
							.getHeaderField("Content-Type"));
				}
				dispatchBody(stream.toByteArray());
			}
		}

		stream.close();
		inStream.close();
	}

	private void dispatchBody(byte[] data) {
		if (data.length == 0) {
			// An empty body is ignored.
			return;
		}
		
		switch (this.responseFormat) {
		case EXT_HTTP_TEXT:
			String textString;
			try {
				textString = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				AppLog.warn("GlibHttpConnection",
						"UTF-8 encoding is not supported, will use ISO-Latin-1 or ASCII");
				textString = new String(data);
			}
			notifyText(textString);
			break;
		case EXT_HTTP_JSON:
			// JSON bodies are AES-decrypted first; an empty decrypted string is reported as an
			// error instead of being passed on.
			String jsonString = NetUtils.aesDefaultDecrypt(data);
			if (jsonString.length() != 0) {
				notifyJson(jsonString);
			} else {
				notifyError("Connection get null json, maybe AES Decryption Error");
			}
			break;
		case EXT_HTTP_BINARY:
			notifyBinary(data);
			break;
		default:
			notifyError("Error format");
			break;
		}
	}

	private void reportDataProgress(byte[] data, int totalLength) {
		// totalLength is -1 when the content length is unknown
		final float progressPercent = totalLength > 0 ? data.length * 100L / totalLength : 0.0f;
		AppLog.info("GlibHttpConnection", String.format(
				"callLuaProgressCallback, progressPercent: %f", progressPercent));
		AppActivity.instance.glRenderer.runOnGLThread(new DataProgressCallbackTask(this, progressPercent, data));
	}

	public static void destroy() {
		// The native release runs on the GL thread while cookieManager is cleared at once, so init
		// is needed before new connections.
		AppActivity.instance.glRenderer.runOnGLThread(new ReleaseHttpTask());
		cookieManager = null;
	}

	final void downloadToFile(int totalLength, InputStream inStream)
			throws IOException {
		// Missing parent directories and the file are created first; FileOutputStream then
		// truncates any existing content.
		File file = new File(localPath);
		File parentFile = file.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}

		BufferedOutputStream outStream = new BufferedOutputStream(
				new FileOutputStream(file));
		byte buffer[] = new byte[10240];

		int totalBytes = 0;
		int count;
		// Streams are closed even after an abort, but marking finished and the done callback
		// happen only without one.
		while ((count = inStream.read(buffer)) != -1) {
			if (aborted)
				break;
			totalBytes += count;
			outStream.write(buffer, 0, count);
			if (hasProgressCallBack)
				reportProgress(totalBytes, totalLength);
		}

		outStream.close();
		inStream.close();

		AppLog.info("GlibHttpConnection", String.format(
				"Connection download file finished, file: %s", localPath));
		if (!aborted) {
			markFinished();
			if (hasCommonCallBack && !aborted)
				notifyDownloadDone();
		}
	}

	private void setFormatFromContentType(String contentType) {
		// Text: application/xml, text/xml
		if (contentType.startsWith("application/xml")
				|| contentType.startsWith("text/xml")) {
			responseFormat = HttpResponseFormat.EXT_HTTP_TEXT;
		}
		// JSON: application/json, text/json, application/javascript,
		// text/javascript
		else if (contentType.startsWith("application/json")
				|| contentType.startsWith("text/json")
				|| contentType.startsWith("application/javascript")
				|| contentType.startsWith("text/javascript")) {
			responseFormat = HttpResponseFormat.EXT_HTTP_JSON;
		}
		// Binary: image/*, audio/*, application/octet-stream
		else if (contentType.startsWith("image/")
				|| contentType.startsWith("audio/")
				|| contentType.startsWith("application/octet-stream")) {
			responseFormat = HttpResponseFormat.EXT_HTTP_BINARY;
		} else {
			// Default: Text
			responseFormat = HttpResponseFormat.EXT_HTTP_TEXT;
		}
	}

	private void notifyBinary(byte[] data) {
		AppActivity.instance.glRenderer.runOnGLThread(new BinaryCallbackTask(this, data));
	}

	private void notifyJson(String json) {
		AppActivity.instance.glRenderer.runOnGLThread(new JsonCallbackTask(this, json));
	}

	private void notifyText(String text) {
		AppActivity.instance.glRenderer.runOnGLThread(new TextCallbackTask(this, text));
	}

	private void startTimeout() {
		if (timeoutMillis > 0) {
			// A daemon timer, so it never keeps the process alive; the task fires once after
			// timeoutMillis.
			timeoutTimer = new Timer(connectionName + "_timeroutTimer", true);
			timeoutTask = new TimeoutTask(this);
			timeoutTimer.schedule(timeoutTask, timeoutMillis);
		}
	}

	final void notifyError(String errorMsg) {
		// Failures after cancle are not logged, but the error callback is posted either way.
		if (!canceled) {
			AppLog.error("GlibHttpConnection",
					"Connection failed without initiative cancellation, errorMsg: " + errorMsg);
		}
		AppActivity.instance.glRenderer.runOnGLThread(new ErrorCallbackTask(this, errorMsg));
	}

	final void markFinished() {
		// Repeated calls only set the flag again, since the nulled timer fields skip the rest;
		// purge drops the cancelled task from the timer's queue.
		finished = true;
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer.purge();
			timeoutTimer = null;
		}
	}

	private void notifyDownloadDone() {
		AppActivity.instance.glRenderer.runOnGLThread(new DownloadCallbackTask(this));
	}

	private static native void initJNI();

	public static void openURL(String url) {
		url = normalizeUrl(url);
		// Launching the view intent is handed to AppActivity.handler instead of running on the
		// calling thread.
		AppActivity.handler.post(new OpenUrlTask(url));
	}

	static native void releaseJNI();

	public void cancle() {
		connection.disconnect();
		AppLog.warn("GlibHttpConnection", String.format(
				"Canceling connection: Method: %s, URL: %s",
				connection.getRequestMethod(),
				connection.getURL().toExternalForm()));
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public boolean isFinished() {
		return finished;
	}

	public native void jniCallLuaBinaryCallback(int responseCode, byte[] response);

	public native void jniCallLuaDownloadCallback(int responseCode, String arg);

	public native void jniCallLuaErrorCallback(int responseCode, String arg);

	public native void jniCallLuaJsonCallback(int responseCode, String response);

	public native void jniCallLuaProgressCallback(float progressPercent, byte[] response);

	public native void jniCallLuaTextCallback(int responseCode, String arg);

	public native void jniLuaLError(String arg);

	public void setHasAuthCallBack(boolean enable) {
		hasAuthCallBack = enable;
	}

	public void setHasCommonCallBack(boolean enable) {
		hasCommonCallBack = enable;
	}

	public void setHasProgressCallBack(boolean enable) {
		hasProgressCallBack = enable;
	}

	public void setHeaderValue(String key, String value) {
		connection.setRequestProperty(key, value);
	}

	public void setLocalPath(String path) {
		localPath = path;
	}

	public void setRequestBody(String body) {
		// Only a POST keeps the body, so setRequestMethod must run first; the fixed length gives
		// HttpURLConnection the upload size before connect.
		if (connection.getRequestMethod().equals("POST")) {
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(body.getBytes().length);
			requestBody = body;
		}
	}

	public void setRequestMethod(String method) {
		try {
			// Upper-casing lets setRequestBody compare against "POST", e.g. "post" becomes "POST";
			// an unsupported method is printed and the previous one kept.
			connection.setRequestMethod(method.toUpperCase());
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
	}

	public void setRequestMode(int mode) {
		// The int is mapped through HttpMode.fromValue, and only the two known modes change
		// this.mode.
		switch (HttpMode.fromValue(mode)) {
		case EXT_HTTP_MODE_NORMAL:
			this.mode = HttpMode.EXT_HTTP_MODE_NORMAL;
			break;
		case EXT_HTTP_MODE_DOWNLOAD:
			this.mode = HttpMode.EXT_HTTP_MODE_DOWNLOAD;
			break;
		}
	}

	public void setRequsetFormat(int format) {
		responseFormat = HttpResponseFormat.fromValue(format);
	}

	public void setTimeOut(double timeOutSeconds) {
		// Reads this.mode, so setRequestMode must come first; e.g. 2.5 seconds gives 2500 ms in
		// normal mode, while download mode always stores 0 and so starts no timer.
		switch (this.mode) {
		case EXT_HTTP_MODE_NORMAL:
			timeoutMillis = (int) (timeOutSeconds * 1000);
			break;
		case EXT_HTTP_MODE_DOWNLOAD:
			// Never timeout in download mode
			timeoutMillis = 0;
			break;
		}
	}

	public void start() {
		ConnectionThread thread = new ConnectionThread(this, connectionName);
		thread.start();
		// The timer is armed right after the thread starts, so the timeout counts from here and
		// not from connect.
		startTimeout();
	}
}
