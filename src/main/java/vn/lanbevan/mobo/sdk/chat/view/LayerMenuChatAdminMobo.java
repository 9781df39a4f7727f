/*
 * Shows a pull-to-refresh list of the stored messages whose group id is "2". The user can enter a
 * delete mode to remove checked messages or all of them, and a status bar shows the chat
 * connection state. The constructor wires the views, then posts UPDATE_ADMIN_MESSAGE to the static
 * mHandler, which loads the list from ModelManagement. The static update methods let other code
 * push new messages, connection changes or post-delete reloads onto the UI thread. The list,
 * adapter, list view and status views are static, so all instances and static callers share one
 * copy, owned by the most recently constructed layer.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.model.ModelGameMessage;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.adapter.AdapterMenuChatAdminMobo;
import vn.lanbevan.mobo.sdk.chat.adapter.AdapterMenuChatAssistantMobo;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelChatContent;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.sdk.chat.utils.PullListView;
import vn.lanbevan.mobo.sdk.chat.utils.PullListView.IPullListViewListener;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

/**
 * Acts as its own click listener for the header and delete buttons and as the PullListView
 * listener, so onClick and onRefresh receive those events.
 */
public class LayerMenuChatAdminMobo extends LayerBase implements OnClickListener, IPullListViewListener {

    /**
     * Used by both instance and static code for Log output, so every log line from this layer
     * appears under this text.
     */
    static String TAG = "LayerMenuChatAssistantMobo";

    /**
     * Created anew in initVariables for each layer but stored statically. checkConnectionStatus
     * and onRefresh post delayed work on it, so it must exist before either runs.
     */
    private static Handler mLoadingHandler;
    private Activity mActivity;
    /**
     * Set from MEUtil.isDoubleClick on every click; when true, onClick ignores the click entirely.
     */
    private boolean isMultiClick = false;
    /**
     * True only while delete mode is on (getButtonDeleteProcess); reset to false when it ends and
     * on construction.
     */
    private boolean isItemClickEnabled;

    private LinearLayout llHeaderClose, llHeaderBack, llHeaderDelete, llDeleteSingleSub, llDeleteSingle, llDeleteAll,
            llHeaderBackDeleting, llDeleteAllSub;
    private TextView tvHeaderTitle, tvDeleteSingleSub;
    /**
     * These views and the list data are static so the static update methods can reach them without
     * an instance; each constructor overwrites them with its own inflated views.
     */
    static FrameLayout flDeleteConfirming;
    static PullListView lvAdminMoboNotice;
    static AdapterMenuChatAdminMobo adapterAdminMessage;
    static RelativeLayout rlConnectionStatus;
    static TextView tvConnectionStatus;

    /**
     * Replaced by a new empty list on each construction.
     */
    static List<DBModelMoboMessage> listAdminMessageChecked;
    /**
     * Messages whose group id is "2". It is rebuilt from ModelManagement on each load and reload,
     * and updateMoboMessage and onRefresh append to it.
     */
    static List<DBModelMoboMessage> listAdminMessage;

    /**
     * Time of the last message in listAdminMessage, parsed from its string time; onRefresh passes
     * it to getSystemMessages. It starts at 0 and keeps its value across instances.
     */
    static long lLastTime;

    /**
     * The what code the constructor sends to mHandler to trigger the first load of the list.
     */
    private static final int UPDATE_ADMIN_MESSAGE = 1;

    public LayerMenuChatAdminMobo(Context context) {
        super(context);
        Log.d("NEW","LayerMenuChatAdminMobo");

        // Marks the admin list as visible before anything loads; the back and close buttons set it
        // false again.
        SessionManagement.getInstance().setAdminMoboVisible(true);

        parentView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_menu_chat_admin_mobo, null);

        // Must come before initControls, because the connection views are looked up through this
        // layer's own findViewById, which only finds them once parentView is a child.
        addView(parentView);

        // Order matters: initVariables needs lvAdminMoboNotice from initControls, and
        // initControlsActions needs mActivity and mLoadingHandler from initVariables, since
        // checkConnectionStatus may post on the handler.
        initControls();
        initVariables();
        initControlsActions();

        // The load is queued on mHandler rather than run inline, so on the same thread it happens
        // after the constructor and initParentView have finished.
        Message msg = new Message();
        msg.what = UPDATE_ADMIN_MESSAGE;
        mHandler.sendMessage(msg);

        // Runs last so the font is applied to every view already set up.
        initParentView(parentView);
    }

    /**
     * Kiem tra trang thai ket noi
     */
    private void checkConnectionStatus() {
        try {
            // Copies the model's current state into the status bar. An unknown state leaves the
            // bar untouched, and any exception is swallowed.
            switch (ModelMoboChat.getInstance().getConnectionStatus()) {
                case ChatConstant.CONNECTION_LOST: {
                    updateConnectionStatus(ChatConstant.CONNECTION_LOST);
                    break;
                }

                case ChatConstant.CONNECTION_DONE: {
                    updateConnectionStatus(ChatConstant.CONNECTION_DONE);
                    // A DONE state is shown for 2000 ms and then replaced by CLOSE, so the success
                    // notice is transient.
                    mLoadingHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                        }
                    }, 2000);
                    break;
                }

                case ChatConstant.CONNECTION_DOING: {
                    updateConnectionStatus(ChatConstant.CONNECTION_DOING);
                    break;
                }

                case ChatConstant.CONNECTION_CLOSE: {
                    updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                    break;
                }

                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Joins the cid of each message with commas: cids "a" and "b" build "a,b,", and the substring
     * drops the trailing comma to give "a,b". Null or empty input returns "" without reaching
     * substring, which would throw on an empty string.
     */
    final String getAllDeleteCheckedCids(List<DBModelMoboMessage> listMessage) {
        String cids = "";

        if (listMessage != null && !listMessage.isEmpty()) {
            List<String> listCids = new ArrayList<String>();

            for (DBModelMoboMessage msg : listMessage) {
                listCids.add(msg.getCid());
            }

            for (String cid : listCids) {
                cids += cid + ",";
            }

            cids = cids.substring(0, cids.length() - 1);
        }

        return cids;
    }

    /**
     * Leaves delete mode: shows the header delete button, hides the back-from-delete button and
     * the confirm bar, and turns off the adapter's check views; notifyDataSetChanged redraws the
     * rows without them. adapterAdminMessage must already exist here.
     */
    private void getButtonBackDeleteProcess() {
        if (!llHeaderDelete.isShown()) {
            llHeaderDelete.setVisibility(View.VISIBLE);
        }
        llHeaderBackDeleting.setVisibility(View.GONE);
        flDeleteConfirming.setVisibility(View.GONE);

        AdapterMenuChatAdminMobo.isShowCheckViewOK = false;
        isItemClickEnabled = false;
        adapterAdminMessage.notifyDataSetChanged();
    }

    /**
     * Clears the visibility flag and the static check-view flags of AdapterMenuChatAssistantMobo,
     * then closes the layer through DialogManager.
     */
    private void getButtonBackProcess() {
        SessionManagement.getInstance().setAdminMoboVisible(false);

        AdapterMenuChatAssistantMobo.isShowCheckView = false;
        AdapterMenuChatAssistantMobo.isShowCheckViewOK = false;
        DialogManager.getInstance().closeLayer(1);
    }

    /**
     * Asks the server to delete every message of group "2". The result goes to
     * AdminMoboDeleteAllResultListener, and a thrown exception is only logged.
     */
    private void getButtonDeleteAllProcess() {
        try {
            ChatAPI.getInstance().deleteAllSystemMessages("2", new AdminMoboDeleteAllResultListener(this));
        } catch (Exception e) {
            Log.e(TAG, "deleteAllSystemMessages Error: " + e.getMessage());
        }
    }

    /**
     * Enters delete mode only when there are messages to delete. It swaps the header delete button
     * for the back-from-delete button, shows the confirm bar and turns on the adapter's check
     * views.
     */
    private void getButtonDeleteProcess() {
        if (listAdminMessage != null && !listAdminMessage.isEmpty()) {
            if (!llHeaderBackDeleting.isShown()) {
                llHeaderBackDeleting.setVisibility(View.VISIBLE);
            }

            llHeaderDelete.setVisibility(View.GONE);
            flDeleteConfirming.setVisibility(View.VISIBLE);

            AdapterMenuChatAdminMobo.isShowCheckViewOK = true;
            isItemClickEnabled = true;
            adapterAdminMessage.notifyDataSetChanged();
        }
    }

    /**
     * Shows a confirm dialog. Cancel just dismisses DialogManager.dialog, while the OK action is
     * handled by AdminMoboDeleteCheckedListener bound to this layer.
     */
    private void getButtonDeleteSingleProcess() {
        String message = MoboSDK
                .getInstance()
                .getActivity()
                .getResources()
                .getString(ResourceIds2.menu_chat_admin_mobo_delete_confirm_message);

        DialogManager.getInstance().showConfirmDialog(
                MoboSDK.getInstance().getActivity().getResources()
                        .getString(ResourceIds2.menu_chat_setting_delete_messsage_title), message,
                MoboSDK.getInstance().getActivity().getResources()
                        .getString(ResourceIds2.menu_chat_setting_delete_messsage_cancel),
                MoboSDK.getInstance().getActivity().getResources()
                        .getString(ResourceIds2.menu_chat_setting_delete_messsage_ok),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.dialog.dismiss();
                    }
                }, new AdminMoboDeleteCheckedListener(this));
    }

    /**
     * Header and list views are looked up in parentView; the two connection-status views are
     * looked up through the layer itself, which also searches the added parentView.
     */
    private void initControls() {
        llHeaderClose = (LinearLayout) this.parentView
                .findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_close);
        llHeaderBack = (LinearLayout) this.parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_back);
        llHeaderDelete = (LinearLayout) this.parentView
                .findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_delete);
        llHeaderBackDeleting = (LinearLayout) this.parentView
                .findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_back_deleting);

        tvHeaderTitle = (TextView) this.parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_tv_title);

        llDeleteSingleSub = (LinearLayout) this.parentView
                .findViewById(ResourceIds.sdk_mobo_chat_admin_mobo_ll_delete_single_sub);
        llDeleteSingle = (LinearLayout) this.parentView
                .findViewById(ResourceIds.sdk_mobo_chat_admin_mobo_ll_delete_single);
        llDeleteAll = (LinearLayout) this.parentView.findViewById(ResourceIds.sdk_mobo_chat_admin_mobo_ll_delete_all);

        llDeleteAllSub = (LinearLayout) this.parentView
                .findViewById(ResourceIds.sdk_mobo_chat_admin_mobo_ll_delete_all_sub);

        flDeleteConfirming = (FrameLayout) this.parentView
                .findViewById(ResourceIds.sdk_mobo_chat_admin_mobo_fl_delete_confirming);

        lvAdminMoboNotice = (PullListView) this.parentView
                .findViewById(ResourceIds.sdk_mobo_chat_admin_mobo_lv_notice);

        tvDeleteSingleSub = (TextView) this.parentView
                .findViewById(ResourceIds.sdk_mobo_chat_admin_mobo_tv_delete_single_sub);

        rlConnectionStatus = (RelativeLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_layout);

        tvConnectionStatus = (TextView) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_tv_status);
    }

    private void initControlsActions() {
        this.llHeaderBack.setOnClickListener(this);
        this.llHeaderDelete.setOnClickListener(this);

        this.llHeaderClose.setOnClickListener(this);
        this.llHeaderBackDeleting.setOnClickListener(this);
        this.llDeleteSingleSub.setOnClickListener(this);

        this.llDeleteAll.setOnClickListener(this);
        this.llDeleteSingleSub.setOnClickListener(this);
        this.llDeleteAllSub.setOnClickListener(this);

        // Pulls on the list are reported to this layer's onRefresh.
        this.lvAdminMoboNotice.setPullListViewListener(this);
        this.lvAdminMoboNotice.setPullRefreshEnable(true);

        this.lvAdminMoboNotice.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first row is the pull-to-refresh header
                final int index = position - 1;
                // The bounds check skips rows outside the message list. Any activity type other
                // than "1", including null, opens the app download.
                if (listAdminMessage != null && listAdminMessage.size() > 0 && index >= 0
                        && index < listAdminMessage.size()
                        && !"1".equals(listAdminMessage.get(index).getActivityType())) {
                    ChatUtils.downloadMoboApp();
                }
            }
        });

        // mActivity is set here only because initVariables ran first.
        this.tvHeaderTitle.setText(mActivity.getResources().getString(ResourceIds2.menu_chat_admin_mobo_title));
        this.llHeaderDelete.setVisibility(View.GONE);

        // Shows the current connection state once the status views exist.
        checkConnectionStatus();
    }

    /**
     * Applies the SDK font, then sizes the layer to 90% of the screen on each axis, centred. On a
     * 1080x1920 display, w=972 and h=1728, so startX=540-486=54 and startY=960-864=96.
     */
    private void initParentView(View view) {

        MEUtil.applyFontToView(view);

        DisplayMetrics metrics = new DisplayMetrics();
        MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int w = (int) (metrics.widthPixels * 0.9);
        int h = (int) (metrics.heightPixels * 0.9);

        int startX = metrics.widthPixels / 2 - w / 2;
        int startY = metrics.heightPixels / 2 - h / 2;

        DialogManager.getInstance().setLayoutBounds(startX, startY, w, h);
    }

    private void initVariables() {
        mActivity = MoboSDK.getInstance().getActivity();
        listAdminMessageChecked = new ArrayList<DBModelMoboMessage>();
        isItemClickEnabled = false;

        // The no-argument Handler binds to the looper of the constructing thread, so its delayed
        // runnables run there.
        mLoadingHandler = new Handler();

        // Runs on every layout pass, not only the first, so SessionManagement keeps the list's
        // current width.
        this.lvAdminMoboNotice.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                SessionManagement.getInstance().setListViewMoboAdminWidth(lvAdminMoboNotice.getWidth());

            }
        });
    }

    /**
     * Ends the pull-to-refresh state and stamps the header with the current time; every refresh
     * outcome calls it.
     */
    final void onLoad() {
        lvAdminMoboNotice.stopRefresh();
        lvAdminMoboNotice.setRefreshTime(ChatUtils.timeConvert(System.currentTimeMillis()));
    }

    /**
     * isAll true shows the delete-all bar and hides the single-delete bar; false does the reverse.
     */
    private void showDeleteConfimingViewByType(boolean isAll) {
        if (isAll) {
            llDeleteAll.setVisibility(View.VISIBLE);
            llDeleteSingle.setVisibility(View.GONE);
        } else {
            llDeleteAll.setVisibility(View.GONE);
            llDeleteSingle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry point for code outside the layer; AdminMoboConnectionStatusRunnable makes the
     * view change on the UI thread.
     */
    public static void updateConnectionStatus(final int status) {
        MoboSDK.getInstance().getActivity().runOnUiThread(new AdminMoboConnectionStatusRunnable(status));
    }

    /**
     * Reloads group "2" messages from the store on the UI thread and always replaces the adapter,
     * so the list shows what remains. When nothing remains, a "no message" alert appears, except
     * when isDeleteAll is true.
     */
    public static void updateDeleteAllMessage(final boolean isDeleteAll) {
        MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Refreshes ModelManagement from the database before its list is read.
                    ModelManagement.getInstance().updateDBChatMessage();
                    List<DBModelMoboMessage> listMoboMessage = ModelManagement.getInstance().getListMoboMessage();
                    listAdminMessage = new ArrayList<DBModelMoboMessage>();

                    if (listMoboMessage != null && !listMoboMessage.isEmpty()) {
                        for (DBModelMoboMessage moboMessage : listMoboMessage) {
                            if ("2".equals(moboMessage.getGroupId())) {
                                listAdminMessage.add(moboMessage);

                                Log.d(TAG, "Mobo message: " + moboMessage.toString());
                            }
                        }

                        adapterAdminMessage = new AdapterMenuChatAdminMobo(MoboSDK.getInstance().getActivity(),
                                listAdminMessage);
                        lvAdminMoboNotice.setAdapter(adapterAdminMessage);
                    } else {
                        adapterAdminMessage = new AdapterMenuChatAdminMobo(MoboSDK.getInstance().getActivity(),
                                listAdminMessage);
                        lvAdminMoboNotice.setAdapter(adapterAdminMessage);
                        if (!isDeleteAll) {
                            DialogManager.getInstance().showAlertDialog(
                                    MoboSDK.getInstance().getActivity().getResources()
                                            .getString(ResourceIds2.general_dialog_title_notice),
                                    MoboSDK.getInstance().getActivity().getResources()
                                            .getString(ResourceIds2.general_dialog_content_no_message));
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "updateDeleteAllMessage Error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Appends one pushed message on the UI thread, binds a fresh adapter, then moves lLastTime to
     * that message's time. A non-numeric time makes Long.valueOf throw; the exception is logged
     * and lLastTime stays as it was.
     */
    public static void updateMoboMessage(final DBModelMoboMessage moboMessage) {
        MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                try {
                    // update view
                    if (listAdminMessage == null) {
                        listAdminMessage = new ArrayList<DBModelMoboMessage>();
                    }
                    listAdminMessage.add(moboMessage);

                    if (adapterAdminMessage == null) {
                        adapterAdminMessage = new AdapterMenuChatAdminMobo(MoboSDK.getInstance().getActivity(),
                                listAdminMessage);
                        lvAdminMoboNotice.setAdapter(adapterAdminMessage);
                    } else {
                        // A new adapter is built each time rather than notifying the existing one.
                        adapterAdminMessage = null;
                        adapterAdminMessage = new AdapterMenuChatAdminMobo(MoboSDK.getInstance().getActivity(),
                                listAdminMessage);
                        lvAdminMoboNotice.setAdapter(adapterAdminMessage);
                    }

                    String lastDate = listAdminMessage.get(listAdminMessage.size() - 1).getTime();
                    lLastTime = Long.valueOf(lastDate);
                } catch (Exception e) {
                    Log.e(TAG, "updateMoboMessage() Error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Resets the layer to browsing mode and reloads group "2" messages from the store. When the
     * store is empty the adapter is not replaced. getButtonBackDeleteProcess runs outside the try,
     * so adapterAdminMessage must already exist.
     */
    public void initData() {
        getButtonBackDeleteProcess();
        SessionManagement.getInstance().setAdminMoboVisible(true);
        this.llHeaderDelete.setVisibility(View.GONE);

        this.lvAdminMoboNotice.setPullRefreshEnable(true);

        try {
            ModelManagement.getInstance().updateDBChatMessage();
            List<DBModelMoboMessage> listMoboMessage = ModelManagement.getInstance().getListMoboMessage();
            listAdminMessage = new ArrayList<DBModelMoboMessage>();

            if (listMoboMessage != null && !listMoboMessage.isEmpty()) {
                for (DBModelMoboMessage moboMessage : listMoboMessage) {
                    if ("2".equals(moboMessage.getGroupId())) {
                        listAdminMessage.add(moboMessage);
                    }

                    // Unlike the filter above, this logs every stored message, not only those of
                    // group "2".
                    Log.d(TAG, "Mobo message: " + moboMessage.toString());
                }

                adapterAdminMessage = new AdapterMenuChatAdminMobo(MoboSDK.getInstance().getActivity(),
                        listAdminMessage);
                lvAdminMoboNotice.setAdapter(adapterAdminMessage);
            }
        } catch (Exception e) {
            Log.e(TAG, "UPDATE_ADMIN_MESSAGE Error: " + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Each click goes through super.onClick first and is then dropped if MEUtil reports a
        // double click. Back and close work offline; each delete action needs both a network
        // connection and a connected SmartfoxService, and otherwise does nothing.
        super.onClick(v);

        isMultiClick = MEUtil.isDoubleClick();

        if (!isMultiClick) {
            if (v == llHeaderBack) {
                getButtonBackProcess();
            } else if (v == llHeaderClose) {
                // Close also clears the visibility flag and the assistant check-view flags, as
                // getButtonBackProcess does for back.
                closeButtonPressed();

                SessionManagement.getInstance().setAdminMoboVisible(false);
                AdapterMenuChatAssistantMobo.isShowCheckView = false;
                AdapterMenuChatAssistantMobo.isShowCheckViewOK = false;
            } else if (v == llHeaderDelete) {
                if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
                    getButtonDeleteProcess();
                }
            } else if (v == llHeaderBackDeleting) {
                if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
                    getButtonBackDeleteProcess();
                }
            } else if (v == llDeleteSingleSub) {
                if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
                    getButtonDeleteSingleProcess();
                }
            } else if (v == llDeleteAll) {
                // The delete-all bar and its sub button start the same delete-all request.
                if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
                    getButtonDeleteAllProcess();
                }
            } else if (v == llDeleteAllSub) {
                if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
                    getButtonDeleteAllProcess();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Waits 2000 ms on mLoadingHandler, then requests group "2" messages from lLastTime on,
        // but only when online. The final onLoad runs whether or not a request was made, and the
        // callbacks call onLoad again when a result arrives.
        mLoadingHandler.postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {

                if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
                    try {
                        ChatAPI.getInstance().getSystemMessages(lLastTime, "2",
                                new ResultListener<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        try {
                                            ModelGameMessage gameMessage = vn.lanbevan.sdk.lib.Message.GSON.fromJson(
                                                    data, ModelGameMessage.class);

                                            // Only code "1" is handled; any other code leaves the
                                            // list untouched.
                                            if ("1".equals(gameMessage.getCode())) {
                                                // The payload is RC4-decrypted with the chat model's
                                                // private key and then parsed as a JSON list of
                                                // ModelMoboMessage.
                                                String json = SecurityUtils.decryptRC4(
                                                        ModelMoboChat.getInstance().getPrivateKey(), gameMessage
                                                                .getData().toString());

                                                Type listType = new TypeToken<List<ModelMoboMessage>>() {
                                                }.getType();
                                                List<ModelMoboMessage> listModelMoboMessage = vn.lanbevan.sdk.lib.Message.GSON
                                                        .fromJson(json, listType);

                                                List<DBModelMoboMessage> listMigrant = new ArrayList<DBModelMoboMessage>();

                                                if (listModelMoboMessage != null && !listModelMoboMessage.isEmpty()) {
                                                    for (ModelMoboMessage message : listModelMoboMessage) {
                                                        // Each message's content is itself JSON; its text is
                                                        // URL-decoded as UTF-8 before it is stored.
                                                        ModelChatContent chatContent = vn.lanbevan.sdk.lib.Message.GSON
                                                                .fromJson(message.getContent(), ModelChatContent.class);

                                                        DBModelMoboMessage moboMessage = new DBModelMoboMessage(
                                                                chatContent.getTime(), message.getUserId(),
                                                                message.getFullname(), message.getAvatar(),
                                                                chatContent.getRoomId(),
                                                                URLDecoder.decode(chatContent.getMessage(), "UTF-8"),
                                                                message.getTime(), chatContent.getChatId(),
                                                                chatContent.getActivityType(), 1);
                                                        // Each message is saved to the store even when it is
                                                        // already listed.
                                                        ModelManagement.getInstance().addOrUpdateMoboMessage(
                                                                moboMessage);

                                                        // contains uses DBModelMoboMessage.equals to skip
                                                        // entries already in the list.
                                                        if (!listAdminMessage.contains(moboMessage)) {
                                                            listAdminMessage.add(moboMessage);
                                                        }
                                                    }

                                                    // lLastTime moves to the time of whatever entry is
                                                    // now last in the list, and the next refresh starts
                                                    // from it.
                                                    lLastTime = Long.valueOf(listAdminMessage.get(
                                                            listAdminMessage.size() - 1).getTime());

                                                    // An adapter is created only if none exists;
                                                    // otherwise notifyDataSetChanged redraws the
                                                    // existing one.
                                                    if (adapterAdminMessage == null) {
                                                        adapterAdminMessage = new AdapterMenuChatAdminMobo(
                                                                MoboSDK.getInstance().getActivity(), listAdminMessage);
                                                        lvAdminMoboNotice.setAdapter(adapterAdminMessage);
                                                    } else {
                                                        adapterAdminMessage.notifyDataSetChanged();
                                                    }
                                                    onLoad();
                                                }
                                            }
                                        } catch (Exception e) {
                                            Log.e(TAG, "getSystemConversations Error: " + e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFail(String message) {
                                        onLoad();
                                    }
                                });
                    } catch (Exception ex) {
                    }
                }

                onLoad();
            }
        }, 2000);
    }

    /**
     * Static handler created when the class is initialised, so it delivers messages on that
     * thread's looper. UPDATE_ADMIN_MESSAGE reloads group "2" messages from the store and binds a
     * new adapter if the store is non-empty. It then sets lLastTime from the last listed message;
     * errors are logged.
     */
    public static Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_ADMIN_MESSAGE: {
                    try {
                        ModelManagement.getInstance().updateDBChatMessage();
                        List<DBModelMoboMessage> listMoboMessage = ModelManagement.getInstance().getListMoboMessage();
                        listAdminMessage = new ArrayList<DBModelMoboMessage>();

                        if (listMoboMessage != null && !listMoboMessage.isEmpty()) {
                            for (DBModelMoboMessage moboMessage : listMoboMessage) {
                                if ("2".equals(moboMessage.getGroupId())) {
                                    listAdminMessage.add(moboMessage);
                                }

                                Log.d(TAG, "Mobo message: " + moboMessage.toString());
                            }

                            adapterAdminMessage = new AdapterMenuChatAdminMobo(MoboSDK.getInstance().getActivity(),
                                    listAdminMessage);
                            lvAdminMoboNotice.setAdapter(adapterAdminMessage);
                        }

                        if (listAdminMessage != null && listAdminMessage.size() > 0) {
                            String lastDate = listAdminMessage.get(listAdminMessage.size() - 1).getTime();
                            lLastTime = Long.valueOf(lastDate);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "UPDATE_ADMIN_MESSAGE Error: " + e.getMessage());
                    }
                    break;
                }

                default: {
                    break;
                }
            }

            // Returning true tells Handler the message was consumed.
            return true;
        }
    });
}
