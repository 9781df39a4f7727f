package com.me.net;

import android.os.Handler;
import android.os.Looper;

import com.me.network.RequestCallback;
import com.me.payment.BaseResponse;
import com.me.payment.JsonAccessor;
import com.me.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET of a payment API URL on a background thread. The answer, a JSON envelope
 * {"code", "message", "desc", "data"}, goes to the callback on the main thread.
 */
public class ApiRequest {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected String url;
    protected int code;
    protected String message = "";
    protected String description = "";

    public void setUrl(String url) {
        this.url = url;
    }

    public void start(final RequestCallback callback) {
        final String requestUrl = url;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResponse result = null;
                try {
                    result = parse(get(requestUrl));
                } catch (IOException e) {
                    description = e.toString();
                    Logger.logError("ApiRequest", "GET failed: " + e);
                } catch (JSONException e) {
                    description = e.toString();
                    Logger.logError("ApiRequest", "bad answer: " + e);
                }
                final BaseResponse response = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(response);
                        }
                    }
                });
            }
        }, "ApiRequest");
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads the envelope; the result handed to the callback, or null for a failure. */
    protected BaseResponse parse(String body) throws JSONException {
        readStatus(body);
        return new JsonAccessor(body);
    }

    protected final JSONObject readStatus(String body) throws JSONException {
        JSONObject envelope = new JSONObject(body);
        code = envelope.optInt("code");
        message = envelope.optString("message");
        description = envelope.optString("desc");
        return envelope;
    }

    private static String get(String address) throws IOException {
        // a URL carries no spaces or '|{}' (user agent texts have them); they go as %20 and lower-case %7c %7b %7d,
        // which URLEncoder (upper-case hex, '+' for a space) never writes, so the server can tell them apart
        HttpURLConnection connection = (HttpURLConnection) new URL(address.replace(" ", "%20").replace("|", "%7c")
                .replace("{", "%7b").replace("}", "%7d")).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
