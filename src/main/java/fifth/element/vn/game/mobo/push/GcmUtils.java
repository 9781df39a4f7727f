/*
 * Registers and unregisters a push registration id with a remote server over HTTP, then records
 * the outcome through GCMRegistrar.setRegisteredOnServer. Both public methods build a parameter
 * map and send it through postForm, which returns the HTTP status. postForm form-encodes the map
 * with encodeForm and sends it with a udid header. register retries up to 10 times with growing
 * sleeps, while unregister tries once. Both block the calling thread on network I/O.
 */
package fifth.element.vn.game.mobo.push;

import android.content.Context;
import android.os.AsyncTask;

import fifth.element.vn.game.mobo.utils.system.AppLog;
import fifth.element.vn.game.mobo.utils.system.DeviceInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class GcmUtils
{
	private static final Random random = new Random();
	private static AsyncTask<Void, Void, Void> asyncTask = null;
	private static Context appContext = null;

	/**
	 * Sends params as a POST body, or a DELETE with no body when params is null, and returns the
	 * response status. A malformed endpoint is rethrown as IllegalArgumentException, and the
	 * finally block disconnects whether or not an exception occurs.
	 */
	private static int postForm(final String endpoint, final Map<String, String> params)
			throws IOException
	{
		URL url;
		try
		{
			url = new URL(endpoint);
		}
		catch (MalformedURLException e)
		{
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}

		HttpURLConnection connection = null;

		try
		{
			connection = (HttpURLConnection) url.openConnection();

			connection.addRequestProperty("udid", DeviceInfo.getUdid());
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");

			if (params != null)
			{
				final byte[] body = encodeForm(params);

				connection.setDoOutput(true);
				connection.setUseCaches(false);
				// Fixed-length mode sends exactly body.length bytes as the declared content length
				// instead of buffering or chunking the body.
				connection.setFixedLengthStreamingMode(body.length);
				connection.setRequestMethod("POST");

				final OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			else
				connection.setRequestMethod("DELETE");

			return connection.getResponseCode();
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Returns true on the first attempt that gets status 200, after marking the device registered.
	 * Returns false after 10 failed attempts, or at once if interrupted while sleeping.
	 */
	public static boolean register(final Context context, final String regId)
	{
		AppLog.info("GCMUtils", "registering device (regId = " + regId + ")");

		final Map<String, String> params = new HashMap<String, String>();
		params.put("register_id", regId);
		params.put("language", DeviceInfo.getLanguage());
		params.put("locale", DeviceInfo.getCountry2());
		params.put("project","ageofwarriors");

		// The first wait is random in 2000–2999 ms and doubles after each sleep. Starting at 2500,
		// the waits run 2500, 5000, 10000 ms and so on. Nine sleeps happen at most, totalling 2500
		// × 511 = 1,277,500 ms, about 21 minutes.
		long backoff = random.nextInt(1000) + 2000;
		for (int i = 1; i <= 10; ++i)
		{
			AppLog.debug("GCMUtils", "Attempt #" + i + " to register");
			// status stays 0 when postForm throws, so an IOException counts as a failed attempt
			// and is retried like a non-200 reply.
			int status = 0;
			try
			{
				status = postForm("http://push.gateway.example/gcm/register.json", params);
			}
			catch (IOException e)
			{
				AppLog.error("GCMUtils", "Failed to register on attempt " + i);
				AppLog.errorException("GCMUtils", e);
			}

			if (status == 200)
			{
				AppLog.debug("GCMUtils", "Register on server successfully");
				com.google.android.gcm.GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}

			AppLog.error("GCMUtils", String.format("Failed to register on attemp %d, statusCode: %d", i, status));
			// The tenth failure ends the loop without a final sleep.
			if (i == 10)
			{
				break;
			}

			try
			{
				AppLog.debug("GCMUtils", "Sleeping for " + backoff + " ms before retry");
				Thread.sleep(backoff);
			}
			catch (InterruptedException e1)
			{
				AppLog.debug("GCMUtils", "Thread interrupted: abort remaining retries!");
				// Restores the interrupt flag so code further up the call stack can still see the
				// interruption.
				Thread.currentThread().interrupt();
				return false;
			}
			// increase backoff exponentially
			backoff *= 2;
		}
		return false;
	}

	/**
	 * Joins entries as key=value pairs separated by '&', in the map's iteration order, with keys
	 * and values appended as given. For example, a single entry register_id=abc becomes
	 * "register_id=abc".
	 */
	private static byte[] encodeForm(final Map<String, String> params)
	{
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=').append(param.getValue());
			if (iterator.hasNext())
			{
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		AppLog.verbose("GCMUtils", "Posting: " + body);
		byte[] bytes = body.getBytes();
		return bytes;
	}

	public static void unregister(final Context context, final String regId)
	{
		AppLog.info("GCMUtils", "unregistering device (regId = " + regId + ")");

		final Map<String, String> params = new HashMap<String, String>();
		params.put("register_id", regId);
		params.put("project","ageofwarriors");

		try
		{
			final int status = postForm("http://push.gateway.example/gcm/unregister.json",
					params);
			if (status == 200)
			{
				AppLog.debug("GCMUtils", "unregister on our server successfully");
			}
			// Marks the device unregistered whatever the status is, but this line is skipped when
			// postForm throws.
			com.google.android.gcm.GCMRegistrar.setRegisteredOnServer(context, false);
		}
		catch (IOException e)
		{
			AppLog.errorException("GCMUtils", e);
		}
	}
}
