package vn.lanbevan.mobo.sdk.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.R;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.view.uis.ViewCircleImageView;
import vn.lanbevan.sdk.lib.Message;

/**
 * Rows of the recent chat list: avatar, name, last message, time and unread count of each room.
 */
public class AdapterMenuChatRecent extends BaseAdapter {
    private Context mContext;
    private List<DBModelChatRecent> mListRecent;

    public AdapterMenuChatRecent(Context context, List<DBModelChatRecent> listRecent) {
        this.mContext = context;
        this.mListRecent = listRecent;
    }

    @Override
    public int getCount() {
        return mListRecent.size();
    }

    @Override
    public Object getItem(int position) {
        return mListRecent.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(LayoutIds.sdk_mobo_menu_chat_recent_items, parent, false);
            holder = new RecentHolder();
            holder.ivAvatar = (ViewCircleImageView) convertView.findViewById(R.id.sdk_mobo_menu_chat_recent_item_iv_avatar);
            holder.ivOnline = (ImageView) convertView.findViewById(R.id.sdk_mobo_menu_chat_recent_item_iv_online);
            holder.ivOffline = (ImageView) convertView.findViewById(R.id.sdk_mobo_menu_chat_recent_item_iv_offline);
            holder.tvName = (TextView) convertView.findViewById(R.id.sdk_mobo_menu_chat_recent_item_tv_name);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.sdk_mobo_menu_chat_recent_item_tv_message);
            holder.tvTime = (TextView) convertView.findViewById(R.id.sdk_mobo_menu_chat_recent_item_tv_time);
            holder.tvUnread = (TextView) convertView.findViewById(R.id.sdk_mobo_menu_chat_recent_item_tv_unread);
            convertView.setTag(holder);
        } else {
            holder = (RecentHolder) convertView.getTag();
        }

        DBModelChatRecent item = mListRecent.get(position);
        holder.ivOnline.setVisibility(View.GONE);
        holder.ivOffline.setVisibility(View.GONE);

        String groupId = item.getGroupId();
        String supportGroupId = ModelMoboChat.getInstance().getModelSupportUser() == null ? null
                : ChatUtils.genGroupId(ModelMoboUserInfo.getInstance().getUserId(),
                ModelMoboChat.getInstance().getModelSupportUser().getUserId());
        DBModelGroupMember group = ModelManagement.getInstance().getGroupMember(groupId);

        if (item.getIsAdmin() == 1) {
            // Mobo assistant "1" and Mobo admin "2"
            DBModelMoboAdmin admin = ModelManagement.getInstance().getMoboAdmin(groupId);
            String name = admin != null ? admin.getFullname() : null;
            if (name == null || name.isEmpty()) {
                name = mContext.getString("1".equals(groupId) ? StringIds.menu_chat_assistant_mobo_title
                        : ResourceIds2.menu_chat_admin_mobo_title);
            }
            holder.tvName.setText(name);
            holder.ivAvatar.setImageUrl(admin != null ? ChatUtils.getRightImageURL(admin.getAvatar()) : "");
        } else if (groupId.equals(supportGroupId)) {
            holder.tvName.setText(ModelMoboChat.getInstance().getModelSupportUser().getFullname());
            holder.ivAvatar.setImageResource(DrawableIds.sdk_mobo_ico_chat_support);
        } else if (group != null && group.getIsGroup() == 1) {
            String name = group.getName() != null && !group.getName().isEmpty() ? group.getName() : item.getName();
            holder.tvName.setText(name);
            if (group.getAvatar() != null && !group.getAvatar().isEmpty()) {
                holder.ivAvatar.setImageUrl(ChatUtils.getRightImageURL(group.getAvatar()));
            } else {
                holder.ivAvatar.setImageResource(DrawableIds.sdk_mobo_ico_chat_group);
            }
        } else {
            ModelFriend friend = getPeer(item, group);
            if (friend != null) {
                String name = friend.getName() != null && !friend.getName().isEmpty() ? friend.getName()
                        : friend.getFullName();
                holder.tvName.setText(name != null ? name : friend.getId());
                holder.ivAvatar.setImageUrl(ChatUtils.getRightImageURL(friend.getAvatar()));
                boolean online = friend.getOnline() != null && friend.getOnline() == 1;
                holder.ivOnline.setVisibility(online ? View.VISIBLE : View.GONE);
                holder.ivOffline.setVisibility(online ? View.GONE : View.VISIBLE);
            } else {
                holder.tvName.setText(group != null ? group.getName() : item.getName());
                holder.ivAvatar.setImageUrl("");
            }
        }

        String message = item.getLastMessage() == null ? "" : item.getLastMessage();
        holder.tvMessage.setText(EmoticonFactory.getSmiledText(mContext, Html.fromHtml(message), 20));

        String today = ChatUtils.dateConvert(System.currentTimeMillis());
        holder.tvTime.setText(today.equals(item.getLastMessageDate()) ? item.getLastMessageTime()
                : item.getLastMessageDate());

        if (item.getIsRead() > 0) {
            holder.tvUnread.setVisibility(View.VISIBLE);
            holder.tvUnread.setText(String.valueOf(item.getIsRead()));
        } else if (item.getIsRead() == -1) {
            // the last own message could not be sent
            holder.tvUnread.setVisibility(View.VISIBLE);
            holder.tvUnread.setText("!");
        } else {
            holder.tvUnread.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The other user of a 1-1 room.
     */
    private static ModelFriend getPeer(DBModelChatRecent item, DBModelGroupMember group) {
        String myId = ModelMoboUserInfo.getInstance().getUserId();
        if (item.getUserId() != null && !item.getUserId().isEmpty() && !item.getUserId().equals(myId)) {
            ModelFriend friend = ChatUtils.getFriendFromId(item.getUserId());
            if (friend != null) {
                return friend;
            }
        }
        if (group != null && group.getMembers() != null) {
            try {
                List<ModelFriend> members = Message.GSON.fromJson(group.getMembers(),
                        new TypeToken<List<ModelFriend>>() {
                        }.getType());
                for (ModelFriend member : members) {
                    if (member != null && !member.getId().equals(myId)) {
                        ModelFriend stored = ChatUtils.getFriendFromId(member.getId());
                        return stored != null ? stored : member;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public void updateListRecent() {
        notifyDataSetChanged();
    }

    static class RecentHolder {
        ViewCircleImageView ivAvatar;
        ImageView ivOnline;
        ImageView ivOffline;
        TextView tvName;
        TextView tvMessage;
        TextView tvTime;
        TextView tvUnread;
    }
}
