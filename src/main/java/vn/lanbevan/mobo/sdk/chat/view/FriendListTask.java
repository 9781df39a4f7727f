/*
 * Background task that asks ChatAPI for one page of friends, ten per page. The response goes to a
 * FriendListResultListener built around this task. After the background step, it hides the soft
 * keyboard over the search box if the keyboard is shown. An exception while starting the request
 * hides the waiting dialog and is logged.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.TAG;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.etSearchInput;

import android.os.AsyncTask;
import android.util.Log;

import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.MEUtil;

final class FriendListTask extends AsyncTask<Void, Void, Void> {
    /**
     * Page number passed unchanged to getFriendList.
     */
    final int page;
    FriendListTask(int param) {
        page = param;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            ChatAPI.getInstance()
                    .getFriendList(page, 10, new FriendListResultListener(this));
        } catch (Exception ex) {
            MEUtil.hideWaitingDialog();
            Log.e(TAG, "getFriendList Error: " + ex.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    /**
     * Runs on the UI thread after doInBackground returns, where touching the search view is
     * allowed.
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (ChatUtils.isKeyboardDisplayed()) {
            ChatUtils.hideKeyboard(etSearchInput);
        }
    }
}
