/*
 * Bundles references to the widgets of one chat row in a single object, with separate fields for
 * the sender's side, the other party's side, status indicators and notice texts; it has no logic,
 * and its package-private fields are set and read directly by code in the same package.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.view.uis.ViewCircleImageView;

/**
 * Chua cac thanh phan lay tren giao dien
 *
 */
class Holder {
    LinearLayout llError;
    TextView tvError;
    LinearLayout llMessageContent;
    RelativeLayout rlAvatarContent;
    TextView tvTextSender;
    TextView tvSenderDate;
    TextView tvTimeSender;
    LinearLayout llSendingStatus;
    LinearLayout llSentStatus;
    ImageView ivOnline;
    ImageView ivOffline;
    ImageView ivNotFriend;
    TextView tvAddNotice;
    TextView tvLeaveNotice;
    TextView tvGMDone;
    TextView tvSendStatus;
    ViewCircleImageView ivAvatar;
    TextView tvTextReceiver;
    RelativeLayout rlAvatarContentOther;
    TextView tvPmPerson;
    TextView tvTimeReceiver;
    ViewCircleImageView ivAvatarOther;
    ImageView ivOnlineOther;
    ImageView ivOfflineOther;
    ImageView ivNotFriendOther;
    TextView tvOtherMediaMessage;
    TextView tvOtherMediaTime;
    TextView tvChangeName;

    /**
     * Does nothing, so every field starts as null until some caller assigns it.
     */
    Holder() {
    }
}
