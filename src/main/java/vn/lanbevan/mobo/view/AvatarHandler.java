/*
 * Shows a posted image address in the phone layer's static avatar view when a message with code 1
 * arrives.
 */
package vn.lanbevan.mobo.view;

import android.os.Handler;
import android.os.Message;

final class AvatarHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // Display facebook avatar
                String avatarUrl = "";
                try {
                    avatarUrl = (String) msg.obj;
                } catch (Exception e) {

                }

                // A null or empty address leaves the image already shown untouched.
                if (avatarUrl != null && !avatarUrl.isEmpty())
                    FacebookInputPhoneLayer.avatarView.setImageUrl(avatarUrl);
                break;
        }
    }
}
