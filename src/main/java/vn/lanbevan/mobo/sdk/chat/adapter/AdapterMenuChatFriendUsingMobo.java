/*
 * Lists contacts that are matched to user accounts, each row with an avatar, full name, and a line
 * combining contact name and username. Each row also shows either an invite icon or a request-sent
 * state. Tapping the invite icon calls setclickForImage, which sends a friend invite through
 * ChatAPI for that contact's id. On success it sets the contact's isRequest to "1" and passes the
 * row position to the listener. Rows whose isRequest is "1" show the check views and hide the
 * normal content. The adapter reads and writes the caller's list in place, and the listener is how
 * the caller learns an invite went through.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.model.ModelUploadContact;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.view.uis.ViewCircleImageView;
import vn.lanbevan.sdk.lib.ResultListener;

public class AdapterMenuChatFriendUsingMobo extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so setIsRequest on success changes the caller's objects and the next
     * getView reflects it.
     */
    List<ModelUploadContact> listPhoneContact;
    /**
     * Receives the tapped row's position after a successful invite.
     */
    ResultListener<Integer> listenner;

    private static final String TAG = "AdapterMenuChatFriendUsingMobo";

    /**
     * Holds the row's child views in the view's tag so lookups happen once per inflated row.
     */
    static class Holder {
        ViewCircleImageView avatar;
        TextView tvName;
        TextView tvPhoneNumber;
        ImageView request;
        LinearLayout check;
        ImageView requestSend;
        LinearLayout tvRequestSend;
        LinearLayout tvContent;
    }

    public AdapterMenuChatFriendUsingMobo(Context context, List<ModelUploadContact> listPhoneContact, ResultListener<Integer> listenner) {
        this.context = context;
        this.listenner = listenner;
        this.listPhoneContact = listPhoneContact;
    }

    @Override
    public int getCount() {
        return listPhoneContact.size();
    }

    @Override
    public Object getItem(int position) {
        return listPhoneContact.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sends the invite for the contact at position, looking that contact up again by position when
     * the success callback runs. The catch covers only exceptions thrown while making the call,
     * such as an out-of-range position. A failure reported through onFail leaves isRequest
     * unchanged and does not call the listener, so the row keeps showing the invite icon.
     */
    final void setclickForImage(final int position) {
        try {
            ModelUploadContact contact = listPhoneContact.get(position);
            ChatAPI.getInstance().friendInvite(contact.getId(), new ResultListener<String>() {
                @Override
                public void onSuccess(String data) {
                    listPhoneContact.get(position).setIsRequest("1");
                    listenner.onSuccess(position);
                }

                @Override
                public void onFail(String error) {

                }
            });

        } catch (Exception e) {
            LogManager.getInstance().error(TAG, "setclickForImage Error: " + e.getMessage());
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Only tagged views are reused; a null or untagged view is inflated with a new Holder
        // attached.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater li = LayoutInflater.from(context);
            convertView = li.inflate(LayoutIds.sdk_mobo_menu_chat_friends_contact_mobo_item, parent, false);
            holder = new Holder();
            holder.avatar = (ViewCircleImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_friends_contact_mobo_iv_avatar_info);
            holder.tvName = (TextView) convertView.findViewById(ResourceIds.sdk_mobo_chat_friends_contact_mobo_tv_name);
            holder.tvPhoneNumber = (TextView) convertView.findViewById(ResourceIds.sdk_mobo_chat_friends_contact_mobo_tv_phone_no);
            holder.request = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_friends_contact_mobo_iv_invite);
            holder.check = (LinearLayout) convertView.findViewById(ResourceIds.sdk_mobo_chat_friends_contact_mobo_ll_avartar_check);
            holder.requestSend = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_friends_contact_mobo_iv_request_sent);
            holder.tvRequestSend = (LinearLayout) convertView.findViewById(ResourceIds.sdk_mobo_chat_friends_contact_mobo_ll_content_check);
            holder.tvContent = (LinearLayout) convertView.findViewById(ResourceIds.sdk_mobo_chat_friends_contact_mobo_ll_content_uncheck);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ModelUploadContact contact = listPhoneContact.get(position);
        // The constant comes first so a null isRequest is simply not equal. Only "1" shows the
        // sent state; null, "0" or any other value shows the normal content.
        if ("1".equals(contact.getIsRequest())) {
            holder.check.setVisibility(View.VISIBLE);
            holder.tvRequestSend.setVisibility(View.VISIBLE);
            holder.requestSend.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.check.setVisibility(View.GONE);
            holder.tvRequestSend.setVisibility(View.GONE);
            holder.requestSend.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);
        }
        final int i = position;
        // Rebound on every getView so a recycled row invites the contact now at its position.
        holder.request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setclickForImage(i);
            }
        });
        // The raw avatar value goes through ChatUtils.getRightImageURL before the image view loads
        // it.
        String url = ChatUtils.getRightImageURL(contact.getAvatar());
        holder.avatar.setImageUrl(url);
        holder.tvName.setText(contact.getFullname());
        // Joined by string concatenation, so a contact name "Anna" and username "anna01" show
        // "Anna / anna01", and a null part appears as the text "null".
        holder.tvPhoneNumber.setText(contact.getContactName() + " / " + contact.getUsername());
        return convertView;

    }

}
