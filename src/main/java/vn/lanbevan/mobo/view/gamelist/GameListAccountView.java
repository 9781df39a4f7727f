/*
 * Builds the account panel of the game list. It inflates the layout, applies a font from assets,
 * and shows or hides rows by whether the current user is active and has multiple accounts. Every
 * row and button uses the same click handler, which drops double taps. Otherwise the tapped view
 * picks the action: show a layer through DialogManager, clear a session flag, switch accounts, or
 * start a phone-number check whose reply goes to one of two listener classes. User state is read
 * from the ModelMoboUserInfo singleton each time the constructor or handler runs.
 */
package vn.lanbevan.mobo.view.gamelist;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.switchaccount.MoboSwitchAccount;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.AccountLinkLayer;
import vn.lanbevan.mobo.view.ChangePasswordLayer;
import vn.lanbevan.mobo.view.GuestPhoneInputView;
import vn.lanbevan.mobo.view.SettingView;

public class GameListAccountView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout notificationLayout;
    private RelativeLayout chatMainLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout recentChatLayout;
    private LinearLayout noMessageLayout;

    private TextView welcomeHeaderText;
    private TextView userIdText;
    private TextView userIdAltText;
    private TextView logoutText;
    private TextView noMessageText;
    private TextView noMessageAltText;
    private Button createChatButton;
    private Button createChatAltButton;
    private Typeface typeface;
    private ScrollView contentScroll;
    private RelativeLayout changePassLayout;
    private RelativeLayout activeAccountLayout;

    private RelativeLayout switchAccountLayout;
    private RelativeLayout dashLine;
    /**
     * Holds the result of the latest double-click check. It is overwritten on every tap and only
     * read inside onClick.
     */
    private boolean blocked = false;


    /**
     * Bolds the first and last occurrence of each substring and leaves any middle ones plain. For
     * example, "ab ab ab" with "ab" gets bold spans at 0–2 and 6–8 but not 3–5. A single
     * occurrence gets the same range twice. A substring that is not found gives -1 and no span.
     */
    private void boldSubstrings(TextView tv, final String... substrings) {
        // Get current text
        String text = tv.getText().toString();

        // Make the result spannable
        SpannableString result = new SpannableString(text);

        for (String substring : substrings) {
            int startPosition = text.indexOf(substring);
            int length = substring.length();
            if (startPosition != -1) {
                result.setSpan(new StyleSpan(Typeface.BOLD), startPosition, startPosition + length, 0);
            }
            startPosition = text.lastIndexOf(substring);
            if (startPosition != -1) {
                result.setSpan(new StyleSpan(Typeface.BOLD), startPosition, startPosition + length, 0);
            }
        }

        // Reset the TextView
        tv.setText(result);
    }

    public GameListAccountView(Context context) {
        super(context);
        // The font comes from the SDK activity's assets, not from the given context. MoboSDK must
        // already hold an activity when this view is built.
        typeface = Typeface.createFromAsset(MoboSDK.getInstance().getActivity().getAssets(), MEUtil.fontPath);

        // Inflating with this view as root adds the layout as its children. Every findViewById
        // call below depends on this.
        LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_gamelist_account, this);

        notificationLayout = (RelativeLayout) findViewById(ResourceIds.layout_thongbao);

        chatMainLayout = (RelativeLayout) findViewById(ResourceIds.RelativeLayout1);
        messageLayout = (RelativeLayout) findViewById(ResourceIds.RelativeLayout2);
        recentChatLayout = (RelativeLayout) findViewById(ResourceIds.RelativeLayout3);

        noMessageLayout = (LinearLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_ll_no_message);

        welcomeHeaderText = (TextView) findViewById(ResourceIds.well_come_text_header);
        userIdText = (TextView) findViewById(ResourceIds.mobo_update_user_mobo_id);
        userIdAltText = (TextView) findViewById(ResourceIds.mobo_update_user_mobo_id1);
        logoutText = (TextView) findViewById(ResourceIds.tv_mobo_logout);

        createChatButton = (Button) findViewById(ResourceIds.sdk_mobo_menu_chat_btn_create_chat);
        createChatAltButton = (Button) findViewById(ResourceIds.sdk_mobo_menu_chat_btn_create_chat1);

        contentScroll = (ScrollView) findViewById(ResourceIds.scroll_content);

        noMessageText = (TextView) findViewById(ResourceIds.tv_nomessage);
        noMessageAltText = (TextView) findViewById(ResourceIds.tv_nomessage1);
        changePassLayout = (RelativeLayout) findViewById(ResourceIds.layout_dash_line_change_pass);
        activeAccountLayout = (RelativeLayout) findViewById(ResourceIds.layout_active_account);
        welcomeHeaderText.setTypeface(typeface);
        userIdText.setTypeface(typeface);
        userIdAltText.setTypeface(typeface);
        logoutText.setTypeface(typeface);
        noMessageText.setTypeface(typeface);


        // Inactive users see the activate-account row in place of the message and change-password
        // rows. chatMainLayout is visible in both branches.
        if (!ModelMoboUserInfo.getInstance().isUserActive()) {
            chatMainLayout.setVisibility(VISIBLE);
            messageLayout.setVisibility(GONE);
            changePassLayout.setVisibility(GONE);
            activeAccountLayout.setVisibility(VISIBLE);
        } else {
            chatMainLayout.setVisibility(VISIBLE);
            messageLayout.setVisibility(VISIBLE);
            changePassLayout.setVisibility(VISIBLE);
            activeAccountLayout.setVisibility(GONE);
        }

        chatMainLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        recentChatLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);

        switchAccountLayout = (RelativeLayout) findViewById(ResourceIds.RelativeLayout4);
        dashLine = (RelativeLayout) findViewById(ResourceIds.dash_line);

        // Single-account users lose the switch-account row and its dashed separator. The row still
        // gets the listener below, but a GONE view takes no taps.
        if (!ModelMoboUserInfo.getInstance().isMulti()) {
            switchAccountLayout.setVisibility(GONE);
            dashLine.setVisibility(GONE);
        }

        switchAccountLayout.setOnClickListener(this);


        createChatAltButton.setOnClickListener(this);
        createChatButton.setOnClickListener(this);
        createChatAltButton.setOnClickListener(this);

        // The alternate no-message text always gets the not-active message, formatted from a
        // resource string with the user id, whatever the user's state. The id is then bolded where
        // it appears.
        noMessageAltText.setText(String.format(
                MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_account_not_active),
                ModelMoboUserInfo.getInstance().getUserId()));
        boldSubstrings(noMessageAltText, ModelMoboUserInfo.getInstance().getUserId());

        // Only inactive users get the main no-message text filled in, the no-message layout hidden
        // and the scroll content shown. Active users keep the visibility set in the layout.
        if (!ModelMoboUserInfo.getInstance().isUserActive()) {
            noMessageText.setText(String.format(
                    MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_account_not_active),
                    ModelMoboUserInfo.getInstance().getUserId()));
            boldSubstrings(noMessageText, ModelMoboUserInfo.getInstance().getUserId());
            noMessageLayout.setVisibility(View.GONE);
            contentScroll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // When MEUtil reports a double click, the whole tap is ignored.
        blocked = MEUtil.isDoubleClick();
        if (!blocked) {
            // This check stands apart from the else-if chain, so the chain below is still
            // evaluated for the same tap.
            if (v.getId() == ResourceIds.layout_thongbao) {
                DialogManager.getInstance().showLayer(new SettingView(getContext()));

            }

            // Rows are matched by resource id and the two buttons by reference. Each branch of the
            // chain handles one source.
            if (v.getId() == ResourceIds.RelativeLayout1) {
                // The chat-main flag is cleared in the session before the link layer opens. The
                // change-password branch below does the same.
                SessionManagement.getInstance().setChatMainVisible(false);
                DialogManager.getInstance().showLayer(new AccountLinkLayer(getContext(), 2));
            } else if (v.getId() == ResourceIds.RelativeLayout2) {
                SessionManagement.getInstance().setChatMainVisible(false);
                DialogManager.getInstance().showLayer(new ChangePasswordLayer(getContext()));
            } else if (v.getId() == ResourceIds.RelativeLayout3) {
                // The network is checked first. Offline, the recent-chat flag and checkLogoutFlag
                // are left alone and only the connection error appears.
                if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity())) {
                    SessionManagement.getInstance().setRecentChatVisible(false);
                    MEUtil.checkLogoutFlag();
                } else {
                    DialogManager.getInstance().showConnectionError();
                }
            } else if (v.getId() == ResourceIds.RelativeLayout4) {
                MoboSwitchAccount.getInstance().manageAccount(MoboSDK.getInstance().getActivity(), true);
            } else if (v == createChatButton) {
                // A null or empty phone number opens the guest phone input with empty strings.
                // Otherwise the number goes to the server check, and ChatCreateResultListener
                // handles the reply.
                if (ModelMoboUserInfo.getInstance().getUserPhoneNo() == null || "".equals(ModelMoboUserInfo.getInstance().getUserPhoneNo())) {
                    DialogManager.getInstance().showLayer(new GuestPhoneInputView(MoboSDK.getInstance().getActivity(), "", ""));
                } else {
                    ApiClient.getInstance().checkPhoneNumber(ModelMoboUserInfo.getInstance().getUserPhoneNo(), new ChatCreateResultListener(GameListAccountView.this));
                }
            } else if (v == createChatAltButton) {
                if (ModelMoboUserInfo.getInstance().getUserPhoneNo() == null || "".equals(ModelMoboUserInfo.getInstance().getUserPhoneNo())) {
                    DialogManager.getInstance().showLayer(new GuestPhoneInputView(MoboSDK.getInstance().getActivity(), "", ""));
                } else {
                    ApiClient.getInstance().checkPhoneNumber(ModelMoboUserInfo.getInstance().getUserPhoneNo(), new ChatCreateResultAltListener(GameListAccountView.this));
                }
            }
        }
    }

}
