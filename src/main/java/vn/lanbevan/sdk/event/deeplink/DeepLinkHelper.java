/*
 * Turns deep-link URLs whose scheme is the client id into a Bundle of key/value pairs, then routes
 * the "action" value to a screen. The targets are a Google in-app screen, a browser, the Play
 * Store, a Facebook page like, a Facebook share through FacebookActivity, or friend invites. Also
 * offers null-tolerant URL encode and decode helpers.
 */
package vn.lanbevan.sdk.event.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.sdk.event.controller.facebook.FacebookInviteManager;
import vn.lanbevan.sdk.event.controller.facebook.FacebookActivity;
import vn.lanbevan.sdk.event.controller.facebook.FacebookPageLauncher;
import vn.lanbevan.sdk.event.mtsdk.MTSDK;
import vn.lanbevan.sdk.event.view.GoogleInappActivity;

public class DeepLinkHelper {

    public static Bundle parseParams(String url) {
        Bundle bundle = new Bundle();
        // A single space marks that no scheme matched.
        String params = " ";

        if(url.contains(MTSDK.getInstance().getActivity().getString(ResourceIds2.cliect_id).toLowerCase() + "://")){
            params  = url.split(MTSDK.getInstance().getActivity().getString(ResourceIds2.cliect_id).toLowerCase() + "://", -1)[1];
        }
        if(url.contains(MTSDK.getInstance().getActivity().getString(ResourceIds2.cliect_id) + "://" )){
            params = url.split(MTSDK.getInstance().getActivity().getString(ResourceIds2.cliect_id) + "://", -1)[1];
        }


        if (!" ".equals(params)) {
            String[] arr = params.split("&");
            for (String pairs : arr) {
                int index = pairs.indexOf("=");
                // A piece without '=', such as "flag", is skipped.
                if (index < 0) {
                    continue;
                }
                // Splits on the first '=' only, so values may contain '='; a repeated key keeps
                // its last value.
                String value = pairs.substring(index + 1);
                try {
                    value = URLDecoder.decode(value);
                } catch (IllegalArgumentException e) {
                    // keep the raw value when it is not valid url-encoded data
                }
                bundle.putString(pairs.substring(0, index), value);
            }
        } else {
            bundle = null;
        }
        return bundle;
    }

    public static void dispatchAction(Bundle params) {
        // params must be non-null, and parseParams returns null when the URL had no matching
        // scheme.
        String action = params.getString("action");
        String method = params.getString("method");
        if ("event".equals(action) && "google".equals(method)) {
            // The "data" value is stored in a static MTSDK field before the in-app screen starts;
            // "code" travels as an intent extra.
            MTSDK.metaData=params.getString("data");
            String code = params.getString("code");
            Intent intent = new Intent(MTSDK.getInstance().getActivity(), GoogleInappActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("code", code);
            MTSDK.getInstance().getActivity().startActivity(intent);
        } else if ("open_browser".equals(action)) {
            String url = params.getString("url");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            MTSDK.getInstance().getActivity().startActivity(intent);
        } else if ("rating_app".equals(action)) {
            String packageName = params.getString("package_name");
            openPlayStore(packageName);

        } else if ("like_facebook".equals(action)) {
            String pageId = params.getString("facebook_page_id");
            FacebookPageLauncher.getInstance().likePage(pageId);
        } else if ("share_facebook".equals(action)) {
            String image = params.getString("image");
            String url = params.getString("url");
            String message = params.getString("message");
            String name = params.getString("name");
            String description = params.getString("description");
            String caption = params.getString("caption");
            // A missing Bundle key yields null, and JSONObject.put with a null value leaves the
            // key out, so FacebookActivity then falls back to " " for that field.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("image", image);
                jsonObject.put("url", url);
                jsonObject.put("message", message);
                jsonObject.put("name", name);
                jsonObject.put("description", description);
                jsonObject.put("caption", caption);

                Intent intent = new Intent(MTSDK.getInstance().getActivity(), FacebookActivity.class);
                intent.putExtra("json", jsonObject.toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MTSDK.getInstance().getActivity().startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("invite_friend".equalsIgnoreCase(action)) {
            String pageId = params.getString("facebook_page_id");
            FacebookInviteManager.getInstance().inviteFriends();
        }
    }

    public static String encode(String s) {
        // A null input comes back as null instead of throwing.
        return (s != null) ? URLEncoder.encode(s) : s;
    }

    /**
     * Decodes application/x-www-form-urlencoded data
     */
    public static String decode(String s) {
        return (s != null) ? URLDecoder.decode(s) : s;
    }


    public static void openPlayStore(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("market://details?id=" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MTSDK.getInstance().getActivity().startActivity(intent);
        } catch (Exception e) {

        }
    }
}
