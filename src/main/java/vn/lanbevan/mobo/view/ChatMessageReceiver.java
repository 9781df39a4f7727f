/*
 * Listens for the chat broadcast action named by ChatUtils, parses the "message" extra from JSON
 * and hands it to the owning METouchService, whose lastReceiveTime field throttles delivery.
 */
package vn.lanbevan.mobo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vn.lanbevan.mobo.sdk.chat.model.ModelChatMessageFroMeButton;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.sdk.lib.Message;

class ChatMessageReceiver extends BroadcastReceiver {
	final METouchService	touchService;

	ChatMessageReceiver(METouchService service) {
		super();
		this.touchService = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String msgData = intent.getStringExtra("message");
		if (action.equals(ChatUtils.getInstance().chatReceiverAction)) {
			ModelChatMessageFroMeButton messeage = Message.fromJson(msgData, ModelChatMessageFroMeButton.class);
			// A broadcast arriving within 2000 ms of the last accepted one is dropped; the
			// timestamp is refreshed even when the JSON parsed to null.
			if ((touchService.currentTimeMillis() - touchService.lastReceiveTime) > 2000) {
				touchService.lastReceiveTime = touchService.currentTimeMillis();
				if (messeage != null) {
					// The unread count is clamped to 0–999; a non-numeric count makes parseInt
					// throw and is forwarded unchanged.
					try {
						if (Integer.parseInt(messeage.getNumber()) > 999) {
							messeage.setNumber("999");
						}
						if (Integer.parseInt(messeage.getNumber()) < 0) {
							messeage.setNumber("0");
						}
					} catch (Exception err) {}
					touchService.onChatMessage(messeage);
				}
			}
		}
	}
}
