/*
 * Resolves the SDK's service URLs by asking a server, trying up to five backup endpoints in order.
 * fetchDomains builds the request parameters, and requestDomain sends a POST to domains[attempt].
 * DomainResultListener posts the outcome to a Handler, and DomainMessageHandler routes it either
 * to handleResponse or to a retry that increments attempt and calls fetchDomains again. A
 * successful reply stores the returned ModelDomain; running out of attempts stores resource
 * defaults through applyDefaultUrls. The static busy flag blocks overlapping lookups and is
 * cleared on each exit path shown; while it stays set, fetchDomains returns without calling back.
 */
package vn.lanbevan.mobo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.sdk.lib.HTTPUtils;
import vn.lanbevan.sdk.lib.Message;

public class DomainGetter {
    /**
     * Read from string resources when the instance is built, so MoboSDK must already hold an
     * activity before the first getInstance call. The array is indexed by attempt.
     */
    private String[] domains = new String[] {
        MoboSDK.getInstance().getActivity().getString(ResourceIds2.domain_bk_1),
        MoboSDK.getInstance().getActivity().getString(ResourceIds2.domain_bk_2),
        MoboSDK.getInstance().getActivity().getString(ResourceIds2.domain_bk_3),
        MoboSDK.getInstance().getActivity().getString(ResourceIds2.domain_bk_4),
        MoboSDK.getInstance().getActivity().getString(ResourceIds2.domain_bk_5)
    };

    /**
     * Message what codes for the handler; DomainMessageHandler and DomainResultListener use the
     * literal values 1000 and 1001.
     */
    private final int resultWhat = 1000;
    private final int retryWhat = 1001;

    private static DomainGetter instance = null;

    /**
     * Index of the endpoint being tried, from 0 to 5; it is reset to 0 after each finished lookup.
     */
    int attempt = 0;
    /**
     * Static, and also written by DomainMessageHandler and DomainResultListener.
     */
    static boolean busy = false;

    private String extraParams = "";
    private static String requestType;

    DomainCallback listener;
    Handler handler;

    private DomainGetter() {
        // Handler(Callback) binds to the calling thread's Looper, so getInstance must first run on
        // a thread that has one. Result and retry messages then run on that thread.
        handler = new Handler(new DomainMessageHandler(this));
    }

    public static DomainGetter getInstance() {
        if (instance == null) {
            instance = new DomainGetter();
        }

        return instance;
    }

    /**
     * Stores the bundle's entries as a "key=value&" string that requestDomain appends to each URL;
     * a null or empty bundle clears it. Values are URL-encoded but keys are not, so {"a": "x y"}
     * gives "a=x+y&".
     */
    public void setExtraParams(Bundle bundle) {
        extraParams = "";

        if (bundle != null && bundle.keySet() != null && bundle.keySet().size() > 0) {
            for (String key : bundle.keySet()) {
                String value = bundle.getString(key);
                String encodedValue = "";

                try {
                    encodedValue = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                extraParams += key + "=" + encodedValue + "&";
            }
        }
    }

    /**
     * Returns without calling back when a lookup is already in progress.
     */
    public void fetchDomains(DomainCallback callback) {
        if (busy) {
            return;
        }

        busy = true;

        DomainGetter.requestType = "getDomain";

        Bundle bundle = new Bundle();
        bundle.putString("control", "init");
        bundle.putString("func", "server");

        // Environment is taken from the "connection_type" string resource
        bundle.putString("env", MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.connection_type));

        ConnectivityManager cm = (ConnectivityManager) MoboSDK.getInstance().getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        // connect_type is sent only for a connected Wi-Fi or mobile network; otherwise it is left
        // out.
        if (info != null && info.isConnected()) {

            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                bundle.putString("connect_type", "wifi");
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                bundle.putString("connect_type", "3g");
            }
        }

        requestDomain(bundle, callback);
    }

    private void requestDomain(Bundle bundle, DomainCallback callback) {
        // At attempt 5 the code falls back to defaults instead of indexing past the five domains.
        if (attempt >= 5) {
            applyDefaultUrls();
            attempt = 0;
            busy = false;
            callback.onComplete();
        } else {
            String rt = DomainGetter.requestType;
            // Saved so that handleResponse and retry messages can reach the caller.
            listener = callback;

            String webService = domains[attempt] + "?";

            for (String key : bundle.keySet()) {
                String value = bundle.getString(key);
                String encodedValue = "";

                try {
                    encodedValue = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                webService += key + "=" + encodedValue + "&";
            }

            webService += extraParams;
            // Drops the trailing "&". The bundle always holds control, func and env, so at least
            // one "&" is there to remove.
            webService = webService.substring(0, webService.length() - 1);

            LogManager.getInstance().debug("DomainGetter", "Final URL = "+webService);

            // The request type is captured now, so each listener logs under the name it was sent
            // with.
            HTTPUtils.sendHttpRequest(webService, "POST", new DomainResultListener(this, rt, callback));
        }
    }

    /**
     * Runs on the handler thread. A reply that does not parse posts a retry message; code "1"
     * stores the returned domains and finishes. Any other code retries directly through
     * fetchDomains. Once attempt reaches 5, defaults are applied and the caller is notified.
     */
    void handleResponse(String result) {
        if (listener != null) {
            Message message = Message.fromJson(result, Message.class);

            if (message == null) {
                if (attempt < 5) {
                    android.os.Message msg2 = new android.os.Message();
                    msg2.what = retryWhat;
                    handler.sendMessage(msg2);
                } else {
                    applyDefaultUrls();
                    attempt = 0;
                    busy = false;
                    listener.onComplete();
                }
            } else {
                String c = message.getCode();

                if ("1".equals(c)) {
                    // Replaces the shared ModelDomain and saves its URLs before notifying the
                    // listener, so the listener sees the new values.
                    ModelDomain.setInstance(message.getDataObject(ModelDomain.class));
                    ModelDomain.getInstance().saveUrls();
                    attempt = 0;
                    busy = false;
                    listener.onComplete();
                }
                else {
                    // busy is cleared first because fetchDomains returns at once while it is set.
                    if (attempt < 5) {
                        attempt++;
                        busy = false;
                        fetchDomains(listener);
                    } else {
                        applyDefaultUrls();
                        attempt = 0;
                        busy = false;
                        listener.onComplete();
                    }
                }
            }
        }
    }

    /**
     * Writes nine URLs from string resources into the shared ModelDomain and saves them; callers
     * then report completion themselves.
     */
    public void applyDefaultUrls() {
        ModelDomain.getInstance().setUrlGraphMobo(MoboSDK.getInstance().getActivity().getString(ResourceIds2.url_graph_mobo));
        ModelDomain.getInstance().setUrlServiceMobo(MoboSDK.getInstance().getActivity().getString(ResourceIds2.url_service_mobo));
        ModelDomain.getInstance().setUrlLogSdk(MoboSDK.getInstance().getActivity().getString(ResourceIds2.url_log_sdk));
        ModelDomain.getInstance().setUrlPaymentService(MoboSDK.getInstance().getActivity().getString(ResourceIds2.url_payment_service));
        ModelDomain.getInstance().setUrlPaymentMopay(MoboSDK.getInstance().getActivity().getString(ResourceIds2.url_payment_mopay));
        ModelDomain.getInstance().setUrlMoboApi(MoboSDK.getInstance().getActivity().getString(ResourceIds2.url_mobo_api));
        ModelDomain.getInstance().setUrlMoboMedia(MoboSDK.getInstance().getActivity().getString(ResourceIds2.url_mobo_media));
        ModelDomain.getInstance().setUrlMoboFtp(MoboSDK.getInstance().getActivity().getString(ResourceIds2.url_mobo_ftp));
        ModelDomain.getInstance().setUrlMoboSfs(MoboSDK.getInstance().getActivity().getString(ResourceIds2.url_mobo_sfs));
        ModelDomain.getInstance().saveUrls();
    }
}
