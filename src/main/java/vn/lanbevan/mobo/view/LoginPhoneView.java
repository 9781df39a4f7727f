/*
 * Phone-number login layer. The constructor asks the server for saved phone accounts, inflates the
 * layout and wires the click handlers. It also picks the country flag and dial code from the
 * constructor arguments or from DialogManager. onClick dispatches on the clicked view's id: it can
 * toggle language, pick a country code, show or clear the saved-phone list, register a phone, log
 * in with Facebook or register a guest. Server replies come back through handleMessage by tag: 100
 * for phone registration, 111 for the saved-phone list, 120 for guest registration. Results are
 * written to the shared ModelMoboUserInfo and Preference, and the next layer is opened through
 * DialogManager.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.facebook.FacebookLogin;
import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.logwindow.LogController;
import vn.lanbevan.mobo.model.ModelAccountTrial;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelParams;
import vn.lanbevan.mobo.model.ModelRegisterQuickly;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.MoboSdkProperties;
import vn.lanbevan.mobo.util.PhoneInformation;
import vn.lanbevan.mobo.view.gamelist.CopyInfoDialog;
import vn.lanbevan.mobo.view.uis.DialogListener;
import vn.lanbevan.mobo.view.uis.MessageDialog;
import vn.lanbevan.mobo.view.uis.ViewFeedImage;
import vn.lanbevan.sdk.lib.Preference;

public class LoginPhoneView extends LayerBase implements DialogListener {

	Button nextButton;

	EditText phoneInput;
	ImageView clearArrow;
	private RelativeLayout clearLayout;
	private LinearLayout facebookLayout;
	private LinearLayout loginNowLayout;
	LinearLayout phoneListLayout;
	RelativeLayout countryLayout;
	private ListView phoneListView;
	private ListView countryListView;
	private ImageView countryAvatar;
	private ViewFeedImage countryAvatarSelect;
	private TextView countryCodeText;
	ImageView arrowDown;
	/**
	 * Static, so each new instance overwrites it; it is the context used for the phone-list
	 * adapter when the tag 111 reply arrives.
	 */
	private static Context appContext;
	/**
	 * Starts empty and is replaced by the tag 111 reply; the arrow button only opens the list when
	 * it holds at least one entry.
	 */
	private List<ModelAccountTrial> phoneList = new ArrayList<ModelAccountTrial>();;
	 private TextView countryNameText;
	 
	private RelativeLayout languageLayout;
	private RelativeLayout countryCodeLayout;
	private RelativeLayout languageWithTextLayout;

	private LanguageListAdapter countryAdapter;

	/**
	 * Kept in the "(+NN)" form after the constructor runs; it is handed to
	 * ApiClient.setCountryCode just before registerPhone.
	 */
	private String countryCode;
	private String imageUrl;

	int flag = 0;
	/**
	 * Decides what the clear/arrow button does: true empties the input, false shows or hides the
	 * saved-phone list.
	 */
	boolean inputCleared = false;
	/**
	 * Set on every click from MEUtil.isDoubleClick; when true, the click is ignored.
	 */
	private boolean busy = false;

	public LoginPhoneView(Context context, String imageUrl, String countryCode) {
		super(context);
		appContext = context;
		this.imageUrl = imageUrl;
		this.countryCode = countryCode;
		
		// The saved-phone request is sent before the views exist; its reply is applied later in
		// handleMessage under tag 111.
		getListPhone();
		parentView = LayoutInflater.from(context).inflate(
				LayoutIds.sdk_mobo_login, null);
		this.addView(parentView);

		nextButton = (Button) parentView
				.findViewById(ResourceIds.well_come_bt_next);
		phoneListView = (ListView) parentView.findViewById(ResourceIds.listView1);
		
		nextButton.setOnClickListener(this);
		phoneInput = (EditText) parentView
				.findViewById(ResourceIds.well_come_ed_phone);
		clearArrow = (ImageView) parentView
				.findViewById(ResourceIds.well_come_bt_clear);
		clearLayout = (RelativeLayout) parentView
				.findViewById(ResourceIds.well_come_bt_clear_layout);
		facebookLayout = (LinearLayout) parentView
				.findViewById(ResourceIds.login_facebook_connect);
		loginNowLayout = (LinearLayout) parentView
				.findViewById(ResourceIds.login_now);
		phoneListLayout = (LinearLayout) parentView.findViewById(ResourceIds.input_phone_list_layout);
		countryLayout = (RelativeLayout) parentView.findViewById(ResourceIds.re_country_layout);
		countryListView = (ListView) parentView.findViewById(ResourceIds.list_country);
		countryAvatar = (ImageView) parentView
				.findViewById(ResourceIds.img_contry_avatar);
		countryAvatarSelect = (ViewFeedImage) parentView
				.findViewById(ResourceIds.img_contry_avatar_select_code);
		countryCodeText = (TextView) parentView
				.findViewById(ResourceIds.tv_select_country_code);
		arrowDown = (ImageView) parentView
				.findViewById(ResourceIds.img_arrow_down);
		
		languageLayout = (RelativeLayout) parentView
				.findViewById(ResourceIds.re_layout_select_language);
		countryCodeLayout = (RelativeLayout) parentView
				.findViewById(ResourceIds.layout_select_country_code);
		
		languageWithTextLayout = (RelativeLayout)parentView
				.findViewById(ResourceIds.re_layout_select_language_with_text);
		countryNameText = (TextView)parentView
				.findViewById(ResourceIds.tv_country_name);
		
		languageWithTextLayout.setOnClickListener(this);
		
		facebookLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		loginNowLayout.setOnClickListener(this);
		countryCodeLayout.setOnClickListener(this);
		// The dial-code selector is hidden unless DialogManager allows country selection.
		if(!DialogManager.getInstance().isCountrySelectionEnabled()) {
			countryCodeLayout.setVisibility(View.GONE);
		}
		countryAdapter = new LanguageListAdapter(MoboSDK.getInstance()
				.getActivity());
		countryListView.setAdapter(countryAdapter);
		int countryIndex = DialogManager.getInstance().getCountryIndex();
		setCountryNameText(countryIndex);
		
		// Flag, dial code and selection are only set up when the stored index is within the
		// adapter; otherwise those views keep their layout defaults.
		if(countryIndex < countryAdapter.getCount()) {
			// Marks exactly one row as selected, the one at countryIndex, and clears all others.
			for(int i = 0; i < countryAdapter.getCount(); i++) {
				if(i == countryIndex) {
					countryAdapter.setSelected(i, true);
				}else {
					countryAdapter.setSelected(i, false);
				}
			}
			countryAdapter.notifyDataSetChanged();
			
			
			// Adapter items are drawable resource ids, shown both as the local flag and as the
			// placeholder in the selectable flag view.
			int countryAvatarId = (Integer) countryAdapter.getItem(countryIndex);
			
			countryAvatar.setImageResource(countryAvatarId);
			countryAvatarSelect.setImageResource(countryAvatarId);
			
			// A non-empty image URL from the caller wins over the stored one. Its code is wrapped
			// so "84" becomes "(+84)"; a value already containing "(" is left as is.
			if(this.imageUrl!=null&&!this.imageUrl.isEmpty()) {
				countryAvatarSelect.setImageUrl(this.imageUrl);
				if(!this.countryCode.contains("(")) {
					this.countryCode = "(+" + this.countryCode +")";
				}
				countryCodeText.setText(this.countryCode);
			}
			else {
				// With no URL from the caller, the country image URL and dial code stored in
				// DialogManager are used instead.
				this.imageUrl = DialogManager.getInstance().getCountryImageUrl();
				this.countryCode = DialogManager.getInstance().getCountryCode();
				if(!this.countryCode.contains("(")) {
					this.countryCode = "(+" + this.countryCode +")";
				}
				
				// A stored value of "0" means no remote flag is loaded. The dial code then falls
				// back to (+84) when the flag drawable is the Vietnamese one, otherwise to (+44).
				if("0".equals(this.countryCode) || "0".equals(this.imageUrl)) {
					if(countryAvatarId == DrawableIds.sdk_mobo_ico_account_lang_1_vi) {
						this.countryCode = "(+84)";
						countryCodeText.setText("(+84)");
					}else {
						this.countryCode = "(+44)";
						countryCodeText.setText("(+44)");
					}
					
				}
				else {
					countryAvatarSelect.setImageUrl(this.imageUrl);
					countryCodeText.setText(this.countryCode);
				}
			}
		}
		
		// Prefills the last known phone number. The cursor is set again after bold so it ends
		// after the last digit.
		if(ModelMoboUserInfo.getInstance().getUserPhoneNo()!=null&&!"".equals(ModelMoboUserInfo.getInstance().getUserPhoneNo())) {
			phoneInput.setText(ModelMoboUserInfo.getInstance().getUserPhoneNo());
			phoneInput.setSelection(ModelMoboUserInfo.getInstance().getUserPhoneNo().length());
			bold(phoneInput, ModelMoboUserInfo.getInstance().getUserPhoneNo());
			phoneInput.setSelection(ModelMoboUserInfo.getInstance().getUserPhoneNo().length());
		}
		
		showKeyBoard(1, phoneInput);

		MEUtil.applyFontToView(parentView);
		
		// These listeners, including the text watcher, are attached only after the prefill, so
		// setting the stored number does not fire LoginPhoneTextWatcher.
		languageLayout.setOnClickListener(new CountryToggleListener(this));
		countryListView
				.setOnItemClickListener(new CountryItemClickListener(this));
		phoneListView
				.setOnItemClickListener(new CountrySelectedListener(this));
		clearArrow.setImageResource(DrawableIds.sdk_mobo_ico_list_arrowdown);
		phoneInput.addTextChangedListener(new LoginPhoneTextWatcher(this));
	}

	/**
	 * Index 0 shows "EN" and any other index "VI", matching the 0-is-English rule in onClick; it
	 * does nothing when the view is missing.
	 */
	private void setCountryNameText(int countryIndex) {
		if(countryNameText!=null) {
			if(countryIndex == 0) {
				countryNameText.setText("EN");
			}else {
				countryNameText.setText("VI");
			}
		}
	}

	/**
	 * Posts to the activity's UI thread, so it can be called from a network callback thread.
	 */
	public static void showErrorDialog(final String string) {
		MoboSDK.getInstance().getActivity().runOnUiThread(new ErrorDialogRunnable(string));
	}

	/**
	 * Sends the Facebook access token to the server; the reply goes to AuthorizeFacebookListener.
	 */
	final void sendFacebookToken(String token) {
		LogManager.getInstance().debug("LayerInputPhone",
				"~~> Facebook accesstoken: " + token);
		ApiClient.getInstance().loginWithFacebook(token,
				new AuthorizeFacebookListener(this));
	}

	/**
	 * Static holders for the account details from a 500024 guest reply, read when the user answers
	 * that dialog in onDialogButton.
	 */
	private static String userId;
	private static String fullName;
	private static String phoneNo;

	/**
	 * Only dialogs of type 1, the 500024 guest prompt, are handled. Result code 0 just dismisses
	 * the dialog. Any other result makes the stored account active and opens WelcomeLayer. Type -1
	 * error dialogs are ignored here.
	 */
	@Override
	public void onDialogButton(MessageDialog dialog, int dialogId,
			int resultCode) {
		if (dialog.type == 1) {
			if (resultCode == 0) {
				dialog.dismiss();
			} else {
				ModelMoboUserInfo.getInstance().setUserActive(true);
				ModelMoboUserInfo.getInstance().setUserFullName(fullName);
				ModelMoboUserInfo.getInstance().setUserId(userId);
				ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneNo);
				
			
				WelcomeLayer welcomeLayer = new WelcomeLayer(MoboSDK
						.getInstance().getActivity());
				DialogManager.getInstance().showLayer(welcomeLayer);
			}
		}
	}
	
	public void getListPhone() {
		ApiClient.getInstance().requestPhoneList(
				new AccountTrialResultListener(this));
	}

	@Override
	public void handleMessage(ModelReturnMessage returnModel) {
		// Base handling runs first, then the tag decides what this layer does.
		super.handleMessage(returnModel);
		
		switch (returnModel.getTag()) {
		case 100:
			ModelRegisterQuickly returnObject;
			// Tag 100 wipes the current user before checking the code, so a failed phone
			// registration leaves no previous user in ModelMoboUserInfo.
			ModelMoboUserInfo.getInstance().clearUserInfo();
			// Code 500020 stores the typed number in memory and in Preference, takes id and token
			// from the reply, and marks the user inactive. It then syncs and opens
			// AccountSwitchLauncher.
			if ("500020".equals(returnModel.getMessage().getCode())) {
				MoboSDK.getInstance().sendDimensionGA();
				ModelMoboUserInfo.getInstance().setUserPhoneNo(
						phoneInput.getText().toString());
				Preference.getInstance().save("mobo_sdk_phone_number",
						phoneInput.getText().toString());
				returnObject = returnModel.getMessage().getDataObject(
						ModelRegisterQuickly.class);

				// Id and token are only set when the reply has non-empty values; otherwise they
				// stay cleared.
				if (returnObject.getMoboId() != null
						&& !"".equals(returnObject.getMoboId())) {
					ModelMoboUserInfo.getInstance().setUserId(
							returnObject.getMoboId());
				}

				if (returnObject.getAccessToken() != null
						&& !"".equals(returnObject.getAccessToken())) {
					ModelMoboUserInfo.getInstance().setUserAccessToken(
							returnObject.getAccessToken());
				}

				ModelMoboUserInfo.getInstance().setUserActive(false);
				ModelMoboUserInfo.getInstance().syncDB();

				
				AccountSwitchLauncher accountSwitchLauncher = new AccountSwitchLauncher(
						getContext());
				DialogManager.getInstance().showLayer(accountSwitchLauncher);

			} else if ("100".equals(returnModel.getMessage().getCode())) {
				// Code "100" stores number, id and full name. It registers the payment callback
				// with the token and id held in ModelMoboUserInfo, marks the user active, syncs
				// and opens WelcomeLayer.
				ModelMoboUserInfo.getInstance().setUserPhoneNo(
						phoneInput.getText().toString());
				Preference.getInstance().save("mobo_sdk_phone_number",
						phoneInput.getText().toString());
				returnObject = returnModel.getMessage().getDataObject(ModelRegisterQuickly.class);

				if (returnObject.getMoboId() != null
						&& !"".equals(returnObject.getMoboId())) {
					ModelMoboUserInfo.getInstance().setUserId(
							returnObject.getMoboId());
				}

				if (returnObject.getFullname() != null
						&& !"".equals(returnObject.getFullname())) {
					ModelMoboUserInfo.getInstance().setUserFullName(
							returnObject.getFullname());
				}
				MoboSDK.getInstance().setJsonForPaymentCallback(				
						ModelMoboUserInfo.getInstance().getUserAccessToken(),
						ModelMoboUserInfo.getInstance().getUserId());
				ModelMoboUserInfo.getInstance().setUserActive(true);
				ModelMoboUserInfo.getInstance().syncDB();

				
				
				WelcomeLayer welcomeLayer = new WelcomeLayer(getContext());
				DialogManager.getInstance().showLayer(welcomeLayer);

			} else {

				// Any other code shows the server's message in a single-button dialog of type -1.
				String title = getResources().getString(
						ResourceIds2.error_dialog_title);
				String btnStr = getResources().getString(
						ResourceIds2.error_dialog_button);
				MessageDialog messageDialog = new MessageDialog(
						MoboSDK.getInstance().getActivity(), title,
						returnModel.getMessage().getMessage(), btnStr, this);
				messageDialog.type = -1;
				messageDialog.show();
			}
			
			break;
			
		case 111:
			// Tag 111 with code 700010 parses the reply into a list of ModelAccountTrial through
			// the type token. phoneList is replaced even when the result is null or empty. The
			// adapter is only swapped when the list has at least one entry.
			if ("700010".equals(returnModel.getMessage().getCode())) {
				Type type = new AccountListTypeToken(this).getType();
				
				if (returnModel.getMessage() != null) {
					phoneList = (List<ModelAccountTrial>) returnModel
							.getMessage().getDataObject(type);
					if (phoneList != null && phoneList.size() > 0) {
						phoneListView.setAdapter(new HighlightAccountAdapter(
								appContext, phoneList));
					}
				}
			}
			break;
		case 120:
			// Tag 120 with code 500020 is a new guest account. Unlike tag 100, it does not clear
			// the user first, so id and token keep their old values when the reply lacks them.
			// Phone and name are blanked, the user is marked inactive, and AccountSwitchLauncher
			// opens.
			if ("500020".equals(returnModel.getMessage().getCode())) {
				System.out.println("======================================");
				MoboSDK.getInstance().sendDimensionGA();
				// The typed number is still saved to Preference here, even though the in-memory
				// phone number is set to "".
				Preference.getInstance().save("mobo_sdk_phone_number",
						phoneInput.getText().toString());
				ModelRegisterQuickly returnGuestRegisterObject = returnModel.getMessage().getDataObject(ModelRegisterQuickly.class);

				if (returnGuestRegisterObject.getMoboId() != null
						&& !"".equals(returnGuestRegisterObject.getMoboId())) {
					ModelMoboUserInfo.getInstance().setUserId(
							returnGuestRegisterObject.getMoboId());
				}
				
				if (returnGuestRegisterObject.getAccessToken() != null
						&& !"".equals(returnGuestRegisterObject.getAccessToken())) {
					ModelMoboUserInfo.getInstance().setUserAccessToken(
							returnGuestRegisterObject.getAccessToken());
				}
				
				ModelMoboUserInfo.getInstance().setUserPhoneNo("");
				ModelMoboUserInfo.getInstance().setUserFullName("");
				ModelMoboUserInfo.getInstance().setUserActive(false);
				ModelMoboUserInfo.getInstance().syncDB();
				
				
				AccountSwitchLauncher accountSwitchLauncher = new AccountSwitchLauncher(
						getContext());
				DialogManager.getInstance().showLayer(accountSwitchLauncher);

				
				
			} else if ("500024".equals(returnModel.getMessage().getCode())) {
				
				// Code 500024 copies full name, id and phone into the statics only when non-empty,
				// so missing fields keep earlier values. It then shows a two-button dialog of type
				// 1, whose answer goes to onDialogButton.
				ModelRegisterQuickly modelGuestInputPhone = returnModel.getMessage().getDataObject(ModelRegisterQuickly.class);
				if(modelGuestInputPhone.getFullname()!=null&&!modelGuestInputPhone.getFullname().isEmpty()) {
					fullName = modelGuestInputPhone.getFullname();
				}
				
				if(modelGuestInputPhone.getMoboId()!=null&&!modelGuestInputPhone.getMoboId().isEmpty()) {
					userId = modelGuestInputPhone.getMoboId();
				}
				
				if(modelGuestInputPhone.getPhone()!=null&&!modelGuestInputPhone.getPhone().isEmpty()) {
					phoneNo = modelGuestInputPhone.getPhone();
				}
				
				String title = getResources().getString(
						ResourceIds2.error_dialog_title);
				String btnStr = getResources().getString(
						ResourceIds2.error_dialog_button);
				String btnStr2 = getResources().getString(
						ResourceIds2.error_dialog_button_ok);
				MessageDialog messageDialog = new MessageDialog(
						MoboSDK.getInstance().getActivity(),
						title,
						returnModel.getMessage().getMessage(),btnStr,btnStr2,
						this);
				messageDialog.type = 1;
				
				messageDialog.show();
				
			}else {

				// Other codes show the server message in a type -1 dialog, which onDialogButton
				// ignores.
				String title = getResources().getString(
						ResourceIds2.error_dialog_title);
				String btnStr = getResources().getString(
						ResourceIds2.error_dialog_button);
				MessageDialog messageDialog = new MessageDialog(
						MoboSDK.getInstance().getActivity(), title,
						returnModel.getMessage().getMessage(), btnStr, this);
				messageDialog.type = -1;
				messageDialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// Every click first passes through the double-click guard; only a click it does not flag
		// is acted on.
		busy = MEUtil.isDoubleClick();

		if (!busy) {

			if (v.getId() == ResourceIds.re_layout_select_language_with_text) {
				// Flips the stored language index: 0 becomes 1 and any other value becomes 0. A
				// waiting dialog is shown, and ReloadPageRunnable runs after 2000 ms.
				int countryIndex = DialogManager.getInstance().getCountryIndex();
				// 0 is English
				if(countryIndex == 0) {
					countryIndex = 1;
				}else {
					countryIndex = 0;
				}
				DialogManager.getInstance().setCountryIndex(countryIndex);
				MEUtil.showWaitingDialogDelayed();
				new Handler().postDelayed(new ReloadPageRunnable(this), 2000L);
			} 
			//Show select country code
			else if(v.getId() == ResourceIds.layout_select_country_code) {
				// Opens CountryCodeView over this layer with argument 0.
				DialogManager.getInstance().showLayer(new CountryCodeView(MoboSDK.getInstance().getActivity(),0));
			}
			// Click Arrow Select
			else if (v.getId() == ResourceIds.well_come_bt_clear_layout) {
				// The same button clears the input or toggles the saved-phone list, depending on
				// inputCleared.
				if (inputCleared) {
					// Clear phone number input
					phoneInput.setText("");
					clearArrow
							.setImageResource(DrawableIds.sdk_mobo_ico_list_arrowdown);
					inputCleared = false;
				} else {
					if (phoneList != null && phoneList.size() > 0) {
						// While the list is open the arrow points up and the next button is
						// hidden, so only one of them is visible at a time.
						if (phoneListLayout.getVisibility() == View.GONE) {
							// Show phone list and change arrow image to arrow up
							phoneListLayout.setVisibility(View.VISIBLE);
							clearArrow.setImageResource(DrawableIds.sdk_mobo_ico_list_arrowup);
							nextButton.setVisibility(Button.GONE);
						} else {
							// Hide phone list and change arrow image to arrow down
							phoneListLayout.setVisibility(View.GONE);
							clearArrow.setImageResource(DrawableIds.sdk_mobo_ico_list_arrowdown);
							nextButton.setVisibility(Button.VISIBLE);
						} 
					} 
				} 
			}
			else if (v.getId() == ResourceIds.well_come_bt_next) {
				// The Facebook flag is cleared for every next click.
				ModelMoboUserInfo.getInstance().setUserFbLogin(false);
				// This exact input does not register. It opens a dialog with device id, channel,
				// device token, language and SDK version, and shows the log window.
				if (phoneInput.getText().toString().equals("123456789101112")) {
					DialogManager.getInstance().resetState();
					DialogManager.getInstance().resetState();
					String version = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.mobosdk_ver);
					String logData = "Device id : " + PhoneInformation.getInstance().getDeviceId()    
							+ "\n" + "Channel link : " + ModelParams.getInstance().getChannel()    
							+ "\n" + "Device token : " + PhoneInformation.getInstance().getDeviceToken()
					        + "\n" +"Language : " + MoboSdkProperties.getInstance( getContext() ).getLanguage()   
					        + "\n" +"SDKVersion : " + version;
					CopyInfoDialog dialog = new CopyInfoDialog(getContext(),logData);
					dialog.show();
					LogController.getInstance().show();
				} else if (phoneInput.getText().toString().length() < 1) {
					String title = getResources().getString(
							ResourceIds2.error_dialog_title);
					String content = getResources().getString(
							ResourceIds2.LayerInputPhone_dialog_input_phone);
					String btnStr = getResources().getString(
							ResourceIds2.error_dialog_button_repeat);
					MessageDialog messageDialog = new MessageDialog(
							MoboSDK.getInstance().getActivity(), title,
							content, btnStr, this);
					messageDialog.type = -1;
					messageDialog.show();
				} else {
					// The country code is set on ApiClient before the request, so registerPhone
					// uses the currently selected code.
					ApiClient.setCountryCode(countryCode);

					ApiClient.getInstance().registerPhone(
							phoneInput.getText().toString(),
							new RegisterPhoneListener(this));				
				}
			} else if (v.getId() == ResourceIds.login_facebook_connect) {

				// Starts Facebook login with FacebookLoginCallback as its callback.
				FacebookLogin.login(MoboSDK.getInstance().getActivity(),
						new FacebookLoginCallback(this));
			} else if (v.getId() == ResourceIds.login_now) {
				// Registers a guest account; the reply goes to RegisterGuestListener.
				ApiClient.getInstance().registerGuest(
						new RegisterGuestListener(this));
			}
		}
	}

}
