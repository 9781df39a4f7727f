/*
 * Shows a phone-number entry screen for a user signed in with Facebook, sends that number to
 * register the Facebook account, and routes the user by the server's answer code. The constructor
 * builds the view, fills the header with the Facebook name, starts a Graph API avatar request and
 * attaches the input watcher. A click on the next button calls ApiClient.registerFacebook, and tag
 * 103 in handleMessage reads the answer. That handler either logs in at once or opens a
 * MessageDialog marked with a type, which onDialogButton reads to pick the next layer. fullName
 * and dialog are static, so the name saved in handleMessage is what onDialogButton later writes
 * into the shared user model.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.model.ModelLoginResult;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.uis.DialogListener;
import vn.lanbevan.mobo.view.uis.MessageDialog;
import vn.lanbevan.mobo.view.uis.ViewCircleImageView;
import vn.lanbevan.sdk.lib.HTTPUtils;

/**
 * Serves both as the click listener for its own views and as the listener for the dialogs it
 * opens, so both kinds of callback arrive here.
 */
public class FacebookInputPhoneLayer extends LayerBase implements DialogListener {

    private Button nextButton;
    EditText phoneInput;
    private TextView headerText;

    /**
     * Holds the result of the latest double-click check in onClick; while it is true, that click
     * is ignored.
     */
    private boolean inputLocked;
    /**
     * Static, so the tooltip icon state is shared by every instance of this layer.
     */
    private static boolean tooltipVisible = false;
    /**
     * Full name the server returns with codes 500016 and 500017; kept static so onDialogButton can
     * store it after the user answers the dialog.
     */
    private static String fullName = "";

    private RelativeLayout messageLayout;
    private ImageView tooltipIcon;

    /**
     * Static, so the view found by the most recently built layer is the one reachable from static
     * code such as the handler below.
     */
    static ViewCircleImageView avatarView;

    /**
     * Holds the last connect-required or already-used dialog; the generic error dialog uses a
     * local variable and does not replace it.
     */
    private static MessageDialog dialog;

    int pendingEdits = 0;

    /**
     * Created once when the class loads and shared by all instances.
     */
    static Handler avatarHandler = new AvatarHandler();
    public FacebookInputPhoneLayer(Context activity) {
        super(activity);
        inputLocked = false;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent and then added through addView, so this layer is the root
        // that holds the screen.
        parentView = inflater.inflate(LayoutIds.sdk_mobo_facebook_input_phone, null);
        addView(parentView);

        nextButton = (Button) parentView.findViewById(ResourceIds.well_come_bt_next);
        phoneInput = (EditText) parentView.findViewById(ResourceIds.well_come_ed_phone);
        headerText = (TextView) parentView.findViewById(ResourceIds.well_come_text_header);

        avatarView = (ViewCircleImageView) parentView.findViewById(ResourceIds.iv_avartar_info);

        messageLayout = (RelativeLayout) parentView.findViewById(ResourceIds.mobo_facebook_input_phone_message);
        tooltipIcon = (ImageView) parentView.findViewById(ResourceIds.my_image_custome);

        // Clicks on both views reach onClick, which tells them apart by view id.
        nextButton.setOnClickListener(this);
        tooltipIcon.setOnClickListener(this);

        // Header text
        headerText.setText(String.format(headerText.getText().toString(), ModelMoboUserInfo.getInstance().getUserFbFullName()));

        // Get Facebook Avatar
        HTTPUtils.sendHttpRequest("http://graph.facebook.com/" + ModelMoboUserInfo.getInstance().getUserFbId() + "/picture?type=large&redirect=false", "GET", new FacebookPictureListener(this));

        MEUtil.applyFontToView(this.parentView);

        // Open keyboard
        showKeyBoard(1, phoneInput, 160);

        // Add formatting listener to phone edit text box
        phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
    }

    @Override
    public void onDialogButton(MessageDialog dialog, int requestCode, int button) {
        // Type 1 is set for code 500016. Button 0 only closes the dialog; any other button marks
        // the user as a Facebook login under the server-given name and opens WelcomeLayer, without
        // dismissing the dialog here.
        if (dialog.type == 1) { // Connect required dialog
            if (button == 0) { // Cancel
                // Dismisses the dialog passed in, which shadows the static field of the same name.
                dialog.dismiss();
                return;
            } else {
                ModelMoboUserInfo.getInstance().setUserFullName(fullName);
                ModelMoboUserInfo.getInstance().setUserFbLogin(true);
                DialogManager.getInstance().showLayer(new WelcomeLayer(MoboSDK.getInstance().getActivity()));

                return;
            }
        }

        // Type 2 is set for code 500017. Button 0 goes on without Facebook: the Facebook info is
        // cleared, the typed number is kept and WelcomeLayer opens. Any other button only closes
        // the dialog so another number can be typed. A type -1 dialog matches neither check, so
        // its buttons do nothing in this method.
        if (dialog.type == 2) { // Phone no already used dialog
            if (button == 0) {
                ModelMoboUserInfo.getInstance().setUserFullName(fullName);
                ModelMoboUserInfo.getInstance().clearUserFbInfo();
                ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneInput.getText().toString());

                DialogManager.getInstance().showLayer(new WelcomeLayer(MoboSDK.getInstance().getActivity()));
            } else {
                dialog.dismiss();
            }
        }

    }

    @Override
    public void handleMessage(ModelReturnMessage msg) {
        // Runs the base handler first, then acts only on tag 103, the answer to the register
        // request; other tags do nothing more here.
        super.handleMessage(msg);

        switch (msg.getTag()) {
            case 103:
                String code = msg.getMessage().getCode();

                // Code 500019 means the server returned an existing account. Its token, id and
                // name are copied into the user model, which is marked inactive and
                // Facebook-logged, saved with syncDB, and the flow jumps to AccountSwitchLauncher.
                // Returning here skips the dialog branches.
                if (code.equals("500019")) { // Log in with the returned account
                    ModelLoginResult loginResult = msg.getMessage().getDataObject(ModelLoginResult.class);
                    // login
                    ModelMoboUserInfo.getInstance().setUserAccessToken(loginResult.getAccessToken());
                    ModelMoboUserInfo.getInstance().setUserId(loginResult.getUserId());
                    ModelMoboUserInfo.getInstance().setUserFullName(loginResult.getFullName());
                    ModelMoboUserInfo.getInstance().setUserActive(false);
                    ModelMoboUserInfo.getInstance().setUserFbLogin(true);
                    ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneInput.getText().toString());
                    ModelMoboUserInfo.getInstance().syncDB();
                    DialogManager.getInstance().showLayer(new AccountSwitchLauncher(getContext()));
                    return;
                }

                if (code.equals("500016")) { // Connection with facebook required
                    // Stored in the static field because the user's choice arrives later in
                    // onDialogButton.
                    fullName = msg.getMessage().getDataObject(ModelLoginResult.class).getFullName();
                    ModelMoboUserInfo.getInstance().setUserPhoneNo(phoneInput.getText().toString());

                    // Show dialog alert: connection required
                    String title = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.LayerFacebookInputPhone_dialog_connect_require_title);
                    // The format arguments are Facebook name, user id and typed number, in that
                    // order, so the content string's placeholders must follow the same order.
                    String content = String.format(
                            MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.LayerFacebookInputPhone_dialog_connect_require_content),
                            ModelMoboUserInfo.getInstance().getUserFbFullName(),
                            ModelMoboUserInfo.getInstance().getUserId(),
                            phoneInput.getText().toString());
                    String leftButton = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.LayerFacebookInputPhone_dialog_connect_require_left_button);
                    String rightButton = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.LayerFacebookInputPhone_dialog_connect_require_right_button);
                    dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, leftButton, rightButton, this);

                    // Holds the same three values as the format arguments, so the bold pass can
                    // find them in the finished text.
                    String boldText[] = {ModelMoboUserInfo.getInstance().getUserFbFullName(), ModelMoboUserInfo.getInstance().getUserId(), phoneInput.getText().toString()};

                    // When messageText is null, the message is shown without bold.
                    if (dialog.messageText != null) {
                        bold(dialog.messageText, boldText);
                    }

                    // Set before show so onDialogButton can tell this dialog apart from the
                    // others.
                    dialog.type = 1;

                    dialog.show();
                } else if (code.equals("500017")) { // Phone no already used
                    fullName = msg.getMessage().getDataObject(ModelLoginResult.class).getFullName();
                    // Show dialog alert: Phone no already used
                    String title = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.LayerFacebookInputPhone_dialog_already_used_title);

                    // The argument order here is number, user id, Facebook name, the reverse of
                    // the connect-required message.
                    String content = String.format(
                            MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.LayerFacebookInputPhone_dialog_already_used_content),
                            phoneInput.getText().toString(),
                            ModelMoboUserInfo.getInstance().getUserId(),
                            ModelMoboUserInfo.getInstance().getUserFbFullName()
                    );

                    String leftButton = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.LayerFacebookInputPhone_dialog_already_used_left_button);
                    String rightButton = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.LayerFacebookInputPhone_dialog_already_used_right_button);
                    dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, content, leftButton, rightButton, this);

                    // Adds a fourth string, the another-phone-number label, to be bolded even
                    // though it is not a format argument.
                    String boldText[] = {phoneInput.getText().toString(), ModelMoboUserInfo.getInstance().getUserId(), ModelMoboUserInfo.getInstance().getUserFbFullName(), MoboSDK.getInstance().getActivity().getString(ResourceIds2.LayerFacebookInputPhone_dialog_another_phone_number)};

                    if (dialog.messageText != null) {
                        bold(dialog.messageText, boldText);
                    }

                    dialog.type = 2;

                    dialog.show();
                } else {

                    // Any other code shows the server's own message text in a one-button error
                    // dialog.
                    String title = getResources().getString(ResourceIds2.error_dialog_title);
                    String leftButton = getResources().getString(ResourceIds2.error_dialog_button);

                    MessageDialog dialog = new MessageDialog(MoboSDK.getInstance().getActivity(), title, msg.getMessage().getMessage(), leftButton, this);

                    // No branch of onDialogButton handles type -1.
                    dialog.type = -1;

                    dialog.show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        // MEUtil.isDoubleClick decides whether this click counts; when it returns true, the whole
        // click is dropped.
        inputLocked = MEUtil.isDoubleClick();
        if (!inputLocked) {
            if (v.getId() == ResourceIds.well_come_bt_next) {
                // Only an exactly empty field is blocked, so any other text, spaces included, is
                // sent. The request carries the stored Facebook access token and the raw text, and
                // the answer comes back through RegisterResultListener.
                if (!("".equals(phoneInput.getText().toString()))) {
                    ApiClient.getInstance().registerFacebook(ModelMoboUserInfo.getInstance().getUserFbAccessToken(), phoneInput.getText().toString(), new RegisterResultListener(this));
                }
            } else if(v.getId() == ResourceIds.my_image_custome) {
                // The tooltip icon toggles the message panel between VISIBLE and GONE. A panel
                // that starts INVISIBLE becomes GONE on the first click.
                if (messageLayout.getVisibility() == View.GONE) {
                    messageLayout.setVisibility(View.VISIBLE);
                } else {
                    messageLayout.setVisibility(View.GONE);
                }
            } else if (v == tooltipIcon) {
                if (!tooltipVisible) {
                    tooltipIcon.setImageResource(DrawableIds.sdk_mobo_ico_tooltips_questionactive);
                } else {
                    tooltipIcon.setImageResource(DrawableIds.sdk_mobo_ico_tooltips_questionnormal);
                }
                tooltipVisible = !tooltipVisible;
            }
        }
    }
}
