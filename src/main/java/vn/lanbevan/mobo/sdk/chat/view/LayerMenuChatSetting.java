/*
 * Builds the settings layer for a single chat conversation: a header with close and back actions,
 * a member row showing the peer's avatar with an online, offline or not-friend badge, a
 * delete-history action and a connection status bar. Construction inflates the layout and sizes
 * the dialog to 90% of the screen. It then binds views on the UI thread and adds the member once
 * the waiting dialog is hidden. The static updateConnectionStatus needs some views, which are held
 * in static fields and so point at whichever instance bound them last. Group id, name and avatar
 * come from SessionManagement, and initData reruns the member and status setup when the layer is
 * reused.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.ColorResources;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.StringResources;
import vn.lanbevan.mobo.sdk.chat.db.DatabaseService;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.mobo.view.uis.ViewCircleImageView;

public class LayerMenuChatSetting extends LayerBase implements OnClickListener{
    
    static String TAG = "LayerMenuChatSetting";
    /**
     * Suffix appended to the members label in onPostExecute; this screen always shows one peer, so
     * the count is fixed rather than computed.
     */
    static String MEMBER_SINGLE_CHAT = " (1)";
    private LinearLayout llHeaderClose, llHeaderBack, llAddPerson;
    private TextView tvHeaderTitle;
    TextView tvMember; 
    private RelativeLayout rlDeleteMessage; 
    /**
     * Static so that addPerson and the posted runnable can reach them. They are assigned in
     * initSettingView, and any later instance overwrites them.
     */
    private static ImageView ivAdd;
    private static LinearLayout llAddPersonContent;
    
    private ImageView imgLogo;
    
    
    /**
     * Static because updateConnectionStatus is static. Both stay null until initSettingView has
     * run at least once, so a status update before that point would fail inside the UI runnable.
     */
    static RelativeLayout rlConnectionStatus;
    static TextView tvConnectionStatus;
    
    private RelativeLayout reDashLine;
    
    private int orientation;
    
    /**
     * Id of the chat peer, derived from the current group id. addPerson reads it to look up the
     * friend's online and friend state, so it must be set before addPerson runs.
     */
    public String strMemberID = "";
    
    public LayerMenuChatSetting(Context context) {
        super(context);
        
        Log.d("NEW", "LayerMenuChatSetting");
        // Marks the settings screen as visible in the shared session. The back and add-person
        // clicks reset this flag to false before leaving.
        SessionManagement.getInstance().setSettingVisible(true);
        parentView = LayoutInflater.from(context).inflate(
                LayoutIds.sdk_mobo_menu_chat_setting, null);
        addView(parentView);
        initParentView(parentView);
        initVariables();
        // The waiting dialog shown here is hidden in onPostExecute once view binding has been
        // queued.
        MEUtil.showWaitingDialogDelayed();
        asyncInitSettingView();
        
    }
    
    /**
     * Appends one member column to llAddPersonContent: a circular avatar sized like ivAdd with a
     * status badge in its bottom-right corner, and the name below it. Calls only add views and
     * never clear them, so callers such as initData empty the container first. Any exception is
     * logged and swallowed, and then nothing is added.
     */
    final void addPerson(String avatar, String name) {
        Log.d(TAG, "Member: " + name);
        try {
            // Looks up by strMemberID, so that field must already be set; a null result leaves the
            // default online badge showing.
            ModelFriend friend = ChatUtils.getFriendFromId(strMemberID);
            
            LinearLayout llOnlineFriend = new LinearLayout(getContext());
            LinearLayout.LayoutParams lpOnlineFriend = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpOnlineFriend.setMargins(10, 0, 0, 0);
            
            llOnlineFriend.setLayoutParams(lpOnlineFriend);
            llOnlineFriend.setOrientation(LinearLayout.VERTICAL);
            llOnlineFriend.setGravity(Gravity.CENTER_HORIZONTAL);
            
            RelativeLayout rlOnlineAvatar = new RelativeLayout(getContext());
            
            // Sizes the avatar container from ivAdd's laid-out size. This is why onPostExecute
            // defers the call through ivAdd.post instead of calling it directly.
            rlOnlineAvatar.setLayoutParams(new LinearLayout.LayoutParams(ivAdd.getWidth(), ivAdd.getHeight()));
            
            ViewCircleImageView imgOnlineAvatar = new ViewCircleImageView(
                getContext());
            
            imgOnlineAvatar.setLayoutParams(new RelativeLayout.LayoutParams(
                ivAdd.getMeasuredWidth(), ivAdd.getMeasuredHeight()));
            // A non-empty avatar is a path relative to the chat media URL. For example, avatar
            // "a/1.png" becomes mediaURL + "a/1.png". A null or empty avatar sets an empty URL.
            if (avatar != null && !avatar.isEmpty())
                imgOnlineAvatar.setImageUrl(ModelMoboChat.getInstance().getMediaURL() + avatar);
            else 
                imgOnlineAvatar.setImageUrl("");
            imgOnlineAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            
            // The three badges share the same bottom-right placement and overlap; exactly one is
            // made visible below, so they never show together.
            ImageView imgOnline = new ImageView(getContext());
            RelativeLayout.LayoutParams lpOnline = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpOnline.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lpOnline.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpOnline.setMargins(0, 0, 2, 0);
            imgOnline.setLayoutParams(lpOnline);
            imgOnline.setImageResource(DrawableIds.sdk_mobo_ico_chat_online);
            
            ImageView imgOffline = new ImageView(getContext());
            RelativeLayout.LayoutParams lpOffline = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpOffline.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lpOffline.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpOffline.setMargins(0, 0, 2, 0);
            imgOffline.setLayoutParams(lpOffline);
            imgOffline.setImageResource(DrawableIds.sdk_mobo_ico_chat_offline);
            
            ImageView imgUnFriend = new ImageView(getContext());
            RelativeLayout.LayoutParams lpUnFriend = new RelativeLayout.LayoutParams(ChatUtils.dp2px(12), ChatUtils.dp2px(12));
            lpUnFriend.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lpUnFriend.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpUnFriend.setMargins(0, 0, 2, 0);
            imgUnFriend.setLayoutParams(lpUnFriend);
            imgUnFriend.setImageResource(DrawableIds.sdk_main_3_chat_ico_unfriend);
            
            
            // Default when no friend record is found: show the online badge.
            imgOnline.setVisibility(View.VISIBLE);
            imgOffline.setVisibility(View.GONE);
            imgUnFriend.setVisibility(View.GONE);
            
            // Badge choice: isFriend "1" with online 1 shows online. isFriend "1" with any other
            // online value, or a null online value (which is also logged), shows offline. Any
            // isFriend other than "1" shows the unfriend badge.
            if (friend != null) {
                if ("1".equals(friend.getIsFriend())) {
                    if (friend.getOnline() != null) {
                        if (friend.getOnline().intValue() == 1) {
                            imgOnline.setVisibility(View.VISIBLE);
                            imgOffline.setVisibility(View.GONE);
                            imgUnFriend.setVisibility(View.GONE);
                        } else {
                            imgOnline.setVisibility(View.GONE);
                            imgOffline.setVisibility(View.VISIBLE);
                            imgUnFriend.setVisibility(View.GONE);
                        }
                    } else {
                        LogManager.getInstance().error(TAG, "addPerson error null online status");
                        imgOnline.setVisibility(View.GONE);
                        imgOffline.setVisibility(View.VISIBLE);
                        imgUnFriend.setVisibility(View.GONE);
                    }
                } else {
                    imgOnline.setVisibility(View.GONE);
                    imgOffline.setVisibility(View.GONE);
                    imgUnFriend.setVisibility(View.VISIBLE);
                }
            }
            
            rlOnlineAvatar.addView(imgOnlineAvatar);
            rlOnlineAvatar.addView(imgOnline);
            rlOnlineAvatar.addView(imgOffline);
            rlOnlineAvatar.addView(imgUnFriend);
            
            TextView tvOnlineFriend = new TextView(getContext());
            LinearLayout.LayoutParams lpTVOnlineFriend = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpTVOnlineFriend.setMargins(0, 8, 0, 0);
            
            tvOnlineFriend.setLayoutParams(lpTVOnlineFriend);
            tvOnlineFriend.setSingleLine(true);
            tvOnlineFriend.setTextColor(MoboSDK.getInstance().getActivity().getResources()
                .getColor(ColorResources.c_black_1));
            tvOnlineFriend.setText(name);
            
            llOnlineFriend.addView(rlOnlineAvatar);
            llOnlineFriend.addView(tvOnlineFriend);
            
            llAddPersonContent.addView(llOnlineFriend);
        } catch (Exception e) {
            Log.e(TAG, "Add member error: " + e.getMessage());
        }
    }
    
    /**
     * doInBackground only queues initSettingView onto the UI thread. onPostExecute is delivered to
     * the same main thread afterwards, so view binding runs before it and ivAdd and tvMember are
     * set when it uses them.
     */
    private void asyncInitSettingView() { 
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initSettingView();    
                    }
                });
                
                return null;
            }
            
            @Override
            protected void onPostExecute(Void result) {
                MEUtil.hideWaitingDialog();
                // Deferred through ivAdd's message queue so addPerson runs after initSettingView
                // has bound ivAdd and llAddPersonContent and set strMemberID.
                ivAdd.post(new Runnable() {
                    @Override
                    public void run() {
                        addPerson(SessionManagement.getInstance().getCurAvatar(),
                            SessionManagement.getInstance().getCurGroupName());
                    }
                });
                tvMember.setText(MoboSDK.getInstance().getActivity().getResources()
                    .getString(StringResources.menu_chat_setting_members) + MEMBER_SINGLE_CHAT);
                super.onPostExecute(result);
            }
        }.execute();
    }
    
    /**
     * Maps the model's current connection state onto the status bar. A state matching none of the
     * four cases leaves the bar unchanged, and any exception is ignored.
     */
    private void checkConnectionStatus() {
        try {
            switch (ModelMoboChat.getInstance().getConnectionStatus()) {
                case ChatConstant.CONNECTION_LOST: {
                    updateConnectionStatus(ChatConstant.CONNECTION_LOST);
                    break;
                }
                case ChatConstant.CONNECTION_DONE: {
                    // show the "connected" notice briefly, then hide the status bar
                    updateConnectionStatus(ChatConstant.CONNECTION_DONE);
                    
                    // After 2000 ms the bar is hidden with CONNECTION_CLOSE, even if the state has
                    // changed in the meantime.
                    rlConnectionStatus.postDelayed(new Runnable() {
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
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Returns the last id in the underscore-separated group id that differs from the current user.
     * For example, "12_34" with user "12" gives "34". A null or empty input, or a group of only
     * the user's own id, gives "". The result is handed to the compose screen as the existing
     * member.
     */
    private String getMemberGroupIdExceptOwner(String strMemberIDGroup) {
        String result = "";
        String strUserID = ModelMoboUserInfo.getInstance().getUserId();
        
        if (strMemberIDGroup != null && !strMemberIDGroup.isEmpty()) {
            String[] arrMemberID = strMemberIDGroup.split("_");
            
            for (int i = 0; i < arrMemberID.length; i++) {
                if (!strUserID.equals(arrMemberID[i]))
                    result = arrMemberID[i];
            }
        }
         
        return result;
    }
    
    /**
     * Same rule as getMemberGroupIdExceptOwner. For example, "34_12" with user "12" gives "34",
     * and "12_12" gives "".
     */
    private String getMemberID(String strMemberIDGroup) {
        String result = "";
        String strUserID = ModelMoboUserInfo.getInstance().getUserId();

        if (strMemberIDGroup != null && !strMemberIDGroup.isEmpty()) {
            String[] arrMemberID = strMemberIDGroup.split("_");
            
            // keep the last id in the group that is not the current user
            for (String userID : arrMemberID) {
                if (!strUserID.equals(userID))
                    result = userID;
            }
        }
         
        return result;
    }
    
    /**
     * Centers a dialog at 90% of the screen. On a 1080x1920 display the size is 972x1728 and the
     * offsets are 540-486=54 and 960-864=96; the offsets are passed first, then the size.
     */
    private void initParentView(View parentView) {
        MEUtil.applyFontToView(parentView);
 
        DisplayMetrics dm = new DisplayMetrics();
        MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
         
        int positionXDialogLayer = (int) (dm.widthPixels * 0.9);
        int positionYDialogLayer = (int) (dm.heightPixels * 0.9);          
        int dialogWidth = dm.widthPixels / 2 - positionXDialogLayer / 2;
        int dialogHeight = dm.heightPixels / 2 - positionYDialogLayer / 2;          
         
        DialogManager.getInstance().setPosition(dialogWidth, dialogHeight, 
                positionXDialogLayer, positionYDialogLayer);
    }
    
    /**
     * Binds every view, registers this layer as their click listener, sets the title, syncs the
     * connection bar and resolves strMemberID. It must run before addPerson and before any static
     * status update, because those read the fields assigned here.
     */
    final void initSettingView() {
        llHeaderClose = (LinearLayout) parentView
            .findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_close);
        llHeaderBack = (LinearLayout) parentView
            .findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_back);
        tvHeaderTitle = (TextView) parentView
            .findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_tv_title);
        tvMember = (TextView) parentView
            .findViewById(ResourceIds.sdk_mobo_menu_chat_setting_tv_member);
        llAddPerson = (LinearLayout) parentView
            .findViewById(ResourceIds.sdk_mobo_menu_chat_setting_ll_add_member);
        llAddPersonContent = (LinearLayout) parentView
            .findViewById(ResourceIds.sdk_mobo_menu_chat_setting_ll_add_member_content);
        rlDeleteMessage = (RelativeLayout) parentView
            .findViewById(ResourceIds.sdk_mobo_menu_chat_setting_rl_delete);
        
        ivAdd = (ImageView) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_iv_add_person);
        
        // Looked up on the layer itself rather than on parentView; this works because parentView
        // was added as a child in the constructor.
        rlConnectionStatus = (RelativeLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_layout);
        tvConnectionStatus = (TextView) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_tv_status);
        
        imgLogo = (ImageView) findViewById(ResourceIds.img_logo);
        
        reDashLine = (RelativeLayout) findViewById(ResourceIds.re_dash_line);      
        
        llHeaderClose.setOnClickListener(this);
        llHeaderBack.setOnClickListener(this);
        llAddPerson.setOnClickListener(this);
        rlDeleteMessage.setOnClickListener(this);
        
        tvHeaderTitle.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_setting));
        
        // Runs after rlConnectionStatus and tvConnectionStatus are assigned above, since
        // updateConnectionStatus dereferences them.
        checkConnectionStatus();
        
        strMemberID = getMemberID(SessionManagement.getInstance().getCurGroupId());
}
    
    /**
     * Records the current orientation and closes the emoticon panel if it is open, so it does not
     * stay over the settings dialog.
     */
    private void initVariables() { 
        orientation = ChatUtils.getOrientation();   
        
        if (ChatUtils.isEmoticonDisplayed)
            DialogManager.getInstance().hideEmoticon();
    }
    
    /**
     * Shows a cancel/OK confirmation. OK clears the group's history from the database and then
     * from the in-memory model. It then rewrites the recent-chat entry with the "no message" text
     * and isRead 0, and finally returns to chat screen 1. The dialog is dismissed and the chat
     * screen shown even when a step throws.
     */
    private void processDeleteMessage() {
        DialogManager.getInstance()
            .showConfirmDialog(
                MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_setting_delete_messsage_title),
                MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_setting_delete_messsage_content),
                MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_setting_delete_messsage_cancel),
                MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_setting_delete_messsage_ok),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogManager.dialog.dismiss();
                    }
                },
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            DatabaseService.deleteChatMessageByGroupId(SessionManagement
                                .getInstance().getCurGroupId());
                          
                            ModelManagement.getInstance()
                                .removeChatMessageByGroupId(SessionManagement.getInstance().getCurGroupId());
                            
                            // If no recent entry exists for the group, the next line throws; the
                            // catch below logs it and the remaining updates are skipped.
                            DBModelChatRecent dbModelChatRecent = ModelManagement.getInstance()
                                .getChatRecent(SessionManagement.getInstance().getCurGroupId());
                            
                            dbModelChatRecent.setLastMessage(MoboSDK.getInstance().getActivity().getString(StringResources.menu_chat_no_message_title));
                            dbModelChatRecent.setIsRead(0);
                            
                            ModelManagement.getInstance().addOrUpdateChatRecent(dbModelChatRecent);
                        } catch (Exception e) {
                            Log.e(TAG, "DB error: " + e.getMessage());
                        }

                        DialogManager.dialog.dismiss();
                        DialogManager.getInstance().showChatScreen(1);
                    }
                });
    }
    
    /**
     * Static so that code outside this layer can update the bar. Nothing is done unless the user
     * is active. The view changes are posted to the UI thread, so it may be called from any
     * thread. LOST, DONE and DOING show the bar with their message, and CLOSE hides it.
     */
    public static void updateConnectionStatus(final int connectionStatus) {
        if (ModelMoboUserInfo.getInstance().isUserActive()) {
            MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (connectionStatus) {
                    case ChatConstant.CONNECTION_LOST: {
                        rlConnectionStatus.setVisibility(View.VISIBLE);
                        tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources()
                            .getString(StringResources.menu_chat_notify_lost_connection));
                        break;
                    }
                    case ChatConstant.CONNECTION_DONE: {
                        rlConnectionStatus.setVisibility(View.VISIBLE);
                        tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources()
                            .getString(StringResources.menu_chat_notify_connected));
                        break;
                    }
                    case ChatConstant.CONNECTION_DOING: {
                        rlConnectionStatus.setVisibility(View.VISIBLE);
                        tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources()
                            .getString(StringResources.menu_chat_notify_connecting));
                        break;
                    }
                    case ChatConstant.CONNECTION_CLOSE: {
                        rlConnectionStatus.setVisibility(View.GONE);
                        break;
                    }
                }
            }
            });
        }
    }

    /**
     * Refreshes a reused layer without rebuilding it. strMemberID is recomputed before addPerson,
     * which uses it for the friend lookup. The member row is cleared first so the peer is not
     * added twice. The null check covers a call made before initSettingView has bound the
     * container.
     */
    public void initData() {
        updateConnectionStatus(ModelMoboChat.getInstance().getConnectionStatus()); 
        
        SessionManagement.getInstance().setSettingVisible(true);
        strMemberID = getMemberID(SessionManagement.getInstance().getCurGroupId());
        if (llAddPersonContent != null)
            llAddPersonContent.removeAllViews();
        addPerson(SessionManagement.getInstance().getCurAvatar(),
            SessionManagement.getInstance().getCurGroupName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        
        // Close resets every chat screen's visibility state before closing; back only clears the
        // settings flag and returns to the previous chat view.
        if (v == llHeaderClose) {
            ChatUtils.resetAllScreenVisibilityState();
            closeButtonPressed();
        } else if (v == llHeaderBack) {
            SessionManagement.getInstance().setSettingVisible(false);
            DialogManager.getInstance().closeSettings();
        }else if (v == llAddPerson) {
            // Add-person requires both device network and a live chat server connection; if either
            // is missing, the click does nothing.
            if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity())) { 
                if (SmartfoxService.isConnected()) {
                    // Passes the current peer and group name to the compose screen through its
                    // static fields, and isFromSetting marks the origin. They must be set before
                    // showComposeMessage so that screen can read them.
                    LayerMenuChatComposeMessage.strExistMemberID = getMemberGroupIdExceptOwner(SessionManagement
                        .getInstance().getCurGroupId());
                    LayerMenuChatComposeMessage.strExistMemberName = SessionManagement.getInstance()
                        .getCurGroupName();
                    LayerMenuChatComposeMessage.isFromSetting = true;
                    
                    SessionManagement.getInstance().setSettingVisible(false);
                    DialogManager.getInstance().showComposeMessage();
                }
            }
        } else if (v == rlDeleteMessage) {
            // Delete is guarded by the same network and server checks as add-person; without them
            // no confirmation dialog appears.
            if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity())) { 
                if (SmartfoxService.isConnected()) {
                    processDeleteMessage();
                }
            }
        }
    }
}
