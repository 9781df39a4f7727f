/*
 * Shows a screen where a user whose account is not yet active types an activation PIN and a phone
 * value, filling its texts from the shared ModelMoboUserInfo singleton and sending activation or
 * resend requests through ApiClient. Replies come back to handleMessage as ModelReturnMessage
 * objects keyed by tag. A tag 118 reply can mark the user active, and tag 107 is the tag
 * ActiveAccountSendCodeListener posts for resends. Each outcome opens a MessageDialog whose
 * integer type (-1 error, 0 success, 1 resend prompt, 2 self-activation) tells onDialogButton
 * which follow-up to run. The static selfActiveTarget and selfActiveContent on MessageDialog are
 * written just before each type 2 dialog is built, so the newest write replaces the old values for
 * every dialog.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.model.PinErrorData;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.uis.DialogListener;
import vn.lanbevan.mobo.view.uis.MessageDialog;
import vn.lanbevan.sdk.lib.Message;

/**
 * Acts both as the click listener for its own views and as the DialogListener of every
 * MessageDialog it opens, so dialog button presses come back to onDialogButton here.
 */
public class ActiveAccountLayer extends LayerBase implements View.OnClickListener, DialogListener {

	private EditText phoneInput;
	private EditText pinInput;
	private ImageView clearButton;
	private Button nextButton;
	private TextView headerText;
	private TextView changePhoneText;
	private TextView forgetPinText;
	private ImageView closeButton;
	private RelativeLayout questionLayout;
	private final String tag = "LayerActiveAccount";
	/**
	 * Holds the latest MEUtil.isDoubleClick result; when it is true, onClick drops the current
	 * click.
	 */
	private boolean networkReady = false;

	public ActiveAccountLayer(Context context) {
		super(context);
		// Inflated without a parent and then added to this layer, so findViewById on this layer
		// reaches the layout's children.
		parentView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_active_account, null);
		this.addView(parentView);
		initViews();
		bindListeners();
	}

	private void initViews() {
		phoneInput = (EditText) findViewById(ResourceIds.well_come_ed_phone);
		clearButton = (ImageView) findViewById(ResourceIds.well_come_bt_clear);
		nextButton = (Button) findViewById(ResourceIds.well_come_bt_next);
		closeButton = (ImageView) findViewById(ResourceIds.header_close_imageview);
		headerText = (TextView) findViewById(ResourceIds.well_come_text_header);
		String title = getResources().getString(ResourceIds2.LayerActiveAccount_next);
		headerText.setText(title);
		bold(headerText, title);
		pinInput = (EditText) findViewById(ResourceIds.well_come_ed_phone0);
		questionLayout = (RelativeLayout) findViewById(ResourceIds.active_accout_question_text);
		
		changePhoneText = (TextView) findViewById(ResourceIds.well_come_back);
		title = getResources().getString(ResourceIds2.LayerActiveAccount_change_phone);
		changePhoneText.setText(title);
		forgetPinText = (TextView) findViewById(ResourceIds.well_come_forget);
		title = getResources().getString(ResourceIds2.LayerActiveAccount_dialog_resend_pin_title);
		forgetPinText.setText(title);
		// The format string gets the user id first and then the phone number, and the bold call
		// below receives the same two values.
		String subtitle = String.format(
				getResources().getString(ResourceIds2.LayerActiveAccount_title_mobo), ModelMoboUserInfo.getInstance().getUserId(),
				ModelMoboUserInfo.getInstance().getUserPhoneNo());
		TextView subtitleTv = (TextView) parentView.findViewById(ResourceIds.well_come_text_header2);
		subtitleTv.setText(subtitle);
		bold(subtitleTv, ModelMoboUserInfo.getInstance().getUserId(), ModelMoboUserInfo.getInstance().getUserPhoneNo());
		// flash holds a JSON Message kept on the shared user info; when it is non-null and
		// non-empty it is parsed at construction and its PinErrorData is shown at once as a type 2
		// self-activation dialog.
		String flash = ModelMoboUserInfo.getInstance().getFlash();
		if(flash !=null && !"".equals(flash)){
			Message message = Message.GSON.fromJson(flash, Message.class);
			PinErrorData errorData = message.getDataObject(PinErrorData.class);
			// Only null is actually replaced here: null becomes an empty string, an empty message
			// stays empty, and any other text, e.g. "abc", passes through unchanged.
			String msg = errorData.getMessage() != null && !"".equals(errorData.getMessage()) ? errorData.getMessage() : "";
			String cancel = getResources().getString(ResourceIds2.error_dialog_manual_active_title);
			String signMeUpText = getResources().getString(ResourceIds2.error_dialog_manual_active_button);
			// Set before the dialog is built; being static, these are shared by all MessageDialog
			// instances and are overwritten by the next self-activation dialog.
			MessageDialog.selfActiveTarget = errorData.getSelfActiveTarget();
			MessageDialog.selfActiveContent = errorData.getSelfActiveContent();
			MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), cancel, msg, signMeUpText, this);
			dialog.type = 2;
			dialog.show();
		}
		MEUtil.applyFontToView(parentView);
	}

	private void bindListeners() {
		showKeyBoard(1, pinInput);
		showKeyBoard(1, phoneInput);
		nextButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		changePhoneText.setOnClickListener(this);
		forgetPinText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A click that MEUtil.isDoubleClick flags is ignored completely, and that includes the
		// close button.
		networkReady = MEUtil.isDoubleClick();
		if(networkReady){
			return;
		}
		// The first two branches compare view references and the rest compare ids; the clear
		// button toggles the question panel, and any visibility other than GONE, INVISIBLE
		// included, turns it to GONE.
		if (v == clearButton) {
			if (questionLayout.getVisibility() == View.GONE) {
				questionLayout.setVisibility(View.VISIBLE);
			} else {
				questionLayout.setVisibility(View.GONE);
			}

		} else if (v == nextButton) {
			String cancel = MoboSDK.getInstance().getActivity().getResources()
					.getString(ResourceIds2.error_dialog_title);
			String signMeUpText = MoboSDK.getInstance().getActivity().getResources()
					.getString(ResourceIds2.error_dialog_button);
			// Only an exactly empty PIN is caught here, so a PIN made of spaces passes on to the
			// length check and the request.
			if ("".equals(pinInput.getText().toString())) {
				String msg = MoboSDK.getInstance().getActivity().getResources()
						.getString(ResourceIds2.LayerActiveAccount_dialog_pin_empty);
				DialogManager.getInstance().showMessageDialog(msg, cancel, signMeUpText);
				return;
			}
			// The phone field's text gets the length check and a failure shows the error_pass
			// message; both checks return before any request is sent.
			if (!MEUtil.isValidLength(phoneInput.getText().toString())) {
				String msg = MoboSDK.getInstance().getActivity().getResources()
						.getString(ResourceIds2.error_pass);
				DialogManager.getInstance().showMessageDialog(msg, cancel, signMeUpText);
				return;
			}
			// Sends the stored user id and token together with the typed PIN and phone; the reply
			// goes to an ActiveAccountListener bound to this layer.
			ApiClient.getInstance().activeAccount(ModelMoboUserInfo.getInstance().getUserId(), pinInput.getText().toString(),
					phoneInput.getText().toString(), ModelMoboUserInfo.getInstance().getUserAccessToken(),
					new ActiveAccountListener(this));
		} else if (v.getId() == ResourceIds.well_come_back) {
			
			// Clears the FbLogin flag before switching to ActivePhoneLayer with two empty strings.
			ModelMoboUserInfo.getInstance().setUserFbLogin(false);
			DialogManager.getInstance().showLayer(new ActivePhoneLayer(getContext(), "", ""));
		} else if (v.getId() == ResourceIds.well_come_forget) {
			// The resend goes to the phone number stored on the user info, not to the value typed
			// in phoneInput.
			ApiClient.getInstance().sendActiveCode(ModelMoboUserInfo.getInstance().getUserPhoneNo(), ModelMoboUserInfo.getInstance().getUserAccessToken(),
					new ResendCodeListener(this));

		} else if (v.getId() == ResourceIds.header_close_imageview) {
			closeButtonPressed();
		} 

	}

	@Override
	public void handleMessage(ModelReturnMessage msg) {
		// The base class sees every message first; only tags 118 and 107 are handled here, and any
		// other tag falls to default with nothing more done.
		super.handleMessage(msg);
		switch (msg.getTag()) {
		case 118:
			String code = msg.getMessage().getCode();
			// Any code other than 500070, null included, falls to the generic error dialog, which
			// shows the server's message text.
			if ("500070".equals(code)) {
				// The user is marked active before any dialog appears, so the state holds even if
				// the success dialog is closed without a choice.
				ModelMoboUserInfo.getInstance().setUserActive(true);
				// The connect task is posted to the UI thread only when both isMeButton and isGm
				// are on.
				if(ModelNotificationSettings.getInstance().isMeButton() &&
						ModelNotificationSettings.getInstance().isGm()){
					MoboSDK.getInstance().getActivity().runOnUiThread(new ConnectSmartfoxTask(this));
				}
				String aTitle = getResources()
						.getString(ResourceIds2.LayerActiveAccount_dialog_active_success_title);
				String aButtonOk = getResources()
						.getString(ResourceIds2.LayerActiveAccount_dialog_active_success_left_button);
				String aButtonCancel = getResources()
						.getString(ResourceIds2.LayerActiveAccount_dialog_active_success_right_button);
				String aMessage = String.format(
						getResources()
								.getString(ResourceIds2.LayerActiveAccount_dialog_active_success_content), ModelMoboUserInfo
								.getInstance().getUserId());
				MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), aTitle, aMessage, aButtonOk, aButtonCancel, this);
				// messageText can be null on the dialog, so the user id is bolded only when that
				// view exists.
				if (null != dialog.messageText) {
					bold(dialog.messageText, ModelMoboUserInfo.getInstance().getUserId());
				}
				// With type 0, onDialogButton opens AccountSwitchLauncher for button 0 and
				// AccountLinkLayer for the other button.
				dialog.type = 0;
				dialog.show();
			} else {
				String aTitle = getResources()
						.getString(ResourceIds2.error_dialog_title);
				String aButton = getResources()
						.getString(ResourceIds2.error_dialog_button);
				String aMessage = msg.getMessage().getMessage();
				MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), aTitle, aMessage, aButton, this);
				dialog.type = -1;
				dialog.show();
			}
			break;
		case 107:
			String rCode = msg.getMessage().getCode();
			// 500030 asks the user to confirm a resend to the stored number, 500032 shows the
			// self-activation dialog, and any other code, null included, shows the server message
			// as an error.
			if ("500030".equals(rCode)) {
				String aTitle = getResources()
						.getString(ResourceIds2.LayerActiveAccount_dialog_resend_pin_title);
				String aButtonOk = getResources()
						.getString(ResourceIds2.LayerActiveAccount_dialog_resend_pin_left_button);
				String aButtonCancel = getResources()
						.getString(ResourceIds2.LayerActiveAccount_dialog_resend_pin_right_button);
				String aMessage = String.format(
						getResources()
								.getString(ResourceIds2.LayerActiveAccount_dialog_resend_pin_content), ModelMoboUserInfo
								.getInstance().getUserPhoneNo());
				MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), aTitle, aMessage, aButtonOk, aButtonCancel, this);
				dialog.type = 1;
				dialog.show();
			}else if ("500032".equals(rCode)) {
				PinErrorData errorData = msg.getMessage().getDataObject(PinErrorData.class);
				String aButton = null, aTitle;
				String aMessage = errorData.getMessage() != null && !"".equals(errorData.getMessage()) ? errorData.getMessage() : "";
				aTitle = getResources()
						.getString(ResourceIds2.LayerActiveAccount_dialog_self_active_title);
				aButton = getResources()
						.getString(ResourceIds2.LayerActiveAccount_dialog_self_active_button);
				MessageDialog.selfActiveTarget = errorData.getSelfActiveTarget();
				MessageDialog.selfActiveContent = errorData.getSelfActiveContent();
				MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), aTitle, aMessage, aButton, this);
				dialog.type = 2;
				dialog.show();
			} else {
				String aTitle = getResources()
						.getString(ResourceIds2.error_dialog_title);
				String aButton = getResources()
						.getString(ResourceIds2.error_dialog_button);
				String aMessage = msg.getMessage().getMessage();
				MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), aTitle, aMessage, aButton, this);
				dialog.type = -1;
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	// requestCode 0: activation succeeded, 1: resend code prompt
	@Override
	public void onDialogButton(MessageDialog dialog, int buttonId, int which) {
		// Types -1 and 2 also reach this callback but have no branch, so their buttons do nothing
		// here.
		if (dialog.type == 0) {
			if (which == 0) {
				DialogManager.getInstance().showLayer(new AccountSwitchLauncher(getContext()));
			} else {
				// When the isMeButton setting is off, the second button of the success dialog does
				// nothing here.
				if(ModelNotificationSettings.getInstance().isMeButton()){
					DialogManager.getInstance().showLayer(new AccountLinkLayer(getContext(), 2));
				}
			}
		} else if (dialog.type == 1) {
			if (which == 0) {
				// This is the only branch in this method that dismisses the dialog explicitly.
				dialog.dismiss();
			} else {
				// The reply is posted as tag 107 to whichever layer DialogManager reports as
				// current; if that is this layer, another 500030 opens this prompt again.
				ApiClient.getInstance().sendActiveCode(ModelMoboUserInfo.getInstance().getUserPhoneNo(),
						ModelMoboUserInfo.getInstance().getUserAccessToken(), new ActiveAccountSendCodeListener(this));
			}
		}
	}

}
