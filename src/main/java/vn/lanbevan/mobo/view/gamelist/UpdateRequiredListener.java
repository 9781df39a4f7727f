package vn.lanbevan.mobo.view.gamelist;

import android.app.Activity;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.ActiveAccountLayer;
import vn.lanbevan.mobo.view.LayerActivePhoneInvalid;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class UpdateRequiredListener implements ResultListener {
	final MenuChatView owner;
	
	UpdateRequiredListener(MenuChatView owner) {
		this.owner = owner;
	}
	
	public void handleResult(String arg0) {
		Message msg = Message.fromJson(arg0, Message.class);
		if (msg == null) {
			Activity activty = MoboSDK.getInstance().getActivity();
			DialogManager.getInstance().showErrorDialog(
					activty.getResources().getString(StringIds.error_dialog_network_fail),
					activty.getResources().getString(StringIds.error_dialog_title),
					activty.getResources().getString(StringIds.error_dialog_button));
		} else if (msg.getCode() == null || "500060".equals(msg.getCode())) {
			DialogManager.getInstance().showLayer(
					new LayerActivePhoneInvalid(MoboSDK.getInstance().getActivity(), "", ""));
		} else {
			DialogManager.getInstance().showLayer(new ActiveAccountLayer(MoboSDK.getInstance().getActivity()));
		}
	}

	@Override
	public void onFail(String arg0) {

	}

	@Override
	public void onSuccess(Object o) {
		this.handleResult((String)o);
		
	}
}
