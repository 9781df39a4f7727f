/*
 * Builds and shows the short welcome banner after login. The constructor stacks the inflated
 * layout over a MenuBackgroundView and notifies the SDK. It then runs setupLayout, which sizes the
 * layer from the screen and a bubble image, passes the access token to the host activity and fills
 * the greeting from ModelMoboUserInfo. WelcomeDelayRunnable is scheduled to run three seconds
 * later. Package-private helpers load or clear local chat data and send the AppsFlyer id;
 * trackAppsFlyer pairs with AppsFlyerListener, which saves the preference flag that trackAppsFlyer
 * checks.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.sdk.chat.db.DatabaseService;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.MenuBackgroundView;
import vn.lanbevan.sdk.lib.Preference;

public class WelcomeMessageLayer extends LayerBase {
    DisplayMetrics displayMetrics;
    /**
     * Layer size in pixels, set in setupLayout and passed to DialogManager.setLayerBounds;
     * layerHeight also sizes the logo.
     */
    float layerHeight;
    float layerWidth;
    private ImageView logoImage;
    private final int messageWhat = 1000;
    TextView welcomeMyText;
    TextView welcomeText;
    TextView welcomeUsernameText;
    MenuBackgroundView bubbleView;
    Handler handler;

    public WelcomeMessageLayer(Context context) {
        super(context);
        handler = new WelcomeHandler(this);
        bubbleView = new MenuBackgroundView(context);
        // Child views draw in the order they are added, so the background is added first and the
        // inflated layout sits on top of it.
        addView(bubbleView);
        parentView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_layer_welcome_message, null);
        addView(parentView);
        // A failing notify is only printed, so the banner is still built.
        try {
            MoboSDK.getInstance().onSdkNotify("LoginSDK", -3, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupLayout();
        showLayerFlag = false;
        // After 3000 ms WelcomeDelayRunnable runs with this layer; the no-argument Handler binds
        // to the calling thread's Looper, so the constructor must run on a thread that has one,
        // such as the UI thread.
        new Handler().postDelayed(new WelcomeDelayRunnable(this), 3000);
        DialogManager.getInstance().getFloatingMenu().getContainerView().setBackgroundColor(Color.TRANSPARENT);
        if (DialogManager.getInstance().getFloatingMenu() != null) {
            DialogManager.getInstance().getFloatingMenu().refresh();
        }
    }

    private int dpToPx(final int dp) {
        final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Scales by the physical horizontal dpi over the 160 baseline, not by the density bucket;
        // e.g. 60 dp at xdpi 320 gives round(60 × 2) = 120 px.
        final int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    private void setupLayout() {
        displayMetrics = new DisplayMetrics();
        // Uses the display metrics of the SDK's activity, not those of this view's context.
        MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Any orientation other than portrait, including undefined, takes 80% of the width, and
        // portrait takes 96%; e.g. a 1080 px wide portrait screen gives 1036.8.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            layerWidth = displayMetrics.widthPixels * 0.8F;
        } else {
            layerWidth = displayMetrics.widthPixels * 0.96F;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With a target density of 160 the decoded bitmap is scaled to baseline density, so its
        // pixel height reads as a dp value that dpToPx then converts.
        options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
        Bitmap bitmap = BitmapFactory.decodeResource(MoboSDK.getInstance().getActivity().getResources(), DrawableIds.sdk_mobo_bubblemobo_1_active, options);
        // If decoding fails the height falls back to 60 dp; otherwise it is the image height plus
        // 16 dp, e.g. 48 at xdpi 320 gives 96 + 32 = 128 px.
        if (bitmap == null) {
            layerHeight = dpToPx(60);
        } else {
            int imgHeight = bitmap.getHeight();
            layerHeight = dpToPx(imgHeight) + dpToPx(16);
        }

        // The first two arguments are both 2% of the screen width, e.g. 21.6 px on a 1080 px wide
        // screen.
        DialogManager.getInstance().setLayerBounds(
                displayMetrics.widthPixels * 0.02F,
                displayMetrics.widthPixels * 0.02F,
                layerWidth,
                layerHeight);

        // view
        logoImage = (ImageView) parentView.findViewById(ResourceIds.logo_image);
        welcomeText = (TextView) parentView.findViewById(ResourceIds.welcome_text);
        welcomeUsernameText = (TextView) parentView.findViewById(ResourceIds.welcome_text_username);
        welcomeMyText = (TextView) parentView.findViewById(ResourceIds.welcome_text_mytext);

        notifyLogin(ModelMoboUserInfo.getInstance().getUserAccessToken());

        updateWelcomeText();

        // The logo is square at the layer height minus 16 with 8 px left and top margins; these
        // are raw pixels, not dp. E.g. a height of 128 gives a 112 px logo.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) logoImage.getLayoutParams();
        layoutParams.width = (int) layerHeight - 16;
        layoutParams.height = (int) layerHeight - 16;
        layoutParams.leftMargin = 8;
        layoutParams.topMargin = 8;
        logoImage.setLayoutParams(layoutParams);

        MEUtil.applyFontToView(parentView);
    }

    /**
     * Loads the locally stored chat data into the model manager.
     */
    final void syncLocalData() {
        // The refresh runs first, then five tables load; a table whose list comes back null is
        // skipped and the others still load.
        ModelManagement.getInstance().refresh();

        // friends
        List<DBModelFriend> contacts = DatabaseService.getAllFriend();
        if (contacts != null) {
            ModelManagement.getInstance().loadFriendList(contacts);
        }

        // groups
        List<DBModelGroupMember> groupMembers = DatabaseService.getAllGroupMember();
        if (groupMembers != null) {
            ModelManagement.getInstance().loadGroupMemberList(groupMembers);
        }

        // chat recent
        List<DBModelChatRecent> rencents = DatabaseService.getAllChatRecent();
        if (rencents != null) {
            ModelManagement.getInstance().loadChatRecentList(rencents);
        }

        // mobo admin
        List<DBModelMoboAdmin> moboAdmins = DatabaseService.getAllMoboAdmin();
        if (moboAdmins != null) {
            ModelManagement.getInstance().loadMoboAdminList(moboAdmins);
        }

        // messages
        List<DBModelMoboMessage> messages = DatabaseService.getAllMoboMessage();
        if (messages != null) {
            ModelManagement.getInstance().loadMoboMessageList(messages);
        }
    }

    /**
     * Clear chat data.
     */
    final void clearChatData() {
        // Clears the DAO session's stored data, then resets both chat counters and the contact
        // upload flag to "0" and sets the current chat user to the logged-in user id.
        MoboSDK.getInstance().getDaoSession().clearData();
        ModelMoboChat.getInstance().updateNumberOfChat("0");
        ModelMoboChat.getInstance().updateNumberOfGMChat("0");
        ModelMoboChat.getInstance().updateCurrentChatUserId(ModelMoboUserInfo.getInstance().getUserId());
        ModelMoboChat.getInstance().updateUploadContact("0");
    }

    /**
     * Sends the AppsFlyer id to the server unless it was already sent.
     */
    final void trackAppsFlyer() {
        // Any non-empty stored flag, such as the "1" that AppsFlyerListener saves, skips the
        // upload; an empty or missing AppsFlyer id skips it too.
        String tracked = Preference.getInstance().get("mobo_sdk_appsflyer");
        if (tracked == null || "".equals(tracked)) {
            String appsflyerId = ModelMoboUserInfo.getInstance().getAppsflyer();
            if (appsflyerId != null && !"".equals(appsflyerId)) {
                String sessionToken = ModelMoboUserInfo.getInstance().getUserAccessToken();
                ApiClient.getInstance().sendAppsflyerId(appsflyerId, sessionToken, new AppsFlyerListener(this));
            }
        }
    }

    public void updateWelcomeText() {
        String welcomeUsernameString;
        String bodyString;
        String sayhello;

        // Active users get the plain welcome prefix followed by the coloured bold name.
        // welcomeText and welcomeMyText then keep their layout text.
        if (ModelMoboUserInfo.getInstance().isUserActive()) {
            bodyString = getContext().getResources().getString(StringIds.layer_well_come_message_wellcome_no_replace);
            sayhello = getNameBoldWithColor("#ff6c00", ModelMoboUserInfo.getInstance().getSayHelloUser());
            welcomeUsernameString = bodyString + " " + sayhello;
            welcomeUsernameText.setText(welcomeUsernameString);
        } else {
            // Inactive users get spaces in welcomeMyText, the happy message in welcomeText, and
            // the not-active prefix before the coloured name.
            welcomeMyText.setText("                  ");
            welcomeText.setText(getContext().getResources().getString(StringIds.well_come_message_happy));
            welcomeUsernameString = getContext().getResources().getString(StringIds.layer_well_come_message_wellcome_not_active) + getNameBoldWithColor("#ff6c00", ModelMoboUserInfo.getInstance().getSayHelloUser());
            welcomeUsernameText.setText(welcomeUsernameString);
        }
        // Both branches first set the raw HTML string, so it is read back here and parsed through
        // Html.fromHtml to render the markup. welcomeMyText is parsed too, even when this method
        // did not set it.
        welcomeUsernameText.setText(Html.fromHtml(welcomeUsernameText.getText().toString()), TextView.BufferType.SPANNABLE);
        welcomeMyText.setText(Html.fromHtml(welcomeMyText.getText().toString()), TextView.BufferType.SPANNABLE);
    }

    public void notifyLogin(String token) {
        try {
            // If the activity does not implement OnLoginListener or is missing, the exception is
            // caught and printed, and no listener is called.
            OnLoginListener loginListener = (OnLoginListener) MoboSDK.getInstance().getActivity();
            loginListener.onLoginListener(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
