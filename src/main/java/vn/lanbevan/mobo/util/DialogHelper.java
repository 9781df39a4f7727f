package vn.lanbevan.mobo.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;

/**
 * The options menu of a chat message that was not sent (retry / delete / cancel).
 * The dialog it shows is kept in DialogManager.dialog, which the option listeners dismiss.
 */
public class DialogHelper {

	private static DialogHelper instance;

	public static DialogHelper getInstance() {
		if (instance == null)
			instance = new DialogHelper();
		return instance;
	}

	public void showOptionsDialog(View.OnClickListener retry, View.OnClickListener delete,
			View.OnClickListener cancel) {
		Activity activity = MoboSDK.getInstance().getActivity();
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(LayoutIds.sdk_mobo_dialog_chat_error_menu);
		dialog.setCancelable(true);
		dialog.findViewById(ResourceIds.sdk_mobo_dialog_chat_error_tv_retry).setOnClickListener(retry);
		dialog.findViewById(ResourceIds.sdk_mobo_dialog_chat_error_tv_delete).setOnClickListener(delete);
		dialog.findViewById(ResourceIds.sdk_mobo_dialog_chat_error_tv_destroy).setOnClickListener(cancel);
		DialogManager.dialog = dialog;
		dialog.show();
	}
}
