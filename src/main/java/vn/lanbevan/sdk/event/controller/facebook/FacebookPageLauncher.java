/*
 * Opens a Facebook page by id through a lazily created shared instance. It first sends a view
 * intent with the Facebook app's page scheme. If no app on the device handles that intent, it
 * falls back to the mobile web page address, which the browser opens.
 */
package vn.lanbevan.sdk.event.controller.facebook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import vn.lanbevan.sdk.event.mtsdk.MTSDK;

public class FacebookPageLauncher {
    public static FacebookPageLauncher instance;

    public static FacebookPageLauncher getInstance() {
        if (instance == null) {
            instance = new FacebookPageLauncher();
        }
        return instance;
    }

    public void likePage(String fbPageId) {
        try {
            // Try the Facebook app first
            String facebookUrl = "fb://page/" + fbPageId;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            // Uses the activity held by MTSDK. The ActivityNotFoundException thrown here when
            // nothing handles the app scheme is what triggers the browser fallback below.
            MTSDK.getInstance().getActivity().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Facebook App not installed -> Launch browser
            String facebookUrl = "http://touch.facebook.com/pages/x/" + fbPageId;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            MTSDK.getInstance().getActivity().startActivity(intent);
        }
    }
}
