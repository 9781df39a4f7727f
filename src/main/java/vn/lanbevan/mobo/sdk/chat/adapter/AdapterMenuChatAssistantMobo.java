/*
 * Feeds a list of assistant messages, showing friend requests (activity type "1") with accept and
 * deny buttons and accepted-request notices (type "2") as read-only rows. The constructor sorts
 * the caller's list in place by id, largest first, and keeps that same list as its data, so later
 * removals by the click handlers change the caller's list too. Accept and deny each call ChatAPI.
 * On a "1" response code they update the stored friend record and delete the message from storage
 * and from the list. They then either hide the admin entry when the list empties or set the chat's
 * last message to the new first row, and re-render. Two static flags, shared by all instances,
 * decide whether check images appear on each row type.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.uis.ViewCircleImageView;
import vn.lanbevan.sdk.lib.Logger;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

public class AdapterMenuChatAssistantMobo extends BaseAdapter{
	
	/**
	 * Holds the caller's list itself, not a copy; the constructor sorts it and the accept and deny
	 * handlers remove entries from it.
	 */
	List<DBModelMoboMessage> mListAssistantMess;
	/**
	 * Static, so shared by every adapter instance; it is read on each bind of a type "1" row, so a
	 * change shows once rows are rebuilt, and when false both check images are hidden.
	 */
	public static boolean isShowCheckView = false;
	/**
	 * Same rule as isShowCheckView, but for type "2" rows bound in getViewSendRequestOK.
	 */
	public static boolean isShowCheckViewOK = false;
	private Context mContext;
	/**
	 * Replaced by a new Holder on every type "1" bind; the click listeners capture the message,
	 * not this field.
	 */
	private Holder holder;
	private HolderOK holderOK;
	private static final String TAG = "AdapterAdminMobo";
	/**
	 * Built once when the class loads, with the access token current at that moment; each
	 * constructor call only resets its domain URL.
	 */
	static Logger mLogger = new Logger(MEUtil.getAccessToken());
	
	public AdapterMenuChatAssistantMobo(Context ctx, List<DBModelMoboMessage> listMoboMessage){
        mLogger.setDomainURL(ModelDomain.getInstance().getUrlLogSdk());
		mContext = ctx;
		mListAssistantMess = listMoboMessage;
		// Sorting runs on the same list object after assignment, so adapter and caller both see
		// the ordered list; the list must be non-null here, as sortListByTime calls size() on it.
		sortListByTime(listMoboMessage);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (mListAssistantMess == null) ? 0 : mListAssistantMess.size();
	}

	@Override
	public Object getItem(int position) {
		return mListAssistantMess.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first index whose element equals the one at position, which is
		// position itself unless an earlier element is equal.
		return mListAssistantMess.indexOf(mListAssistantMess.get(position));
	}
	
	@Override
	public int getViewTypeCount() {
		// One layout per handled activity type: "1" request rows and "2" accepted rows.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String activityType = mListAssistantMess.get(position).getActivityType();
		final DBModelMoboMessage moboMessage = mListAssistantMess.get(position);

		if (moboMessage != null) {
			// Any activity type other than "1" or "2" returns the recycled view passed in,
			// unchanged.
			if (activityType.equals("1")) {
				convertView = getViewSendRequest(convertView, parent, moboMessage);
			} else if (activityType.equals("2")) {
				convertView = getViewSendRequestOK(convertView, parent, moboMessage);
			}
		}
		
		return convertView;
	}
	
	private View getViewSendRequest(View convertView, ViewGroup parent, final DBModelMoboMessage md) {
		// A new row is inflated on every call rather than reusing convertView; attachToRoot false
		// leaves adding the row to the list view.
		convertView = LayoutInflater.from(mContext).inflate(LayoutIds.sdk_mobo_menu_chat_assistant_mobo_friend_request_item, parent, false);
		holder = new Holder();
		holder.ivRequestAvatar = (ViewCircleImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_iv_avatar);
		holder.ivRequestChecked = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_iv_check);
		holder.ivRequestUnchecked = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_iv_uncheck);
		holder.tvRequestNotice = (TextView) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_tv_notice);
		holder.tvRequestTime = (TextView) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_tv_time);
		holder.tvRequestDate = (TextView) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_tv_date);
		holder.btnRequestAccept = (LinearLayout) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_ll_accept);
		holder.btnRequestDeny = (LinearLayout) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_ll_deny);
		
		String url = ChatUtils.getRightImageURL(md.getAvatar());
		holder.ivRequestAvatar.setImageUrl(url);
		
		// With the flag on, exactly one check image shows, chosen by the message's checked state;
		// with it off, neither shows.
		if (isShowCheckView) {
			if (md.isChecked()) {
				holder.ivRequestChecked.setVisibility(View.VISIBLE);
				holder.ivRequestUnchecked.setVisibility(View.GONE);
			} else {
				holder.ivRequestChecked.setVisibility(View.GONE);
				holder.ivRequestUnchecked.setVisibility(View.VISIBLE);	
			}
		} else {
			holder.ivRequestChecked.setVisibility(View.GONE);
			holder.ivRequestUnchecked.setVisibility(View.GONE);
		}
		
		// A null or empty message leaves the layout's default notice text.
		if (md.getMessage() != null && !md.getMessage().isEmpty()) {
			holder.tvRequestNotice.setText(md.getMessage());
		}
		
		// The time string is parsed as milliseconds since the epoch, as DateUtils.isToday expects;
		// the date line shows only for messages not from today, so a message from today shows just
		// the time.
		if (md.getTime() != null && !md.getTime().isEmpty()) {
			holder.tvRequestTime.setText(String.valueOf(ChatUtils.timeConvert(Long.valueOf(md.getTime()))));
			holder.tvRequestDate.setText(String.valueOf(ChatUtils.dateConvert(Long.valueOf(md.getTime()))));
			if (!DateUtils.isToday(Long.valueOf(md.getTime()))) {
				holder.tvRequestDate.setVisibility(View.VISIBLE);
			} else {
				holder.tvRequestDate.setVisibility(View.GONE);
			}
		}

        // Accept friend request
        holder.btnRequestAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network or an open Smartfox connection the tap does nothing and gives no
                // feedback.
                if (!MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) || !SmartfoxService.isConnected()) {
                    return ;
                }
                try {
                    // Accept is keyed on the sender's userId.
                    ChatAPI.getInstance().friendAccept(md.getUserId(), new ResultListener<String>() {
                        @Override
                        public void onSuccess(String res) {
                            try {
                                // The response is JSON parsed into Message; a null result is
                                // ignored without logging.
                                Message message = Message.GSON.fromJson(res, Message.class);
                                if (message != null) {
                                    // Accept addFriend success
                                    if ("1".equals(message.getCode())) {

                                        // Save friend accept
                                        DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(Long.valueOf(md.getUserId()));
                                        // The friend record stores a ModelFriend as a JSON string,
                                        // so the flag is changed by parsing it, setting isFriend
                                        // to "1" and writing the serialized form back; with no
                                        // stored record only the message removal below runs.
                                        if (dbModelFriend != null) {
                                            ModelFriend modelFriend = Message.GSON.fromJson(dbModelFriend.getFriend(), ModelFriend.class);
                                            modelFriend.setIsFriend("1");
                                            dbModelFriend.setFriend(Message.GSON.toJson(modelFriend));
                                            ModelManagement.getInstance().addOrUpdateFriend(dbModelFriend);
                                        }

                                        // Delete
                                        ModelManagement.getInstance().removeMoboMessage(md.getCid());
                                        // Removal from the list must come before the size check
                                        // below, so accepting the last request reaches the empty
                                        // branch.
                                        mListAssistantMess.remove(md);

                                        //Hide MoboAdmin when no item is left in the list
                                        DBModelMoboAdmin moboAdmin = ModelManagement.getInstance().getMoboAdmin("1");
                                        // The admin record with id "1" is hidden when the list
                                        // empties; otherwise the recent chat's last message
                                        // becomes the new first row, the highest remaining id
                                        // since removal keeps the sorted order.
                                        if (mListAssistantMess.size() == 0) {
                                            // Save isShown for MoboAdmin
                                            moboAdmin.setIsShown(0);
                                            ModelManagement.getInstance().addOrUpdateMoboAdmin(moboAdmin);
                                        } else {
                                            //Update lastMessage for MoboAdmin
                                            ModelManagement.getInstance().getChatRecent(md.getGroupId()).setLastMessage(mListAssistantMess.get(0).getMessage());
                                        }
                                        // Re-renders so the removed row disappears.
                                        notifyDataSetChanged();
                                    } else {
                                        // Any code other than "1" reaches this branch and is
                                        // logged with this fixed text, while the dialog shows the
                                        // server's msg.
                                        mLogger.e(TAG, "Friend accept fail because user was friend [Code = -5000]");
                                        DialogManager.getInstance().showDialog(
                                                message.getMsg(),
                                                MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.LayerActivePhone_dialog_phone_used_title),
                                                MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.UpdateVersion_dialog_button_ok)
                                        );
                                    }
                                }
                            } catch (Exception e) {
                                // Parsing or storage errors inside the callback are only logged;
                                // the row stays in place.
                                LogManager.getInstance().error(TAG, "friendAccept Error: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            LogManager.getInstance().error(TAG, "friendAccept onFail: " + error);
                        }
                    });
                } catch (Exception e) {
                    LogManager.getInstance().error(TAG, "friendAccept Error: " + e.getMessage());
                }
            }
        });

        // Deny friend request after confirmation
        holder.btnRequestDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as accept, checked before the confirmation dialog is built.
                if (!MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) || !SmartfoxService.isConnected()) {
                    return ;
                }
                String noti = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_admin_mobo_deny_confirm_message);
                String title = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_setting_delete_messsage_title);
                String buttonTitle1 = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_setting_delete_messsage_cancel);
                String buttonTitle2 = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_admin_mobo_friend_request_deny);

                // The first button cancels; the second sends the deny request, and the dialog
                // stays open while the request runs.
                DialogManager.getInstance().showDialog(title, noti, buttonTitle1, buttonTitle2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog; nothing is sent.
                        DialogManager.dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Deny is keyed on the message cid, while accept uses userId; the same
                            // cid removes the stored message below.
                            ChatAPI.getInstance().friendDeny(md.getCid(), new ResultListener<String>() {
                                @Override
                                public void onSuccess(String res) {
                                    try {
                                        Message message = Message.GSON.fromJson(res, Message.class);
                                        if (message != null) {
                                            // Deny addFriend success
                                            if ("1".equals(message.getCode())) {

                                            	// Save friend deny
										        DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(Long.valueOf(md.getUserId()));
                                                // Same JSON round trip as accept, with isFriend set
                                                // to "0".
                                                if (dbModelFriend != null) {
                                                    ModelFriend modelFriend = Message.GSON.fromJson(dbModelFriend.getFriend(), ModelFriend.class);
                                                    modelFriend.setIsFriend("0");
                                                    dbModelFriend.setFriend(Message.GSON.toJson(modelFriend));
                                                    ModelManagement.getInstance().addOrUpdateFriend(dbModelFriend);
                                                }

                                            	// Only a "1" code closes the dialog; any other code
                                            	// leaves it open and the list unchanged.
                                            	DialogManager.dialog.dismiss();

                                            	// Delete
                                                ModelManagement.getInstance().removeMoboMessage(md.getCid());
                                                // As with accept, list removal precedes the size
                                                // check so denying the last request hides the admin
                                                // entry.
                                                mListAssistantMess.remove(md);

                                                //Hide MoboAdmin when no item is left in the list
                                                DBModelMoboAdmin moboAdmin = ModelManagement.getInstance().getMoboAdmin("1");
                                                ModelManagement.getInstance().getLastMoboMessage("1");
                                                // Same empty-list rule as accept: hide admin record
                                                // "1", or point the chat's last message at the new
                                                // first row.
                                                if (mListAssistantMess.size() == 0) {
                                                	// Save isShown for MoboAdmin
                                                	moboAdmin.setIsShown(0);
                                                	ModelManagement.getInstance().addOrUpdateMoboAdmin(moboAdmin);
                                                } else {
                                                	//Update lastMessage for MoboAdmin
                                                    ModelManagement.getInstance().getChatRecent(md.getGroupId()).setLastMessage(mListAssistantMess.get(0).getMessage());
                                                }
                                                // Re-renders so the denied row disappears.
                                                notifyDataSetChanged();
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogManager.getInstance().error(TAG, "friendDeny Error: " + e.getMessage());
                                    }
                                }

                                @Override
                                public void onFail(String error) {
                                    LogManager.getInstance().error(TAG, "friendDeny onFail: " + error);
                                }
                            });
                        } catch (Exception e) {
                            LogManager.getInstance().error(TAG, "friendDeny Error: " + e.getMessage());
                        }
                    }
                });
            }
        });
		
        return convertView;
	}

	private View getViewSendRequestOK(View convertView, ViewGroup parent, DBModelMoboMessage md) {
		// Accepted rows carry no buttons; like request rows, a new view is inflated each time.
		convertView = LayoutInflater.from(mContext).inflate(LayoutIds.sdk_mobo_menu_chat_assistant_mobo_friend_request_ok_item, parent, false);
        holderOK = new HolderOK();
        holderOK.ivRequestOKAvatar = (ViewCircleImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_ok_iv_avatar);
        holderOK.ivRequestOKChecked = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_ok_iv_checked);
        holderOK.ivRequestOKUnchecked = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_ok_iv_unchecked);
        holderOK.tvRequestOKNotice = (TextView) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_ok_tv_notice);
        holderOK.tvRequestOKTime = (TextView) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_ok_tv_time);
        holderOK.tvRequestOKDate = (TextView) convertView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_friend_request_ok_tv_date);
        
		String oUrl = ChatUtils.getRightImageURL(md.getAvatar());
		holderOK.ivRequestOKAvatar.setImageUrl(oUrl);
        // Unlike the request row there are no empty checks: the time must be a numeric string, or
        // Long.valueOf throws NumberFormatException out of getView.
        holderOK.tvRequestOKNotice.setText(md.getMessage());
        holderOK.tvRequestOKTime.setText(String.valueOf(ChatUtils.timeConvert(Long.valueOf(md.getTime()))));
        holderOK.tvRequestOKDate.setText(String.valueOf(ChatUtils.dateConvert(Long.valueOf(md.getTime()))));
        if (!DateUtils.isToday(Long.valueOf(md.getTime()))) {
        	holderOK.tvRequestOKDate.setVisibility(View.VISIBLE);
        } else {
        	holderOK.tvRequestOKDate.setVisibility(View.GONE);
        }
        
        // Same check-image rule as request rows, driven by isShowCheckViewOK.
        if (isShowCheckViewOK) {
        	if (md.isChecked()) {
        		holderOK.ivRequestOKChecked.setVisibility(View.VISIBLE);
        		holderOK.ivRequestOKUnchecked.setVisibility(View.GONE);
        	} else {
        		holderOK.ivRequestOKChecked.setVisibility(View.GONE);
        		holderOK.ivRequestOKUnchecked.setVisibility(View.VISIBLE);
        	}
        } else {
        	holderOK.ivRequestOKChecked.setVisibility(View.GONE);
        	holderOK.ivRequestOKUnchecked.setVisibility(View.GONE);
        }

		return convertView;
	}
	
	// Orders messages by id, newest first
	private void sortListByTime(List<DBModelMoboMessage> m) {		
		// Each pass i brings the largest remaining id to position i by swapping whenever a later
		// id is bigger; for ids [3, 7, 5], i=0 swaps with 7 giving [7, 3, 5], then i=1 swaps 3 and
		// 5 giving [7, 5, 3].
		for (int i = 0; i < m.size() - 1; i++) {			
			for (int j = i + 1; j < m.size(); j++) {
				DBModelMoboMessage ii = m.get(i);
				DBModelMoboMessage jj = m.get(j);
				if (ii.getId() < jj.getId()) {
					// The swap uses remove and add at the same index, so size and other positions
					// stay fixed: after slot i takes jj, slot j still holds jj, which is removed
					// and replaced by ii.
					m.remove(i);
					m.add(i, jj);
					m.remove(j);
					m.add(j, ii);
				}
			}
		}
	}
	
	/**
	 * Views of a type "1" row, including the accept and deny buttons.
	 */
	static class Holder {
        ViewCircleImageView ivRequestAvatar;
        ImageView ivRequestChecked;
        ImageView ivRequestUnchecked;
        TextView tvRequestNotice;
        TextView tvRequestTime;
        TextView tvRequestDate;
        LinearLayout btnRequestAccept;
        LinearLayout btnRequestDeny;
	}
	
	/**
	 * Views of a type "2" row; it has no buttons.
	 */
	static class HolderOK {
        ViewCircleImageView ivRequestOKAvatar;
        ImageView ivRequestOKChecked;
        ImageView ivRequestOKUnchecked;
        TextView tvRequestOKNotice;
        TextView tvRequestOKTime;
        TextView tvRequestOKDate;
	}
}
