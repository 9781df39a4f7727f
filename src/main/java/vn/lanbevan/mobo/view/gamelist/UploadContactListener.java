package vn.lanbevan.mobo.view.gamelist;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelGameMessage;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

/**
 * Create callback for uploading contacts
 *
 */
class UploadContactListener implements ResultListener {
	final UploadContactTask owner;
	
	UploadContactListener(UploadContactTask owner) {
		this.owner = owner;
	}

	@Override
	public void onFail(String errorCode) {
		LogManager.getInstance().error("GameListChatView",
				"uploadContact onFail: " + errorCode);
	}

	@Override
	public void onSuccess(Object resultText) {
		this.handleResponse((String)resultText);
	}
	
	public void handleResponse(String resultText) {
		try {
			ModelGameMessage mesModel = Message.GSON.fromJson(
					resultText, ModelGameMessage.class);

			// Neu upload contact thanh cong => Khong thuc hien
			// lai lan sau nua
			if ("1".equals(mesModel.getCode())) {
				ModelMoboChat.getInstance().updateUploadContact("1");
			} else if ("-1000".equals(mesModel.getCode())) {

				LogManager.getInstance().error("GameListChatView",
						"Server maintain [Code = -1000]");

				ModelMoboChat.getInstance().setIsChatMaintain(true);
				ModelMoboChat.getInstance().setChatMaintainMessage(
						mesModel.getMsg());

			}
		} catch (Exception e) {
			LogManager.getInstance().error("GameListChatView",
					"uploadContact Error: " + e.getMessage());
		}
	}
}
