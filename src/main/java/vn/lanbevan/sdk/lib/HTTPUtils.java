/*
 * Runs HTTP requests away from the calling thread. The bitmap and sendHttpRequest methods each
 * start a new Thread, perform a blocking HttpURLConnection exchange (up to a given number of
 * attempts for the retry variants) and report through a ResultListener. Text responses are read
 * line by line into one string for onSuccess, and exceptions become onFail with a "Fail: "
 * prefixed message. Callbacks therefore arrive on the worker thread, not the caller's thread. The
 * sendLog helpers build an encoded query string and reuse the link-and-method sendHttpRequest
 * overload, so their outcome only reaches the log.
 */
package vn.lanbevan.sdk.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HTTPUtils {

	/**
	 * Applied as both the connect and the read timeout, in milliseconds as HttpURLConnection
	 * expects. Each blocking connect or read may wait up to 15 seconds before it throws, and the
	 * retry methods apply it again on every attempt.
	 */
	static final int socketTimeout = 15000;

	public void main() {
	}

	/**
	 * Downloads and decodes an image on a new thread. BitmapFactory.decodeStream returns null for
	 * data it cannot decode, so onSuccess can receive null. Only IOException leads to onFail, and
	 * that covers a malformed URL and an error status raised by getInputStream.
	 */
	public static void getBitmapFromURL(final String imageUrl, final ResultListener<Bitmap> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(imageUrl);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.setConnectTimeout(socketTimeout);
					connection.setReadTimeout(socketTimeout);
					connection.connect();
					InputStream input = connection.getInputStream();
					Bitmap myBitmap = BitmapFactory.decodeStream(input);
					if (listener != null)
						listener.onSuccess(myBitmap);
				} catch (IOException e) {
					if (listener != null)
						listener.onFail("Fail: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Hands the link, file and listener to FileUploadRunnable and runs it on its own thread, so
	 * the call returns at once.
	 */
	public static void putFileHttpRequest(String link, File fileToUpload, ResultListener<String> listener) {
		new Thread(new FileUploadRunnable(link, fileToUpload, listener)).start();
	}

	/**
	 * Sends params as a UTF-8 body with one optional header and delivers the response text. The
	 * header is set only when headerName is non-null and non-empty, so null or "" sends none. A
	 * null params makes write throw, and that is reported through onFail like any other exception.
	 */
	public static void sendHttpRequest(final String headerName, final String headerValue, final String link,
			final String params, final String method, final ResultListener<String> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(link);
					HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
					httpCon.setRequestMethod(method);
					httpCon.setConnectTimeout(socketTimeout);
					httpCon.setReadTimeout(socketTimeout);
					if (headerName != null && !"".equals(headerName))
						httpCon.setRequestProperty(headerName, headerValue);
					// setDoOutput(true) has to come before connect, or getOutputStream below is
					// refused.
					httpCon.setDoOutput(true);
					httpCon.connect();

					OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpCon.getOutputStream(), "UTF-8");
					outputStreamWriter.write(params);
					outputStreamWriter.flush();

					// getInputStream throws for error statuses such as 404 or 500, so those
					// responses end in onFail rather than onSuccess. The reader uses the platform
					// default charset, while the request body is encoded as UTF-8.
					BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
					StringBuilder sb;
					// getContentLength is -1 when the server sends no length, so the builder is
					// presized only for a positive value. The size is a capacity hint, not a
					// limit.
					int contentLength = httpCon.getContentLength();
					if (contentLength > 0)
						sb = new StringBuilder(contentLength);
					else
						sb = new StringBuilder();
					String str;
					// readLine strips line terminators, so a body of "a\nb" arrives as "ab".
					while ((str = reader.readLine()) != null) {
						sb.append(str);
					}
					String className = sb.toString();
					if (listener != null)
						listener.onSuccess("" + className);
					// Reached only after onSuccess returns. An exception thrown inside the
					// listener skips this line and lands in the catch, which then also calls
					// onFail.
					httpCon.disconnect();

				} catch (Exception e) {
					if (listener != null)
						listener.onFail("Fail: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * The same exchange with no request body. The header is applied before the timeouts, and
	 * output is never enabled, so only the method and URL are sent.
	 */
	public static void sendHttpRequest(final String link, final String headerName, final String headerValue,
			final String method, final ResultListener<String> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(link);
					HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
					httpCon.setRequestMethod(method);
					if (headerName != null && !"".equals(headerName))
						httpCon.setRequestProperty(headerName, headerValue);
					httpCon.setConnectTimeout(socketTimeout);
					httpCon.setReadTimeout(socketTimeout);
					httpCon.connect();
					BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
					StringBuilder sb;
					int contentLength = httpCon.getContentLength();
					if (contentLength > 0)
						sb = new StringBuilder(contentLength);
					else
						sb = new StringBuilder();
					String str;
					while ((str = reader.readLine()) != null) {
						sb.append(str);
					}
					String className = sb.toString();
					if (listener != null) {
						listener.onSuccess(className);
					}

					httpCon.disconnect();
				} catch (Exception e) {
					if (listener != null)
						listener.onFail("Fail: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Body-sending variant with no custom header. Otherwise it matches the header-and-params
	 * overload, including the onFail path for a null params.
	 */
	public static void sendHttpRequest(final String link, final String params, final String method,
			final ResultListener<String> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(link);
					HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
					httpCon.setRequestMethod(method);
					httpCon.setConnectTimeout(socketTimeout);
					httpCon.setReadTimeout(socketTimeout);
					httpCon.setDoOutput(true);
					httpCon.connect();

					OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpCon.getOutputStream(), "UTF-8");
					outputStreamWriter.write(params);
					outputStreamWriter.flush();

					BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
					StringBuilder sb;
					int contentLength = httpCon.getContentLength();
					if (contentLength > 0)
						sb = new StringBuilder(contentLength);
					else
						sb = new StringBuilder();
					String str;
					while ((str = reader.readLine()) != null) {
						sb.append(str);
					}
					String className = sb.toString();
					if (listener != null)
						listener.onSuccess("" + className);
					httpCon.disconnect();
				} catch (Exception e) {
					if (listener != null)
						listener.onFail("Fail: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Plainest variant: method only, with no header and no body. sendLog relies on it and carries
	 * its data in the query string.
	 */
	public static void sendHttpRequest(final String link, final String method, final ResultListener<String> listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(link);
					HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
					httpCon.setRequestMethod(method);
					httpCon.setConnectTimeout(socketTimeout);
					httpCon.setReadTimeout(socketTimeout);
					httpCon.connect();
					BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
					StringBuilder sb;
					int contentLength = httpCon.getContentLength();
					if (contentLength > 0)
						sb = new StringBuilder(contentLength);
					else
						sb = new StringBuilder();
					String str;
					while ((str = reader.readLine()) != null) {
						sb.append(str);
					}
					String className = sb.toString();
					if (listener != null)
						listener.onSuccess("" + className);
					httpCon.disconnect();
				} catch (Exception e) {
					if (listener != null)
						listener.onFail("Fail: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Repeats the header-and-params request for up to times attempts on one worker thread. A
	 * malformed link fails once through the outer catch before any attempt is made. Each failure
	 * is logged and overwrites message, so onFail reports only the last error. Example: with
	 * times=3, failures on attempts 0 and 1 and success on 2 give two log lines, one onSuccess and
	 * no onFail.
	 */
	public static void sendHttpRequestRetry(final String headerName, final String headerValue, final String link,
			final String params, final String method, final ResultListener<String> listener, final int times) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection httpCon = null;
					URL url = new URL(link);
					boolean success = false;
					// Holds the text of the most recent failure and stays null until an attempt
					// throws. With times of 0 or less the loop never runs, so no callback fires at
					// all.
					String message = null;
					// attempt counts from 0, so times is the total number of tries, not the number
					// of extra retries.
					for (int attempt = 0; attempt < times; attempt++) {
		                try {
		                    httpCon = (HttpURLConnection) url.openConnection();
		                    httpCon.setRequestMethod(method);
		                    httpCon.setConnectTimeout(socketTimeout);
		                    httpCon.setReadTimeout(socketTimeout);
		                    if (headerName != null && !"".equals(headerName))
		                        httpCon.setRequestProperty(headerName, headerValue);
		                    httpCon.setDoOutput(true);
		                    httpCon.connect();

		                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpCon.getOutputStream(), "UTF-8");
		                    outputStreamWriter.write(params);
		                    outputStreamWriter.flush();

		                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
		                    StringBuilder sb;
		                    int contentLength = httpCon.getContentLength();
		                    if (contentLength > 0)
		                        sb = new StringBuilder(contentLength);
		                    else
		                        sb = new StringBuilder();
		                    String str;
		                    while ((str = reader.readLine()) != null) {
		                        sb.append(str);
		                    }
		                    String className = sb.toString();
		                    // only a delivered result ends the retries
		                    if (listener != null) {
		                        listener.onSuccess("" + className);
		                        success = true;
		                        break;
		                    }
		                } catch (Exception eSub) {
		                    Log.d("HTTPUTILS", "Fail at the "+attempt+" reason: "+ eSub.getMessage());
		                    message = "Fail: " + eSub.getMessage();
		                } finally {
		                    if (httpCon != null)
		                        httpCon.disconnect();
		                }
					}
					// onFail fires only when no attempt delivered a result and at least one
					// attempt recorded an error.
					if (!success && message != null && !"".equals(message)) {
						if (listener != null)
							listener.onFail(message);
					}

				} catch (Exception e) {
					if (listener != null)
						listener.onFail("Fail: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Retry form of the header-only request without a body. The attempt counting, logging and
	 * final onFail rules match the params variant above.
	 */
	public static void sendHttpRequestRetry(final String link, final String headerName, final String headerValue,
			final String method, final ResultListener<String> listener, final int times) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection httpCon = null;
					URL url = new URL(link);
					boolean success = false;
					String message = null;
					for (int attempt = 0; attempt < times; attempt++) {
                        try {
        				    // A fresh connection is opened on every pass because an
        				    // HttpURLConnection cannot be reused once it has been disconnected.
        				    httpCon = (HttpURLConnection) url.openConnection();
        				    httpCon.setRequestMethod(method);
        				    if (headerName != null && !"".equals(headerName))
        				    	httpCon.setRequestProperty(headerName, headerValue);
        				    httpCon.setConnectTimeout(socketTimeout);
        				    httpCon.setReadTimeout(socketTimeout);
        				    httpCon.connect();
        				    BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
        				    StringBuilder sb;
        				    int contentLength = httpCon.getContentLength();
        				    if (contentLength > 0)
        				    	sb = new StringBuilder(contentLength);
        				    else
        				    	sb = new StringBuilder();
        				    String str;
        				    while ((str = reader.readLine()) != null) {
        				    	sb.append(str);
        				    }
        				    String className = sb.toString();
        				    // only a delivered result ends the retries
        				    if (listener != null) {
        				    	listener.onSuccess("" + className);
        				    	success = true;
        				    	break;
        				    }
                        } catch (Exception eSub) {
                            Log.d("HTTPUTILS", "sendHttpRequestRetry Mobo>> Fail at the "+attempt+" reason: "+ eSub.getMessage());
                            message = "Fail: " + eSub.getMessage();
                        } finally {
                            if (httpCon != null)
                            	httpCon.disconnect();
                        }
                    }
					if (!success && message != null && !"".equals(message)) {
						if (listener != null)
							listener.onFail(message);
					}

				} catch (Exception e) {
					if (listener != null)
						listener.onFail("Fail: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Retry form of the method-only request. Each attempt opens a new connection from the same
	 * parsed URL object.
	 */
	public static void sendHttpRequestRetry(final String link, final String method,
			final ResultListener<String> listener, final int times) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection httpCon = null;
					URL url = new URL(link);
					boolean success = false;
					String message = null;
					for (int attempt = 0; attempt < times; attempt++) {
                        try {
        				    httpCon = (HttpURLConnection) url.openConnection();
        				    httpCon.setRequestMethod(method);
        				    httpCon.setConnectTimeout(socketTimeout);
        				    httpCon.setReadTimeout(socketTimeout);
        				    httpCon.connect();
        				    BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
        				    StringBuilder sb;
        				    int contentLength = httpCon.getContentLength();
        				    if (contentLength > 0)
        				    	sb = new StringBuilder(contentLength);
        				    else
        				    	sb = new StringBuilder();
        				    String str;
        				    while ((str = reader.readLine()) != null) {
        				    	sb.append(str);
        				    }
        				    String className = sb.toString();
        				    // only a delivered result ends the retries
        				    if (listener != null) {
        				    	listener.onSuccess("" + className);
        				    	success = true;
        				    	break;
        				    }
                        } catch (Exception eSub) {
                            Log.d("HTTPUTILS", "Fail at the "+attempt+" reason: "+ eSub.getMessage());
                            message = "Fail: " + eSub.getMessage();
                        } finally {
                            if (httpCon != null)
                            	httpCon.disconnect();
                        }
                    }
					if (!success && message != null && !"".equals(message)) {
						if (listener != null)
							listener.onFail(message);
					}

				} catch (Exception e) {
					if (listener != null)
						listener.onFail("Fail: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Reports a request/response pair to a fixed log endpoint by packing both into one query
	 * parameter and sending a bodiless POST. URLEncoder turns spaces into "+", so request "a b"
	 * and response "ok" give "android=request:a+bresponse:ok".
	 */
	public static void sendLog(String request, String response) {
		try {
			String logApi = "http://collector.example:6868" + "/sdk-web-api/api/log/data/";
			String params = "android=request:" + URLEncoder.encode(request, "UTF-8") + "response:"
					+ URLEncoder.encode(response, "UTF-8");
			// The send runs on its own thread, so this try only catches encoding errors such as a
			// null request or response. Network failures reach only the onFail below, which logs
			// them.
			sendHttpRequest(logApi + "?" + params, "POST", new ResultListener<String>() {

				@Override
				public void onFail(String message) {
					Log.e("LOGAPI", "Error: " + message);
				}

				@Override
				public void onSuccess(String result) {
					Log.d("LOGAPI", "Success result = " + result);
				}
			});
		} catch (Exception e) {
			Log.d("LOGAPI", "Send log error: " + e.getMessage());
		}
	}

	/**
	 * Same as the fixed-endpoint sendLog but with a caller-supplied base domain. The domain must
	 * include a scheme for new URL to accept it; otherwise the failure surfaces in onFail on the
	 * worker thread.
	 */
	public static void sendLog(String domain, String request, String response) {
		String logApi = domain + "/sdk-web-api/api/log/data/";
		try {
			// Encoding errors, such as a null request or response, are caught here before any
			// thread starts. The domain itself is not checked until the worker thread builds the
			// URL.
			String params = "android=request:" + URLEncoder.encode(request, "UTF-8") + "response:"
					+ URLEncoder.encode(response, "UTF-8");
			sendHttpRequest(logApi + "?" + params, "POST", new ResultListener<String>() {

				@Override
				public void onFail(String message) {
					Log.e("LOGAPI", "Error: " + message);
				}

				@Override
				public void onSuccess(String result) {
					Log.d("LOGAPI", "Success result = " + result);
				}
			});
		} catch (Exception e) {
			Log.d("LOGAPI", "Send log error: " + e.getMessage());
		}

	}
}
