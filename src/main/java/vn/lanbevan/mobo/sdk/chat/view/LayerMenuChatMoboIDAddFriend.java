package vn.lanbevan.mobo.sdk.chat.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.R;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.uis.ViewCircleImageView;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

/**
 * "Add by Mobo ID" tab of the add-friend screen: looks a user up by id (F_GET_GENERAL_INFO),
 * then sends a friend request (F_FRIEND_INVITE) or opens a 1-1 chat with him.
 */
public class LayerMenuChatMoboIDAddFriend extends RelativeLayout implements View.OnClickListener {
    static final String TAG = "LayerMenuChatMoboIDAddFriend";

    private static LayerMenuChatMoboIDAddFriend instance;

    private EditText etMoboId;
    private Button btnSearch;
    private TextView tvNotFound;
    private LinearLayout llResult;
    private ViewCircleImageView ivAvatar;
    private TextView tvName;
    private Button btnInvite;
    private Button btnChat;

    private ModelFriend foundFriend;

    public LayerMenuChatMoboIDAddFriend(Context context) {
        super(context);
        instance = this;
        LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_menu_chat_friends_moboid, this);
        etMoboId = (EditText) findViewById(R.id.sdk_mobo_menu_chat_friends_moboid_et_id);
        btnSearch = (Button) findViewById(R.id.sdk_mobo_menu_chat_friends_moboid_btn_search);
        tvNotFound = (TextView) findViewById(R.id.sdk_mobo_menu_chat_friends_moboid_tv_not_found);
        llResult = (LinearLayout) findViewById(R.id.sdk_mobo_menu_chat_friends_moboid_ll_result);
        ivAvatar = (ViewCircleImageView) findViewById(R.id.sdk_mobo_menu_chat_friends_moboid_iv_avatar);
        tvName = (TextView) findViewById(R.id.sdk_mobo_menu_chat_friends_moboid_tv_name);
        btnInvite = (Button) findViewById(R.id.sdk_mobo_menu_chat_friends_moboid_btn_invite);
        btnChat = (Button) findViewById(R.id.sdk_mobo_menu_chat_friends_moboid_btn_chat);
        ((LinearLayout) findViewById(R.id.sdk_mobo_menu_chat_friends_moboid_ll_contacts)).addView(new LayerMenuChatContactAddFriend(context));

        btnSearch.setOnClickListener(this);
        btnInvite.setOnClickListener(this);
        btnChat.setOnClickListener(this);
        initData();
    }

    /**
     * Shows the empty search form.
     */
    public void initData() {
        etMoboId.setText("");
        showSearchForm();
    }

    /**
     * Back pressed while a result is shown: return to the search form.
     */
    public static void updateBackButton() {
        if (instance != null) {
            instance.showSearchForm();
        }
    }

    private void showSearchForm() {
        foundFriend = null;
        llResult.setVisibility(View.GONE);
        tvNotFound.setVisibility(View.GONE);
        SessionManagement.getInstance().setIsSearchMoboAdminVisible(false);
    }

    private void showResult(ModelFriend friend) {
        foundFriend = friend;
        tvNotFound.setVisibility(View.GONE);
        llResult.setVisibility(View.VISIBLE);
        String name = friend.getFullName() != null && !friend.getFullName().isEmpty() ? friend.getFullName()
                : friend.getName();
        tvName.setText(name != null ? name : friend.getId());
        ivAvatar.setImageUrl(ChatUtils.getRightImageURL(friend.getAvatar()));
        boolean isMe = friend.getId().equals(ModelMoboUserInfo.getInstance().getUserId());
        btnChat.setVisibility(isMe ? View.GONE : View.VISIBLE);
        btnInvite.setVisibility(isMe || "1".equals(friend.getIsFriend()) ? View.GONE : View.VISIBLE);
        setInviteSent("1".equals(friend.getIsRequest()));
        SessionManagement.getInstance().setIsSearchMoboAdminVisible(true);
    }

    private void showNotFound() {
        foundFriend = null;
        llResult.setVisibility(View.GONE);
        tvNotFound.setVisibility(View.VISIBLE);
        SessionManagement.getInstance().setIsSearchMoboAdminVisible(true);
    }

    private void setInviteSent(boolean sent) {
        btnInvite.setEnabled(!sent);
        btnInvite.setText(sent ? R.string.sdk_mobo_moboid_invite_sent : R.string.sdk_mobo_moboid_invite);
    }

    @Override
    public void onClick(View v) {
        if (!MEUtil.isNetworkConnected(getContext())) {
            return;
        }
        if (v == btnSearch) {
            String moboId = etMoboId.getText().toString().trim();
            if (moboId.isEmpty()) {
                return;
            }
            ChatUtils.hideKeyboard(etMoboId);
            searchUser(moboId);
        } else if (v == btnInvite && foundFriend != null) {
            inviteUser(foundFriend.getId());
        } else if (v == btnChat && foundFriend != null && SmartfoxService.isConnected()) {
            chatWithUser(foundFriend);
        }
    }

    private void searchUser(String moboId) {
        try {
            MEUtil.showWaitingDialogDelayed();
            ChatAPI.getInstance().getGeneralInfo(moboId, new ResultListener<String>() {
                @Override
                public void onFail(String error) {
                    MEUtil.hideWaitingDialog();
                    Log.e(TAG, "getGeneralInfo onFail: " + error);
                }

                @Override
                public void onSuccess(String response) {
                    MEUtil.hideWaitingDialog();
                    try {
                        Message message = Message.GSON.fromJson(response, Message.class);
                        if ("1".equals(message.getCode())) {
                            String json = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(),
                                    message.getData().toString());
                            ModelFriend friend = Message.GSON.fromJson(json, ModelFriend.class);
                            if (friend != null && friend.getId() != null) {
                                ModelManagement.getInstance().addOrUpdateFriend(new DBModelFriend(Long.valueOf(friend.getId()),
                                        Message.GSON.toJson(friend), SessionManagement.getInstance().getSessionId()));
                                showResult(friend);
                                return;
                            }
                        }
                        showNotFound();
                    } catch (Exception e) {
                        Log.e(TAG, "getGeneralInfo Error: " + e.getMessage());
                        showNotFound();
                    }
                }
            });
        } catch (Exception e) {
            MEUtil.hideWaitingDialog();
            Log.e(TAG, "searchUser Error: " + e.getMessage());
        }
    }

    private void inviteUser(String userId) {
        try {
            ChatAPI.getInstance().friendInvite(userId, new ResultListener<String>() {
                @Override
                public void onFail(String error) {
                    Log.e(TAG, "friendInvite onFail: " + error);
                }

                @Override
                public void onSuccess(String response) {
                    Message message = Message.GSON.fromJson(response, Message.class);
                    if (message != null && "1".equals(message.getCode()) && foundFriend != null) {
                        foundFriend.setIsRequest("1");
                        setInviteSent(true);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "inviteUser Error: " + e.getMessage());
        }
    }

    /**
     * Opens the 1-1 room with the user, or asks the chat server to create it.
     */
    private void chatWithUser(ModelFriend friend) {
        String groupId = ChatUtils.genGroupId(ModelMoboUserInfo.getInstance().getUserId(), friend.getId());
        SessionManagement.getInstance().setCurChatSingleUserId(friend.getId());
        DBModelGroupMember groupMember = ModelManagement.getInstance().getGroupMember(groupId);
        if (ModelManagement.getInstance().getChatRecent(groupId) == null || groupMember == null) {
            List<String> ids = new ArrayList<String>();
            ids.add(friend.getId());
            SmartfoxService.createGroupChat(ids);
        } else {
            SessionManagement.getInstance().setCurGroupId(groupId);
            SessionManagement.getInstance().setCurGroupName(groupMember.getName());
            LayerMenuChatComposeChat.isGroup = 0;
            DialogManager.getInstance().openChatCompose();
        }
    }
}
