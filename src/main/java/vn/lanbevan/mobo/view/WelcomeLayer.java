/*
 * Login screen for a known user: it greets the user by name, takes a password in the edit field
 * and sends it through one of three ApiClient calls, chosen by flags in the shared
 * ModelMoboUserInfo. Replies come back through result listeners that forward a tagged Message to
 * the current layer, and handleMessage dispatches on that tag. On a success code, the returned
 * account fields are stored, synced and AccountSwitchLauncher opens; otherwise an error dialog
 * shows the server message. The back link returns to LoginPhoneView, and the forget link requests
 * a password reset for the stored phone.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import vn.lanbevan.mobo.model.ModelAuthorize;
import vn.lanbevan.mobo.model.ModelAuthorizeFacebook;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.sdk.DrawableIds;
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

public class WelcomeLayer extends LayerBase implements View.OnClickListener,
		DialogListener {
	/**
	 * Its text is sent to the server as the password argument and saved with setUserPassword after
	 * a successful login.
	 */
	private EditText phoneEdit;
	private TextView nextButton, backView, forgetView,header;
	/**
	 * Clears the edit field when clicked; its icon switches between a down arrow and a delete icon
	 * as the text changes.
	 */
	ImageView clearButton;
	/**
	 * Set from MEUtil.isDoubleClick on every click; while it is true, the click is ignored.
	 */
	private boolean busy = false;

	/**
	 * bindListeners uses the fields that bindViews assigns, so bindViews must run first or the
	 * listener setup would hit null views.
	 */
	public WelcomeLayer(Context paramContext) {
		super(paramContext);
		LayoutInflater inflater = LayoutInflater.from(paramContext);
		parentView = inflater.inflate(LayoutIds.sdk_mobo_wellcome, null);
		addView(parentView);
		bindViews();
		bindListeners();
	}

	private void bindViews() {
		phoneEdit = (EditText) findViewById(ResourceIds.well_come_ed_phone);
		clearButton = (ImageView) findViewById(ResourceIds.well_come_bt_clear);
		nextButton = (Button) findViewById(ResourceIds.well_come_bt_next);
		backView = (TextView) findViewById(ResourceIds.well_come_back);
        forgetView = (TextView) findViewById(ResourceIds.well_come_forget);
        header = (TextView) parentView.findViewById(ResourceIds.well_come_text_header);
        String sayHelloUser = ModelMoboUserInfo.getInstance().getSayHelloUser();
        // The greeting resource is a format string whose placeholder is filled with the user name
        // from ModelMoboUserInfo; that name is then bolded inside the header.
        header.setText(String.format(getResources().getString(ResourceIds2.LayerLogin_greeting),sayHelloUser ));
        bold(header, sayHelloUser);
        // Applies the SDK font to the whole inflated view tree.
        MEUtil.applyFontToView(parentView);
	}

	private void bindListeners() {
		
		// Asks LayerBase to bring up the keyboard for the edit field when the screen opens.
		showKeyBoard(1, phoneEdit);

		nextButton.setOnClickListener(this);
		backView.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
		
		// Keeps the clear icon and next button in step with the field: an empty field shows the
		// down arrow, and any text shows the delete icon and makes next visible.
		phoneEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable paramEditable) {
				if ((paramEditable == null) || ("".equals(paramEditable))) {
					return;
				}

				if (phoneEdit.getText().toString().length() == 0) {
					clearButton.setImageResource(DrawableIds.sdk_mobo_ico_list_arrowdown);
					
				}
				// No branch hides the next button, so once it is shown it stays visible even after
				// the field is emptied.
				if (phoneEdit.getText().length() > 0) {
					clearButton.setImageResource(DrawableIds.sdk_mobo_ico_input_delete);
					nextButton.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {
				if (paramCharSequence == null || "".equals(paramCharSequence)) {
					clearButton.setImageResource(DrawableIds.sdk_mobo_ico_list_arrowdown);
				}
			}

			public void onTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {

			}
		});
	}
	
	
	@Override
	public void onDialogButton(MessageDialog dialog, int tag, int result) {

	}

	@Override
	public void handleMessage(ModelReturnMessage paramModelReturnMessage) {
		// LayerBase handling runs first, then the tag picks the branch; tags with no case here
		// pass through the switch without effect.
		super.handleMessage(paramModelReturnMessage);
		int tag = paramModelReturnMessage.getTag();
		Message message = paramModelReturnMessage.getMessage();
		switch (tag) {
		// Tag 102 is posted by FacebookLoginResultListener.
		case 102:
			// Only code 500013 counts as success; unlike the 112 and 113 branches, these fields
			// are copied without null or empty checks.
			if ("500013".equals(message.getCode())) {
				ModelAuthorizeFacebook localModelLogin = message
						.getDataObject(ModelAuthorizeFacebook.class);
				ModelMoboUserInfo.getInstance().setUserAccessToken(
						localModelLogin.getAccessToken());
				ModelMoboUserInfo.getInstance().setUserFullName(localModelLogin.getFullName());
				ModelMoboUserInfo.getInstance().setUserPhoneNo(localModelLogin.getPhone());
				ModelMoboUserInfo.getInstance().setUserId(localModelLogin.getMoboId());
				ModelMoboUserInfo.getInstance().setUserActive(localModelLogin.isActive());
				// Flags the session as Facebook-based, so a later next-button click in onClick
				// takes the mapFacebookAccount path.
				ModelMoboUserInfo.getInstance().setUserFbLogin(true);
				// syncDB runs after all setters, so the full record is saved before the switch
				// layer opens.
				ModelMoboUserInfo.getInstance().syncDB();
					String fullname = localModelLogin.getFullName();
					if (fullname == null || "".equals(fullname)) {
						localModelLogin.getMoboId();
					}
							DialogManager.getInstance().showLayer(new AccountSwitchLauncher(getContext()));
			} else {
				String dialogTitle = getResources().getString(
						ResourceIds2.error_dialog_title);
				String dialogButton = getResources().getString(
						ResourceIds2.error_dialog_button);
				DialogManager.getInstance().showMessageDialog(message.getMessage(), dialogTitle,
						dialogButton);
			}
			break;
		// On code 500120, chains a second request: authorizeFacebook with the stored Facebook
		// token, whose reply comes back here as tag 102.
		case 104:
			if ("500120".equals(message.getCode())) {
				MoboSDK.getInstance().sendDimensionGA();
				ApiClient.getInstance().authorizeFacebook(ModelMoboUserInfo.getInstance().getUserFbAccessToken(), new FacebookLoginResultListener(this));
			} else {
				String dialogTitle1 = getResources().getString(
						ResourceIds2.error_dialog_title);
				String dialogButton1 = getResources().getString(
						ResourceIds2.error_dialog_button);
				MessageDialog d = new MessageDialog(
					MoboSDK.getInstance().getActivity(), dialogTitle1, paramModelReturnMessage
							.getMessage().getMessage(), dialogButton1,
					this);
				d.type = -1;
				d.show();
			}
			break;
		// Tag 112 is posted by AuthorizePasswordResultListener after a plain password authorize.
		case 112:
			if ("500010".equals(message.getCode())) {
				// On code 500010, the typed password is saved, and each returned field replaces
				// the stored one only when it is non-null and non-empty. For example, a reply with
				// an empty fullName leaves the earlier name in place while still updating a
				// non-empty access token.
				ModelMoboUserInfo.getInstance().setUserPassword(
						phoneEdit.getText().toString());
				ModelAuthorize localModelLogin = message
						.getDataObject(ModelAuthorize.class);
				if (localModelLogin.getAccessToken() != null
						&& !"".equals(localModelLogin.getAccessToken())) {
					ModelMoboUserInfo.getInstance().setUserAccessToken(
							localModelLogin.getAccessToken());
				}
				if (localModelLogin.getFullName() != null
						&& !"".equals(localModelLogin.getFullName())) {
					ModelMoboUserInfo.getInstance().setUserFullName(localModelLogin.getFullName());
				}
				if (localModelLogin.getMoboId() != null && !"".equals(localModelLogin.getMoboId())) {
					ModelMoboUserInfo.getInstance().setUserId(localModelLogin.getMoboId());
				}
				// The active flag is forced to true instead of being read from the reply.
				ModelMoboUserInfo.getInstance().setUserActive(true);
				ModelMoboUserInfo.getInstance().syncDB();
					DialogManager.getInstance().showLayer(new AccountSwitchLauncher(getContext()));
			} else {
				String dialogTitle = getResources().getString(
						ResourceIds2.error_dialog_title);
				String dialogButton = getResources().getString(
						ResourceIds2.error_dialog_button);
				MessageDialog d =  new MessageDialog(
					MoboSDK.getInstance().getActivity(), dialogTitle,
					paramModelReturnMessage.getMessage().getMessage(),
					dialogButton, this);
				d.type = -1;
				d.show();
							
			}
			break;
		// Tag 113 repeats the 112 handling step for step, so a change to one branch should be made
		// in the other as well.
		case 113:
			if ("500010".equals(message.getCode())) {
				ModelMoboUserInfo.getInstance().setUserPassword(
						phoneEdit.getText().toString());
				ModelAuthorize localModelLogin = message
						.getDataObject(ModelAuthorize.class);
				if (localModelLogin.getAccessToken() != null
						&& !"".equals(localModelLogin.getAccessToken())) {
					ModelMoboUserInfo.getInstance().setUserAccessToken(
							localModelLogin.getAccessToken());
				}
				if (localModelLogin.getFullName() != null
						&& !"".equals(localModelLogin.getFullName())) {
					ModelMoboUserInfo.getInstance().setUserFullName(localModelLogin.getFullName());
				}
				if (localModelLogin.getMoboId() != null && !"".equals(localModelLogin.getMoboId())) {
					ModelMoboUserInfo.getInstance().setUserId(localModelLogin.getMoboId());
				}
				ModelMoboUserInfo.getInstance().setUserActive(true);
				ModelMoboUserInfo.getInstance().syncDB();
					DialogManager.getInstance().showLayer(new AccountSwitchLauncher(getContext()));
			} else {
				String dialogTitle = getResources().getString(
						ResourceIds2.error_dialog_title);
				String dialogButton = getResources().getString(
						ResourceIds2.error_dialog_button);
				MessageDialog d = new MessageDialog(
					MoboSDK.getInstance().getActivity(), dialogTitle,
					paramModelReturnMessage.getMessage().getMessage(),
					dialogButton, this);
				d.type = -1;
				d.show();
			}
			break;
		}

	}

	

	@Override
	public void onClick(View paramView) {
		super.onClick(paramView);
		// isDoubleClick decides whether this click is dropped; LayerBase.onClick above has already
		// run either way.
		this.busy = MEUtil.isDoubleClick();
		if (this.busy) {
			return;
		}

		// Views are matched by identity against the fields bound in bindViews.
		if (paramView == backView) {
			LoginPhoneView loginPhoneView = new LoginPhoneView(this.getContext(), "", "");
	    	DialogManager.getInstance().showLayer(loginPhoneView);
		}else if (paramView == clearButton) {
			phoneEdit.setText("");
		} else if (paramView == forgetView) {
			// The reset uses the phone number stored in ModelMoboUserInfo, not the text in the
			// edit field.
			String phoneNo = ModelMoboUserInfo.getInstance().getUserPhoneNo();
			ApiClient.getInstance().forgetPassword(phoneNo,
					new ForgetPasswordResultListener(this));
        } else if (paramView == nextButton) {
			String dialogTitle = MoboSDK.getInstance().getActivity().getResources()
					.getString(ResourceIds2.error_dialog_title);
			String dialogButton = MoboSDK.getInstance().getActivity().getResources()
					.getString(ResourceIds2.error_dialog_button);
           // An empty field shows the LayerLogin_password text in an error dialog and sends no
           // request.
           if ("".equals(phoneEdit.getText().toString())) {
                String dialogContent = MoboSDK.getInstance().getActivity().getResources()
                        .getString(ResourceIds2.LayerLogin_password);
                DialogManager.getInstance().showMessageDialog(dialogContent, dialogTitle,
                        dialogButton);
            } else {
					// Three paths, checked in this order. A Facebook session maps the Facebook
					// account using the Facebook token. Otherwise, a pending map request maps the
					// phone account with the stored access token. Otherwise, a plain authorize
					// sends the phone and the typed password.
					if (ModelMoboUserInfo.getInstance().isUserFbLogin()) {
						ApiClient.getInstance().mapFacebookAccount(
								ModelMoboUserInfo.getInstance().getUserPhoneNo(),
								phoneEdit.getText().toString(),
								ModelMoboUserInfo.getInstance().getUserFbAccessToken(),
								new MappAccountFacebookListener(this));
					} else {
						if (ModelMoboUserInfo.getInstance().isMap()) {
							// map account
							ModelMoboUserInfo.getInstance().setMap(false);
							// isMap is cleared just before this request, so a later click goes to
							// the plain authorize path unless the flag is set again.
							ApiClient.getInstance().mapAccount(
									ModelMoboUserInfo.getInstance().getUserPhoneNo(),
									phoneEdit.getText().toString(),
									ModelMoboUserInfo.getInstance().getUserAccessToken(),
									new AuthorizeResultListener(this));
						} else {
							String phoneNo = ModelMoboUserInfo.getInstance().getUserPhoneNo();
							// The reply comes back as tag 112 through
							// AuthorizePasswordResultListener.
							ApiClient.getInstance().authorize(
									phoneNo,
									phoneEdit.getText().toString(),
									
									new AuthorizePasswordResultListener(this));

						}
					}
			}
		}
	}

	
	
	
}
