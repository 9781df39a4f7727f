/*
 * Screen layer that asks the user to attach a phone number to the current account, with a
 * country-code picker, a clear button and a next button. Pressing next stores the chosen code in
 * ApiClient and starts a phone check. handleMessage reacts to messages tagged 122, and the result
 * code picks which dialog to show. Each dialog's type field routes the user's answer back into
 * onDialogButton. Accepted answers copy data from LayerActivePhoneInvalid.existingAccount into the
 * ModelMoboUserInfo singleton, persist it, and return to the welcome layer.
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

public class ActivePhoneLayer extends LayerBase implements DialogListener {
    /**
     * Tag written with every error this layer logs.
     */
    private final String tag = "LayerActivePhone";
    EditText phoneInput;
    ImageView clearButton;
    private Button nextButton;
    private TextView headerText;
    private ImageView closeButton;
    private RelativeLayout countryLayout;
    private TextView countryCodeText;
    private ViewFeedImage countryAvatar;
    private String countryAvatarUrl;
    private String countryCode;

    /**
     * Set from MEUtil.isDoubleClick on each click; while true, the click is ignored.
     */
    private boolean busy = false;
    public static String defaultText = "";

    /**
     * Incremented by ActivePhoneBoldTextWatcher before each edit and read by it afterwards, so
     * this field is shared state between the two.
     */
    int textChangeCount = 0;

    /**
     * The country fields must be set before initViews, because initViews reads them to fill the
     * picker.
     */
    public ActivePhoneLayer(Context context, String countryAvatarUrl, String countryCode) {
        super(context);
        this.countryAvatarUrl = countryAvatarUrl;
        this.countryCode = countryCode;
        // The inflated view is added to this layer, so both findViewById and
        // parentView.findViewById can find its children.
        parentView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_active_phone, null);
        addView(parentView);
        initViews();
        initListeners();
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(ResourceIds.well_come_ed_phone);

        clearButton = (ImageView) findViewById(ResourceIds.well_come_bt_clear);
        nextButton = (Button) findViewById(ResourceIds.well_come_bt_next);
        closeButton = (ImageView) findViewById(ResourceIds.header_close_imageview);

        countryAvatar = (ViewFeedImage) parentView.findViewById(ResourceIds.img_contry_avatar_select_code);
        countryCodeText = (TextView) parentView.findViewById(ResourceIds.tv_select_country_code);
        countryLayout = (RelativeLayout) parentView.findViewById(ResourceIds.layout_select_country_code);
        // This layer is the click listener for every control; onClick tells them apart by
        // reference or by view id.
        countryLayout.setOnClickListener(this);
        if(!DialogManager.getInstance().isCountryCodeEnabled()) {
            countryLayout.setVisibility(GONE);
        }

        headerText = (TextView) findViewById(ResourceIds.well_come_text_header);
        String text = getResources().getString(ResourceIds2.LayerActivePhone_header);
        headerText.setText(text);
        // The whole header string is bolded, not just a part of it.
        bold(headerText, text);

        TextView fb = (TextView) findViewById(ResourceIds.me_button_wellcome_text);
        fb.setOnClickListener(this);

        String headerText2LayerActivePhone = getResources().getString(ResourceIds2.LayerActivePhone_title_mobo);
        // The user id is put into the title template, then bolded where it appears in the text.
        headerText2LayerActivePhone = String.format(headerText2LayerActivePhone, ModelMoboUserInfo.getInstance().getUserId());
        TextView text2 = (TextView) findViewById(ResourceIds.well_come_text_header2);
        text2.setText(headerText2LayerActivePhone);
        bold(text2, ModelMoboUserInfo.getInstance().getUserId());
        MEUtil.applyFontToView(parentView);

        // The bold watcher is registered before the clear watcher added in initListeners, so it
        // receives each edit first.
        phoneInput.addTextChangedListener(new ActivePhoneBoldTextWatcher(this));

        int language = DialogManager.getInstance().getLanguage();
        // A non-empty avatar URL from the caller wins over the values stored in DialogManager.
        if((countryAvatarUrl != null) && !countryAvatarUrl.isEmpty()) {
            countryAvatar.setImageUrl(countryAvatarUrl);
            // A bare code is wrapped in the display form. Example: "84" becomes "(+84)", while
            // "(+84)" is left as is.
            if(!countryCode.contains("(")) {
                countryCode = "(+" + countryCode + ")";
            }
            countryCodeText.setText(countryCode);
        } else {
            countryAvatarUrl = DialogManager.getInstance().getCountryAvatarUrl();
            countryCode = DialogManager.getInstance().getCountryCode();
            if(!countryCode.contains("(")) {
                countryCode = "(+" + countryCode + ")";
            }
            // No stored country: fall back to the default for the current language
            if(("0".equals(countryCode)) || ("0".equals(countryAvatarUrl))) {
                // Language 0 falls back to the Vietnamese icon with (+84). Any other language
                // falls back to the English icon with (+44).
                if(language == 0) {
                    countryAvatar.setImageResource(DrawableIds.sdk_mobo_ico_account_lang_1_vi);
                    countryCode = "(+84)";
                    countryCodeText.setText(countryCode);
                } else {
                    countryAvatar.setImageResource(DrawableIds.sdk_mobo_ico_account_lang_2_en);
                    countryCode = "(+44)";
                    countryCodeText.setText(countryCode);
                }
            } else {
                countryAvatar.setImageUrl(countryAvatarUrl);
                countryCodeText.setText(countryCode);
            }
        }
    }

    private void initListeners() {
        // The keyboard is requested for the phone field as soon as the layer opens.
        showKeyBoard(1, phoneInput);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // This is the second watcher on the same field, alongside the bold watcher.
        phoneInput.addTextChangedListener(new ActivePhoneClearTextWatcher(this));
    }

    @Override
    public void onDialogButton(MessageDialog dialog, int type, int result) {
        // Dialog types are set by this layer: 0 is "phone already used" (code 500060), 2 is the
        // switch confirmation, 3 is the mapping error (500062), and -2 is a generic error that
        // matches no branch here.
        if (dialog.type == 0) {
            // Phone already in use: ask to confirm switching to the account mapped to it
            if (result == 1) {
                String title = getResources().getString(ResourceIds2.LayerActiveAccount_dialog_change_account_title);
                String button = getResources().getString(ResourceIds2.LayerActiveAccount_dialog_change_account_left_button);
                String button2 = getResources().getString(ResourceIds2.LayerActiveAccount_dialog_change_account_right_button);
                String content = getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_content_map_account_confirm);
                // The phone number and the current user id fill the confirmation template, in that
                // order.
                content = String.format(content, ModelMoboUserInfo.getInstance().getUserPhoneNo(), ModelMoboUserInfo.getInstance().getUserId());
                MessageDialog confirmDialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, button, button2, this);
                bold(confirmDialog.messageText, ModelMoboUserInfo.getInstance().getUserPhoneNo());
                // Type 2 sends the user's answer on this confirmation to the branch further down.
                confirmDialog.type = 2;
                confirmDialog.show();
            }
        } else if (dialog.type == 3) {
            if (result == 1) {
                // Only the type 3 path marks the account as mapped; the type 2 path does not.
                ModelMoboUserInfo.getInstance().setMap(true);
                ModelMoboUserInfo.getInstance().setUserActive(true);
                if (LayerActivePhoneInvalid.existingAccount != null) {
                    // Each field is copied only when it is neither null nor empty, so a partial
                    // record keeps the current user's other values.
                    if (LayerActivePhoneInvalid.existingAccount.getMoboId() != null && !"".equals(LayerActivePhoneInvalid.existingAccount.getMoboId())) {
                        ModelMoboUserInfo.getInstance().setUserId(LayerActivePhoneInvalid.existingAccount.getMoboId());
                    }
                    if (LayerActivePhoneInvalid.existingAccount.getFullName() != null && !"".equals(LayerActivePhoneInvalid.existingAccount.getFullName())) {
                        ModelMoboUserInfo.getInstance().setUserFullName(LayerActivePhoneInvalid.existingAccount.getFullName());
                    }
                }
                // The singleton's changes are persisted before the layer switch.
                ModelMoboUserInfo.getInstance().syncDB();
                try {
                    // If the activity is not an OnLoginListener, the cast throws after the welcome
                    // layer is already shown; the error is only logged.
                    DialogManager.getInstance().showLayer(new WelcomeLayer(getContext()));
                    ((OnLoginListener) (MoboSDK.getInstance().getActivity())).onLogoutListener();
                } catch (Exception e) {
                    LogManager.getInstance().error(tag, "Error: " + e.getMessage());
                }
            }
        } else if (dialog.type == 2) {
            // Any nonzero answer confirms the switch, unlike the other types, which need exactly
            // 1.
            if (result != 0) {
                ModelMoboUserInfo.getInstance().setUserActive(true);
                if (LayerActivePhoneInvalid.existingAccount != null) {
                    if (LayerActivePhoneInvalid.existingAccount.getMoboId() != null && !"".equals(LayerActivePhoneInvalid.existingAccount.getMoboId())) {
                        ModelMoboUserInfo.getInstance().setUserId(LayerActivePhoneInvalid.existingAccount.getMoboId());
                    }
                    if (LayerActivePhoneInvalid.existingAccount.getFullName() != null && !"".equals(LayerActivePhoneInvalid.existingAccount.getFullName())) {
                        ModelMoboUserInfo.getInstance().setUserFullName(LayerActivePhoneInvalid.existingAccount.getFullName());
                    }
                }
                // Switching accounts drops the Facebook login flag and the access token before
                // saving.
                ModelMoboUserInfo.getInstance().setUserFbLogin(false);
                ModelMoboUserInfo.getInstance().setUserAccessToken("");
                ModelMoboUserInfo.getInstance().syncDB();
                try {
                    DialogManager.getInstance().showLayer(new WelcomeLayer(getContext()));
                    ((OnLoginListener) (MoboSDK.getInstance().getActivity())).onLogoutListener();
                } catch (Exception e) {
                    LogManager.getInstance().error(tag, "Error: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void handleMessage(ModelReturnMessage returnMessage) {
        // The base class handles every message first; this layer then acts only on tag 122.
        super.handleMessage(returnMessage);
        switch (returnMessage.getTag()) {
            case 122: {
                String code = returnMessage.getMessage().getCode();
                if ("500060".equals(code)) {
                    // The account that already owns the number is kept in a static field for the
                    // later dialog answers.
                    LayerActivePhoneInvalid.existingAccount = returnMessage.getMessage().getDataObject(ModelCheckPhone.class);
                    ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneInput.getText().toString());
                    String title = getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_title);
                    String button = getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_left_button);
                    String button2 = getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_right_button);
                    String content = getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_content_map_account);
                    // The same phone number fills both placeholders in the template.
                    content = String.format(content, ModelMoboUserInfo.getInstance().getUserPhoneNo(), ModelMoboUserInfo.getInstance().getUserPhoneNo());
                    // The buttons are passed in the order button2, button, so the right-hand label
                    // comes first.
                    MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, button2, button, this);
                    String[] str = {ModelMoboUserInfo.getInstance().getUserPhoneNo(), ModelMoboUserInfo.getInstance().getUserId(), "Nhập SĐT Khác", "MoboID"};
                    // The phone number, the user id and two fixed labels are bolded when the
                    // dialog has a message view.
                    if (dialog.messageText != null)
                        bold(dialog.messageText, str);
                    dialog.type = 0;
                    dialog.show();
                } else if ("500061".equals(code)) {
                    // For 500061, the full name is cleared and the typed phone number is saved.
                    // User info is then fetched with that phone number and the stored token.
                    ModelMoboUserInfo.getInstance().setUserFullName("");
                    ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneInput.getText().toString());
                    ModelMoboUserInfo.getInstance().syncDB();
                    String phoneNo = ModelMoboUserInfo.getInstance().getUserPhoneNo();
                    String accessToken = ModelMoboUserInfo.getInstance().getUserAccessToken();
                    ApiClient.getInstance().fetchUserInfo(phoneNo, accessToken, new UserInfoResultListener(this));
                } else if ("500062".equals(code)) {
                    LayerActivePhoneInvalid.existingAccount = returnMessage.getMessage().getDataObject(ModelCheckPhone.class);
                    ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneInput.getText().toString());
                    String title = getResources().getString(ResourceIds2.error_dialog_title);
                    String button = getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_left_button);
                    String button2 = getResources().getString(ResourceIds2.LayerActivePhoneInvalid_dialog_change_account_button_left);
                    String content = getResources().getString(ResourceIds2.error_dialog_map_account);

                    content = String.format(content, ModelMoboUserInfo.getInstance().getUserPhoneNo());
                    MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, button2, button, this);
                    // Type 3 routes the answer to the branch that maps the account and returns to
                    // the welcome layer.
                    dialog.type = 3;
                    dialog.show();
                } else {
                    String title = getResources().getString(ResourceIds2.error_dialog_title);
                    String button = getResources().getString(ResourceIds2.error_dialog_button);
                    // Unknown codes show the server's own message with one button. Type -2 means
                    // the answer triggers nothing further.
                    MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, returnMessage.getMessage().getMessage(), button, this);
                    dialog.type = -2;
                    dialog.show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The click is checked for a double tap before any action; double taps are dropped
        // entirely.
        busy = MEUtil.isDoubleClick();
        if (!busy) {
            // Every accepted click resets the map flag, including taps on clear or country.
            ModelMoboUserInfo.getInstance().setMap(false);
            if (v.getId() == ResourceIds.layout_select_country_code) {
                DialogManager.getInstance().showLayer(new CountryCodeView(MoboSDK.getInstance().getActivity(), 3));
            } else if (v == clearButton) {
                // Clearing the text also fires both text watchers, which increments
                // textChangeCount.
                phoneInput.setText("");
            } else if (v == nextButton) {
                // The selected code is stored in ApiClient before the check, so the request uses
                // the country currently shown.
                ApiClient.setCountryCode(countryCode);
                String phone = phoneInput.getText().toString();
                ApiClient.getInstance().checkPhone(phone, new PhoneCheckResultListener(this));
            } else if (v == closeButton) {
                closeButtonPressed();
            } else if (v.getId() == ResourceIds.me_button_wellcome_text) {
                // Signing in with another account wipes the stored credentials and inactivates the
                // user. It then persists that state and opens the phone login with empty
                // arguments.
                ModelMoboUserInfo.getInstance().clearUserFbInfo();
                ModelMoboUserInfo.getInstance().setUserAccessToken("");
                ModelMoboUserInfo.getInstance().setUserAvatar("");
                ModelMoboUserInfo.getInstance().setUserDeviceToken("");
                ModelMoboUserInfo.getInstance().setUserPassword("");
                ModelMoboUserInfo.getInstance().setUserActive(false);
                ModelMoboUserInfo.getInstance().syncDB();
                DialogManager.getInstance().showLayer(new LoginPhoneView(getContext(), "", ""));
                try {
                    ((OnLoginListener) (MoboSDK.getInstance().getActivity())).onLogoutListener();
                } catch (Exception e) {
                    LogManager.getInstance().error(tag, "Error: " + e.getMessage());
                }
            }
        }
    }
}
