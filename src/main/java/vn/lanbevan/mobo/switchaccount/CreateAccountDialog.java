/*
 * Untitled, transparent, non-cancelable dialog that collects a phone number for a new account. The
 * close icon dismisses it; the next button passes the typed text to the constructor's listener, or
 * shows a warning dialog when the field is empty. It does not dismiss itself after a valid entry;
 * SwitchAccountView dismisses it once the add-service reply reports success.
 */
package vn.lanbevan.mobo.switchaccount;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.view.uis.DialogListener;
import vn.lanbevan.mobo.view.uis.MessageDialog;
import vn.lanbevan.sdk.lib.ResultListener;

public class CreateAccountDialog extends Dialog implements View.OnClickListener,
		DialogListener {

	private TextView phoneInput;

	private ResultListener<String> listener;

	public CreateAccountDialog(Context c, ResultListener<String> listener) {
		super(c);
		// The no-title feature must be requested before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(LayoutIds.sdk_mobo_switch_account_create_new);
		// Back and outside taps cannot close it; only the close icon or the owner's dismiss call
		// can.
		setCancelable(false);
		this.listener = listener;

		ImageView close = (ImageView) findViewById(ResourceIds.header_account_close_imageview);
		close.setOnClickListener(this);

		Button bt = (Button) findViewById(ResourceIds.well_come_bt_next);
		bt.setOnClickListener(this);

		phoneInput = (TextView) findViewById(ResourceIds.well_come_ed_phone);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.header_account_close_imageview) {
			dismiss();
		} else if (v.getId() == ResourceIds.well_come_bt_next) {

			String phone = phoneInput.getText().toString();
			// Only an exactly empty string is rejected; text of spaces alone is passed on
			// unchanged.
			if ("".equals(phone)) {
				String titleDialog = MoboSDK.getInstance().getActivity()
						.getString(StringIds.common_title_report);
				String btnOk = MoboSDK.getInstance().getActivity()
						.getString(StringIds.common_title_ok);
				String content = MoboSDK.getInstance().getActivity()
						.getString(StringIds.LayerSwitchAccount_dialog_content);
				// The warning uses this dialog as its DialogListener, whose callback ignores every
				// button press.
				MessageDialog dial = new MessageDialog(MoboSDK.getInstance()
						.getActivity(), titleDialog, content, btnOk,
						CreateAccountDialog.this);
				dial.show();
			} else {
				listener.onSuccess(phone);
			}

		}

	}

	/**
	 * Required by DialogListener; presses on the warning dialog need no response here.
	 */
	@Override
	public void onDialogButton(MessageDialog dialog, int button, int event) {
	}
}
