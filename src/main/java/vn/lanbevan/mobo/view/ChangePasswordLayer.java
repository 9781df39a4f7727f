/*
 * Builds a change-password screen from a layout chosen by screen orientation. It wires three
 * masked password fields, a show-password checkbox, header views that go back, a back arrow, a
 * home icon and a save button. On save, the input is checked in a fixed order and the first
 * failure shows an error dialog; if all checks pass, the request is sent with a
 * ChangePasswordResultListener. That listener passes the parsed reply, tagged 115, to the current
 * layer's handleMessage. There, code "500130" yields a dialog typed 1, whose button opens layer 3
 * through onDialogButton.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.uis.DialogListener;
import vn.lanbevan.mobo.view.uis.MessageDialog;

public class ChangePasswordLayer extends LayerBase implements DialogListener {
    /**
     * Static, so every instance shares it and each constructor overwrites it with the current
     * configuration before it picks the layout and the icon visibility.
     */
    private static int orientation = 0;
    private final String tag = "LayerChangePass";
    private boolean busy = false;
    /**
     * Built at field initialisation, so it exists by the time the constructor body attaches it to
     * the four header views.
     */
    private View.OnClickListener headerClickListener = new HeaderClickListener(this);
    /**
     * Package-private so PasswordVisibilityListener can switch these fields' input types directly.
     */
    EditText oldPasswordEditText;
    EditText newPasswordEditText;
    EditText confirmPasswordEditText;

    private CheckBox showPasswordCheckBox;
    private Button saveButton;
    private RelativeLayout headerLayout;
    private TextView welcomeNameText;
    private TextView welcomeTextView;
    private TextView linkTextView;
    private RelativeLayout iconLayout;
    private ImageView backArrowImage;
    private ImageView homeImage;

    public ChangePasswordLayer(Context context) {
        super(context);
        orientation = getResources().getConfiguration().orientation;
        // Only portrait gets the portrait layout; landscape and any other orientation value fall
        // through to the default layout.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            parentView = LayoutInflater.from(context)
                    .inflate(LayoutIds.sdk_mobo_change_password_portrail, null);
        } else {
            parentView = LayoutInflater.from(context)
                    .inflate(LayoutIds.sdk_mobo_change_password, null);
        }

        addView(parentView);
        TextView titleText = (TextView) findViewById(ResourceIds.textView1);
        titleText.setText(getResources().getString(StringIds.LayerChangePassword_header));
        bold(titleText, getResources().getString(StringIds.LayerChangePassword_header));

        oldPasswordEditText = (EditText) findViewById(ResourceIds.editText1);
        newPasswordEditText = (EditText) findViewById(ResourceIds.editText2);
        confirmPasswordEditText = (EditText) findViewById(ResourceIds.editText3);

        showPasswordCheckBox = (CheckBox) findViewById(ResourceIds.CheckBox1);
        headerLayout = (RelativeLayout) findViewById(
                ResourceIds.tv_change_pass_header_layout);
        welcomeNameText = (TextView) findViewById(ResourceIds.wellcome_message_name);
        welcomeTextView = (TextView) findViewById(ResourceIds.textView3);
        linkTextView = (TextView) findViewById(ResourceIds.textView4);
        iconLayout = (RelativeLayout) findViewById(ResourceIds.layout_mobo_icon);

        // Mirrors the layout choice above: the icon block is hidden in portrait and shown
        // otherwise.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            iconLayout.setVisibility(GONE);
        } else {
            iconLayout.setVisibility(VISIBLE);
        }
        // All four header views share one listener, which calls DialogManager.goBack regardless of
        // which view was tapped.
        headerLayout.setOnClickListener(headerClickListener);
        welcomeNameText.setOnClickListener(headerClickListener);
        welcomeTextView.setOnClickListener(headerClickListener);
        linkTextView.setOnClickListener(headerClickListener);
        // The click listener does nothing; showing and hiding the passwords is driven entirely by
        // the checked-change listener.
        showPasswordCheckBox.setOnClickListener(new ChangePasswordEmptyClickListener(this));
        showPasswordCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

        backArrowImage = (ImageView) findViewById(ResourceIds.header_back_arrow_close_imageview);
        // The back arrow, home image and save button all route to this class's onClick, which
        // tells them apart by view id.
        backArrowImage.setOnClickListener(this);
        homeImage = (ImageView) findViewById(ResourceIds.imageView1);
        homeImage.setOnClickListener(this);

        // Enable show keyboard
        showKeyBoardWithOutType(1, oldPasswordEditText, 120);
        // All three fields get identical arguments, so they behave alike when the keyboard opens.
        showKeyBoardWithOutType(1, newPasswordEditText, 120);
        showKeyBoardWithOutType(1, confirmPasswordEditText, 120);

        // The fields start masked; PasswordVisibilityListener restores exactly this flag
        // combination when the box is unchecked.
        oldPasswordEditText.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordEditText.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordEditText.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        saveButton = (Button) findViewById(ResourceIds.mobo_update_save);
        saveButton.setOnClickListener(this);
        MEUtil.applyFontToView(parentView);

        // The dialog area is sized to 90% of the screen and centred. For example, at 1080x1920,
        // originX is 972 and originY is 1728, so xStart = 540 - 486 = 54 and yStart = 960 - 864 =
        // 96. The int casts truncate fractional pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int originX = (int) (metrics.widthPixels * .9);
        final int originY = (int) (metrics.heightPixels * .9);
        int xStart = (metrics.widthPixels / 2 - (originX / 2));
        int yStart = (metrics.heightPixels / 2 - (originY / 2));

        // The layout is stored on the shared DialogManager singleton, not on this layer.
        DialogManager.getInstance().setLayout(xStart, yStart, originX, originY);

    }

    @Override
    public void onDialogButton(MessageDialog dialog, int button, int num) {
        // Only a dialog whose type is 1 moves on to layer 3. handleMessage sets that type for code
        // "500130"; dialogs of any other type just close.
        if (dialog.type == 1) {
            DialogManager.getInstance().openLayer(3);
        }
    }

    @Override
    public void handleMessage(ModelReturnMessage msg) {
        super.handleMessage(msg);
        String title = getResources().getString(StringIds.error_dialog_title);
        String button = getResources().getString(StringIds.error_dialog_button_ok);
        // Only tag 115, which ChangePasswordResultListener assigns, is acted on here; other tags
        // get only the base handling.
        switch (msg.getTag()) {
            case 115: {
                // Both branches show the server's message with the OK button. They differ only in
                // type: 1 for "500130", so its button navigates, and -1 for any other code, so it
                // does not.
                if ("500130".equals(msg.getMessage().getCode())) {
                    MessageDialog dialog = new MessageDialog(
                            MoboSDK.getInstance().getActivity(),
                            title,
                            msg.getMessage().getMessage(),
                            button,
                            this);
                    dialog.type = 1;
                    dialog.show();
                } else {
                    MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, msg.getMessage().getMessage(), button, this);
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
        // busy is recomputed on every click rather than latched. super.onClick has already run by
        // this point, so base handling happens even for clicks rejected as repeats.
        busy = MEUtil.isDoubleClick();

        if (busy)
            return;

        if (v.getId() == ResourceIds.mobo_update_save) {
            // The texts are read as typed, without trimming, so a password of spaces counts as
            // non-empty.
            String oldPassword = oldPasswordEditText.getText().toString();
            String newPassword = newPasswordEditText.getText().toString();
            String confirmPassword = confirmPasswordEditText.getText().toString();
            // Checks run in order: old password non-empty, new password length, confirm length,
            // then equality. Only the first failure is reported, with a single dialog.
            if ("".equals(oldPassword)) {
                String title = getResources().getString(StringIds.error_dialog_title);
                String button = getResources().getString(StringIds.error_dialog_button);
                String msg = getResources().getString(StringIds.LayerChangePassword_dialog_error_old_password);
                MessageDialog oldpasswordDialog = new MessageDialog(MoboSDK.getInstance().getActivity(),
                        title, msg, button, this);
                oldpasswordDialog.show();
            } else if (!MEUtil.isValidLength(newPassword)) {
                String title = getResources().getString(StringIds.error_dialog_title);
                String button = getResources().getString(StringIds.error_dialog_button);
                String msg = getResources().getString(StringIds.LayerChangePassword_dialog_error_new_password);
                MessageDialog newpasswordDialog = new MessageDialog(MoboSDK.getInstance().getActivity(),
                        title, msg, button, this);
                newpasswordDialog.show();
            } else if (!MEUtil.isValidLength(confirmPassword)) {
                String title = getResources().getString(StringIds.error_dialog_title);
                String button = getResources().getString(StringIds.error_dialog_button);
                String msg = getResources().getString(StringIds.LayerChangePassword_dialog_error_confirm_new_password);
                MessageDialog confirmPasswordDialog = new MessageDialog(MoboSDK.getInstance().getActivity(),
                        title, msg, button, this);
                confirmPasswordDialog.show();
            } else if (!newPassword.equals(confirmPassword)) {
                String title = getResources().getString(StringIds.error_dialog_title);
                String button = getResources().getString(StringIds.error_dialog_button);
                String msg = getResources().getString(StringIds.LayerChangePassword_dialog_error_password_not_match);
                MessageDialog notMatchDialog = new MessageDialog(MoboSDK.getInstance().getActivity(),
                        title, msg, button, this);
                notMatchDialog.show();
            } else {
                // The user id serves as the username here. confirmPassword is sent as the new
                // password, which is safe because it equals newPassword at this point.
                String username = ModelMoboUserInfo.getInstance().getUserId();
                ApiClient.getInstance().changePassword(
                        username,
                        oldPassword,
                        confirmPassword,
                        ModelMoboUserInfo.getInstance().getUserAccessToken(),
                        new ChangePasswordResultListener(this));
            }
        } else if (v.getId() == ResourceIds.header_back_arrow_close_imageview) {
            // The back arrow closes the screen through the base class, whereas the header views
            // use DialogManager.goBack.
            closeButtonPressed();
        } else if (v.getId() == ResourceIds.imageView1) {
            // The home icon opens layer 3, the same destination as the type-1 result dialog.
            DialogManager.getInstance().openLayer(3);
        }
    }


}
