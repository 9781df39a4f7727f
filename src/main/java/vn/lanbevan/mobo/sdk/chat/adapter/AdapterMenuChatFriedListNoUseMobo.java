/*
 * Lists phone contacts in a ListView, showing each contact's name and number. Each row shows one
 * of two states based on the contact's isSend flag: a sent indicator, or a content area with a
 * tappable icon. Tapping that icon opens the device's SMS app addressed to the contact's number.
 * It then sets isSend to true on that contact and calls the listener with 0. The listener and list
 * are supplied by the caller through the constructor, and the flag is written into the caller's
 * list elements in place.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import vn.lanbevan.mobo.sdk.chat.model.ModelPhoneContact;
import vn.lanbevan.sdk.lib.ResultListener;

public class AdapterMenuChatFriedListNoUseMobo extends BaseAdapter {
    Context context;
    /**
     * Stored by reference, so setIsSend on an element changes the caller's own objects, and
     * getCount follows the caller's list size.
     */
    List<ModelPhoneContact> listPhoneContact;
    /**
     * Called with 0 after the SMS screen is launched, so the value does not identify which row was
     * tapped.
     */
    ResultListener<Integer> listenner;
    private static final String TAG = "AdapterMenuChatFriedListNoUseMobo";

    /**
     * Caches the row's child views in the view's tag, so findViewById runs only when a row is
     * inflated, not each time a recycled row is rebound.
     */
    static class Holder {
        ImageView imgSend;
        ImageView imgDontSend;
        TextView tvName;
        TextView tvPhoneNumber;
        LinearLayout sent;
        LinearLayout dontSend;
    }

    public AdapterMenuChatFriedListNoUseMobo(Context context, List<ModelPhoneContact> listPhoneContact, ResultListener<Integer> listenner) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A recycled view is reused only if it already carries a tag; a null view, or one with no
        // tag, is inflated fresh and gets its Holder attached.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater li = LayoutInflater.from(context);
            // Passing parent with attachToRoot false gives the row its layout params while leaving
            // the ListView to attach it.
            convertView = li.inflate(LayoutIds.sdk_mobo_menu_chat_friends_contact_not_mobo_item, parent, false);
            holder = new Holder();
            holder.tvName = (TextView) convertView
                    .findViewById(ResourceIds.sdk_mobo_chat_friends_contact_not_mobo_tv_name);
            holder.tvPhoneNumber = (TextView) convertView
                    .findViewById(ResourceIds.sdk_mobo_chat_friends_contact_not_mobo_tv_phone_no);
            holder.imgSend = (ImageView) convertView
                    .findViewById(ResourceIds.sdk_mobo_chat_friends_contact_not_mobo_iv_send_add);
            holder.imgDontSend = (ImageView) convertView
                    .findViewById(ResourceIds.sdk_mobo_chat_friends_contact_not_mobo_iv_request_add);
            holder.sent = (LinearLayout) convertView.findViewById(ResourceIds.sdk_mobo_chat_friends_contact_not_mobo_ll_content_check);
            holder.dontSend = (LinearLayout) convertView.findViewById(ResourceIds.sdk_mobo_chat_friends_contact_not_mobo_ll_main_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ModelPhoneContact contact = listPhoneContact.get(position);
        // A null flag counts as not sent, so a contact whose isSend was never set falls into the
        // else branch and shows the content area.
        if (contact.getIsSend() != null && contact.getIsSend() == true) {
            holder.imgSend.setVisibility(View.VISIBLE);
            holder.sent.setVisibility(View.VISIBLE);
            holder.dontSend.setVisibility(View.GONE);
        } else {
            holder.imgSend.setVisibility(View.GONE);
            holder.sent.setVisibility(View.GONE);
            holder.dontSend.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind, because a recycled row would otherwise still
        // act on the contact it showed before.
        holder.imgDontSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    try {
                        // Open the SMS app addressed to the contact
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", contact.getPhoneNumber(), null));
                        // If startActivity throws, for example when no app handles the sms URI,
                        // the catch below runs before the flag is set or the listener is called,
                        // so the row stays unsent.
                        context.startActivity(sendIntent);
                        // Only the model changes here; the row's visibility switches the next time
                        // getView binds this position.
                        listPhoneContact.get(position).setIsSend(true);
                        listenner.onSuccess(0);

                    } catch (Exception e) {
                        LogManager.getInstance().error(TAG, "getView Error: " + e.getMessage());
                    }
            }
        });
        // Visibility is set before the text so every state branch ends with the current contact's
        // details filled in.
        holder.tvName.setText(listPhoneContact.get(position).getName());
        holder.tvPhoneNumber.setText(listPhoneContact.get(position).getPhoneNumber());
        return convertView;

    }

}
