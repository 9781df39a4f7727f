/*
 * Refreshes the shared assistant message view after a delete. With isAll it empties the list and
 * hides the delete-confirm panel; otherwise it only redraws through the adapter. It does nothing
 * while the list is null.
 */
package vn.lanbevan.mobo.sdk.chat.view;

final class AssistantMoboDeleteAllRefreshRunnable implements Runnable {
	final boolean    isAll;

	AssistantMoboDeleteAllRefreshRunnable(boolean param) {
		isAll = param;
	}

	public void run() {
		if (LayerMenuChatAssistantMobo.listAssistantMessage != null) {
			if (isAll) {
				LayerMenuChatAssistantMobo.listAssistantMessage.clear();
				LayerMenuChatAssistantMobo.adapterAssistantMessage.notifyDataSetChanged();
				LayerMenuChatAssistantMobo.flDeleteConfirming.setVisibility(8);
				return;
			} else {
				LayerMenuChatAssistantMobo.adapterAssistantMessage.notifyDataSetChanged();
				return;
			}
		} else {
			return;
		}
	}
}
