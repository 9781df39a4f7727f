/*
 * Handles the response to a group page request. The JSON reply is parsed, and only when its code
 * is "1" is the data field decrypted with the chat private key and parsed as a list of
 * ModelGroupPage. Page 0 replaces the loaded rows and later pages append to them; either way, the
 * rows are sorted into owner and joined lists and pushed to the adapter. onFail does nothing, and
 * any exception is swallowed.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import java.lang.reflect.Type;
import java.util.List;

import vn.lanbevan.mobo.model.ModelGameMessage;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.chat.model.ModelGroupPage;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

class ListGroupPageResultListener implements ResultListener<String> {
	final int page;
	final LayerMenuChatComposeMessageListGroup self;

	ListGroupPageResultListener(LayerMenuChatComposeMessageListGroup self, int page) {
		this.self = self;
		this.page = page;
	}

	@Override
	public void onFail(String error) {
	}

	@Override
	public void onSuccess(String result) {
		try {
			ModelGameMessage gameMessage = Message.GSON.fromJson(result, ModelGameMessage.class);
			if ("1".equals(gameMessage.getCode())) {
				String data = gameMessage.getData();
				String decryptData = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), data);
				if ((decryptData != null) && (!decryptData.isEmpty())) {
					Type mType = new ListGroupPageTypeToken(this).getType();
					if (this.page == 0) {
						LayerMenuChatComposeMessageListGroup.listGroupPage = Message.GSON.fromJson(decryptData, mType);
						this.self.lvGroupPage.setPullLoadEnable(true);
						// A short first page means there is nothing more to load: 12 rows against
						// a page size of 20 disables pull-to-load.
						if (LayerMenuChatComposeMessageListGroup.listGroupPage.size() < LayerMenuChatComposeMessageListGroup.NUMBER_OF_GROUP_IN_A_PAGE) {
							this.self.lvGroupPage.setPullLoadEnable(false);
						}
					} else if (this.page > 0) {
						List<ModelGroupPage> tempList = Message.GSON.fromJson(decryptData, mType);
						if (tempList != null) {
							LayerMenuChatComposeMessageListGroup.listGroupPage.addAll(tempList);
						}
						// Later pages rely on the server's last-page flag instead of counting
						// rows.
						if (gameMessage.isLastPage()) {
							this.self.lvGroupPage.setPullLoadEnable(false);
						}
					}
					for (ModelGroupPage modelGroupPage : LayerMenuChatComposeMessageListGroup.listGroupPage) {
						// Rows whose admin id equals the current user's id go to listOwner, and
						// all others go to listJoined.
						if (modelGroupPage.getAdminId().equals(ModelMoboUserInfo.getInstance().getUserId())) {
							LayerMenuChatComposeMessageListGroup.listOwner.add(modelGroupPage);
						} else {
							LayerMenuChatComposeMessageListGroup.listJoined.add(modelGroupPage);
						}
					}
					// The shown list becomes the same object as the full list, so the view shows
					// every loaded row and any search filter is dropped.
					LayerMenuChatComposeMessageListGroup.listDynamicGroupPage = LayerMenuChatComposeMessageListGroup
							.listGroupPage;
					this.self.adapterMenuChatGroupPageList.updateAdapter(LayerMenuChatComposeMessageListGroup
							.listDynamicGroupPage);
				}
			}
		} catch (Exception e) {
		}
	}
}
