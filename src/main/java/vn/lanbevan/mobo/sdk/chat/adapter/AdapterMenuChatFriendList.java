/*
 * Supplies the rows of a friend list in the chat compose menu, binding each ModelFriend to an
 * inflated row whose child views are cached in a Holder stored as the row's tag. getView renders
 * one of two ways: entries with id "1" or "2" get a fixed icon and the arrowed layout from
 * setViewForGroupPageItem, while others show a name, remote avatar, checked dimming and online
 * state. The list is held by reference and replaced whole by updateAdapter, which then asks the
 * list view to redraw.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.sdk.ColorResources;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.view.uis.ViewCircleImageView;

public class AdapterMenuChatFriendList extends BaseAdapter {
    private Context mContext;
    /**
     * Read directly by getCount and getView, so a null list makes either call throw.
     */
    private List<ModelFriend> mListFriend;

    public AdapterMenuChatFriendList(Context context, List<ModelFriend> listFriend) {
        this.mContext = context;
        this.mListFriend = listFriend;
    }

    @Override
    public int getCount() {
        return mListFriend.size();
    }

    @Override
    public Object getItem(int position) {
        return mListFriend.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever updateAdapter supplies a reordered
        // list.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        Holder holder;

        // A recycled view without a tag is treated as fresh and re-inflated, so the cast below
        // only ever meets a Holder tag.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater li = LayoutInflater.from(mContext);
            convertView = li.inflate(LayoutIds.sdk_mobo_menu_chat_compose_message_friendlist_items, parent, false);
            holder = new Holder();
            holder.ivAvatar = (ViewCircleImageView) convertView
                    .findViewById(ResourceIds.sdk_mobo_chat_compose_message_iv_avatar_info);
            holder.ivOnLine = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_message_iv_online);
            holder.ivOffLine = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_message_iv_offline);
            holder.ivArrowNext = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_message_iv_right_arrow);
            holder.tvName = (TextView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_message_tv_name);
            holder.rlDashline = (RelativeLayout) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_message_rl_dashline);
            holder.llCheck = (LinearLayout) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_message_ll_avartar_check);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        final ModelFriend item = mListFriend.get(i);
        // With a single entry the dash separator is hidden; with two or more every row shows it.
        if (mListFriend.size() < 2) {
            holder.rlDashline.setVisibility(View.GONE);
        } else {
            holder.rlDashline.setVisibility(View.VISIBLE);
        }
        // Ids "1" and "2" are the fixed group chat and support entries
        if ("1".equals(item.getId())) {
            holder.ivAvatar.setImageResource(DrawableIds.sdk_mobo_ico_chat_group);
            setViewForGroupPageItem(holder, item);
        } else if ("2".equals(item.getId())) {
            holder.ivAvatar.setImageResource(DrawableIds.sdk_mobo_ico_chat_support);
            setViewForGroupPageItem(holder, item);
        } else {
            // Every state in this branch is set both ways because a recycled row may still carry a
            // group row's arrow or another friend's check.
            holder.ivArrowNext.setVisibility(View.GONE);
            // Name falls back from full name to name to id; e.g. full name null and name "An"
            // shows "An", both null shows the id.
            if (item.getFullName() == null && item.getName() == null)
                holder.tvName.setText(item.getId());
            else
                holder.tvName.setText(item.getFullName() == null ? item.getName() : item.getFullName());

            String avatarUrl = ChatUtils.getRightImageURL(item.getAvatar());

            holder.ivAvatar.setImageUrl(avatarUrl);
            if (item.isChecked()) {
                holder.llCheck.setVisibility(View.VISIBLE);
                // 127 is about half of the full 255, dimming checked friends while unchecked rows
                // are restored to 255.
                holder.ivAvatar.setAlpha(127);
                holder.tvName.setTextColor(MoboSDK.getInstance().getActivity().getResources().getColor(ColorResources.c_black_2));
            } else {
                holder.llCheck.setVisibility(View.GONE);
                holder.ivAvatar.setAlpha(255);
                holder.tvName.setTextColor(MoboSDK.getInstance().getActivity().getResources().getColor(ColorResources.c_black_1));
            }
            // Only the value 1 counts as online; any other value shows the offline icon.
            if (item.getOnline() == 1) {
                holder.ivOnLine.setVisibility(View.VISIBLE);
                holder.ivOffLine.setVisibility(View.GONE);
            } else {
                holder.ivOnLine.setVisibility(View.GONE);
                holder.ivOffLine.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    /**
     * Resets each state a friend row can set (check mark, status icons, alpha, text color), since
     * a group row may reuse a friend row's views.
     */
    private static void setViewForGroupPageItem(Holder holder, ModelFriend item) {
        holder.tvName.setText(item.getName());
        holder.ivOffLine.setVisibility(View.GONE);
        holder.ivOnLine.setVisibility(View.GONE);
        holder.ivArrowNext.setVisibility(View.VISIBLE);
        holder.llCheck.setVisibility(View.GONE);
        holder.ivAvatar.setAlpha(255);
        holder.tvName.setTextColor(MoboSDK.getInstance().getActivity().getResources().getColor(ColorResources.c_black_1));
    }

    static class Holder {
        ViewCircleImageView ivAvatar;
        ImageView ivOnLine;
        ImageView ivOffLine;
        ImageView ivArrowNext;
        LinearLayout llCheck;
        TextView tvName;
        RelativeLayout rlDashline;
    }

    @Override
    public int getViewTypeCount() {
        // A single view type means any convertView can come back for either kind of entry, which
        // is why both branches reset shared state.
        return 1;
    }

    /**
     * Replaces the held reference rather than copying it, then triggers a redraw so getCount and
     * getView read the new list.
     */
    public void updateAdapter(List<ModelFriend> listFriend) {
        this.mListFriend = listFriend;
        notifyDataSetChanged();
    }
}
