/*
 * Screen for entering a replacement phone number when the user's current one cannot be used.
 * Tapping next sends the number, with the selected country code, to checkPhone. CheckPhoneListener
 * routes the reply back through DialogManager to handleMessage, whose response code picks either
 * an activation call or a MessageDialog marked with a type. Dialog button presses come back to
 * onDialogButton, which branches on that type, so the types set in handleMessage and onClick must
 * match the branches there. The static existingAccount carries the account found by the check into
 * those branches, and user changes go through the ModelMoboUserInfo singleton and are saved with
 * syncDB.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelCheckPhone;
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
import vn.lanbevan.mobo.view.uis.ViewFeedImage;

public class LayerActivePhoneInvalid extends LayerBase implements DialogListener {

	private ImageView closeImage;
	private EditText phoneEditText;
	private Button nextButton;
	private LinearLayout loginLayout;
	private TextView headerText;
	ImageView clearButton;
	private RelativeLayout countryCodeLayout;
	private TextView countryCodeText;
	private ViewFeedImage countryAvatar;
	/**
	 * Dial code shown on screen. initViews normalises it to the "(+code)" form, and it is passed
	 * to ApiClient before each phone check.
	 */
	private String countryCode;
	private String avatarUrl;
	/**
	 * Static, so it outlives this instance. It is set by the 500060 and 500062 replies and read
	 * when the user confirms a type 2 or type 3 dialog, including from a freshly reopened layer.
	 */
	public static ModelCheckPhone existingAccount;
	/**
	 * Result of the last double-click check; clicks are ignored while it is true.
	 */
	private boolean blocked = false;

	/**
	 * An empty or null avatarUrl makes initViews fall back to the country stored in DialogManager;
	 * a non-empty avatarUrl needs a non-null countryCode.
	 */
	public LayerActivePhoneInvalid(Context context, String avatarUrl, String countryCode) {
		super(context);
		this.avatarUrl = avatarUrl;
		this.countryCode = countryCode;
		// parentView is inflated with no parent and then added, so lookups through parentView and
		// through this reach the same children.
		parentView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_active_phone_invalid, null);
		this.addView(parentView);
		initViews();
		initListeners();

	}

	private void initViews() {
		headerText = (TextView) this.findViewById(ResourceIds.well_come_text_header);
		bold(headerText, headerText.getText().toString());

		// headerText is reused for three different views; after initViews it refers to the last of
		// them.
		headerText = (TextView) this.findViewById(ResourceIds.textView1);
		headerText.setText(String.format(getResources().getString(ResourceIds2.LayerActivePhoneInvalid_phone_number_used), ModelMoboUserInfo.getInstance().getUserPhoneNo()));

		headerText = (TextView) this.findViewById(ResourceIds.well_come_text_header2);
		headerText.setText(String.format(getResources().getString(ResourceIds2.LayerActivePhoneInvalid_other_phone_number), ModelMoboUserInfo.getInstance().getUserId()));
		bold(headerText, ModelMoboUserInfo.getInstance().getUserId());

		phoneEditText = (EditText) this.findViewById(ResourceIds.well_come_ed_phone);
		clearButton = (ImageView) this.findViewById(ResourceIds.well_come_bt_clear);
		nextButton = (Button) this.findViewById(ResourceIds.well_come_bt_next);
		loginLayout = (LinearLayout) this.findViewById(ResourceIds.active_phone_invalid_login);
		closeImage = (ImageView) this.findViewById(ResourceIds.header_close_imageview);
		countryAvatar = (ViewFeedImage) parentView.findViewById(ResourceIds.img_contry_avatar_select_code);
		countryCodeText = (TextView) parentView.findViewById(ResourceIds.tv_select_country_code);
		countryCodeLayout = (RelativeLayout) parentView.findViewById(ResourceIds.layout_select_country_code);
		countryCodeLayout.setOnClickListener(this);
		
		// When DialogManager disallows choosing a code, the selector is hidden but keeps its click
		// listener.
		if(!DialogManager.getInstance().isCountryCodeSelectable()){
			countryCodeLayout.setVisibility(View.GONE);
		}
		
		
		boolean langVIChecked = DialogManager.getInstance().getLanguageIndex() ==0;
	
		if(avatarUrl!=null&&!avatarUrl.isEmpty()){
			countryAvatar.setImageUrl(avatarUrl);
			
			// Wraps a bare code, so "84" becomes "(+84)"; an already formatted "(+84)" is kept as
			// it is.
			if(!countryCode.contains("(")){
				countryCode = "(+"+countryCode+")";
			}
			countryCodeText.setText(countryCode);
		}else{
			// No avatar was passed, so the country comes from DialogManager. When the stored
			// avatar is "0", the language picks the default: index 0 gives +84 with the Vietnamese
			// icon, and any other index gives +44 with the English icon.
			avatarUrl = DialogManager.getInstance().getCountryAvatarUrl();
			countryCode = DialogManager.getInstance().getCountryCode();
			if(!countryCode.contains("(")){
				countryCode = "(+"+countryCode+")";
			}
			if(!"0".equals(countryCode)&&!"0".equals(avatarUrl)){
				countryAvatar.setImageUrl(avatarUrl);
				countryCodeText.setText(countryCode);
			}else if(langVIChecked){
				countryAvatar.setImageResource(DrawableIds.sdk_mobo_ico_account_lang_1_vi);
				countryCode = "(+84)";
				countryCodeText.setText(countryCode);
			}else{
				countryAvatar.setImageResource(DrawableIds.sdk_mobo_ico_account_lang_2_en);
				countryCode = "(+44)";
				countryCodeText.setText(countryCode);
			}
		}
		
		MEUtil.applyFontToView(parentView);
		
	}

	private void initListeners() {
		// The keyboard opens for the phone field as soon as the layer is built, and
		// TextWatcherForPhone gets this layer so it can react to edits.
		this.showKeyBoard(1, phoneEditText);
		nextButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		phoneEditText.addTextChangedListener(new TextWatcherForPhone(this));

	}

	@Override
	public void onDialogButton(MessageDialog mesDialog, int which, int clickedIndex) {
		// Type 0 is the phone-used dialog from handleMessage. Index 0 reopens a blank copy of this
		// layer, whose empty avatar makes it reload the country from DialogManager. Any other
		// index asks for confirmation in a type 2 dialog.
		if (mesDialog.type == 0) {
			if (clickedIndex == 0) {
				// Go back to input phoneNO
				DialogManager.getInstance().showLayer(new LayerActivePhoneInvalid(getContext(),"",""));
			} else {
				// Show confirm dialog
				String title = getResources().getString(ResourceIds2.LayerActiveAccount_dialog_change_account_title);
				String leftButton = getResources().getString(ResourceIds2.LayerActiveAccount_dialog_change_account_left_button);
				String rightButton = getResources().getString(ResourceIds2.LayerActiveAccount_dialog_change_account_right_button);
				String content = String.format(getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_content_map_account_confirm), ModelMoboUserInfo.getInstance().getUserPhoneNo(), ModelMoboUserInfo.getInstance().getUserId());
				MessageDialog phoneUsedDialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, leftButton, rightButton, this);
				bold(phoneUsedDialog.messageText, ModelMoboUserInfo.getInstance().getUserPhoneNo());
				phoneUsedDialog.type = 2;
				phoneUsedDialog.show();
			}
		} else if (mesDialog.type == 2) {
			// Type 2 confirms switching accounts. Any index but 0 clears Facebook data and marks
			// the user active. It adopts the MoboId and full name of existingAccount when they are
			// present and non-empty, empties the access token, saves, shows WelcomeLayer and tells
			// the activity to log out.
			if (clickedIndex != 0) {

				ModelMoboUserInfo.getInstance().clearUserFbInfo();
				ModelMoboUserInfo.getInstance().setUserActive(true);
				if (existingAccount != null) {
					if (existingAccount.getMoboId() != null && !"".equals(existingAccount.getMoboId())) {
						ModelMoboUserInfo.getInstance().setUserId(existingAccount.getMoboId());
					}
					if (existingAccount.getFullName() != null && !"".equals(existingAccount.getFullName())) {
						ModelMoboUserInfo.getInstance().setUserFullName(existingAccount.getFullName());
					}
				}
				ModelMoboUserInfo.getInstance().setUserFbLogin(false);
				ModelMoboUserInfo.getInstance().setUserAccessToken("");
				ModelMoboUserInfo.getInstance().syncDB();
				// WelcomeLayer is shown before the cast, so it appears even when the activity is
				// not an OnLoginListener; the resulting exception is only logged.
				try {
					DialogManager.getInstance().showLayer(new WelcomeLayer(getContext()));
					((OnLoginListener) MoboSDK.getInstance().getActivity()).onLogoutListener();
				} catch (Exception ex) {
					LogManager.getInstance().error("LayerActivePhoneInvalid", "Error: " + ex.getMessage());
				}
			}
		} else if (mesDialog.type == 3) {
			// Type 3 follows the already-bound reply. Index 1 sets the map flag, which every
			// accepted click in onClick resets, and adopts existingAccount as type 2 does, but it
			// keeps Facebook data and the access token.
			if (clickedIndex == 1) {
				ModelMoboUserInfo.getInstance().setMap(true);
				ModelMoboUserInfo.getInstance().setUserActive(true);
				if (existingAccount != null) {
					if (existingAccount.getMoboId() != null && !"".equals(existingAccount.getMoboId())) {
						ModelMoboUserInfo.getInstance().setUserId(existingAccount.getMoboId());
					}
					if (existingAccount.getFullName() != null && !"".equals(existingAccount.getFullName())) {
						ModelMoboUserInfo.getInstance().setUserFullName(existingAccount.getFullName());
					}
				}
				ModelMoboUserInfo.getInstance().syncDB();
				try {
					DialogManager.getInstance().showLayer(new WelcomeLayer(getContext()));
					((OnLoginListener) MoboSDK.getInstance().getActivity()).onLogoutListener();
				} catch (Exception ex) {
					LogManager.getInstance().error("LayerActivePhoneInvalid", "Error: " + ex.getMessage());
				}
			}
		}
	}

	@Override
	public void handleMessage(ModelReturnMessage message) {
		// Base handling runs first. Tag 122 is the one CheckPhoneListener attaches to phone-check
		// replies; other tags get only the base handling.
		super.handleMessage(message);

		switch (message.getTag()) {
		case 122:
			String code = message.getMessage().getCode();

			if ("500060".equals(code)) {
				// Existing account in system - Phone used display by account
				existingAccount = message.getMessage().getDataObject(ModelCheckPhone.class);
				// The typed number is stored before the dialog is built, because the dialog text
				// reads it back from ModelMoboUserInfo.
				ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneEditText.getText().toString());
				String title = getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_title);
				String leftButton = getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_left_button);
				String rightButton = getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_right_button);
				String content = String.format(getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_content_map_account), ModelMoboUserInfo.getInstance().getUserPhoneNo(), ModelMoboUserInfo.getInstance().getUserPhoneNo());
				MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, rightButton, leftButton, this);
				// These passages of the message are drawn in bold; bolding is skipped when the
				// dialog has no message view.
				String[] str = new String[] { ModelMoboUserInfo.getInstance().getUserPhoneNo(), ModelMoboUserInfo.getInstance().getUserId(), "Nhập SĐT Khác", "MoboID" };
				if (dialog.messageText != null) {
					bold(dialog.messageText, str);
				}
				dialog.type = 0;
				dialog.show();

			} else if ("500061".equals(code)) {
				// Non existing in system active into new phone
				ModelMoboUserInfo.getInstance().setUserFullName("");
				// For a new number, the full name is cleared and the number saved before
				// activePhone is called with the stored number and token. FlashMessageListener
				// then opens ActiveAccountLayer.
				ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneEditText.getText().toString());
				ModelMoboUserInfo.getInstance().syncDB();
				String userPhone = ModelMoboUserInfo.getInstance().getUserPhoneNo();
				String userAccessToken = ModelMoboUserInfo.getInstance().getUserAccessToken();
				ApiClient.getInstance().activePhone(userPhone, userAccessToken, new FlashMessageListener(this));
			} else if ("500062".equals(code)) {
				// Phone has been bound
				existingAccount = message.getMessage().getDataObject(ModelCheckPhone.class);
				ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneEditText.getText().toString());
				String title = getResources().getString(ResourceIds2.error_dialog_title);
				String leftButton = getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_left_button);
				String rightButton = getResources().getString(ResourceIds2.LayerActivePhoneInvalid_dialog_change_account_button_left);
				String content = String.format(getResources().getString(ResourceIds2.error_dialog_map_account), ModelMoboUserInfo.getInstance().getUserPhoneNo());
				// Buttons are passed in the same swapped order as in the 500060 dialog, and
				// presses come back as type 3.
				MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, rightButton, leftButton, this);
				dialog.type = 3;
				dialog.show();

			} else {
				// Pop-up display error generic
				String title = getResources().getString(ResourceIds2.error_dialog_title);
				String leftButton = getResources().getString(ResourceIds2.error_dialog_button);
				MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, message.getMessage().getMessage(), leftButton, this);
				// Type -2 has no branch in onDialogButton, so pressing its button changes no state
				// here.
				dialog.type = -2;
				dialog.show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		// The double-click check runs before anything else, so a quick second tap is dropped
		// entirely.
		blocked = MEUtil.isDoubleClick();
		if (!blocked) {
			// Every accepted click clears the map flag; only confirming a type 3 dialog sets it
			// again.
			ModelMoboUserInfo.getInstance().setMap(false);
			// The country selector is matched by id, while the other views are matched by
			// reference.
			if (v.getId() == ResourceIds.layout_select_country_code) {
				DialogManager.getInstance().showLayer(new CountryCodeView(MoboSDK.getInstance().getActivity(), 2));
			
			}
			else if (v == clearButton) {
				// Clear entered phone NO
				phoneEditText.setText("");

			} else if (v == nextButton) {
				// Check existing in system
				String userPhone = phoneEditText.getText().toString();
				// The static country code is set before checkPhone so that the request uses this
				// layer's selection.
				ApiClient.setCountryCode(countryCode);
				ApiClient.getInstance().checkPhone(userPhone, new CheckPhoneListener(this));
			} else if (v == loginLayout) {
				// Change MoboId by Login existing account
				String title = getResources().getString(ResourceIds2.LayerActiveAccount_dialog_change_account_title);
				String leftButton = getResources().getString(ResourceIds2.LayerActiveAccount_dialog_change_account_left_button);
				String rightButton = getResources().getString(ResourceIds2.LayerActiveAccount_dialog_change_account_right_button);
				String content = String.format(getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_content_map_account_confirm), ModelMoboUserInfo.getInstance().getUserPhoneNo(), ModelMoboUserInfo.getInstance().getUserId());
				MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, leftButton, rightButton, this);
				bold(dialog.messageText, ModelMoboUserInfo.getInstance().getUserPhoneNo());
				dialog.type = 2;
				dialog.show();

			} else if (v == closeImage) {
				// Close Popup input phoneNO
				if(MEUtil.pendingLogout){
					MEUtil.pendingLogout = false;
					ModelMoboUserInfo.getInstance().setUserPhoneNo(GuestPhoneInputView.phoneNo);
				}
				
				closeButtonPressed();
			}
		}
	}
}
