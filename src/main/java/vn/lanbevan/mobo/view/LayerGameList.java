package vn.lanbevan.mobo.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.R;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.gamelist.GameListAccountView;
import vn.lanbevan.mobo.view.gamelist.GameListView;
import vn.lanbevan.mobo.view.gamelist.GameUnsupportedView;
import vn.lanbevan.mobo.view.gamelist.MenuChatView;
import vn.lanbevan.sdk.event.mtsdk.MTSDK;
import vn.lanbevan.sdk.event.view.WebEventView;

/**
 * The in-game menu: a header, the content of the chosen tab and a tab bar.
 * Tabs: 0 games, 1 chat, 2 events, 3 account, -1 game support (a chat with the support user).
 * Tabs the server switched off (ModelNotificationSettings) are hidden.
 * The chat and support tabs carry unread badges, which the chat service updates through the static methods.
 */
public class LayerGameList extends LayerBase {

    public static String logTag = "LayerGameList";
    public static final String maxUnreadLabel = "999+";

    /** Orientation of the screen the menu was built for (1 = portrait). */
    public static int orientation = 0;
    /** Tab on screen: -1 support, 0 games, 1 chat, 2 events, 3 account. */
    public static int currentTab = 0;

    /** Compose / add friend buttons of the chat tab (in the header in landscape). */
    public static View composeMessageLayout;
    public static View addFriendLayout;

    /** Web view of the events tab and the link it was opened with. */
    public static WebView eventWebView;
    public static String eventLink = "";

    /** Users of the support chat being opened. */
    public static List<String> groupChatUserIds = new ArrayList<String>();

    public static View gmSupportLayout;
    public static View gmSupportNotifyLayout;
    public static TextView gmSupportNotifyText;
    public static View chatNotifyLayout;
    public static TextView chatNotifyText;

    Context context;
    ViewGroup mainContainer;
    View gameContentView;
    WebEventView eventView;
    ImageView refreshImage;
    ImageView backImage;
    ImageView nextImage;

    private TextView titleText;
    private View webNavLayout;
    private ImageView linkImage;
    private ImageView closeImage;
    private View gameTab;
    private View chatTab;
    private View eventTab;
    private View accountTab;
    private ImageView gameTabIcon;
    private ImageView chatTabIcon;
    private ImageView eventTabIcon;
    private ImageView accountTabIcon;
    private ImageView supportTabIcon;
    private MenuChatView chatView;
    private final View.OnClickListener chatCloseListener = new ChatCloseClickListener(this);
    private boolean busy = false;

    /** Opens at currentTab (set by DialogManager before). */
    public LayerGameList(Context context) {
        super(context);
        this.context = context;
        orientation = getResources().getConfiguration().orientation;
        parentView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_game_list, null);
        addView(parentView);

        bindViews();
        MEUtil.applyFontToView(parentView);

        DisplayMetrics metrics = new DisplayMetrics();
        MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = (int) (metrics.widthPixels * .9);
        int height = (int) (metrics.heightPixels * .9);
        DialogManager.getInstance().setLayout(metrics.widthPixels / 2 - width / 2, metrics.heightPixels / 2 - height / 2,
                width, height);

        showTab(currentTab);
    }

    private void bindViews() {
        titleText = (TextView) parentView.findViewById(R.id.game_list_title);
        mainContainer = (ViewGroup) parentView.findViewById(R.id.game_list_content);
        closeImage = (ImageView) parentView.findViewById(R.id.game_list_close);

        webNavLayout = parentView.findViewById(R.id.game_list_web_nav);
        backImage = (ImageView) parentView.findViewById(R.id.game_list_web_back);
        nextImage = (ImageView) parentView.findViewById(R.id.game_list_web_next);
        refreshImage = (ImageView) parentView.findViewById(R.id.game_list_web_refresh);
        linkImage = (ImageView) parentView.findViewById(R.id.game_list_web_link);

        composeMessageLayout = parentView.findViewById(R.id.game_list_compose);
        addFriendLayout = parentView.findViewById(R.id.game_list_add_friend);

        gameTab = parentView.findViewById(R.id.game_list_tab_game);
        chatTab = parentView.findViewById(R.id.game_list_tab_chat);
        eventTab = parentView.findViewById(R.id.game_list_tab_event);
        accountTab = parentView.findViewById(R.id.game_list_tab_account);
        gmSupportLayout = parentView.findViewById(R.id.game_list_tab_support);
        gameTabIcon = (ImageView) parentView.findViewById(R.id.game_list_tab_game_icon);
        chatTabIcon = (ImageView) parentView.findViewById(R.id.game_list_tab_chat_icon);
        eventTabIcon = (ImageView) parentView.findViewById(R.id.game_list_tab_event_icon);
        accountTabIcon = (ImageView) parentView.findViewById(R.id.game_list_tab_account_icon);
        supportTabIcon = (ImageView) parentView.findViewById(R.id.game_list_tab_support_icon);

        chatNotifyLayout = parentView.findViewById(R.id.game_list_tab_chat_badge);
        chatNotifyText = (TextView) parentView.findViewById(R.id.game_list_tab_chat_badge_text);
        gmSupportNotifyLayout = parentView.findViewById(R.id.game_list_tab_support_badge);
        gmSupportNotifyText = (TextView) parentView.findViewById(R.id.game_list_tab_support_badge_text);

        ModelNotificationSettings settings = ModelNotificationSettings.getInstance();
        gameTab.setVisibility(settings.isGame() ? View.VISIBLE : View.GONE);
        chatTab.setVisibility(settings.isChat() ? View.VISIBLE : View.GONE);
        eventTab.setVisibility(settings.isEvent() ? View.VISIBLE : View.GONE);
        gmSupportLayout.setVisibility(settings.isGm() ? View.VISIBLE : View.GONE);
        chatNotifyLayout.setVisibility(View.GONE);
        gmSupportNotifyLayout.setVisibility(View.GONE);

        closeImage.setOnClickListener(this);
        gameTab.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        eventTab.setOnClickListener(this);
        accountTab.setOnClickListener(this);
        gmSupportLayout.setOnClickListener(this);
        composeMessageLayout.setOnClickListener(this);
        addFriendLayout.setOnClickListener(this);
        backImage.setOnClickListener(new WebBackClickListener(this));
        nextImage.setOnClickListener(new WebForwardClickListener(this));
        refreshImage.setOnClickListener(new WebReloadClickListener(this));
        linkImage.setOnClickListener(new LinkOpenClickListener(this));
    }

    /** Shows the content of tab (-1 support, 0 games, 1 chat, 2 events, 3 account). */
    public void showTab(int tab) {
        if (chatView != null && tab != 1) {
            SessionManagement.getInstance().setChatMainVisible(false);
            SessionManagement.getInstance().setRecentChatVisible(false);
        }
        currentTab = tab;
        mainContainer.removeAllViews();
        chatView = null;
        webNavLayout.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        composeMessageLayout.setVisibility(View.GONE);
        addFriendLayout.setVisibility(View.GONE);
        updateTabIcons();

        switch (tab) {
            case 0:
                titleText.setText(R.string.sdk_mobo_gamelist_title_game);
                gameContentView = new GameListView(context, new ContentViewUpdater(this));
                mainContainer.addView(gameContentView);
                break;
            case 1:
                titleText.setText(R.string.sdk_mobo_gamelist_title_chat);
                SessionManagement.getInstance().setChatMainVisible(true);
                chatView = new MenuChatView(context);
                mainContainer.addView(chatView);
                if (orientation != Configuration.ORIENTATION_PORTRAIT && ModelMoboUserInfo.getInstance().isUserActive()
                        && ModelMoboChat.getInstance().isLogin()) {
                    composeMessageLayout.setVisibility(View.VISIBLE);
                    addFriendLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                titleText.setText(R.string.sdk_mobo_gamelist_title_event);
                String domain = MTSDK.getInstance().getEVENT_LIB_DOMAIN_NAME();
                if (domain == null || "".equals(domain)) {
                    webNavLayout.setVisibility(View.GONE);
                    mainContainer.addView(new GameUnsupportedView(context, GameUnsupportedView.EVENT_UNSUPPORTED));
                } else {
                    eventView = new WebEventView(context, MoboSDK.getInstance().getGeneralInfo(), new WebNavStateListener(this));
                    eventWebView = eventView.getWebview();
                    eventLink = eventView.getLink();
                    mainContainer.addView(eventView);
                }
                break;
            case 3:
                titleText.setText(R.string.sdk_mobo_gamelist_title_account);
                mainContainer.addView(new GameListAccountView(context));
                break;
            case -1:
                titleText.setText(R.string.menu_chat_gm_support_title);
                openSupportChat();
                break;
            default:
                break;
        }
        resetUnreadBadge();
    }

    /** The support tab: a chat with the support user (the chat service opens it once the group exists). */
    private void openSupportChat() {
        if (!ModelMoboUserInfo.getInstance().isUserActive()) {
            // the chat view tells an inactive user to update the account
            chatView = new MenuChatView(context);
            mainContainer.addView(chatView);
            return;
        }
        if (ModelMoboChat.getInstance().isChatMaintain()) {
            mainContainer.addView(new GameUnsupportedView(context, GameUnsupportedView.CHAT_UNSUPPORTED));
            return;
        }
        groupChatUserIds = new ArrayList<String>();
        try {
            ChatAPI.getInstance().getFriendIDList(new FriendIdListListener(this));
        } catch (Exception e) {
            LogManager.getInstance().error(logTag, "getFriendIDList Error: " + e.getMessage());
        }
    }

    private void updateTabIcons() {
        gameTabIcon.setImageResource(currentTab == 0 ? DrawableIds.sdk_mobo_ico_tab_game_down : DrawableIds.sdk_mobo_ico_tab_game_up);
        chatTabIcon.setImageResource(currentTab == 1 ? DrawableIds.sdk_mobo_ico_tab_chat_down : DrawableIds.sdk_mobo_ico_tab_chat_up);
        eventTabIcon.setImageResource(currentTab == 2 ? DrawableIds.sdk_mobo_ico_tab_event_down : DrawableIds.sdk_mobo_ico_tab_event_up);
        accountTabIcon.setImageResource(currentTab == 3 ? DrawableIds.sdk_mobo_ico_tab_user_down : DrawableIds.sdk_mobo_ico_tab_user_up);
        supportTabIcon.setImageResource(DrawableIds.sdk_mobo_ico_tab_support_up);
        gameTab.setSelected(currentTab == 0);
        chatTab.setSelected(currentTab == 1);
        eventTab.setSelected(currentTab == 2);
        accountTab.setSelected(currentTab == 3);
        gmSupportLayout.setSelected(currentTab == -1);
    }

    /** Brings the tab on screen up to date (the SDK calls it when the game comes back). */
    public void refresh() {
        if (currentTab == 1 && chatView != null) {
            chatView.refresh();
        } else if (currentTab == 0 && gameContentView instanceof GameListView) {
            ((GameListView) gameContentView).refresh();
        }
        resetUnreadBadge();
    }

    public void onResume() {
        if (isShown()) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        busy = MEUtil.isDoubleClick();
        if (busy) {
            return;
        }
        if (v == closeImage) {
            if (currentTab == 1) {
                chatCloseListener.onClick(v);
            }
            closeButtonPressed();
        } else if (v == gameTab) {
            showTab(0);
        } else if (v == chatTab) {
            showTab(1);
        } else if (v == eventTab) {
            showTab(2);
        } else if (v == accountTab) {
            showTab(3);
        } else if (v == gmSupportLayout) {
            showTab(-1);
        } else if (v == composeMessageLayout) {
            if (MEUtil.isNetworkConnected(getContext())) {
                SessionManagement.getInstance().setChatMainVisible(false);
                SessionManagement.getInstance().setRecentChatVisible(false);
                DialogManager.getInstance().showComposeMessage();
            }
        } else if (v == addFriendLayout) {
            if (MEUtil.isNetworkConnected(getContext())) {
                SessionManagement.getInstance().setChatMainVisible(false);
                SessionManagement.getInstance().setRecentChatVisible(false);
                DialogManager.getInstance().showAddFriend(0);
            }
        }
    }

    /** Sends the unread count to the Me button (same message as LayerBase on close). */
    public static void updateUnreadNotify(String from, String body, String action, int number) {
        updateNotifyMessage(from, body, action, number);
    }

    /** Shows the unread chat count of ModelMoboChat in the chat tab's badge. */
    public static void resetUnreadBadge() {
        if (gmSupportLayout != null) {
            MoboSDK.getInstance().getActivity().runOnUiThread(new UnreadChatCountUpdater());
        }
    }

    /** Chat connection state for the chat buttons: 0 lost, 1 connected, 3 hide. */
    public static void updateChatBadge(int status) {
        if (composeMessageLayout != null) {
            MoboSDK.getInstance().getActivity().runOnUiThread(new RecentChatVisibilityUpdater(status));
        }
    }

    /** Unread messages of the support chat, shown in the support tab's badge. */
    public static void updateUnreadCount(int count) {
        if (gmSupportNotifyLayout != null) {
            MoboSDK.getInstance().getActivity().runOnUiThread(new UnreadBadgeUpdater(count));
        }
    }
}
