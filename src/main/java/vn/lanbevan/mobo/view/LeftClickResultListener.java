/*
 * Handles the reply to the user-level check that MenuPopupLeft starts when a menu entry is
 * clicked, then picks which dialog tab to open based on the clicked view. The reply JSON becomes a
 * Message whose data object carries the level, which is copied into both the user-info and level
 * singletons before any routing. Each branch compares the stored view by reference with the
 * popup's fields, so an unmatched view only closes the waiting dialog. The static
 * MenuPopupLeft.errorDialog gates several branches and is created lazily when support chat cannot
 * be reached.
 */
package vn.lanbevan.mobo.view;

import android.content.res.Resources;
import android.view.View;

import vn.lanbevan.mobo.model.ModelAuthorizeFacebook;
import vn.lanbevan.mobo.model.ModelLevel;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class LeftClickResultListener implements ResultListener {
	final MenuPopupLeft popup;
	/**
	 * The clicked view; compared by reference against the popup's entry fields to choose the
	 * branch in handleResponse.
	 */
	final View view;

	LeftClickResultListener(MenuPopupLeft popup, View view) {
		this.popup = popup;
		this.view = view;
	}

	/**
	 * Runs on the success path only; whichever branch runs, the waiting dialog shown by onClick is
	 * closed at the end.
	 */
	public void handleResponse(String data) {
		Message message = Message.fromJson(data, Message.class);
     	ModelAuthorizeFacebook authorizeFacebook = message.getDataObject(ModelAuthorizeFacebook.class);
     	
     	// The level is stored before branching, so it is updated even when no tab ends up opening.
     	ModelMoboUserInfo.getInstance().setAccountLevel(authorizeFacebook.getLevel());
     	ModelLevel.getInstance().setLevel(authorizeFacebook.getLevel());
     	
     	// The event entry opens tab 2 only while no error dialog is on screen, and leaves the
     	// popup as it is.
     	if(view == popup.eventPopup) {
     		if (MenuPopupLeft.errorDialog == null || !MenuPopupLeft.errorDialog.isShowing()) {
	     		popup.callback.onSuccess("");
	     		DialogManager.getInstance().openTab(2);
     		}
     	} else if(view == popup.chatLayout) {
        	// Connects Smartfox only when the user is active, chat and GM settings are both on,
        	// and chat is neither logged in nor connected, so repeated clicks do not start a
        	// second connection.
        	if (ModelMoboUserInfo.getInstance().isUserActive() && 
					ModelNotificationSettings.getInstance().isChat() && 
						!ModelMoboChat.getInstance().isLogin() && 
							!SmartfoxService.isConnected() && ModelNotificationSettings.getInstance().isGm()) {
				SmartfoxService.connectSmartfox();
			}
     		
     		if (MenuPopupLeft.errorDialog == null || !MenuPopupLeft.errorDialog.isShowing()) {
	     		popup.callback.onSuccess("");
	     		DialogManager.getInstance().openTab(1);
     		}
     	} else if(view == popup.supportPopup) {
     		if (ModelMoboUserInfo.getInstance().isUserActive() && 
					ModelNotificationSettings.getInstance().isChat() && 
						!ModelMoboChat.getInstance().isLogin() && 
							!SmartfoxService.isConnected() && ModelNotificationSettings.getInstance().isGm()) {
				SmartfoxService.connectSmartfox();
			}
     		
        	// Inactive users go straight to tab -1 without the support-user and network checks
        	// below, provided DialogManager reports it can open.
        	if(!ModelMoboUserInfo.getInstance().isUserActive()) {
        		if (DialogManager.getInstance().canOpen() ) {
        			popup.hide();
            		popup.callback.onSuccess("");
            		DialogManager.getInstance().openTab(-1);
        		}
        	} else {
        		if(ModelMoboChat.getInstance().isChatMaintain()) {
        			if (DialogManager.getInstance().canOpen() ) {
            			popup.hide();
	            		popup.callback.onSuccess("");
	            		DialogManager.getInstance().openTab(-1);
        			}
        		} else {
        			// A missing or empty support user id counts as a failure and shows the network
        			// error dialog instead of a tab.
        			String userId = ModelMoboChat.getInstance().getModelSupportUser().getUserId();
        			if(userId == null || userId.isEmpty()) {
        				popup.hide();
        				// The error dialog is built once and kept in the static field for later
        				// failures; the isShowing check keeps show from being called on an already
        				// visible dialog.
        				if (MenuPopupLeft.errorDialog == null) {
	        				Resources res = MoboSDK.getInstance().getActivity().getResources();
	        				String message2 = res.getString(ResourceIds2.error_dialog_network_fail);
	        				String report = res.getString(ResourceIds2.common_title_report);
	        				String cancel = res.getString(ResourceIds2.common_title_ok);
	        				MenuPopupLeft.errorDialog = DialogManager.getInstance().createErrorDialog(message2, report, cancel);
	        			}
	        			
        				if (!MenuPopupLeft.errorDialog.isShowing()) {
        					MenuPopupLeft.errorDialog.show();
        				}
        			} else {
        				// With a support user known, the tab opens only if the device has a
        				// network connection and the chat session is logged in; if either is
        				// missing, the same error dialog appears.
        				if( !MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) ||
        						!ModelMoboChat.getInstance().isLogin()) {
        					popup.hide();
	        				if (MenuPopupLeft.errorDialog == null) {
		        				Resources res = MoboSDK.getInstance().getActivity().getResources();
		        				String message2 = res.getString(ResourceIds2.error_dialog_network_fail);
		        				String report = res.getString(ResourceIds2.common_title_report);
		        				String cancel = res.getString(ResourceIds2.common_title_ok);
		        				MenuPopupLeft.errorDialog = DialogManager.getInstance().createErrorDialog(message2, report, cancel);
		        			}
		        			
	        				if (!MenuPopupLeft.errorDialog.isShowing()) {
	        					MenuPopupLeft.errorDialog.show();
	        				}
        				} else {
        					if (DialogManager.getInstance().canOpen() ) {
		     					popup.hide();
		     					popup.callback.onSuccess("");
		     					DialogManager.getInstance().openTab(-1);
		     				}
        				}
        			}
        		}
        	}
     	} else if((view == popup.gamePopup)) {
     		// The game entry opens tab 0 with no canOpen or error-dialog check and does not hide
     		// the popup.
     		popup.callback.onSuccess("");
     		DialogManager.getInstance().openTab(0);
     	} else if(view == popup.chatPopup) {
     		// The chat entry hides the popup, then opens tab 1, but only when DialogManager allows
     		// a new dialog.
     		if (DialogManager.getInstance().canOpen() ) {
     			popup.hide();
        		popup.callback.onSuccess("");
        		DialogManager.getInstance().openTab(1);
     		}
     	} 

		MEUtil.hideWaitingDialog();
	}

	@Override
	public void onFail(String message) {
		// A failed level check opens nothing and only clears the waiting dialog.
		MEUtil.hideWaitingDialog();
	}

	@Override
	public void onSuccess(Object data) {
		// The data must be the raw JSON String; any other type fails this cast.
		handleResponse((String) data);
	}
}
