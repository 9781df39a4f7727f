/*
 * Shows the chat group settings panel: the group's avatar and editable name, one picture-and-name
 * column per member other than the current user, and actions to add members, delete messages,
 * leave the group and rename it. The constructor inflates the layout, sizes the layer, then
 * initVariables loads the stored group record, which later steps read. Control lookup and
 * listeners run on the UI thread before the member columns are built from the record's members
 * JSON. Several views are static, so the static status and member methods act on the most recently
 * built panel. initData refreshes a panel that is reused.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ColorResources;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelGroupInfo;
import vn.lanbevan.mobo.sdk.chat.model.ModelMember;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.mobo.view.uis.ViewCircleImageView;
import vn.lanbevan.sdk.lib.Message;

public class LayerMenuChatSettingGroup extends LayerBase implements OnClickListener {
    /**
     * Log tag used by every log call here, including those in the static methods.
     */
    static String TAG = "LayerMenuChatSettingGroup";
    private LinearLayout llHeaderClose, llHeaderBack;
    private TextView tvHeaderTitle;
    /**
     * Filled by initVariables from ChatUtils.getOrientation().
     */
    private int orientation;

    /**
     * Static so the static addPerson can read its size. Each member picture is sized to match this
     * add icon.
     */
    private static ImageView ivAdd;
    /**
     * llAddPersonContent is the row that receives one column per member. initData empties it
     * before rebuilding so columns are not added twice.
     */
    private static LinearLayout llAddPerson, llAddPersonContent;
    private static TextView tvNumOfMembers;
    EditText etGroupName;
    private ViewCircleImageView ivGroupAvatar;
    private RelativeLayout rlDeleteMessage, rlLeaveGroup;
    /**
     * Static so the static updateConnectionStatus can show or hide the status banner from any
     * thread.
     */
    static RelativeLayout rlConnectionStatus;
    RelativeLayout rlDeleteName;
    static TextView tvConnectionStatus;
    private ImageView imgLogo;
    private RelativeLayout reDashLine;
    Button btnSaveNameGroup;
    /**
     * Set in getTotalListIds to the current user's id so that user is left out of curListIds.
     */
    private String strOwnerId = "";
    /**
     * Group name as last loaded into etGroupName. The save button compares the edited text with it
     * to decide whether a rename request is needed.
     */
    private String strOldGroupName = "";
    /**
     * Base time for checkIsLongTime. It starts at 0, so the first check passes for any normal
     * clock value.
     */
    private long lastChangeTextTime = 0L;

    /**
     * Local record of the current group, loaded in initVariables. Its members JSON feeds both
     * getTotalListIds and initMembers. It is null when the group is not stored locally.
     */
    DBModelGroupMember groupMember;
    /**
     * Members parsed by initMembers. Static because initMembers is static; initData clears it
     * before reloading.
     */
    private static List<ModelFriend> listFriendInGroup;
    private List<ModelMember> memberList;
    /**
     * Ids of the group members other than the current user. It gets a new list in each
     * initVariables call and is filled by getTotalListIds. The add-member button hands this same
     * list to the add-friend layer.
     */
    public static List<String> curListIds;
    static ModelGroupInfo mgi = null;

    private static List<ModelMember> members = new ArrayList<ModelMember>();

    /**
     * Order matters here. initVariables must set groupMember before the async setup and
     * getTotalListIds read it. The panel is marked visible in the session first, and the waiting
     * dialog opened here is closed by initMembers.
     */
    public LayerMenuChatSettingGroup(Context context) {
        super(context);
        Log.d("NEW", "LayerMenuChatSettingGroup");
        SessionManagement.getInstance().setSettingGroupVisible(true);

        LayoutInflater inflater = LayoutInflater.from(context);
        parentView = inflater.inflate(LayoutIds.sdk_mobo_menu_chat_setting_group,
                null);
        this.addView(parentView);

        initParentView(parentView);
        initVariables();
        MEUtil.showWaitingDialogDelayed();
        this.asyncInitSettingGroupView();

        getTotalListIds();
    }

    /**
     * doInBackground only queues initControls and initControlsActions on the UI thread. That
     * runnable is queued before doInBackground returns, and onPostExecute also runs on the main
     * thread, so the controls exist before initMembers fills tvNumOfMembers and
     * llAddPersonContent.
     */
    private void asyncInitSettingGroupView() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initControls();
                        initControlsActions();
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                initMembers(groupMember);
                super.onPostExecute(result);
            }

        }.execute();

    }

    /**
     * Parses groupMember's members JSON into ModelMember objects and adds every non-null member id
     * except the current user's to curListIds. Example: members [me, 5, 9] gives curListIds [5,
     * 9]. Any failure is caught and logged, including a null groupMember. In that case curListIds
     * stays empty.
     */
    private void getTotalListIds() {
        try {
            java.lang.reflect.Type listType = new TypeToken<List<ModelMember>>() {
            }.getType();
            memberList = (List<ModelMember>) Message.GSON.fromJson(
                    groupMember.getMembers(), listType);

            strOwnerId = ModelMoboUserInfo.getInstance().getUserId();
            for (ModelMember member : memberList) {
                if (member != null && !strOwnerId.equals(member.getId()))
                    curListIds.add(member.getId());
            }

        } catch (Exception e) {
            Log.e(TAG, "getTotalListIds Error:" + e.getMessage());
        }
    }

    //checktime change edittext
    final Boolean checkIsLongTime(long currentTime) {
        // Returns true only when at least 700 ms have passed since lastChangeTextTime. Example:
        // current 10000 and last 9500 differ by 500, which gives false; at 10200 the difference is
        // 700, which gives true.
        if (currentTime - lastChangeTextTime >= 700) return true;
        else return false;
    }

    /**
     * Looks up every control in the inflated layout. The connection banner, logo and dash line are
     * searched from this layer instead of parentView. The static fields are overwritten here, so
     * they then point at this panel's views.
     */
    final void initControls() {

        llHeaderClose = (LinearLayout) parentView
                .findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_close);
        llHeaderBack = (LinearLayout) parentView
                .findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_back);
        llAddPerson = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_group_ll_add_member);
        llAddPersonContent = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_group_ll_add_member_content);
        rlDeleteMessage = (RelativeLayout) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_group_rl_delete);
        rlLeaveGroup = (RelativeLayout) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_group_rl_leave);
        rlDeleteName = (RelativeLayout) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_group_rl_delete_name);
        tvHeaderTitle = (TextView) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_tv_title);
        tvNumOfMembers = (TextView) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_group_tv_members);
        etGroupName = (EditText) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_group_et_name);
        ivGroupAvatar = (ViewCircleImageView) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_group_iv_avatar);
        ivAdd = (ImageView) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_group_iv_add_person);
        btnSaveNameGroup = (Button) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_group_btn_save_name);
        rlConnectionStatus = (RelativeLayout) this.findViewById(ResourceIds.sdk_mobo_menu_chat_connection_layout);
        tvConnectionStatus = (TextView) this
                .findViewById(ResourceIds.sdk_mobo_menu_chat_connection_tv_status);
        imgLogo = (ImageView) this.findViewById(ResourceIds.img_logo);
        reDashLine = (RelativeLayout) this.findViewById(ResourceIds.re_dash_line);

    }

    /**
     * Needs initControls to have run first, because every listener here is set on a view found
     * there. The avatar, name and focus handling are set up only when a group record was found;
     * the connection banner is updated in every case.
     */
    final void initControlsActions() {
        llHeaderClose.setOnClickListener(this);
        llHeaderBack.setOnClickListener(this);
        llAddPerson.setOnClickListener(this);
        rlDeleteMessage.setOnClickListener(this);
        rlDeleteName.setOnClickListener(this);
        rlLeaveGroup.setOnClickListener(this);
        btnSaveNameGroup.setOnClickListener(this);
        tvHeaderTitle.setText(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_setting_group));
        etGroupName.addTextChangedListener(new TextWatcher() {
                                               @Override
                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                               }

                                               @Override
                                               public void onTextChanged(CharSequence s, int start, int before, int count) {
                                               }

                                               @Override
                                               public void afterTextChanged(Editable s) {
                                                   if (etGroupName.getText().length() > 0)
                                                       rlDeleteName.setVisibility(View.VISIBLE);
                                                   else
                                                       rlDeleteName.setVisibility(View.GONE);
                                               }
                                           }

        );

        if (groupMember != null) {
            String rightURL = ChatUtils.getRightImageURL(groupMember.getAvatar());
            ivGroupAvatar.setImageUrl(rightURL);
            ivGroupAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The field shows the session's current group name. That text becomes strOldGroupName,
            // the baseline for the rename check in onClick.
            etGroupName.setText(SessionManagement.getInstance().getCurGroupName());
            setBoldEdittext(etGroupName);
            strOldGroupName = etGroupName.getText().toString();
            initGroupName();
        }

        checkConnectionStatus();

    }

    /**
     * Shows the save button as soon as the name field gains focus. Nothing in this method hides it
     * again when focus is lost.
     */
    private void initGroupName() {
        etGroupName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    btnSaveNameGroup.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    // init member
    static void initMembers(DBModelGroupMember groModelGroupMember) {
        // Builds the member row from the group's members JSON and sets the member count text. The
        // current user is skipped, and each other member is counted. Before a member's column is
        // added, the friend is saved locally if it is missing from the friend store or stored
        // under a different session id, so addPerson's lookup can find it. The shown name is
        // fullName, then name, then the id. Example: four entries including the current user give
        // the label "(3)". The waiting dialog is hidden on both success and failure.
        try {
            String ownerId = ModelMoboUserInfo.getInstance().getUserId();

            int totalMember = 0;
            StringBuilder sumMembers = new StringBuilder();

            java.lang.reflect.Type listType = new TypeToken<List<ModelFriend>>() {
            }
                    .getType();
            listFriendInGroup = (List<ModelFriend>) Message.GSON.fromJson(
                    groModelGroupMember.getMembers(), listType);

            for (ModelFriend friend : listFriendInGroup) {
                if (!ownerId.equals(friend.getId())) {
                    if (friend != null) {
                        DBModelFriend friendExit = ModelManagement
                                .getInstance().getFriend(
                                        Long.valueOf(friend.getId()));
                        if (friendExit == null
                                || !SessionManagement.getInstance()
                                .getSessionId()
                                .equals(friendExit.getSessionId())) {
                            ChatUtils.saveModelFriend(friend);
                        }
                        if (friend.getFullName() == null
                                && friend.getName() == null) {
                            addPerson(friend.getAvatar(), friend.getId(),
                                    friend.getId());
                        } else
                            addPerson(
                                    friend.getAvatar(),
                                    friend.getFullName() == null ? friend
                                            .getName() : friend.getFullName(),
                                    friend.getId());
                    }
                    totalMember++;
                }

            }
            sumMembers = sumMembers.append(MoboSDK.getInstance().getActivity().getResources().getString(
                    ResourceIds2.menu_chat_setting_members) + " (");
            sumMembers.append(String.valueOf(totalMember) + ")");
            tvNumOfMembers.setText(sumMembers.toString());
            MEUtil.hideWaitingDialog();
        } catch (Exception e) {
            MEUtil.hideWaitingDialog();
            Log.e(TAG, "Load members error: " + e.getMessage());
        }
    }

    @SuppressWarnings("static-access")
    private static void addPerson(String memAvatar, String memName,
                                  String memberId) {
        Log.d(TAG, "Member: " + memName);
        try {

            ModelFriend model = new ModelFriend();

            if (memberId != null && !memberId.isEmpty()) {
                DBModelFriend friendExit = ModelManagement.getInstance()
                        .getFriend(new Long(memberId));
                model = Message.GSON.fromJson(friendExit.getFriend(),
                        ModelFriend.class);

            }

            LinearLayout childLayout = new LinearLayout(MoboSDK.getInstance().getActivity());
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, 320);
            linearLayoutParams.setMargins(30, 0, 0, 0);
            childLayout.setLayoutParams(linearLayoutParams);
            childLayout.setOrientation(LinearLayout.VERTICAL);
            childLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout rlImage = new RelativeLayout(MoboSDK.getInstance().getActivity());
            // Both sizes are copied from ivAdd. If ivAdd has not been laid out yet, these values
            // are 0.
            LinearLayout.LayoutParams rlImageLayoutParams = new LinearLayout.LayoutParams(
                    ivAdd.getWidth(), ivAdd.getHeight());
            rlImage.setLayoutParams(rlImageLayoutParams);
            ViewCircleImageView image = new ViewCircleImageView(MoboSDK.getInstance().getActivity());
            image.setLayoutParams(new RelativeLayout.LayoutParams(ivAdd
                    .getMeasuredWidth(), ivAdd.getMeasuredHeight()));
            // A stored avatar is a path relative to the chat media URL. Without one, an empty URL
            // is set.
            if (memAvatar != null && !memAvatar.isEmpty())
                image.setImageUrl(ModelMoboChat.getInstance().getMediaURL() + memAvatar);

            else image.setImageUrl("");
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageView imgOnline = new ImageView(MoboSDK.getInstance().getActivity());
            RelativeLayout.LayoutParams imgOnlineLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgOnlineLayoutParams
                    .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imgOnlineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgOnlineLayoutParams.setMargins(0, 0, 2, 0);
            imgOnline.setLayoutParams(imgOnlineLayoutParams);
            imgOnline
                    .setImageResource(DrawableIds.sdk_mobo_ico_chat_online);
            ImageView imgOffline = new ImageView(MoboSDK.getInstance().getActivity());
            RelativeLayout.LayoutParams imgOfflineLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            imgOfflineLayoutParams
                    .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imgOfflineLayoutParams
                    .addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgOfflineLayoutParams.setMargins(0, 0, 2, 0);
            imgOffline.setLayoutParams(imgOfflineLayoutParams);
            imgOffline
                    .setImageResource(DrawableIds.sdk_mobo_ico_chat_offline);
            // ic un friend
            ImageView imgUnFriend = new ImageView(MoboSDK.getInstance().getActivity());
            // The unfriend badge is fixed at 12 dp. The online and offline badges use their
            // drawable's own size.
            RelativeLayout.LayoutParams imgUnFriendLayoutParams = new RelativeLayout.LayoutParams(
                    ChatUtils.dp2px(12), ChatUtils.dp2px(12));
            imgUnFriendLayoutParams
                    .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imgUnFriendLayoutParams
                    .addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgUnFriendLayoutParams.setMargins(0, 0, 2, 0);
            imgUnFriend.setLayoutParams(imgUnFriendLayoutParams);
            imgUnFriend
                    .setImageResource(DrawableIds.sdk_main_3_chat_ico_unfriend);

            // Default before the stored friend is checked: online badge shown. All three badges
            // overlap at the bottom right, so exactly one is set visible in each branch.
            imgOnline.setVisibility(View.VISIBLE);
            imgOffline.setVisibility(View.GONE);
            imgUnFriend.setVisibility(View.GONE);
            if (model != null) {
                if ("1".equals(model.getIsFriend())
                        && model.getOnline() != null) {
                    if (model.getOnline() == 1) {
                        imgOnline.setVisibility(View.VISIBLE);
                        imgOffline.setVisibility(View.GONE);
                        imgUnFriend.setVisibility(View.GONE);

                    } else {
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

            rlImage.addView(image);
            rlImage.addView(imgOnline);
            rlImage.addView(imgOffline);
            rlImage.addView(imgUnFriend);

            // define friend layout
            TextView tvName = new TextView(MoboSDK.getInstance().getActivity());
            LinearLayout.LayoutParams childTextLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            childTextLayoutParams.setMargins(0, 0, 0, 0);
            tvName.setLayoutParams(childTextLayoutParams);
            tvName.setGravity(Gravity.CENTER);
            tvName.setTextColor(MoboSDK.getInstance().getActivity().getResources().getColor(
                    ColorResources.c_black_1));
            tvName.setText(memName);

            childLayout.addView(rlImage);
            childLayout.addView(tvName);
            // Columns are added in member order, so the row follows the order of the members JSON.
            llAddPersonContent.addView(childLayout);

        } catch (Exception e) {
            Log.e(TAG, "Add member error: " + e.getMessage());
        }

    }

    /**
     * Sizes the layer to 90% of the screen in each direction and centers it. Example: for a
     * 1080×1920 screen, width is 972 and height 1728, left is 540−486=54 and top is 960−864=96.
     */
    private void initParentView(View parent) {
        MEUtil.applyFontToView(parent);
        DisplayMetrics metrics = new DisplayMetrics();
        MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        int parentWidth = (int) (metrics.widthPixels * 0.9);
        int parentHeight = (int) (metrics.heightPixels * 0.9);
        int parentLeft = metrics.widthPixels / 2 - parentWidth / 2;
        int parentTop = metrics.heightPixels / 2 - parentHeight / 2;

        DialogManager.getInstance().setLayerBounds(parentLeft, parentTop, parentWidth, parentHeight);
    }

    /**
     * Resets curListIds, then loads the current group's record from the local store. If there is
     * no record, group info is requested using the current time as the model id. If the record
     * belongs to a different session, it is refreshed using its stored id. The screen still uses
     * the stale record until something else updates it.
     */
    private void initVariables() {
        orientation = ChatUtils.getOrientation();

        LayerMenuChatSettingGroup.curListIds = new ArrayList<String>();

        groupMember = ModelManagement.getInstance().getGroupMember(
                SessionManagement.getInstance().getCurGroupId());
        if (groupMember == null) {
            getGroupInfo(SessionManagement.getInstance().getCurGroupId(),
                    System.currentTimeMillis());
        } else if (!SessionManagement
                .getInstance()
                .getSessionId()
                .equals(groupMember.getSessionId()))
            getGroupInfo(SessionManagement.getInstance().getCurGroupId(),
                    groupMember.getId());
        // An open emoticon panel is closed so it does not cover this layer.
        if (ChatUtils.isEmoticonDisplayed)
            DialogManager.getInstance().hideEmoticonPanel();

    }

    private void onBackProcess() {
        DialogManager.getInstance().goBack();
    }

    /**
     * Asks for confirmation before deleting the group's messages. Network and server connection
     * are checked again on confirm, because they may have dropped while the dialog was open. After
     * the request is sent, the panel is marked hidden and a waiting dialog is shown. This method
     * does not close that dialog.
     */
    private void processDeleteMessage() {
        DialogManager.getInstance().showConfirmDialog(
                MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_setting_delete_messsage_title),
                MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_setting_delete_messsage_content),
                MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_setting_delete_messsage_cancel),
                MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_setting_delete_messsage_ok),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel only dismisses the dialog.
                        DialogManager.dialog.dismiss();

                    }
                },
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity())
                                && SmartfoxService.isConnected()) {
                            try {
                                SmartfoxService
                                        .deleteMessages(SessionManagement
                                                .getInstance().getCurGroupId());
                                DialogManager.dialog.dismiss();
                                SessionManagement.getInstance()
                                        .setSettingGroupVisible(false);
                                MEUtil.showWaitingDialog();

                            } catch (Exception e) {
                                Log.e(TAG,
                                        "process delete message Error: "
                                                + e.getMessage());
                            }
                        } else {
                            DialogManager.dialog.dismiss();
                            DialogManager.getInstance().showNoNetworkDialog();
                        }
                    }
                });
    }

    /**
     * Same confirm flow as processDeleteMessage, but it sends a leave-group request for the
     * current group. The title and cancel texts are the delete-message strings.
     */
    private void processLeaveGroup() {
        DialogManager
                .getInstance()
                .showConfirmDialog(MoboSDK.getInstance().getActivity().getResources()
                                .getString(
                                        ResourceIds2.menu_chat_setting_delete_messsage_title),
                        MoboSDK.getInstance()
                                .getActivity()
                                .getResources()
                                .getString(
                                        ResourceIds2.menu_chat_setting_leave_group_content),
                        MoboSDK.getInstance().getActivity()
                                .getResources()
                                .getString(
                                        ResourceIds2.menu_chat_setting_delete_messsage_cancel),
                        MoboSDK.getInstance().getActivity()
                                .getResources()
                                .getString(
                                        ResourceIds2.menu_chat_setting_leave_group_ok),
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                DialogManager.dialog.dismiss();
                            }
                        }, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (MEUtil.isNetworkConnected(MoboSDK.getInstance()
                                        .getActivity()) && SmartfoxService.isConnected()) {
                                    SmartfoxService.leaveGroup(SessionManagement
                                            .getInstance().getCurGroupId());
                                    DialogManager.dialog.dismiss();

                                    SessionManagement.getInstance()
                                            .setSettingGroupVisible(true);
                                } else {
                                    DialogManager.dialog.dismiss();
                                    DialogManager.getInstance().showNoNetworkDialog();
                                }
                            }
                        });
    }

    // request group info from the server
    private static void getGroupInfo(final String groupId,
                                     final long modelGroupId) {

        try {

            ChatAPI.getInstance().getGroupInfo(groupId,
                    new GetGroupInfoResponseCallback(groupId, modelGroupId));
        } catch (Exception e) {
            Log.e(TAG, "getGroupInfo Error: " + e.getMessage());
        }

    }


    /**
     * Updates the banner from the stored connection state. CONNECTION_DONE is shown briefly and
     * then, after 2000 ms, hidden through CONNECTION_CLOSE. The Handler posts to the calling
     * thread's looper, which is the UI thread when called from initControlsActions. Exceptions are
     * ignored silently.
     */
    private void checkConnectionStatus() {
        try {
            int connStatus = ModelMoboChat.getInstance().getConnectionStatus();
            switch (connStatus) {
                case ChatConstant.CONNECTION_LOST:
                    updateConnectionStatus(ChatConstant.CONNECTION_LOST);

                    break;

                case ChatConstant.CONNECTION_DONE:
                    updateConnectionStatus(ChatConstant.CONNECTION_DONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                        }
                    }, 2000);
                    break;

                case ChatConstant.CONNECTION_DOING:
                    updateConnectionStatus(ChatConstant.CONNECTION_DOING);
                    break;

                case ChatConstant.CONNECTION_CLOSE:
                    updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Can be called from any thread, because the view changes are posted to the UI thread, and
     * does nothing unless the user is active. CONNECTION_CLOSE hides the banner and the waiting
     * dialog. The other three known states show the banner, each with its own string. Unknown
     * values change nothing. It needs initControls to have run at least once, because the banner
     * views are static.
     */
    public static void updateConnectionStatus(int sfsState) {
        if (ModelMoboUserInfo.getInstance().isUserActive()) {
            MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    switch (sfsState) {

                        case ChatConstant.CONNECTION_CLOSE:
                            rlConnectionStatus.setVisibility(View.GONE);
                            MEUtil.hideWaitingDialog();
                            break;

                        case ChatConstant.CONNECTION_DONE:
                            rlConnectionStatus.setVisibility(View.VISIBLE);
                            tvConnectionStatus
                                    .setText(MoboSDK.getInstance().getActivity().getResources().getString(
                                            ResourceIds2.connection_state_connecting));
                            break;

                        case ChatConstant.CONNECTION_DOING:
                            rlConnectionStatus.setVisibility(View.VISIBLE);
                            tvConnectionStatus
                                    .setText(MoboSDK.getInstance().getActivity().getResources().getString(
                                            ResourceIds2.connection_state_no_network));
                            break;

                        case ChatConstant.CONNECTION_LOST:
                            rlConnectionStatus.setVisibility(View.VISIBLE);
                            tvConnectionStatus
                                    .setText(MoboSDK.getInstance().getActivity().getResources().getString(
                                            ResourceIds2.connection_state_disconnected));
                            break;
                        default:
                            break;

                    }
                }
            });
        }
    }

    /**
     * Switches to the chat screen with argument 1. It is posted to the UI thread so other threads
     * can call it.
     */
    public static void updateMovingToMainMenu() {
        MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                DialogManager.getInstance().showChatScreen(1);
            }
        });
    }


    /**
     * Refreshes a panel that is reused instead of rebuilt. Member views and the parsed list are
     * cleared first, so rebuilding does not duplicate columns. The record is then reloaded and the
     * ids and members rebuilt synchronously, in the same order the constructor uses. The null
     * checks allow for controls that are not created yet.
     */
    public void initData() {
        updateConnectionStatus(ModelMoboChat.getInstance().getConnectionStatus());
        SessionManagement.getInstance().setSettingGroupVisible(true);
        if (llAddPersonContent != null) llAddPersonContent.removeAllViews();
        if (listFriendInGroup != null) listFriendInGroup.clear();

        initVariables();
        getTotalListIds();
        initMembers(groupMember);

        if (etGroupName != null) {
            etGroupName.setText(SessionManagement.getInstance().getCurGroupName());
            setBoldEdittext(etGroupName);
            strOldGroupName = etGroupName.getText().toString();
            initGroupName();
        }
    }

    /**
     * The bold typeface is applied 700 ms later on the caller's looper, after text set just before
     * has been applied.
     */
    private void setBoldEdittext(final EditText et) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et.setTypeface(
                        et.getTypeface(),
                        Typeface.BOLD);
            }

        }, 700);

    }

    /**
     * Sends the rename request from a background thread. The outcome is handled by
     * ChangeGroupInfoResponseCallback with the new name and avatar. onPostExecute does no extra
     * work.
     */
    private void changeGroupInfo(final String groupID, final String groupName, final String groupAvatar) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    ChatAPI.getInstance().changeGroupInfo(groupID,
                            groupName, groupAvatar,
                            new ChangeGroupInfoResponseCallback(groupName, groupAvatar));
                } catch (Exception e) {
                    Log.e(TAG, "Change Group Info Error: " + e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();


    }

    @Override
    public void onClick(View v) {
        // LayerBase handles the click first. The branches below then compare v with this panel's
        // own views.
        super.onClick(v);

        // Close and back both mark the settings panel hidden in the session after leaving.
        if (v == llHeaderClose) {
            closeButtonPressed();
            SessionManagement.getInstance().setSettingGroupVisible(false);
        } else if (v == llHeaderBack) {
            // The keyboard is hidden both before and after going back, in case it is still shown
            // after onBackProcess.
            if (ChatUtils.isKeyboardDisplayed()) ChatUtils.hideKeyboard(etGroupName);

            onBackProcess();
            SessionManagement.getInstance().setSettingGroupVisible(false);

            if (ChatUtils.isKeyboardDisplayed()) ChatUtils.hideKeyboard(etGroupName);
        }//add person
        else if (v == llAddPerson) {
            // Add-member, delete, leave and save all do nothing without both a network connection
            // and a server connection.
            if (!MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) || !SmartfoxService.isConnected())
                return;

            SessionManagement.getInstance().setSettingGroupVisible(false);
            // The add-friend layer receives this same curListIds list, not a copy, to know who is
            // already a member.
            LayerMenuChatSettingAddFriend.listExistMemberIds = curListIds;
            DialogManager.getInstance().showAddFriendLayer();

        }//rlDeleteMessage
        else if (v == rlDeleteMessage) {
            if (!MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) || !SmartfoxService.isConnected())
                return;
            processDeleteMessage();

        }//rlLeaveGroup
        else if (v == rlLeaveGroup) {
            if (!MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) || !SmartfoxService.isConnected())
                return;
            try {
                // Leaving needs a current group id. A null or empty id skips the dialog.
                if (SessionManagement.getInstance().getCurGroupId() != null && !SessionManagement
                        .getInstance().getCurGroupId()
                        .isEmpty()) {

                    processLeaveGroup();
                }
            } catch (Exception e) {
                Log.d(TAG, "Send message leave group error: " + e.getMessage());
            }

        }//save group name
        else if (v == btnSaveNameGroup) {
            if (!MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) || !SmartfoxService.isConnected())
                return;
            String newGroupName = etGroupName.getText().toString();
            // A rename is sent only when both the old and new names are non-empty and differ.
            // Example: old "Team", new "Team" sends nothing; old "Team", new "Crew" sends a
            // request. The session's group name is set to the edited text in every case, even an
            // empty one.
            if (!newGroupName.isEmpty() && !strOldGroupName.isEmpty()) {
                if (!strOldGroupName.equals(newGroupName))
                    changeGroupInfo(SessionManagement.getInstance()
                            .getCurGroupId(), newGroupName, SessionManagement
                            .getInstance().getCurAvatar());
            }
            SessionManagement.getInstance().setCurGroupName(etGroupName.getText().toString());

        }//rl delete name
        else if (v == rlDeleteName) {
            // Clearing the text fires the TextWatcher, which hides this clear button.
            if (etGroupName.getText().length() > 0)
                etGroupName.setText("");
        }


    }

}
