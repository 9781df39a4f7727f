/*
 * Processes a system-messages reply. When the code is "1", the data is RC4-decrypted with the chat
 * private key and parsed into a message list. Each entry becomes a DBModelMoboMessage, which is
 * stored and appended to the shared list if not already present. After a non-empty batch it moves
 * lLastTime to the list tail's time, redraws the list and calls onLoad() again. Any exception is
 * logged.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.util.Log;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.List;

import vn.lanbevan.mobo.model.ModelGameMessage;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelChatContent;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboMessage;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

class AssistantMoboSystemMessagesResultListener implements ResultListener<String> {
	final AssistantMoboRefreshRunnable    task;

	AssistantMoboSystemMessagesResultListener(AssistantMoboRefreshRunnable param) {
		task = param;
	}

	public void onFail(String error) {
		// On failure the layer's onLoad() runs again after the call made when the refresh began.
		task.layer.onLoad();
	}

	public void onSuccess(String response) {
		try {
			
			ModelGameMessage result = Message.GSON.fromJson(
					response, ModelGameMessage.class);
			if ("1".equals(result.getCode())) {
		
					response = SecurityUtils.decryptRC4(
							ModelMoboChat.getInstance().getPrivateKey(), result
									.getData().toString());
					// The token's type tells Gson the element type of the list to build.
					Type listType = new AssistantMoboMessageListTypeToken(this).getType();
			
					List<ModelMoboMessage> listMessage = (List<ModelMoboMessage>) Message.GSON.fromJson(response,
							listType);
					if (listMessage != null && !listMessage.isEmpty()) {
						for (ModelMoboMessage moboMessage : listMessage) {
							ModelChatContent content = Message.GSON.fromJson(
									moboMessage.getContent(), ModelChatContent.class);
							// Time, room, chat id and activity type come from the nested content
							// JSON, while user fields and the second time come from the outer
							// entry. The text is URL-decoded as UTF-8.
							DBModelMoboMessage tempMsg = new DBModelMoboMessage(content.
									getTime().longValue(), moboMessage.getUserId(),
									moboMessage.getFullname(), moboMessage.getAvatar(), 
									content.getRoomId(), URLDecoder.decode(content.getMessage(), "UTF-8"),
									moboMessage.getTime(), content.getChatId(), content.getActivityType(), 1);
							ModelManagement.getInstance().
							addOrUpdateMoboMessage(tempMsg);
							
							// contains() uses DBModelMoboMessage equality, so a repeated reply
							// adds a message to the list only once, while the store is updated
							// every time.
							if (!LayerMenuChatAssistantMobo.listAssistantMessage.contains(tempMsg)) {
								
								LayerMenuChatAssistantMobo.listAssistantMessage.add(tempMsg);
							}
						}

						// The tail of the list sets lLastTime. If every entry was a duplicate, the
						// tail is unchanged and the value stays the same.
						LayerMenuChatAssistantMobo.lLastTime = Long.valueOf(LayerMenuChatAssistantMobo.listAssistantMessage.get(
								LayerMenuChatAssistantMobo.listAssistantMessage.size() - 1).getTime());
						LayerMenuChatAssistantMobo.adapterAssistantMessage.notifyDataSetChanged();

						// onLoad() is reached only after a non-empty batch. An empty list or a
						// code other than "1" skips it.
						task.layer.onLoad();
					}
				
			}
		} catch (Exception e) {
			Log.e(LayerMenuChatAssistantMobo.TAG, (new StringBuilder()).append("getSystemConversations Error: ")
					.append(e.getMessage()).toString());
		}
	}
}
