/*
 * Resolves each selected id in LayerMenuChatSettingAddFriend.Ids to a friend model in the
 * background, then asks SmartfoxService to add all those ids to the session's current group. A
 * loaded friend is taken from the shared listFriend and cached in the database, and otherwise the
 * cached JSON is used. A display copy of each friend is stored in selectedFriendList at the id's
 * position. The task reports true only when no exception was thrown.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.os.AsyncTask;
import android.util.Log;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.sdk.lib.Message;

class AddFriendAddToGroupTask extends AsyncTask<Void, Void, Boolean> {

	AddFriendAddToGroupTask(LayerMenuChatSettingAddFriend layerMenuChatSettingAddFriend) {
		this.outer = layerMenuChatSettingAddFriend;
	}

	final LayerMenuChatSettingAddFriend outer;

	@Override
	protected Boolean doInBackground(Void... arg0) {
		boolean result = false;
		try {
			if (LayerMenuChatSettingAddFriend.listFriend != null && !LayerMenuChatSettingAddFriend.listFriend.isEmpty()) {
				// The array is sized to Ids and filled by Ids.indexOf(id), so each slot matches
				// its id's position; with a duplicate id, indexOf gives the first position, so
				// that slot is written twice and the later slot stays null.
				LayerMenuChatSettingAddFriend.selectedFriendList = new ModelFriend[LayerMenuChatSettingAddFriend.Ids.size()];
				ModelFriend curFriend = null;
				DBModelFriend curDbFriend = null;
				for (String id : LayerMenuChatSettingAddFriend.Ids) {
					curFriend = new ModelFriend();
					curDbFriend = ModelManagement.getInstance().getFriend(new Long(id));
					curFriend.setId(id);
					// The lookup compares against a model that carries only the id, so it depends
					// on how ModelFriend.equals treats the id.
					if (LayerMenuChatSettingAddFriend.listFriend.indexOf(curFriend) == -1) {
						// When the friend is neither loaded nor cached, curFriend stays the
						// id-only model, and its name fields decide the display name below.
						if (curDbFriend != null) {
							curFriend = Message.GSON.fromJson(curDbFriend.getFriend(), ModelFriend.class);
						}
					} else {
						// The loaded friend is used and written to the cache when there is no
						// cached row, its JSON is null, or the row belongs to a different session
						// id; otherwise the cached JSON is used.
						if (curDbFriend == null || curDbFriend.getFriend() == null
								|| !SessionManagement.getInstance().getSessionId().equals(curDbFriend.getSessionId())) {
							curFriend.setId(id);
							curFriend = LayerMenuChatSettingAddFriend.listFriend.get(LayerMenuChatSettingAddFriend.listFriend.indexOf(curFriend));
							// The friend flag is set before saving, so the cached copy records the
							// friend as one.
							curFriend.setIsFriend("1");
							ModelManagement.getInstance().addOrUpdateFriend(
									new DBModelFriend(new Long(curFriend.getId()), Message.GSON.toJson(curFriend), SessionManagement.getInstance()
											.getSessionId()));
						} else {
							curFriend = Message.GSON.fromJson(curDbFriend.getFriend(), ModelFriend.class);
						}
					}

					// The full name falls back to name when it is null or empty.
					String fullname = curFriend.getFullName() == null || curFriend.getFullName().isEmpty() ? curFriend.getName() : curFriend
							.getFullName();
					LayerMenuChatSettingAddFriend.selectedFriendList[LayerMenuChatSettingAddFriend.Ids.indexOf(id)] = new ModelFriend(curFriend.getId(), fullname, curFriend.getAvatar(),
							curFriend.getIsFriend(), curFriend.getIsRequest()
					);
				}
			}

			// This call runs even when listFriend is null or empty, in which case
			// selectedFriendList is left as it was.
			SmartfoxService.addUserToGroup(SessionManagement.getInstance().getCurGroupId(), LayerMenuChatSettingAddFriend.Ids);
			result = true;
		} catch (Exception ex) {
			Log.e(LayerMenuChatSettingAddFriend.TAG, "Smartfox service error: " + ex.getMessage());
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
		}
	}
}
