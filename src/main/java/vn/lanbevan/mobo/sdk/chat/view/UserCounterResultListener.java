/*
 * Handles the result of the user-counter request on the compose screen. On success it reads the
 * response envelope. If the code is "1", it decrypts the data with RC4 using the chat private key
 * and parses it as ModelGroupCounter. It then stores the group page count and the GM count in the
 * screen's static fields. It then loads friends from the owner's nFriendPages in every case, so
 * the friend fetch starts only after this response arrives. Failures hide the waiting dialog and
 * are logged.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.TAG;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.getFriendList;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.nGMNumbers;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.nGroupNumbers;

import android.util.Log;

import vn.lanbevan.mobo.sdk.chat.model.ModelGroupCounter;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

class UserCounterResultListener implements ResultListener<String> {
    final LayerMenuChatComposeMessage owner;

    UserCounterResultListener(LayerMenuChatComposeMessage o) {
        owner = o;
    }

    @Override
    public void onFail(String arg0) {
        MEUtil.hideWaitingDialog();
        Log.e(TAG, "userCounter onFail");
    }

    @Override
    public void onSuccess(String arg0) {

        try {
            Message resp = Message.GSON.fromJson(arg0.toString(),
                    Message.class);
            // Any other code leaves nGroupNumbers and nGMNumbers unchanged but still reaches
            // getFriendList.
            if ("1".equals(resp.getCode())) {
                String strData = resp.getData().toString();
                String jsStrData = SecurityUtils.decryptRC4(ModelMoboChat
                        .getInstance().getPrivateKey(), strData);
                ModelGroupCounter dg = Message.GSON
                        .fromJson(jsStrData, ModelGroupCounter.class);
                if (dg != null) {
                    // Parses only non-empty strings that ChatUtils.isStringNumeric accepts, so
                    // absent values keep earlier counts. A value beyond int range makes parseInt
                    // throw, and the catch then skips getFriendList.
                    if (dg.getTotalGroupPage() != null
                            && !dg.getTotalGroupPage().isEmpty()
                            && ChatUtils.isStringNumeric(dg
                            .getTotalGroupPage())) {
                        nGroupNumbers = Integer.parseInt(dg
                                .getTotalGroupPage());
                    }
                    if (dg.getTotalGM() != null
                            && !dg.getTotalGM().isEmpty()
                            && ChatUtils.isStringNumeric(dg
                            .getTotalGM())) {
                        nGMNumbers = Integer.parseInt(dg.getTotalGM());
                        // Caps the GM count at one: "3" stores 1, "0" stores 0.
                        if(nGMNumbers > 1)
                            nGMNumbers = 1;
                    }
                }
            }
            // Friend loading starts only here, after the counters are stored, so it sees the
            // updated values.
            getFriendList(owner.nFriendPages);
        } catch (Exception ex) {
            // Any exception from parsing, decryption or the counters skips getFriendList; the
            // waiting dialog is hidden so it does not stay on screen.
            MEUtil.hideWaitingDialog();
            Log.e(TAG, "userCounter Eror: " + ex.getMessage());
        }

    }
}
