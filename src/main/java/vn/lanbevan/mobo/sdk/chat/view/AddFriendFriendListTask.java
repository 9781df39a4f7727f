/*
 * Requests one page of friends with a page size of 10 from ChatAPI in the background and passes
 * the reply to AddFriendFriendListResultListener, which reads the page number from this task. A
 * waiting dialog is scheduled before the request and hidden after doInBackground returns.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.os.AsyncTask;
import android.util.Log;

import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.util.MEUtil;

final class AddFriendFriendListTask extends AsyncTask<Void, Void, Void> {

	AddFriendFriendListTask(final int page) {
		super();
		this.page = page;
	}

	final int page;

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			ChatAPI.getInstance().getFriendList(page, 10, new AddFriendFriendListResultListener(this));

		} catch (Exception e) {
			// A failure is only logged, and onPostExecute still hides the dialog.
			Log.e(LayerMenuChatSettingAddFriend.TAG, "getFriendList Error: " + e.getMessage());
		}

		return null;
	}

	@Override
	protected void onPostExecute(final Void result) {
		super.onPostExecute(result);
		MEUtil.hideWaitingDialog();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		MEUtil.showWaitingDialogDelayed();
	}

}
