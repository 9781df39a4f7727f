package vn.lanbevan.sdk.lib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * PUT of a file's bytes (HTTPUtils.putFileHttpRequest); the answer body goes to the listener
 */
class FileUploadRunnable implements Runnable {
	private final String link;
	private final File file;
	private final ResultListener<String> listener;

	FileUploadRunnable(String link, File file, ResultListener<String> listener) {
		this.link = link;
		this.file = file;
		this.listener = listener;
	}

	@Override
	public void run() {
		HttpURLConnection httpCon = null;
		try {
			httpCon = (HttpURLConnection) new URL(link).openConnection();
			httpCon.setRequestMethod("PUT");
			httpCon.setDoOutput(true);
			httpCon.setConnectTimeout(HTTPUtils.socketTimeout);
			httpCon.setReadTimeout(HTTPUtils.socketTimeout);
			httpCon.setRequestProperty("Content-Type", "application/octet-stream");
			httpCon.setFixedLengthStreamingMode((int) file.length());
			OutputStream out = httpCon.getOutputStream();
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			in.close();
			out.flush();
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String str;
			while ((str = reader.readLine()) != null) {
				sb.append(str);
			}
			if (listener != null)
				listener.onSuccess(sb.toString());
		} catch (Exception e) {
			if (listener != null)
				listener.onFail("Fail: " + e.getMessage());
		} finally {
			if (httpCon != null)
				httpCon.disconnect();
		}
	}
}
