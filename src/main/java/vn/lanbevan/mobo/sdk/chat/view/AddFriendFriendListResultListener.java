/*
 * Handles the reply to one friend-list page request. It parses the reply as a ModelGameMessage and
 * branches on its code. On code "1" it decrypts the data with RC4 and the chat private key. Page 0
 * replaces the static listFriend and later pages are appended to it. Members already in the group
 * are then removed, and listDynamicFriend and a new adapter are rebuilt from what is left. The
 * other codes show the empty layout, an error dialog, or the maintenance state.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.model.ModelGameMessage;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.adapter.AdapterMenuChatFriendList;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

class AddFriendFriendListResultListener implements ResultListener<String> {

	AddFriendFriendListResultListener(final AddFriendFriendListTask layerMenuChatSettingAddFriend$5) {
		this.outer = layerMenuChatSettingAddFriend$5;
	}

	final AddFriendFriendListTask outer;

	@Override
	public void onFail(String errorCode) {
		Log.e(LayerMenuChatSettingAddFriend.TAG, "getFriendList Error: " + errorCode);
	}

	@Override
	public void onSuccess(String message) {
		try {
			ModelGameMessage gameMsg = Message.GSON.fromJson(message, ModelGameMessage.class);
			if ("1".equals(gameMsg.getCode())) {
				String encryptedData = gameMsg.getData();
				String decrypt = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), encryptedData);
				Log.e(LayerMenuChatSettingAddFriend.TAG, "~~~> page: " + outer.page + "\n" + decrypt);
				if (decrypt != null && !decrypt.isEmpty()) {
					Type mType = new TypeToken<List<ModelFriend>>() {
					}.getType();
					// Read before the adapter is replaced, so the scroll position can be restored
					// at the end.
					final int firstVisiblePosition = LayerMenuChatSettingAddFriend.lvFriendList.getFirstVisiblePosition();
					if (outer.page == 0) {
						LayerMenuChatSettingAddFriend.listFriend = Message.GSON.fromJson(decrypt, mType);
						// A short first page means there is nothing more to load; for example, 7
						// friends against a page size of 10 turns pull-to-load off.
						if (LayerMenuChatSettingAddFriend.listFriend.size() < LayerMenuChatSettingAddFriend.NUMBER_OF_FRIEND_IN_A_PAGE) {
							LayerMenuChatSettingAddFriend.lvFriendList.setPullLoadEnable(false);
						} else {
							LayerMenuChatSettingAddFriend.lvFriendList.setPullLoadEnable(true);
						}

						LayerMenuChatSettingAddFriend.lvFriendList.setSelection(0);
					} else if (outer.page > 0) {
						// Later pages are appended, and pull-to-load is turned off only when the
						// server marks the last page.
						List<ModelFriend> listFriendResult = Message.GSON.fromJson(decrypt, mType);
						LayerMenuChatSettingAddFriend.listFriend.addAll(listFriendResult);
						if (gameMsg.isLastPage()) {
							LayerMenuChatSettingAddFriend.lvFriendList.setPullLoadEnable(false);
						}
					}

					// An empty merged list shows the empty layout and returns early, so the
					// current adapter is not replaced.
					if (LayerMenuChatSettingAddFriend.listFriend == null || LayerMenuChatSettingAddFriend.listFriend.size() == 0) {
						LayerMenuChatSettingAddFriend.showNoFriendLayout();
						return;
					}
					LayerMenuChatSettingAddFriend.hideNoFriendLayout();
					if (LayerMenuChatSettingAddFriend.listExistMemberIds != null && LayerMenuChatSettingAddFriend.listExistMemberIds.size() > 0) {
						final List<ModelFriend> friendToRemove = new ArrayList<ModelFriend>();
						// Existing group members are resolved to models through ChatUtils and then
						// removed with removeAll, which matches entries by ModelFriend.equals.
						for (String curId : LayerMenuChatSettingAddFriend.listExistMemberIds) {
							ModelFriend curFriend = ChatUtils.getFriendFromId(curId);
							if (curFriend != null) {
								friendToRemove.add(curFriend);
							}
						}

						LayerMenuChatSettingAddFriend.listFriend.removeAll(friendToRemove);
						if (LayerMenuChatSettingAddFriend.listFriend == null || LayerMenuChatSettingAddFriend.listFriend.size() == 0) {
							// If the removal left nothing, either the empty layout is shown on the
							// last page or the next page is requested; in both cases execution
							// goes on and rebuilds the adapter from the empty list.
							if (gameMsg.isLastPage()) {
								LayerMenuChatSettingAddFriend.showNoFriendLayout();
							} else {
								LayerMenuChatSettingAddFriend.nFriendPages++;
								LayerMenuChatSettingAddFriend.getFriendList(LayerMenuChatSettingAddFriend.nFriendPages);
							}
						}
					}

					if (LayerMenuChatSettingAddFriend.listDynamicFriend == null) {
						LayerMenuChatSettingAddFriend.listDynamicFriend = new ArrayList<ModelFriend>();
					}

					// Rebuilt from scratch on each reply, keeping only friends that have a full
					// name or a name.
					LayerMenuChatSettingAddFriend.listDynamicFriend.clear();
					for (ModelFriend friend : LayerMenuChatSettingAddFriend.listFriend) {
						// Filter friend
						if (friend.getFullName() != null || friend.getName() != null) {
							LayerMenuChatSettingAddFriend.listDynamicFriend.add(friend);
						}
					}

					// A new adapter is created on every reply instead of refreshing the old one,
					// and the selection is then set one row past the position saved earlier.
					LayerMenuChatSettingAddFriend.adapterFriend = new AdapterMenuChatFriendList(MoboSDK.getInstance().getActivity(),
							LayerMenuChatSettingAddFriend.listDynamicFriend);
					LayerMenuChatSettingAddFriend.lvFriendList.setAdapter(LayerMenuChatSettingAddFriend.adapterFriend);
					LayerMenuChatSettingAddFriend.lvFriendList.setSelection(firstVisiblePosition + 1);
				}
			} else if ("2".equals(gameMsg.getCode())) {
				// For code "2", the empty layout is shown only when nothing was loaded before, so
				// earlier pages stay visible.
				if (LayerMenuChatSettingAddFriend.listFriend == null) {
					LayerMenuChatSettingAddFriend.showNoFriendLayout();
				}
			} else if ("-12".equals(gameMsg.getCode())) {
				// api not exist, jus notify to the user
				LayerMenuChatSettingAddFriend.mLogger.e(LayerMenuChatSettingAddFriend.TAG, "Cannot find api F_FRIEND_LIST [Code = -12]");
				// The dialog texts are read from the SDK's string resources.
				String mgsTitle = MoboSDK.getInstance().getActivity()
						.getResources().getString(ResourceIds2.error_dialog_title);
				String mgsBtnCancel = MoboSDK.getInstance().getActivity()
						.getResources().getString(ResourceIds2.error_dialog_button);
				String mgsContent = MoboSDK.getInstance().getActivity()
						.getResources().getString(ResourceIds2.error_server_not_found_api);

				// Send notification message
				DialogManager.getInstance().buildMessageDialog(mgsContent, mgsTitle, mgsBtnCancel).show();
			} else if ("-1000".equals(gameMsg.getCode())) {
				LayerMenuChatSettingAddFriend.mLogger.e(LayerMenuChatSettingAddFriend.TAG, "Server maintain [Code = -1000]");
				// Maintenance only records the flag and the server message in ModelMoboChat; the
				// list is left unchanged.
				ModelMoboChat.getInstance().setIsChatMaintain(true);
				ModelMoboChat.getInstance().setChatMaintainMessage(gameMsg.getMsg());
			} else {
				// Any other code is handled like "2".
				if (LayerMenuChatSettingAddFriend.listFriend == null) {
					LayerMenuChatSettingAddFriend.showNoFriendLayout();
				}
			}
		} catch (Exception e) {
			// Parse, decrypt, and list errors are caught here and only logged.
			Log.e(LayerMenuChatSettingAddFriend.TAG, "getFriendList Error: " + e.getMessage());
		}
	}
}
