package vn.lanbevan.mobo.view.gamelist;

import android.os.AsyncTask;

import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.sdk.lib.Message;

/**
 * Create task to upload contacts on device to server
 *
 */
class UploadContactTask extends AsyncTask<Void, Void, Void> {
	final MenuChatView owner;
	
	UploadContactTask(MenuChatView owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			List<String> contacts = ChatUtils.getContact(MoboSDK.getInstance().getActivity());
			if (contacts != null && !contacts.isEmpty()) {
				ChatAPI.getInstance().uploadContact(Message.toJson(contacts.toArray()), new UploadContactListener(this));
			}
		} catch (Exception e) {
			LogManager.getInstance().error("GameListChatView", "uploadContact Error: " + e.getMessage());
		}
		return null;
	}
}
