/*
 * Handles the reply to a login request started from one of the right popup's views. The JSON reply
 * is parsed into a Message, the level from its ModelAuthorizeFacebook data is copied into the
 * user-info and level singletons, and the code then branches on which anchor view started the
 * request. Each branch may reconnect the Smartfox chat, report success through the popup's
 * callback and open a numbered dialog, or show a network-failure alert. The alert is a single
 * dialog held in the static MenuPopupRight.errorDialog and shared by every instance. The waiting
 * dialog is hidden at the end of every success path and on failure.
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

class LoginResultListener implements ResultListener {
	final MenuPopupRight root;
	final View target;

	/**
	 * The anchor is compared by reference against the popup's view fields to choose the branch, so
	 * it must be one of those exact view objects.
	 */
	LoginResultListener(final MenuPopupRight menuPopupRight, final View anchor) {
		root = menuPopupRight;
		target = anchor;
	}

	@Override
	public void onSuccess(Object obj) {
		String result = (String) obj;
		handleLoginResult(result);
	}

	@Override
	public void onFail(String error) {
		MEUtil.hideWaitingDialog();
	}

	public void handleLoginResult(String test) {
		final Message msg = Message.fromJson(test, Message.class);
		ModelAuthorizeFacebook modelAuth = msg.getDataObject(ModelAuthorizeFacebook.class);
		ModelMoboUserInfo.getInstance().setAccountLevel(modelAuth.getLevel());
		ModelLevel.getInstance().setLevel(modelAuth.getLevel());
		
		// The event popup reports success only while no error alert is showing, so an open
		// network-failure alert suppresses dialog 2.
		if (target == root.eventPopup) {
			if (MenuPopupRight.errorDialog == null || !MenuPopupRight.errorDialog.isShowing()) {
				root.callback.onSuccess("");
				DialogManager.getInstance().showDialog(2);
			}
		} else if (target == root.chatLayout) {
			// A reconnect is attempted only when the user is active, the me button is enabled,
			// chat is not logged in, Smartfox is not connected and the GM setting is on; any false
			// check skips it.
			if (ModelMoboUserInfo.getInstance().isUserActive()) {
				if (ModelNotificationSettings.getInstance().isMeButton()) {
					if (!ModelMoboChat.getInstance().isLogin()) {
						if (!SmartfoxService.isConnected()) {
							if (ModelNotificationSettings.getInstance().isGm()) {
								SmartfoxService.connectSmartfox();
							}
						}
					}
				}
			}
			if (MenuPopupRight.errorDialog == null || !MenuPopupRight.errorDialog.isShowing()) {
				root.callback.onSuccess("");
				DialogManager.getInstance().showDialog(1);
			}
			
		} else if (target == root.supportPopup) {
			
			if (ModelMoboUserInfo.getInstance().isUserActive()) {
				
				if (ModelNotificationSettings.getInstance().isMeButton()) {
					if (!ModelMoboChat.getInstance().isLogin()) { 
						// need to re connect smartfox
						if (!SmartfoxService.isConnected()) { 
							if (ModelNotificationSettings.getInstance().isGm()) {
								SmartfoxService
										.connectSmartfox();
							}
						}
					}
				}
				
				//check chat status
				if (ModelMoboChat.getInstance().isChatMaintain()) {
					if (DialogManager.getInstance().canShowDialog()) {
						root.hide();
						root.callback.onSuccess("");
						DialogManager.getInstance().showDialog(-1);
					}
				} else {
					// A non-empty support user id is needed to start chat; with none, the alert in
					// the last else is shown.
					String moddId = ModelMoboChat.getInstance().getModelSupportUser().getUserId();
					if (moddId != null && !moddId.isEmpty()) {
						if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity())) {
							if (ModelMoboChat.getInstance().isLogin()) {
								if (DialogManager.getInstance().canShowDialog()) {
									root.hide();
									root.callback.onSuccess("");
									DialogManager.getInstance().showDialog(-1);
								}
							} else {
								root.hide();
								// The alert is created once from the activity's strings and kept
								// in the static field, and later calls reuse it.
								if (MenuPopupRight.errorDialog == null) {
									Resources rs = MoboSDK.getInstance().getActivity().getResources();
									MenuPopupRight.errorDialog = DialogManager.getInstance().createAlertDialog(rs.getString(ResourceIds2.error_dialog_network_fail), 
											rs.getString(ResourceIds2.common_title_report), 
											rs.getString(ResourceIds2.common_title_ok));
								}
								// The isShowing check keeps an alert that is already open from
								// being shown again.
								if (!MenuPopupRight.errorDialog.isShowing()) {
									MenuPopupRight.errorDialog.show();
								}
							}
						} else {
							root.hide();
							//show alert dialog with text network fail
							if (MenuPopupRight.errorDialog == null) {
								Resources rs = MoboSDK.getInstance().getActivity().getResources();
								MenuPopupRight.errorDialog = DialogManager.getInstance().createAlertDialog(rs.getString(ResourceIds2.error_dialog_network_fail), 
										rs.getString(ResourceIds2.common_title_report), 
										rs.getString(ResourceIds2.common_title_ok));
							}
							if (!MenuPopupRight.errorDialog.isShowing()) {
								MenuPopupRight.errorDialog.show();
							}
						}
					} else {
						root.hide();
						if (MenuPopupRight.errorDialog == null) {
							Resources rs = MoboSDK.getInstance().getActivity().getResources();
							MenuPopupRight.errorDialog = DialogManager.getInstance().createAlertDialog(rs.getString(ResourceIds2.error_dialog_network_fail), 
									rs.getString(ResourceIds2.common_title_report), 
									rs.getString(ResourceIds2.common_title_ok));
						}
						if (!MenuPopupRight.errorDialog.isShowing()) {
							MenuPopupRight.errorDialog.show();
						}
					}
				}
			} else {
				if (DialogManager.getInstance().canShowDialog()) {
					root.hide();
					root.callback.onSuccess("");
					DialogManager.getInstance().showDialog(-1);
				}
			}
		} else if (target == root.gamePopup) {
			if (DialogManager.getInstance().canShowDialog()) {
				root.hide();
				root.callback.onSuccess("");
				DialogManager.getInstance().showDialog(0);
			}
		} else if (target == root.chatPopup) {
			root.callback.onSuccess("");
			DialogManager.getInstance().showDialog(1);
		}
		
		// Also runs when the anchor matches none of the popup's views, in which case only the
		// level update has happened.
		MEUtil.hideWaitingDialog();
	}
}
