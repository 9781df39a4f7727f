/*
 * Handles the server reply to a delete-all request for assistant messages. A reply whose decoded
 * code is "1" removes the stored messages, marks the admin record under "1" as not shown, clears
 * the on-screen list and hides the confirm panel. A failure is only logged.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.util.Log;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class AssistantMoboDeleteAllResultListener implements ResultListener<String> {
	final LayerMenuChatAssistantMobo    layer;

	AssistantMoboDeleteAllResultListener(LayerMenuChatAssistantMobo param) {
		layer = param;
	}

	public void onFail(String error) {
		Log.e(LayerMenuChatAssistantMobo.TAG, (new StringBuilder())
				.append("deleteAllSystemMessages onFail").toString());
	}

	public void onSuccess(String response) {
		Message message = Message.GSON.fromJson(response,Message.class);
		if ("1".equals(message.getCode())) {
			ModelManagement.getInstance().removeAllMoboMessage("1");
			DBModelMoboAdmin admin = ModelManagement.getInstance().getMoboAdmin(
					"1");
			admin.setIsShown(0);
			// The changed flag is written back through addOrUpdateMoboAdmin, so it reaches the
			// stored record.
			ModelManagement.getInstance().addOrUpdateMoboAdmin(admin);
			
			LayerMenuChatAssistantMobo.listAssistantMessage.clear();
			LayerMenuChatAssistantMobo.adapterAssistantMessage.notifyDataSetChanged();
			LayerMenuChatAssistantMobo.flDeleteConfirming.setVisibility(8);
		}
	}
}
