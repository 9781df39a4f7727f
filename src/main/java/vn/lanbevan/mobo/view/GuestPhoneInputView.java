/*
 * Screen layer that asks a guest user for a phone number, shows a country flag and dial code, and
 * reacts to the result of checking that number. The constructor inflates the layout, puts the
 * current user id in the header and works out which flag and code to show. The next button stores
 * the dial code on ApiClient and calls checkPhone. Results reaching handleMessage are switched on
 * tag and code to open another layer, send a code or show a MessageDialog, whose numeric type
 * field tells onDialogButton which flow a button press belongs to. Views and pending values are
 * static, so the latest constructor call overwrites them for every instance.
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

import vn.lanbevan.mobo.model.ModelCheckPhone;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.uis.DialogListener;
import vn.lanbevan.mobo.view.uis.MessageDialog;
import vn.lanbevan.mobo.view.uis.ViewFeedImage;

public class GuestPhoneInputView extends LayerBase implements View.OnClickListener, DialogListener {

    /**
     * Static, so onDialogButton and handleMessage read the field of the most recently built
     * instance.
     */
    static EditText phoneInput;
    /**
     * Phone number saved at construction; the close button writes it back, undoing the copy of the
     * typed text that handleMessage stores in the user model.
     */
    public static String phoneNo = "";
    private static TextView welcomeHeader;
    private static TextView changeAccountView;
    private static Button nextButton;
    private RelativeLayout countryCodeLayout;
    private ViewFeedImage countryAvatar;
    private TextView countryCodeText;
    /**
     * Copied into the user model, together with pendingFullName, when the left button of the
     * default dialog branch in onDialogButton is pressed.
     */
    private static String pendingUserId = "";
    private static String pendingFullName = "";
    /**
     * Result of the last double-click check; while true, onClick ignores the press.
     */
    private boolean blocked = false;
    int textChangeCount = 0;
    private String avatarUrl;
    /**
     * Kept in the "(+code)" form, and passed to ApiClient.setCountryCode when next is pressed.
     */
    private String countryCode;

    /**
     * avatarUrl and countryCode come from the caller; when avatarUrl is null or empty, both are
     * replaced with the values stored in DialogManager.
     */
    public GuestPhoneInputView(Context context, String avatarUrl, String countryCode) {
        super(context);
        phoneNo = ModelMoboUserInfo.getInstance().getUserPhoneNo();
        this.avatarUrl = avatarUrl;
        this.countryCode = countryCode;

        // Inflated with no root and then attached with addView, so this layer is the parent.
        parentView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_guest_input_phone, null);
        addView(parentView);

        welcomeHeader = (TextView) parentView.findViewById(ResourceIds.welcome_text_header);
        changeAccountView = (TextView) parentView.findViewById(ResourceIds.change_account);
        phoneInput = (EditText) parentView.findViewById(ResourceIds.welcome_input_phone);
        nextButton = (Button) parentView.findViewById(ResourceIds.welcome_bt_next);

        countryCodeLayout = (RelativeLayout) parentView.findViewById(ResourceIds.layout_select_country_code);
        countryAvatar = (ViewFeedImage) parentView.findViewById(ResourceIds.img_contry_avatar_select_code);
        countryCodeText = (TextView) parentView.findViewById(ResourceIds.tv_select_country_code);

        // The title string is formatted with the user id, and bold then highlights that same id
        // inside the text.
        welcomeHeader.setText(String.format(MoboSDK.getInstance().getActivity().getString(StringIds.LayerGuestInputPhone_title_mobo), ModelMoboUserInfo.getInstance().getUserId()));
        bold(welcomeHeader, ModelMoboUserInfo.getInstance().getUserId());

        nextButton.setOnClickListener(this);
        changeAccountView.setOnClickListener(this);
        ((ImageView) parentView.findViewById(ResourceIds.header_close_imageview)).setOnClickListener(this);
        countryCodeLayout.setOnClickListener(this);

        showKeyBoard(1, phoneInput);

        // Only hides the picker; the country resolution below still runs, so countryCode is always
        // set before next can send it.
        if (!DialogManager.getInstance().isCountryCodeEnabled()) {
            countryCodeLayout.setVisibility(View.GONE);
        }

        int languageIndex = DialogManager.getInstance().getLanguageIndex();

        if (this.avatarUrl != null && !this.avatarUrl.isEmpty()) {  // Country avatar passed
            countryAvatar.setImageUrl(this.avatarUrl);
            // Wraps a bare code, so "84" becomes "(+84)"; a value that already contains "(" is
            // left as it is.
            if (!this.countryCode.contains("(")) {
                this.countryCode = "(+" + this.countryCode + ")";
            }
            countryCodeText.setText(this.countryCode);
        } else {    // Country avatar not passed
            this.avatarUrl = DialogManager.getInstance().getCountryAvatarUrl();
            this.countryCode = DialogManager.getInstance().getCountryCode();
            if (!this.countryCode.contains("(")) {
                this.countryCode = "(+" + this.countryCode + ")";
            }
            // Falls back to the built-in flags by language: index 0 gives the vi flag and "(+84)",
            // and any other index gives the en flag and "(+44)".
            if ("0".equals(this.countryCode) || "0".equals(this.avatarUrl)) { // Default lang flags
                if (languageIndex == 0) {
                    countryAvatar.setImageResource(DrawableIds.sdk_mobo_ico_account_lang_1_vi);
                    this.countryCode = "(+84)";
                    countryCodeText.setText("(+84)");
                } else {
                    countryAvatar.setImageResource(DrawableIds.sdk_mobo_ico_account_lang_2_en);
                    this.countryCode = "(+44)";
                    countryCodeText.setText("(+44)");
                }
            } else {
                countryAvatar.setImageUrl(this.avatarUrl);
                countryCodeText.setText(this.countryCode);
            }
        }
        // Added after the country display is filled in; the watcher is given this view.
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
    }

    /**
     * Branches on the type set when each dialog was built: 0 from the phone-used reply, 2 from
     * confirming type 0, 3 from the 500062 reply. Any other type, including the -1 and -2 error
     * dialogs, falls to the last branch.
     */
    @Override
    public void onDialogButton(MessageDialog dialog, int requestCode, int whichButton) {
        // Only button 1 acts here; it opens a second, type 2 confirmation dialog. Any other button
        // leaves this code without doing anything.
        if (dialog.type == 0) {
            if (whichButton == 1) {
                //confirm change phone number
                String title = getResources().getString(StringIds.LayerActiveAccount_dialog_change_account_title);
                String left = getResources().getString(StringIds.LayerActiveAccount_dialog_change_account_left_button);
                String right = getResources().getString(StringIds.LayerActiveAccount_dialog_change_account_right_button);
                String content = String.format(getResources().getString(StringIds.LayerActivePhone_dialog_phone_used_content_map_account_confirm), ModelMoboUserInfo.getInstance().getUserPhoneNo(), ModelMoboUserInfo.getInstance().getUserId());
                MessageDialog dialog2 = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, left, right, this);
                // Highlights the stored phone number inside the confirmation text.
                bold(dialog2.messageText,ModelMoboUserInfo.getInstance().getUserPhoneNo());
                dialog2.type = 2;
                dialog2.show();
            }
        } else if (dialog.type == 2) {
            // Button 0 only sets MEUtil.pendingLogout and changes nothing else.
            if (whichButton == 0) {
                MEUtil.pendingLogout = true;
            } else {
                // Accepting activates the user and copies id and name from existingAccount; a null
                // or empty field keeps the current value.
                ModelMoboUserInfo.getInstance().setUserActive(true);
                if (LayerActivePhoneInvalid.existingAccount != null) {
                    if (LayerActivePhoneInvalid.existingAccount.getMoboId() != null && !"".equals(LayerActivePhoneInvalid.existingAccount.getMoboId())) {
                        ModelMoboUserInfo.getInstance().setUserId(LayerActivePhoneInvalid.existingAccount.getMoboId());
                    }
                    if (LayerActivePhoneInvalid.existingAccount.getFullName() != null && !"".equals(LayerActivePhoneInvalid.existingAccount.getFullName())) {
                        ModelMoboUserInfo.getInstance().setUserFullName(LayerActivePhoneInvalid.existingAccount.getFullName());
                    }
                }
                // Facebook login flag and access token are cleared before syncDB, so the stored
                // record holds the cleared values.
                ModelMoboUserInfo.getInstance().setUserFbLogin(false);
                ModelMoboUserInfo.getInstance().setUserAccessToken("");

                ModelMoboUserInfo.getInstance().syncDB();

                // WelcomeLayer is shown before the cast; if the activity is not an
                // OnLoginListener, the ClassCastException is caught and printed, and the layer
                // stays shown.
                try {
                    DialogManager.getInstance().showLayer(new WelcomeLayer(getContext()));
                    ((OnLoginListener)MoboSDK.getInstance().getActivity()).onLogoutListener();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else if (dialog.type == 3) {
            // Same account takeover as type 2, but it also sets map to true and keeps the Facebook
            // flag and access token.
            if (whichButton == 1) {
                ModelMoboUserInfo.getInstance().setMap(true);
                ModelMoboUserInfo.getInstance().setUserActive(true);
                if (LayerActivePhoneInvalid.existingAccount != null) {
                    if (LayerActivePhoneInvalid.existingAccount.getMoboId() != null && !"".equals(LayerActivePhoneInvalid.existingAccount.getMoboId())) {
                        ModelMoboUserInfo.getInstance().setUserId(LayerActivePhoneInvalid.existingAccount.getMoboId());
                    }
                    if (LayerActivePhoneInvalid.existingAccount.getFullName() != null && !"".equals(LayerActivePhoneInvalid.existingAccount.getFullName())) {
                        ModelMoboUserInfo.getInstance().setUserFullName(LayerActivePhoneInvalid.existingAccount.getFullName());
                    }
                }

                ModelMoboUserInfo.getInstance().syncDB();

                try {
                    DialogManager.getInstance().showLayer(new WelcomeLayer(getContext()));
                    ((OnLoginListener)MoboSDK.getInstance().getActivity()).onLogoutListener();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Button 0 saves the typed phone and the pending id and name, clears the token and
            // activates the user. Any other button only dismisses the dialog.
            if (whichButton == 0) {
                ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneInput.getText().toString());
                ModelMoboUserInfo.getInstance().setUserId(pendingUserId);
                ModelMoboUserInfo.getInstance().setUserAccessToken("");
                ModelMoboUserInfo.getInstance().setUserFullName(pendingFullName);
                ModelMoboUserInfo.getInstance().setUserActive(true);
                ModelMoboUserInfo.getInstance().syncDB();

                try {
                    DialogManager.getInstance().showLayer(new WelcomeLayer(getContext()));
                    ((OnLoginListener)MoboSDK.getInstance().getActivity()).onLogoutListener();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * The base class handles the message first, then the tag decides the flow here.
     */
    @Override
    public void handleMessage(ModelReturnMessage msg) {
        super.handleMessage(msg);
        switch (msg.getTag()) {
            case 107: {
                // The typed number is stored before the code is checked, so it is kept on the
                // error path too.
                ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneInput.getText().toString());
                // The three listed codes move on to GuestActiveLayer; any other code shows the
                // server's message in a type -1 error dialog.
                if ("500030".equals(msg.getMessage().getCode())
                        || "500031".equals(msg.getMessage().getCode())
                        || "500032".equals(msg.getMessage().getCode())) {
                    DialogManager.getInstance().showLayer(new GuestActiveLayer(getContext()));
                } else {
                    String title = getResources().getString(StringIds.error_dialog_title);
                    String left = getResources().getString(StringIds.error_dialog_button);
                    MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, msg.getMessage().getMessage(), left, this);
                    dialog.type = -1;
                    dialog.show();
                }
            }
            break;
            case 122: {
                if ("500060".equals(msg.getMessage().getCode())) {
                    // Stored in a static field on LayerActivePhoneInvalid, where the type 2 and
                    // type 3 branches of onDialogButton read it later, so it must be set before
                    // the dialog appears.
                    LayerActivePhoneInvalid.existingAccount = msg.getMessage().getDataObject(ModelCheckPhone.class);

                    ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneInput.getText().toString());
                    String phone = phoneInput.getText().toString();
                    String title = getResources().getString(StringIds.LayerActivePhone_dialog_phone_used_title);
                    String left = getResources().getString(StringIds.LayerActivePhone_dialog_phone_used_left_button);
                    String right = getResources().getString(StringIds.LayerActivePhone_dialog_phone_used_right_button);
                    String mboId = getResources().getString(StringIds.LayerGuestInputPhone_MoboId);
                    // Both format placeholders receive the stored phone number.
                    String content = String.format(getResources().getString(StringIds.LayerActivePhone_dialog_phone_used_content_map_account), ModelMoboUserInfo.getInstance().getUserPhoneNo(), ModelMoboUserInfo.getInstance().getUserPhoneNo());
                    // The right label is passed before the left one, the reverse of the type 2
                    // dialog's argument order.
                    MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, right, left, this);
                    // Bolds the typed phone, the current user id, the right button label and the
                    // mobo id label; bold is skipped when the dialog has no message view.
                    String content_bold[] = {phone, ModelMoboUserInfo.getInstance().getUserId(), right, mboId};
                    if (dialog.messageText != null)
                        bold(dialog.messageText, content_bold);
                    dialog.type = 0;
                    dialog.show();
                } else if ("500061".equals(msg.getMessage().getCode())) {
                    // No dialog here: a code is sent straight to the typed number using the
                    // current access token, and the reply goes to a SendCodeListener bound to this
                    // view.
                    ApiClient.getInstance().sendCode(phoneInput.getText().toString(), ModelMoboUserInfo.getInstance().getUserAccessToken(), new SendCodeListener(this));
                } else if ("500062".equals(msg.getMessage().getCode())) {
                    LayerActivePhoneInvalid.existingAccount = msg.getMessage().getDataObject(ModelCheckPhone.class);
                    ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneInput.getText().toString());
                    String title = getResources().getString(StringIds.error_dialog_title);
                    String left = getResources().getString(StringIds.LayerActivePhone_dialog_phone_used_left_button);
                    String right = getResources().getString(StringIds.LayerActivePhoneInvalid_dialog_change_account_button_left);
                    String content = String.format(getResources().getString(StringIds.error_dialog_map_account), ModelMoboUserInfo.getInstance().getUserPhoneNo());
                    MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, right, left, this);
                    // Type 3 routes the accept button to the takeover branch that sets map to
                    // true.
                    dialog.type = 3;
                    dialog.show();
                } else {
                    String title = getResources().getString(StringIds.error_dialog_title);
                    String left = getResources().getString(StringIds.error_dialog_button);
                    MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, msg.getMessage().getMessage(), left, this);
                    // Unknown codes use type -2, which onDialogButton handles in its default
                    // branch.
                    dialog.type = -2;
                    dialog.show();
                }
            }
            break;
            default:
                break;


        }
    }

    /**
     * Every press goes to the base class first; the double-click guard then drops rapid repeats.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        blocked = MEUtil.isDoubleClick();
        if (!blocked) {
            // Runs for every accepted press, the close button included, before the target view is
            // checked.
            ModelMoboUserInfo.getInstance().setMap(false);
            if (v.getId() == ResourceIds.layout_select_country_code) {
                DialogManager.getInstance().showLayer(new CountryCodeView(MoboSDK.getInstance().getActivity(), 1));
            } else if (v.getId() == ResourceIds.welcome_bt_next) {
                // The static country code is set before checkPhone, so the request carries the
                // code currently shown.
                ApiClient.setCountryCode(countryCode);
                ApiClient.getInstance().checkPhone(phoneInput.getText().toString(), new GuestCheckPhoneListener(this));
            } else if (v.getId() == ResourceIds.change_account) {
                // Clears the token and user id and syncs them before opening LoginPhoneView with
                // an empty avatar and code.
                ModelMoboUserInfo.getInstance().setUserAccessToken("");
                ModelMoboUserInfo.getInstance().setUserId("");
                ModelMoboUserInfo.getInstance().syncDB();
                try {
                    DialogManager.getInstance().showLayer(new LoginPhoneView(getContext(), "", ""));
                    ((OnLoginListener)MoboSDK.getInstance().getActivity()).onLogoutListener();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v.getId() == ResourceIds.header_close_imageview) {
                // Restores the phone number from construction, then lets the base class close the
                // screen.
                ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneNo);
                closeButtonPressed();
            }
        }
    }
}
