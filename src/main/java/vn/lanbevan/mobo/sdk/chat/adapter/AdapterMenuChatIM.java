/*
 * Feeds a chat ListView from a list of DBModelChatMessage rows, turning each message's type into
 * one of eight row layouts: sent text, received text, other media, sender name, add, leave and
 * group-change notices, and support done. getView reads the type and hands off to a per-type
 * builder. The builder either reuses the recycled row or inflates a new one, keeping its child
 * views in a Holder stored as the view tag, and then fills it from the message. Received and
 * other-media rows look up the sender in the friend list to set the avatar and an online, offline
 * or not-friend badge, and they hide the avatar when the row above comes from the same sender.
 * Sent rows show a sending, sent or failed state, and their failed area gets a
 * FailedMessageClickListener; the delete and retry listeners in this package call back into
 * deleteErrorMessage and retrySendText. The list and mLastChatMessage are replaced through the
 * constructors, resetData and updateListChat.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.uis.ViewCircleImageView;

public class AdapterMenuChatIM extends BaseAdapter {
	/**
	 * Used only to get the LayoutInflater for row layouts; string resources come from MoboSDK's
	 * activity instead.
	 */
	private Context mContext;
	private static final String TAG = "AdapterMenuChatIM";
	/**
	 * Backing list held by reference from the caller; rows read it by position, and the received
	 * and other-media rows also read position - 1 for avatar grouping.
	 */
	List<DBModelChatMessage> mListMess;
	/**
	 * Picks the one sent row that shows tvSendStatus: only a sent row whose id equals this
	 * message's id shows it, and when this is null no row shows it.
	 */
	public DBModelChatMessage mLastChatMessage;
	private boolean flag;

	/**
	 * Construction
	 * 
	 * @param context
	 * @param lstMess
	 */
	public AdapterMenuChatIM(Context context, List<DBModelChatMessage> lstMess) {
		// Without a last message, no sent row shows the send-status label until updateListChat
		// supplies one.
		mContext = context;
		mListMess = lstMess;
	}

	/**
	 * Construction
	 * @param context
	 * @param lstMess
	 * @param lastChatMessage
	 */
	public AdapterMenuChatIM(Context context, List<DBModelChatMessage> lstMess,
			DBModelChatMessage lastChatMessage) {
		// Like the two-argument constructor, but the send-status label starts on the row whose id
		// matches lastChatMessage.
		mContext = context;
		mListMess = lstMess;
		mLastChatMessage = lastChatMessage;
	}

	/**
	 * Show the friend dialog for a user who is not a friend yet
	 * @param friend
	 */
	final void makeFriend(ModelFriend friend) {
		// Existing friends (isFriend "1") get no dialog at all.
		if (!"1".equals(friend.getIsFriend())) {
			if ("0".equals(friend.getIsRequest())) {
				// Not a friend and isRequest is "0": a two-button dialog whose confirm listener
				// carries the friend, while the cancel listener gets only this adapter.
				DialogManager
						.getInstance()
						.showDialog(
								MoboSDK.getInstance().getActivity()
										.getString(ResourceIds2.LayerActivePhone_dialog_phone_used_title),
								MoboSDK.getInstance().getActivity()
										.getString(ResourceIds2.sdk_mobo_menu_chat_not_friend_warning_content),
								MoboSDK.getInstance().getActivity()
										.getString(ResourceIds2.menu_chat_setting_delete_messsage_cancel),
								MoboSDK.getInstance().getActivity()
										.getString(ResourceIds2.UpdateVersion_dialog_button_ok),
								new InviteFriendCancelClickListener(this),
								new InviteFriendClickListener(this, friend));
			} 
			else {
				// Any other isRequest value, null included, lands here and shows a single-button
				// notice with no invite listener.
				DialogManager
						.getInstance()
						.showDialog(
								MoboSDK.getInstance().getActivity()
										.getString(ResourceIds2.menu_chat_admin_mobo_friend_request),
								MoboSDK.getInstance().getActivity()
										.getString(ResourceIds2.LayerActivePhone_dialog_phone_used_title),
								MoboSDK.getInstance().getActivity()
										.getString(ResourceIds2.UpdateVersion_dialog_button_ok));
			}
		}
	}

	/**
	 * Delete error message.
	 * @param message
	 */
	final void deleteErrorMessage(DBModelChatMessage message) {
		// Both ids are worked out before the task starts: the message's own group, and the group
		// that genGroupId builds from the current user's id and the support user's id.
		final String groupId = message.getGroupId();
		String supportGroupId = ChatUtils.genGroupId(ModelMoboUserInfo
				.getInstance().getUserId(), ModelMoboChat.getInstance()
				.getModelSupportUser().getUserId());
		new DeleteErrorMessageTask(this, groupId, supportGroupId, message).execute();
	}
	

	final void retrySendText(DBModelChatMessage message) {
		// Passes the same message object and this adapter to a RetrySendTextTask; the list is not
		// changed here.
		new RetrySendTextTask(this, message).execute();
	}
	
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView can be bound before data arrives; the other
		// list accessors have no such guard.
		return mListMess == null ? 0 : mListMess.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mListMess.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// indexOf returns the first element equal to the one at arg0, so the id equals the
		// position unless an earlier element compares equal, in which case that earlier index
		// comes back.
		return mListMess.indexOf(mListMess.get(arg0));
	}

	@Override
	public int getItemViewType(int position) {
		// The stored type is used directly as the recycling bucket, so it has to lie between 0 and
		// getViewTypeCount() - 1 for ListView.
		return mListMess.get(position).getType();
	}

	/**
	 * Add text notice
	 * 
	 * @param convertView
	 * @param parent
	 * @param message
	 * @return
	 */
	private View getViewAddNoticeText(View convertView, ViewGroup parent,
			DBModelChatMessage message) {
		Holder mHolder;
		// A recycled view is reused only when it carries a Holder tag. ListView hands back
		// convertViews of the same view type, so the tag's filled fields match this layout.
		if (convertView != null && convertView.getTag() != null) {
			mHolder = (Holder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					LayoutIds.sdk_mobo_menu_chat_im_added_item, parent,
					false);
			mHolder = new Holder();
			mHolder.tvAddNotice = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_group_status_item_tv_added);
			convertView.setTag(mHolder);
		}
		// The stored message is parsed as HTML, so any tags in it render as styling rather than as
		// text.
		mHolder.tvAddNotice.setText(Html.fromHtml(message.getMessage()));
		return convertView;
	}

	/**
	 * Change group name text notice
	 * @param convertView
	 * @param parent
	 * @param message
	 * @return
	 */
	private View getViewChangeGroupText(View convertView, ViewGroup parent,
			DBModelChatMessage message) {
		Holder mHolder;
		if (convertView != null && convertView.getTag() != null) {
			mHolder = (Holder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					LayoutIds.sdk_mobo_menu_chat_im_change_group_name_item,
					parent, false);
			mHolder = new Holder();
			mHolder.tvChangeName = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_group_status_item_tv_change_name);
			convertView.setTag(mHolder);
		}
		mHolder.tvChangeName.setText(Html.fromHtml(message.getMessage()));
		return convertView;
	}
	
	/**
	 * Support finished notice
	 * @param convertView
	 * @param parent
	 * @param message
	 * @return
	 */
	private View getViewGMDone(View convertView, ViewGroup parent,
			DBModelChatMessage message) {
		Holder mHolder;
		if (convertView != null && convertView.getTag() != null) {
			mHolder = (Holder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					LayoutIds.sdk_mobo_menu_chat_im_gm_support_done_item,
					parent, false);
			mHolder = new Holder();
			mHolder.tvGMDone = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_gm_support_tv_done);
			convertView.setTag(mHolder);
		}
		// Builds HTML of the form "<b>label</b> time, date": the label comes from a string
		// resource and is bolded, followed by the message's time and date.
		String tvGMDone = "<b>" + MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_compose_chat_support_done) + "</b>";
		tvGMDone += " " + message.getTimeChat() + ", " + message.getDateChat();
		mHolder.tvGMDone.setText(Html.fromHtml(tvGMDone));

		return convertView;
	}
	
	/**
	 * Leave text notice
	 * @param convertView
	 * @param parent
	 * @param message
	 * @return
	 */
	private View getViewLeaveNoticeText(View convertView, ViewGroup parent,
			DBModelChatMessage message) {
		Holder mHolder;
		if (convertView != null && convertView.getTag() != null) {
			mHolder = (Holder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					LayoutIds.sdk_mobo_menu_chat_im_leave_item, parent, false);
			mHolder = new Holder();
			mHolder.tvLeaveNotice = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_group_status_item_tv_leave);
			convertView.setTag(mHolder);
		}
		mHolder.tvLeaveNotice.setText(Html.fromHtml(message.getMessage()));
		return convertView;
	}
	
	/**
	 * Other media notice
	 * @param convertView
	 * @param parent
	 * @param message
	 * @param position
	 * @return
	 */
	private View getViewOtherMediaText(View convertView, ViewGroup parent,
			DBModelChatMessage message, int position) {
		Holder mHolder;
		if (convertView != null && convertView.getTag() != null) {
			mHolder = (Holder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					LayoutIds.sdk_mobo_menu_chat_im_other_media_item, parent,
					false);
			mHolder = new Holder();
			mHolder.tvOtherMediaMessage = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_other_media_tv_message);
			mHolder.tvOtherMediaTime = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_other_media_item_tv_time);
			mHolder.rlAvatarContentOther = (RelativeLayout) convertView.findViewById(ResourceIds.sdk_mobo_menu_chat_im_other_media_rl_avatar_view);
			mHolder.ivAvatarOther = (ViewCircleImageView) convertView.findViewById(ResourceIds.sdk_mobo_menu_chat_im_other_media_iv_avatar_info);
			mHolder.ivOnlineOther = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_menu_chat_im_other_media_iv_online);
			mHolder.ivOfflineOther = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_menu_chat_im_other_media_iv_offline);
			mHolder.ivNotFriendOther = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_menu_chat_im_other_media_iv_notfriend);
			convertView.setTag(mHolder);
		}

		// The message body is not shown; every other-media row shows the same resource text plus
		// the message time.
		String tvOtherMediaMessage = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_compose_chat_other_media_message);
		mHolder.tvOtherMediaMessage.setText(Html.fromHtml(tvOtherMediaMessage));
		mHolder.tvOtherMediaTime.setText(message.getTimeChat());
		
		// When the sender is not in the friend list, the avatar, badges, avatar visibility and
		// click handler all keep whatever state the recycled view had.
		final ModelFriend friend = ChatUtils.getFriendFromId(message.getFromUserId());
		if (friend != null) {
			String url = ChatUtils.getRightImageURL(friend.getAvatar());
			if (url != null) {
				mHolder.ivAvatarOther.setImageUrl(url);
			}
			
			// Badge rules: a friend with online 1 shows the online badge, and any other value or
			// null shows offline; a non-friend shows only the not-friend badge. After this block,
			// exactly one of the three badges is visible.
			if ("1".equals(friend.getIsFriend())) {
				if (friend.getOnline() != null) {
					if (friend.getOnline().intValue() == 1) {
						mHolder.ivOfflineOther.setVisibility(View.GONE);
						mHolder.ivOnlineOther.setVisibility(View.VISIBLE);
						mHolder.ivNotFriendOther.setVisibility(View.GONE);
					} else {
						mHolder.ivOfflineOther.setVisibility(View.VISIBLE);
						mHolder.ivOnlineOther.setVisibility(View.GONE);
						mHolder.ivNotFriendOther.setVisibility(View.GONE);
					}
				}
				else {
					mHolder.ivOfflineOther.setVisibility(View.VISIBLE);
					mHolder.ivOnlineOther.setVisibility(View.GONE);
					mHolder.ivNotFriendOther.setVisibility(View.GONE);
				}
			}
			else {
				mHolder.ivOfflineOther.setVisibility(View.GONE);
				mHolder.ivOnlineOther.setVisibility(View.GONE);
				mHolder.ivNotFriendOther.setVisibility(View.VISIBLE);
			}
			
			mHolder.rlAvatarContentOther.setVisibility(View.VISIBLE);
			// Avatar grouping: if the row above is a received text or other-media message from the
			// same sender, the avatar becomes INVISIBLE and keeps its space. For example, if rows
			// 4 and 5 both come from user X, row 5 shows no avatar. A sent row or a notice above,
			// or position 0, leaves it visible.
			int i = position - 1;
			if (i >= 0) {
				DBModelChatMessage otherMessage = mListMess.get(i);
				if (otherMessage.getType() == ChatConstant.TYPE_OTHER || otherMessage.getType() == ChatConstant.TYPE_RECEIVER) { // other media or text receive
					if (message.getFromUserId().equals(otherMessage.getFromUserId())) {
						mHolder.rlAvatarContentOther.setVisibility(View.INVISIBLE);
					}
					else {
						mHolder.rlAvatarContentOther.setVisibility(View.VISIBLE);
					}
				}
			}
			
			// Tapping the avatar runs makeFriend, which does nothing for existing friends.
			mHolder.rlAvatarContentOther.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					makeFriend(friend);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Private message person text
	 * @param convertView
	 * @param parent
	 * @param message
	 * @return
	 */
	private View getViewPmPersonText(View convertView, ViewGroup parent,
			DBModelChatMessage message) {
		Holder mHolder;
		if (convertView != null && convertView.getTag() != null) {
			mHolder = (Holder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					LayoutIds.sdk_mobo_menu_chat_im_pm_person_item, parent,
					false);
			mHolder = new Holder();
			mHolder.tvPmPerson = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_pm_person_item_tv_name);
			convertView.setTag(mHolder);
		}

		// Set as plain text, unlike the notice rows, so any markup in the name shows literally.
		mHolder.tvPmPerson.setText(message.getMessage());
		return convertView;
	}

	/**
	 * Get View receive text
	 * @param convertView
	 * @param parent
	 * @param message
	 * @param position
	 * @return
	 */
	private View getViewReceiveText(View convertView, ViewGroup parent,
			DBModelChatMessage message, int position) {
		Holder mHolder;
		if (convertView != null && convertView.getTag() != null) {
			mHolder = (Holder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					LayoutIds.sdk_mobo_menu_chat_im_not_mine_item, parent,
					false);
			mHolder = new Holder();
			mHolder.tvTextReceiver = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_not_mine_item_tv_message);
			mHolder.tvTimeReceiver = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_not_mine_item_tv_time);
			mHolder.rlAvatarContent = (RelativeLayout) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_not_mine_item_rl_avatar_view);
			mHolder.ivAvatar = (ViewCircleImageView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_not_mine_item_iv_avatar_info);
			mHolder.ivOnline = (ImageView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_not_mine_item_iv_online);
			mHolder.ivOffline = (ImageView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_not_mine_item_iv_offline);
			mHolder.ivNotFriend = (ImageView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_not_mine_item_iv_notfriend);
			convertView.setTag(mHolder);
		}

		// The maximum bubble width is the chat list width minus a fifth of it. width / 5 is
		// integer division, so a width of 503 gives f = 100 and a maximum width of 403.
		int width = SessionManagement.getInstance().getnListViewChatWidth();
		int f = Math.round(width / 5);
		Spannable span = EmoticonFactory.getSmiledText(MoboSDK.getInstance()
				.getActivity(), message.getMessage(), 20);
		mHolder.tvTextReceiver.setText(span);
		mHolder.tvTextReceiver.setMaxWidth(width - f);
		mHolder.tvTimeReceiver.setText(message.getTimeChat());

		
	
		// Messages from the support user take the support user's avatar and always show the online
		// badge; this branch leaves ivNotFriend and the avatar click handler as they were.
		if (message.getFromUserId().equals(ModelMoboChat.getInstance().getModelSupportUser().getUserId())) {
			String url = ChatUtils.getRightImageURL(ModelMoboChat
					.getInstance().getModelSupportUser().getAvatar());
			if (url != null) {
				mHolder.ivAvatar.setImageUrl(url);
			}
			mHolder.ivOffline.setVisibility(View.GONE);
			mHolder.ivOnline.setVisibility(View.VISIBLE);
		} else {
			// Other senders follow the same badge rules as other-media rows. The click handler is
			// set even when the friend is missing, and it checks for null itself.
			final ModelFriend friend = ChatUtils.getFriendFromId(message.getFromUserId());
			if (friend != null) {
				String url = ChatUtils.getRightImageURL(friend.getAvatar());
				if (url != null) {
					mHolder.ivAvatar.setImageUrl(url);
				}

				if ("1".equals(friend.getIsFriend())) {
					if (friend.getOnline() != null) {
						if (friend.getOnline().intValue() == 1) {
							mHolder.ivOffline.setVisibility(View.GONE);
							mHolder.ivOnline.setVisibility(View.VISIBLE);
							mHolder.ivNotFriend.setVisibility(View.GONE);
						} else {
							mHolder.ivOffline.setVisibility(View.VISIBLE);
							mHolder.ivOnline.setVisibility(View.GONE);
							mHolder.ivNotFriend.setVisibility(View.GONE);
						}
					} else {
						mHolder.ivOffline.setVisibility(View.VISIBLE);
						mHolder.ivOnline.setVisibility(View.GONE);
						mHolder.ivNotFriend.setVisibility(View.GONE);
					}
				}
				else {
					mHolder.ivOffline.setVisibility(View.GONE);
					mHolder.ivOnline.setVisibility(View.GONE);
					mHolder.ivNotFriend.setVisibility(View.VISIBLE);
				}
			}

			mHolder.rlAvatarContent
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// the sender may be missing from the friend list
							if (friend != null) {
								makeFriend(friend);
							}
						}
					});
		}
		
		// Hiển thị ảnh đại diện đối với tin nhắn đầu của người gửi
		mHolder.rlAvatarContent.setVisibility(View.VISIBLE);
		int i = position - 1;
		if (i >= 0) {
			DBModelChatMessage otherMessage = mListMess.get(i);
			if (otherMessage.getType() == ChatConstant.TYPE_OTHER || otherMessage.getType() == ChatConstant.TYPE_RECEIVER) { // other media or text receive
				if (message.getFromUserId().equals(otherMessage.getFromUserId())) {
					mHolder.rlAvatarContent.setVisibility(View.INVISIBLE);
				}
				else {
					mHolder.rlAvatarContent.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Get View send text
	 * @param convertView
	 * @param parent
	 * @param message
	 * @return
	 */
	private View getViewSendText(View convertView, ViewGroup parent,
			DBModelChatMessage message) {
		Holder mHolder;
		if (convertView != null && convertView.getTag() != null) {
			mHolder = (Holder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					LayoutIds.sdk_mobo_menu_chat_im_mine_item, parent, false);
			mHolder = new Holder();
			mHolder.tvTextSender = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_mine_item_tv_message);
			mHolder.tvTimeSender = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_mine_item_tv_time);
			mHolder.tvSenderDate = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_mine_item_tv_date);
			mHolder.tvError = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_mine_item_tv_error);
			mHolder.llError = (LinearLayout) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_mine_item_ll_error);
			mHolder.llSentStatus = (LinearLayout) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_ll_sent_status);
			mHolder.llSendingStatus = (LinearLayout) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_mine_item_ll_sending);
			mHolder.tvSendStatus = (TextView) convertView
					.findViewById(ResourceIds.sdk_mobo_chat_im_mine_item_tv_send_status);
			mHolder.llMessageContent = (LinearLayout) convertView
					.findViewById(ResourceIds.sdk_mobo_menu_chat_im_mine_item_ll_message);
			convertView.setTag(mHolder);
		}

		// Same width rule as received rows: the bubble may use four fifths of the list width.
		int width = SessionManagement.getInstance().getnListViewChatWidth();
		int f = Math.round(width / 5);
		Spannable span = EmoticonFactory.getSmiledText(MoboSDK.getInstance()
				.getActivity(), message.getMessage(), 20);
		mHolder.tvTextSender.setText(span);
		mHolder.tvTextSender.setMaxWidth(width - f);
		// The light background is the default; only sent statuses 1 and 2 switch to the darker
		// one, so failed and sending bubbles keep the light look.
		mHolder.llMessageContent
				.setBackgroundResource(DrawableIds.sdk_mobo_bogoc_border_textview_im_nen_xanh_nhat);
		// The date is hidden by default. It shows only when the id, passed as a millisecond
		// timestamp to DateUtils.isToday, falls on a day other than today; ids of 0 or below keep
		// it hidden.
		mHolder.tvSenderDate.setText(", " + message.getDateChat());
		mHolder.tvSenderDate.setVisibility(View.GONE);
		if (message.getId() > 0) {
			if (DateUtils.isToday(message.getId())) {
				mHolder.tvSenderDate.setVisibility(View.GONE);
			} else {
				mHolder.tvSenderDate.setVisibility(View.VISIBLE);
			}
		}

		// The status picks which indicator is visible: -1 and -2 show the error area, 1 and 2 the
		// sent area, 3 the sending area. Any other status changes none of them, so a recycled row
		// keeps its earlier state.
		switch (message.getStatus()) {
		case -2: // gửi thất bại
		case -1: //gửi thất bại
			mHolder.tvError
					.setVisibility(View.VISIBLE);
			mHolder.llError
					.setVisibility(View.VISIBLE);
			mHolder.llSendingStatus
					.setVisibility(View.GONE);
			mHolder.llSentStatus
					.setVisibility(View.GONE);
			break;

		case 1: // gửi thành công
		case 2:
			mHolder.tvError
					.setVisibility(View.GONE);
			mHolder.llError
					.setVisibility(View.GONE);
			mHolder.llSendingStatus
					.setVisibility(View.GONE);
			mHolder.llSentStatus
					.setVisibility(View.VISIBLE);

			// The label shows only when this row's id matches mLastChatMessage's id, so at most
			// the latest sent message carries it.
			if (mLastChatMessage != null) {
				if (mLastChatMessage.getId() == message.getId()) {
					mHolder.tvSendStatus
							.setVisibility(View.VISIBLE);
				} else {
					mHolder.tvSendStatus
							.setVisibility(View.GONE);
				}
			} else {
				mHolder.tvSendStatus
						.setVisibility(View.GONE);
			}

			// Only sent statuses set the time text; the other statuses leave whatever text the
			// view already had.
			mHolder.tvTimeSender.setText(message.getTimeChat());
			mHolder.llMessageContent
					.setBackgroundResource(DrawableIds.sdk_mobo_bogoc_border_textview_im_nen_xanh);
			break;

		case 3: // đang gửi
			mHolder.tvError
					.setVisibility(View.GONE);
			mHolder.llError
					.setVisibility(View.GONE);
			mHolder.llSendingStatus
					.setVisibility(View.VISIBLE);
			mHolder.llSentStatus
					.setVisibility(View.GONE);
			break;

		default:
			break;
		}

		// The listener is replaced on every bind, so a recycled row acts on the message it now
		// shows rather than the one it showed before.
		mHolder.llError.setOnClickListener(new FailedMessageClickListener(this, message));

		return convertView;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type chooses the builder; for a type outside these eight cases, the incoming
		// convertView is returned unchanged.
		int resultId = getItemViewType(position);
		DBModelChatMessage message = mListMess.get(position);
		switch (resultId) {
		case ChatConstant.TYPE_SENDER: // Send
			convertView = getViewSendText(convertView, parent, message);
			break;

		case ChatConstant.TYPE_RECEIVER: // Receive
			// The received and other-media builders get the position so they can look at the
			// previous row.
			convertView = getViewReceiveText(convertView, parent, message,
					position);
			break;

		case ChatConstant.TYPE_MESSAGE_NAME:
			convertView = getViewPmPersonText(convertView, parent, message);
			break;

		case ChatConstant.TYPE_LEAVE: // tin gm leave
			convertView = getViewLeaveNoticeText(convertView, parent, message);
			break;

		case ChatConstant.TYPE_ADD: // tin thêm thành viên
			convertView = getViewAddNoticeText(convertView, parent, message);
			break;

		case ChatConstant.TYPE_CHANGE_GROUP_INFO:
			convertView = getViewChangeGroupText(convertView, parent, message);
			break;
			
		case ChatConstant.TYPE_OTHER:
			convertView = getViewOtherMediaText(convertView, parent, message, position);
			break;
			
		case ChatConstant.TYPE_GM_DONE:
			convertView = getViewGMDone(convertView, parent, message);
			break;
			
		default:
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Has to cover every type value, since ListView keeps a separate recycle pool for each
		// type.
		return 8;
	}

	/**
	 * Update list chat message
	 * @param lstMess
	 */
	public void resetData(List<DBModelChatMessage> lstMess) {
		// Replaces the list without notifying; the ListView redraws only after
		// notifyDataSetChanged is called.
		mListMess = lstMess;
	}

	/**
	 * Update list chat message and last message, then refresh
	 * @param lstMess
	 * @param n
	 */
	public void updateListChat(List<DBModelChatMessage> lstMess,
			DBModelChatMessage n) {
		// mLastChatMessage is set before the notify so that the redraw moves the send-status label
		// to the new last message.
		this.mLastChatMessage = n;
		mListMess = lstMess;
		this.notifyDataSetChanged();
	}

}
