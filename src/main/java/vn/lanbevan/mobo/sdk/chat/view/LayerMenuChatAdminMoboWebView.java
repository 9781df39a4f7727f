/*
 * Dialog layer that shows a web page over the admin chat screen. The constructor flags the web
 * view as visible in the session, inflates the layout, finds the views, wires the header and
 * WebView, loads the session's title and URL, and sizes the dialog to 90% of the screen. initData
 * repeats the title and URL load, sets the flag again and refreshes the connection banner, for
 * when the layer is shown again. The banner views are static and are updated through
 * updateConnectionStatus, which posts to the UI thread. Back and close both clear the visibility
 * flag before leaving.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.StringResources;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;

public class LayerMenuChatAdminMoboWebView extends LayerBase implements View.OnClickListener {

    private static String TAG = "ChatAdminMoboWebView";
    private LinearLayout llHeaderClose;
    private LinearLayout llHeaderBack;
    private TextView tvHeaderTitle;
    private WebView wvContent;

    /**
     * Static so updateConnectionStatus works without an instance; each construction points them at
     * the newest layer's views.
     */
    static RelativeLayout rlConnectionStatus;
    static TextView tvConnectionStatus;

    /**
     * Set on every click from MEUtil.isDoubleClick(); when true, the click is ignored.
     */
    private boolean isMultiClick = false;

    public LayerMenuChatAdminMoboWebView(Context context) {
        super(context);
        // Set before inflating and set again in initData; only the back and close paths clear it.
        SessionManagement.getInstance().setIsAdminMoboWebViewVisible(true);
        parentView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_menu_chat_admin_mobo_webview, null);
        addView(parentView);

        // Views must be found before initControlsActions wires listeners and loads the URL, or
        // those calls hit null fields.
        initControls();
        initVariables();
        initControlsActions();
        initParentView(parentView);
    }

    /**
     * Back only hides the dialog, while close goes through closeButtonPressed.
     */
    private void backToAdminMoboScreen() {
        SessionManagement.getInstance().setIsAdminMoboWebViewVisible(false);
        DialogManager.getInstance().hideDialog();
    }

    private void checkConnectionStatus() {
        try {
            // Each chat state maps to the banner code of the same name. An exception raised while
            // reading the status or posting the update is swallowed, and the banner keeps its old
            // state.
            switch (ModelMoboChat.getInstance().getConnectionStatus()) {
                case ChatConstant.CONNECTION_LOST: // disconnected
                    updateConnectionStatus(ChatConstant.CONNECTION_LOST);
                    break;
                case ChatConstant.CONNECTION_DONE: // connected
                    updateConnectionStatus(ChatConstant.CONNECTION_DONE);
                    // Connected shows its message first, then hides the banner 2000 ms later
                    // through the banner view's own post queue.
                    rlConnectionStatus.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                        }
                    }, 2000);
                    break;
                case ChatConstant.CONNECTION_DOING: // connecting
                    updateConnectionStatus(ChatConstant.CONNECTION_DOING);
                    break;
                case ChatConstant.CONNECTION_CLOSE: // none
                    updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                    break;
            }
        } catch (Exception ex) {

        }
    }

    private void initControls() {
        llHeaderClose = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_close);
        llHeaderBack = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_back);
        tvHeaderTitle = (TextView) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_tv_title);
        // These use this layer's findViewById instead of parentView's; that works because
        // parentView was added as a child above.
        wvContent = (WebView) findViewById(ResourceIds.sdk_mobo_menu_chat_admin_mobo_webview_content);
        rlConnectionStatus = (RelativeLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_layout);
        tvConnectionStatus = (TextView) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_tv_status);
    }

    private void initControlsActions() {
        llHeaderBack.setOnClickListener(this);
        llHeaderClose.setOnClickListener(this);

        tvHeaderTitle.setText(SessionManagement.getInstance().getWebViewTitle());

        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each clicked link itself instead of
                // passing it to another app.
                return false; // don't override
            }
        };

        // Settings are applied before loadUrl, so the first page load already uses them.
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setSupportZoom(true);
        wvContent.getSettings().setBuiltInZoomControls(true);
        wvContent.setWebViewClient(client);
        wvContent.loadUrl(SessionManagement.getInstance().getWebViewURL());
    }

    private void initParentView(View v) {
        MEUtil.applyFontToView(v);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity act = MoboSDK.getInstance().getActivity();
        act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Example: a 1080x1920 screen gives w=972 and h=1728, then x=540-486=54 and y=960-864=96,
        // which centers a box covering 90% of each side.
        int w = (int) (displayMetrics.widthPixels * 0.9);
        int h = (int) (displayMetrics.heightPixels * 0.9);
        int x = displayMetrics.widthPixels / 2 - w / 2;
        int y = displayMetrics.heightPixels / 2 - h / 2;

        DialogManager.getInstance().setBounds(x, y, w, h);
    }

    private void initVariables() {

    }

    /**
     * Can be called from any thread because the work is posted with the SDK activity's
     * runOnUiThread. The static views must already be set by a constructed layer; unknown codes
     * change nothing.
     */
    public static void updateConnectionStatus(final int status) {
        MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (status) {
                    case ChatConstant.CONNECTION_CLOSE: // none
                        rlConnectionStatus.setVisibility(View.GONE);
                        break;
                    case ChatConstant.CONNECTION_LOST: // disconnected
                        rlConnectionStatus.setVisibility(View.VISIBLE);
                        tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_notify_lost_connection));
                        break;
                    case ChatConstant.CONNECTION_DOING: // connecting
                        rlConnectionStatus.setVisibility(View.VISIBLE);
                        tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_notify_connecting));
                        break;
                    case ChatConstant.CONNECTION_DONE: // connected
                        rlConnectionStatus.setVisibility(View.VISIBLE);
                        tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_notify_connected));
                        break;
                }
            }

        });
    }

    /**
     * Used when the layer is shown again: it sets the flag, refreshes the banner and reloads the
     * title and URL from the session.
     */
    public void initData() {
        SessionManagement.getInstance().setIsAdminMoboWebViewVisible(true);
        checkConnectionStatus();

        tvHeaderTitle.setText(SessionManagement.getInstance().getWebViewTitle());
        wvContent.loadUrl(SessionManagement.getInstance().getWebViewURL());
    }

    @Override
    public void onClick(View view) {
        // LayerBase handles the click first, and the back and close checks run afterwards.
        super.onClick(view);

        isMultiClick = MEUtil.isDoubleClick();

        if (!isMultiClick) {
            if (view == llHeaderBack) {
                backToAdminMoboScreen();
            } else if (view == llHeaderClose) {
                // The flag is cleared before closeButtonPressed, just as backToAdminMoboScreen
                // clears it before hiding the dialog.
                SessionManagement.getInstance().setIsAdminMoboWebViewVisible(false);
                closeButtonPressed();
            }
        }
    }

}
