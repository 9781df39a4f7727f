/*
 * Runs one GlibHttpConnection request off the caller's thread. It connects, uploads the request
 * body when output is on, and records the response code and cookies. It then hands the body
 * stream, gunzipped if marked gzip and buffered, to readResponse or downloadToFile according to
 * the mode. Any exception ends the request: unless the connection was aborted, it is marked
 * finished, which stops the timeout, and reported through the error callback when one is
 * registered.
 */
package fifth.element.vn.game.mobo.utils.net;

import fifth.element.vn.game.mobo.utils.system.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.zip.GZIPInputStream;

class ConnectionThread extends Thread {
	final GlibHttpConnection connection;

	ConnectionThread(GlibHttpConnection connection, String name) {
		super(name);
		this.connection = connection;
	}

	@Override
	public void run() {
		try {
			this.connection.connection.connect();
			if (connection.connection.getDoOutput()
					&& connection.requestBody.length() > 0) {
				AppLog.debug(
						"GlibHttpConnection",
						String.format(
								"Connection Need Upload Data String: %s",
								connection.requestBody));
				BufferedWriter streamWriter = new BufferedWriter(
						new OutputStreamWriter(connection.connection
								.getOutputStream(), "UTF-8"));
				streamWriter.write(connection.requestBody);
				streamWriter.close();
			}

			// Returns -1 when the server sends no length; the readers then report zero progress.
			int contentLength = connection.connection.getContentLength();
			AppLog.debug("GlibHttpConnection",
					"Connection Content-Length is:" + contentLength);
			if (contentLength <= 0) {
				// Unknown content length.
				AppLog.warn("GlibHttpConnection",
						"Connection Content-Lenght Unknown");
			}

			// Read before getInputStream, which throws for statuses of 400 and up, so the catch
			// path's error callback still carries the status code.
			connection.responseCode = connection.connection.getResponseCode();
			if (connection.connection.getHeaderField("Set-Cookie") != null) {
				GlibHttpConnection.cookieManager.saveCookies(connection.connection);
			}

			// Response and notify
			InputStream inStream = connection.connection.getInputStream();
			if (inStream != null) {
				String contentEncoding = connection.connection
						.getContentEncoding();
				// Content-Encoding is matched case-insensitively by substring, so "GZIP" and
				// "x-gzip" both count.
				if (contentEncoding != null
						&& contentEncoding.toLowerCase().contains("gzip")) {
					// Auto gzip decompress
					inStream = new GZIPInputStream(inStream);
				} else if (contentEncoding != null) {
					AppLog.warn("GlibHttpConnection",
							"Connection Content Not Gzipped");
				}

				inStream = new BufferedInputStream(inStream);
				switch (connection.mode) {
				case EXT_HTTP_MODE_NORMAL:
					connection.readResponse(contentLength, inStream);
					break;
				case EXT_HTTP_MODE_DOWNLOAD:
					connection.downloadToFile(contentLength, inStream);
					break;
				}
			} else {
				throw new RuntimeException("Connection Content Null");
			}
		} catch (Exception e) {
			if (!connection.aborted) {
				connection.markFinished();
				if (connection.hasCommonCallBack) {
					connection.notifyError(e.getMessage());
				}
			}
			AppLog.errorException("GlibHttpConnection", e);
		}
	}
}
