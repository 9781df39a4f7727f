package vn.lanbevan.mobo.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import vn.lanbevan.mobo.facebook.FacebookLogin;
import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.R;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DateSelectDialog;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.uis.MessageDialog;
import vn.lanbevan.mobo.view.uis.ViewCircleImageView;
import vn.lanbevan.sdk.lib.HTTPUtils;

/**
 * The profile screen ("update user info"): Mobo ID, avatar, name, gender, birthday, email,
 * the phone's activation state and the Facebook link. Shown after a login of an account below
 * level 2 (mode 0 after a Facebook auto login, 1 after a phone login or activation) and from the
 * menus (mode 2).
 *
 * The helpers of this screen (UserInfoHandler, the gender listeners, StatusTextListener ...) reach its
 * views through the static fields below.
 */
public class AccountLinkLayer extends LayerBase implements TextWatcher {

    static final String TAG = "LayerUpdateUserInfo";

    /** Updates the views: 1 FB name, 2 FB avatar url, 3 image picked, 4 FB linked, 5 birthday, 6 FB info failed, 101 info loaded. */
    public static Handler uiHandler = new UserInfoHandler();
    /** Path of the picture picked for the avatar ("" = none); set by MoboSDK.onActivityResult. */
    public static String imagePath = "";

    static Button saveButton;
    static boolean dataChanged = false;
    /** 0 male, 1 female, 2 other, -1 not set. */
    static int gender = -1;

    /** The birthday. */
    static TextView messageText;
    static TextView fbNameText;
    static EditText nameInput;
    static TextView moboIdText;
    static EditText emailText;
    static TextView phoneText;
    static View fbInfoLayout;
    static View fbLoginLayout;
    static View activeLayout;
    static View inactiveLayout;
    static ViewCircleImageView avatarView;

    static String fullName = "";
    static String savedName = "";
    static String email = "";
    static String savedAlias = "";

    private static ImageView maleRadio;
    private static ImageView femaleRadio;
    private static ImageView otherRadio;

    /** The mode this screen was opened in (0, 1 or 2, see above); a reload opens the same mode. */
    int userId;

    private ImageView backImage;
    private ImageView closeImage;
    private View maleLayout;
    private View femaleLayout;
    private View otherLayout;
    private boolean busy = false;

    public AccountLinkLayer(Context context, int mode) {
        super(context);
        this.userId = mode;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            parentView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_update_user_info_portrail, null);
        } else {
            parentView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_update_user_info, null);
        }
        addView(parentView);

        imagePath = "";
        fullName = "";
        savedName = "";
        email = "";
        savedAlias = "";
        gender = -1;

        bindViews();
        // before the text watchers: applying the font sets the texts again
        MEUtil.applyFontToView(parentView);
        bindListeners();

        DisplayMetrics metrics = new DisplayMetrics();
        MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = (int) (metrics.widthPixels * .9);
        int height = (int) (metrics.heightPixels * .9);
        DialogManager.getInstance().setLayout(metrics.widthPixels / 2 - width / 2, metrics.heightPixels / 2 - height / 2,
                width, height);

        loadUserInfo();
    }

    private void bindViews() {
        backImage = (ImageView) parentView.findViewById(R.id.update_user_info_back);
        closeImage = (ImageView) parentView.findViewById(R.id.update_user_info_close);
        avatarView = (ViewCircleImageView) parentView.findViewById(R.id.update_user_info_avatar);
        moboIdText = (TextView) parentView.findViewById(R.id.update_user_info_mobo_id);
        nameInput = (EditText) parentView.findViewById(R.id.update_user_info_name);
        maleLayout = parentView.findViewById(R.id.update_user_info_male);
        femaleLayout = parentView.findViewById(R.id.update_user_info_female);
        otherLayout = parentView.findViewById(R.id.update_user_info_other);
        maleRadio = (ImageView) parentView.findViewById(R.id.update_user_info_male_radio);
        femaleRadio = (ImageView) parentView.findViewById(R.id.update_user_info_female_radio);
        otherRadio = (ImageView) parentView.findViewById(R.id.update_user_info_other_radio);
        messageText = (TextView) parentView.findViewById(R.id.update_user_info_birthday);
        emailText = (EditText) parentView.findViewById(R.id.update_user_info_email);
        phoneText = (TextView) parentView.findViewById(R.id.update_user_info_phone);
        activeLayout = parentView.findViewById(R.id.update_user_info_phone_active);
        inactiveLayout = parentView.findViewById(R.id.update_user_info_phone_inactive);
        fbInfoLayout = parentView.findViewById(R.id.update_user_info_fb_info);
        fbLoginLayout = parentView.findViewById(R.id.update_user_info_fb_login);
        fbNameText = (TextView) parentView.findViewById(R.id.update_user_info_fb_name);
        saveButton = (Button) parentView.findViewById(ResourceIds.mobo_update_save);

        // mode 2 comes from the account tab, the back arrow leads there
        backImage.setVisibility(userId == 2 ? View.VISIBLE : View.GONE);
        moboIdText.setText(ModelMoboUserInfo.getInstance().getUserId());
        phoneText.setText(ModelMoboUserInfo.getInstance().getUserPhoneNo());
        String phone = ModelMoboUserInfo.getInstance().getUserPhoneNo();
        boolean active = phone != null && !"".equals(phone) && ModelMoboUserInfo.getInstance().isUserActive();
        activeLayout.setVisibility(active ? View.VISIBLE : View.GONE);
        inactiveLayout.setVisibility(active ? View.GONE : View.VISIBLE);
        fbInfoLayout.setVisibility(View.GONE);
        fbLoginLayout.setVisibility(View.VISIBLE);
        updateGenderButtons();
        refreshLayout();
    }

    private void bindListeners() {
        backImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        messageText.setOnClickListener(this);
        inactiveLayout.setOnClickListener(this);
        fbLoginLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        maleLayout.setOnClickListener(new MaleClickListener());
        femaleLayout.setOnClickListener(new FemaleClickListener());
        otherLayout.setOnClickListener(new OtherClickListener());
        showKeyBoardWithOutType(1, nameInput, 120);
        showKeyBoardWithOutType(1, emailText, 120);
        nameInput.addTextChangedListener(this);
        emailText.addTextChangedListener(this);
    }

    /** Asks the server for the profile; UserInfoListener hands it to uiHandler (what = 101). */
    private void loadUserInfo() {
        ApiClient.getInstance().fetchAvatar(ModelMoboUserInfo.getInstance().getUserAccessToken(),
                new UserInfoListener(this));
    }

    /** Shows the gender choice in the three radio icons. */
    static void updateGenderButtons() {
        if (maleRadio == null) {
            return;
        }
        maleRadio.setImageResource(gender == 0 ? DrawableIds.sdk_mobo_ico_account_radio_active : DrawableIds.sdk_mobo_ico_account_radio_none);
        femaleRadio.setImageResource(gender == 1 ? DrawableIds.sdk_mobo_ico_account_radio_active : DrawableIds.sdk_mobo_ico_account_radio_none);
        otherRadio.setImageResource(gender == 2 ? DrawableIds.sdk_mobo_ico_account_radio_active : DrawableIds.sdk_mobo_ico_account_radio_none);
    }

    /** Marks the form as changed: the save button becomes active. */
    static void updateSaveState() {
        dataChanged = true;
        saveButton.setBackgroundResource(DrawableIds.sdk_mobo_bogoc_button);
    }

    /** After the profile was (re)loaded: nothing is changed yet. */
    static void refreshLayout() {
        dataChanged = false;
        saveButton.setBackgroundResource(DrawableIds.sdk_mobo_bogoc_border_button_light_gray);
    }

    /** The image picker returned (imagePath is set): show the picture. */
    public static void handleImage() {
        if (imagePath != null && !"".equals(imagePath)) {
            uiHandler.sendEmptyMessage(3);
        }
    }

    /** Facebook login done (FbMeCallbackA/B): link the Facebook user with token fbAccessToken to this account. */
    void updateUserInfo(String fbAccessToken) {
        if (fbAccessToken == null || "".equals(fbAccessToken)) {
            fbAccessToken = ModelMoboUserInfo.getInstance().getUserFbAccessToken();
        }
        ApiClient.getInstance().linkFacebook(fbAccessToken, ModelMoboUserInfo.getInstance().getUserAccessToken(),
                new FacebookLinkListener(this));
    }

    /** Facebook linked. */
    void handleLinkCode500120() {
        ModelMoboUserInfo.getInstance().setUserFbLogin(true);
        ModelMoboUserInfo.getInstance().syncDB();
        uiHandler.sendEmptyMessage(4);
        HTTPUtils.sendHttpRequest("http://graph.facebook.com/" + ModelMoboUserInfo.getInstance().getUserFbId()
                + "/picture?type=large&redirect=false", "GET", new FbAvatarListener((UserInfoHandler) uiHandler));
    }

    /** This Facebook user is linked with another account: offer to log in with another Facebook user. */
    void handleLinkCode500017() {
        String title = getResources().getString(ResourceIds2.error_dialog_title);
        String content = getResources().getString(R.string.update_user_info_fb_used);
        String other = getResources().getString(R.string.update_user_info_fb_other);
        String close = getResources().getString(ResourceIds2.error_dialog_button_ok);
        MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, other, close,
                new DialogCallback(this));
        dialog.show();
    }

    void showLinkMessage(String message) {
        MoboSDK.getInstance().getActivity().runOnUiThread(new AccountLinkErrorDialogRunnable(this, message));
    }

    private void pickImage() {
        Intent intent;
        int requestCode;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            requestCode = 31;
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            requestCode = 32;
        }
        intent.setType("image/*");
        try {
            MoboSDK.getInstance().getActivity().startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogManager.getInstance().error(TAG, "Image picker error: " + e.getMessage());
        }
    }

    private void askActivePhone() {
        String title = getResources().getString(ResourceIds2.LayerGuestInputPhone_active_account);
        String content = String.format(getResources().getString(ResourceIds2.menu_chat_account_not_active),
                ModelMoboUserInfo.getInstance().getUserId());
        String activate = getResources().getString(ResourceIds2.LayerGuestInputPhone_active_account);
        String close = getResources().getString(ResourceIds2.error_dialog_button_ok);
        MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, activate, close,
                new PhoneDialogCallback(this));
        bold(dialog.messageText, ModelMoboUserInfo.getInstance().getUserId());
        dialog.show();
    }

    /** Saves the form: the picked picture goes to the media server first, its URL then goes with the profile. */
    private void save() {
        if (!dataChanged) {
            return;
        }
        if (imagePath != null && !"".equals(imagePath)) {
            File picture = MEUtil.compressImageFile(new File(imagePath));
            HTTPUtils.putFileHttpRequest(ModelDomain.getInstance().getUrlMoboMedia(), picture, new AvatarUploadListener(this));
        } else {
            sendUserInfo(ModelMoboUserInfo.getInstance().getUserAvatar());
        }
    }

    /** Sends the profile; the answer comes back as tag 114 (UpdateResultListener). */
    void sendUserInfo(String avatarUrl) {
        String genderText = gender == 0 ? "male" : gender == 1 ? "female" : gender == 2 ? "other" : "";
        fullName = nameInput.getText().toString().trim();
        email = emailText.getText().toString().trim();
        ApiClient.getInstance().updateUserInfo(ModelMoboUserInfo.getInstance().getUserAccessToken(), fullName,
                genderText, messageText.getText().toString(), email, avatarUrl == null ? "" : avatarUrl,
                new UpdateResultListener(this));
    }

    @Override
    public void handleMessage(ModelReturnMessage message) {
        super.handleMessage(message);
        if (message == null || message.getMessage() == null) {
            return;
        }
        if (message.getTag() == 114) {
            String title = getResources().getString(ResourceIds2.error_dialog_title);
            String button = getResources().getString(ResourceIds2.error_dialog_button_ok);
            DialogManager.getInstance().showMessage(message.getMessage().getMessage(), title, button);
            if ("500101".equals(message.getMessage().getCode())) {
                savedName = fullName;
                savedAlias = fullName;
                ModelMoboUserInfo.getInstance().setUserFullName(fullName);
                ModelMoboUserInfo.getInstance().setMoboFullName(fullName);
                ModelMoboUserInfo.getInstance().syncDB();
                refreshLayout();
                // show what the server keeps now
                MEUtil.showWaitingDialogDelayed();
                ApiClient.getInstance().fetchAvatar(ModelMoboUserInfo.getInstance().getUserAccessToken(),
                        new ProfileReloadListener(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        busy = MEUtil.isDoubleClick();
        if (busy) {
            return;
        }
        if (v == backImage) {
            DialogManager.getInstance().openLayer(3);
        } else if (v == closeImage) {
            closeButtonPressed();
        } else if (v == avatarView) {
            pickImage();
        } else if (v == messageText) {
            new DateSelectDialog(MoboSDK.getInstance().getActivity(), new StatusTextListener(this)).show();
        } else if (v == inactiveLayout) {
            askActivePhone();
        } else if (v == fbLoginLayout) {
            FacebookLogin.login(MoboSDK.getInstance().getActivity(), new FacebookSessionCallback(this));
        } else if (v == saveButton) {
            save();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        MoboSDK.getInstance().getActivity().runOnUiThread(new EnableButtonRunnable());
    }
}
