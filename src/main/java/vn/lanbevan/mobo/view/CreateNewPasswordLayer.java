/*
 * Screen for setting a new password with a PIN. The user can toggle a tooltip, resend the PIN or
 * return to phone login. Next first requires a four-character PIN, then a valid-length password,
 * showing a dialog on failure; otherwise it calls createNewPassword with a
 * ForgotPasswordResultListener. Replies come back through handleMessage. Tag 108 shows a PIN
 * dialog for code "500032". Tag 116 with "500130" stores the new credentials, syncs the user
 * record and shows a dialog typed 1, whose button opens AccountSwitchLauncher.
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
import vn.lanbevan.mobo.model.ModelForgetPass;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.model.PinErrorData;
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

public class CreateNewPasswordLayer extends LayerBase implements DialogListener {
    /**
     * Static and never reset, so a new instance inherits the last toggle state; meanwhile its
     * tooltip layout starts with whatever visibility the layout file gives it.
     */
    private static boolean isTooltipShown = false;
    private EditText pinEditText;
    private ImageView clearImage;
    private Button nextButton;
    private EditText newPasswordEditText;
    private RelativeLayout tooltipLayout;
    private boolean busy = false;

    public CreateNewPasswordLayer(Context context) {
        super(context);
        parentView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_create_new_pass, null);
        addView(parentView);
        // initViews must run first, because setupListeners uses the views it finds.
        initViews();
        setupListeners();
    }

    private void initViews() {
        pinEditText = (EditText) findViewById(ResourceIds.well_come_ed_phone0);
        clearImage = (ImageView) findViewById(ResourceIds.well_come_bt_clear);
        nextButton = (Button) findViewById(ResourceIds.well_come_bt_next);
        newPasswordEditText = (EditText) findViewById(ResourceIds.well_come_ed_phone);
        tooltipLayout = (RelativeLayout) findViewById(ResourceIds.create_pass_layout_text_tootip);
        // The title is formatted with the user id and phone number, and both values are passed to
        // bold.
        String titleText = String.format(getResources().getString(StringIds.LayerCreateNewPassword_title_mobo),
                ModelMoboUserInfo.getInstance().getUserId(),
                ModelMoboUserInfo.getInstance().getUserPhoneNo());
        TextView title = (TextView) parentView.findViewById(ResourceIds.well_come_text_header2);
        title.setText(titleText);
        bold(title, ModelMoboUserInfo.getInstance().getUserId(), ModelMoboUserInfo.getInstance().getUserPhoneNo());
        TextView textcode = (TextView) findViewById(ResourceIds.well_come_forget);
        textcode.setText(getResources().getString(StringIds.LayerCreateNewPassword_resend_pin));
        // The resend-PIN text and the back-to-login text both route to onClick, which matches them
        // by view id.
        textcode.setOnClickListener(this);
        TextView backlogin = (TextView) findViewById(ResourceIds.well_come_back);
        backlogin.setOnClickListener(this);
        MEUtil.applyFontToView(parentView);
    }

    private void setupListeners() {
        // Both fields use the same keyboard setting from the base class.
        showKeyBoard(1, pinEditText);
        showKeyBoard(1, newPasswordEditText);
        nextButton.setOnClickListener(this);
        clearImage.setOnClickListener(this);
    }

    @Override
    public void onDialogButton(MessageDialog dialog, int button, int num) {
        // Only type 1, set for a "500130" reply to tag 116, opens the account switcher. Dialogs of
        // types 0, 2 and -1 just close.
        if (dialog.type == 1) {
            DialogManager.getInstance().openLayer(new AccountSwitchLauncher(getContext()));
        }
    }

    @Override
    public void handleMessage(ModelReturnMessage msg) {
        super.handleMessage(msg);
        switch (msg.getTag()) {
            case 108: {
                // Only code "500032" produces a dialog for tag 108; any other reply to a PIN
                // resend shows nothing.
                if ("500032".equals(msg.getMessage().getCode())) {
                    PinErrorData pinErrorData = msg.getMessage().getDataObject(PinErrorData.class);
                    // The message falls back to an empty string when the server sends a null or
                    // empty message.
                    String message = "";
                    if (pinErrorData.getMessage() != null && !"".equals(pinErrorData.getMessage())) {
                        message = pinErrorData.getMessage();
                    }
                    String title = getResources().getString(StringIds.error_dialog_manual_active_title);
                    String button = getResources()
                            .getString(StringIds.LayerCreateNewPassword_dialog_wrong_pin_button);
                    // pinLabel and pinHint are static on MessageDialog, so they are set before the
                    // dialog is built and remain set for any later dialog.
                    MessageDialog.pinLabel = pinErrorData.getLabel();
                    MessageDialog.pinHint = pinErrorData.getHint();
                    MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title,
                            message, button, this);
                    // Type 2 matches no branch in onDialogButton, so its button does not navigate.
                    dialog.type = 2;
                    dialog.show();
                }
                break;
            }
            case 116: {
                if ("500130".equals(msg.getMessage().getCode())) {
                    // update user info
                    ModelMoboUserInfo.getInstance().setUserPassword(newPasswordEditText.getText().toString());

                    // Each value is copied only when it is non-null and non-empty, so blanks in
                    // the reply keep the existing values; syncDB runs only when reply data was
                    // present.
                    ModelForgetPass reset = msg.getMessage().getDataObject(ModelForgetPass.class);
                    if (reset != null) {
                        if (reset.getMoboId() != null && !"".equals(reset.getMoboId())) {
                            ModelMoboUserInfo.getInstance().setUserId(reset.getMoboId());
                        }
                        if (reset.getFullName() != null && !"".equals(reset.getFullName())) {
                            ModelMoboUserInfo.getInstance().setUserFullName(reset.getFullName());
                        }
                        if (reset.getAccessToken() != null && !"".equals(reset.getAccessToken())) {
                            ModelMoboUserInfo.getInstance().setUserAccessToken(reset.getAccessToken());
                        }
                        ModelMoboUserInfo.getInstance().syncDB();
                    }

                    String title = getResources().getString(StringIds.error_dialog_title);
                    String button = getResources().getString(StringIds.error_dialog_button_ok);
                    MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title,
                            msg.getMessage().getMessage(), button, this);
                    dialog.type = 1;
                    dialog.show();
                } else {
                    // Any other code shows the server's message with the error button and type -1,
                    // which does not navigate.
                    String title = getResources().getString(StringIds.error_dialog_title);
                    String button = getResources().getString(StringIds.error_dialog_button);
                    MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title,
                            msg.getMessage().getMessage(), button, this);
                    dialog.type = -1;
                    dialog.show();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // ignore repeated clicks
        super.onClick(v);
        busy = MEUtil.isDoubleClick();

        if (busy)
            return;

        if (v == clearImage) {
            // Each click flips the state. From false, the first click shows the active icon and
            // the tooltip and sets the flag to true; the next click restores the normal icon and
            // hides the tooltip.
            if (!isTooltipShown) {
                clearImage.setImageResource(DrawableIds.sdk_mobo_ico_tooltips_questionactive);
                tooltipLayout.setVisibility(View.VISIBLE);
            } else {
                clearImage.setImageResource(DrawableIds.sdk_mobo_ico_tooltips_questionnormal);
                tooltipLayout.setVisibility(View.GONE);
            }
            isTooltipShown = !isTooltipShown;
        } else if (v == nextButton) {
            // Call api
            String pinCode = pinEditText.getText().length() != 4 ? "" : pinEditText.getText()
                    .toString();
            if (pinCode.length() != 4) {
                String title = getResources().getString(StringIds.error_dialog_title);
                String button = getResources().getString(StringIds.error_dialog_button_ok);
                String message = getResources()
                        .getString(StringIds.LayerCreateNewPassword_dialog_wrong_pin);
                MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title,
                        message, button, this);

                dialog.type = 0;
                // The error dialog appears only if DialogManager's current layer is on screen;
                // otherwise the click has no visible effect.
                if (DialogManager.getInstance().getCurrentLayer().isShown())
                    dialog.show();
            } else {
                String new_pass = newPasswordEditText.getText().toString();
                if (!MEUtil.isValidLength(new_pass)) {
                    String title = getResources().getString(StringIds.error_dialog_title);
                    String button = getResources().getString(StringIds.error_dialog_button_ok);
                    String message = getResources().getString(StringIds.error_pass);
                    MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(),
                            title, message, button, this);

                    dialog.type = 0;
                    if (DialogManager.getInstance().getCurrentLayer().isShown())
                        dialog.show();
                } else {
                    // Here the phone number, not the user id, is sent as the username; the PIN is
                    // read from the field again.
                    String username = ModelMoboUserInfo.getInstance().getUserPhoneNo();
                    ApiClient.getInstance()
                            .createNewPassword(pinEditText.getText().toString(),
                                    newPasswordEditText.getText().toString(), username,
                                    new ForgotPasswordResultListener(this));
                }

            }
        } else if (v.getId() == ResourceIds.well_come_back) {
            // Returns to phone login by opening a new LoginPhoneView with two empty strings.
            DialogManager.getInstance().openLayer(new LoginPhoneView(getContext(), "", ""));
        } else if (v.getId() == ResourceIds.well_come_forget) {
            // Call api to send code
            String phoneno = ModelMoboUserInfo.getInstance().getUserPhoneNo();
            // Requests a new PIN for the stored phone number; the reply arrives back as tag 108.
            ApiClient.getInstance().requestPinCode(phoneno, new SendCodeResultListener(this));
        }
    }

}
