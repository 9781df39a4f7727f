/*
 * Fills a chat menu list with one row per group page, showing each group's avatar, name, a
 * five-star rating and a marker that tells whether the signed-in user is that group's admin. The
 * list view calls getView for each visible position, and rows it scrolls off screen come back as
 * convertView with a Holder in their tag, so views are looked up only once per inflated row. The
 * group list is held by reference, is read on every getCount and getView call, and is replaced
 * through updateAdapter, which triggers a redraw. Star display is delegated to setStarForGroup,
 * which turns the rating string into filled and blank star icons.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.chat.model.ModelGroupPage;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.view.uis.ViewCircleImageView;

/**
 * Base adapter whose row count and contents come straight from the held list, with no copy or
 * filtering in between.
 */
public class AdapterMenuChatGroupPageList extends BaseAdapter {

    /**
     * Held by reference and indexed directly by row position, so it must be non-null, because
     * getCount calls size() on it without a check.
     */
    private List <ModelGroupPage> mListGroup;
    private Context mContext;

    /**
     * Stores the context used later to inflate rows, and keeps the caller's list itself rather
     * than a copy.
     */
    public AdapterMenuChatGroupPageList(Context context, List <ModelGroupPage> listGroup){
        mContext = context;
        mListGroup = listGroup;
    }



    @Override
    public int getCount() {
        return mListGroup.size();
    }

    @Override
    public Object getItem(int i) {
        return mListGroup.get(i);
    }

    /**
     * The row position doubles as the id, so ids are not stable if the list is reordered or
     * replaced.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        AdapterMenuChatGroupPageList.Holder holder;
        // A recycled row without a Holder tag is not reused. A new row is inflated instead, so the
        // cast below only runs on views this adapter tagged itself.
        if (convertView != null && convertView.getTag() != null) {
            holder = (AdapterMenuChatGroupPageList.Holder) convertView.getTag();
        } else {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // Inflates with the parent to get its layout params, but passes false so the list view
            // attaches the row itself.
            convertView = mInflater.inflate(
                    LayoutIds.sdk_mobo_menu_chat_compose_list_group_item, viewGroup, false);
            holder = new AdapterMenuChatGroupPageList.Holder();
            holder.ivAvatar = (ViewCircleImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_iv_avatar_info);
            holder.ivOwner = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_iv_owner);
            holder.ivOn = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_iv_on);
            holder.tvName = (TextView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_tv_name);
            holder.rlDashline = (RelativeLayout) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_rl_dashline);
            holder.ivStar1 = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_iv_star1);
            holder.ivStar2 = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_iv_star2);
            holder.ivStar3 = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_iv_star3);
            holder.ivStar4 = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_iv_star4);
            holder.ivStar5 = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_iv_star5);
            holder.ivStar1Blank = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_iv_star1_blank);
            holder.ivStar2Blank = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_iv_star2_blank);
            holder.ivStar3Blank = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_iv_star3_blank);
            holder.ivStar4Blank = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_iv_star4_blank);
            holder.ivStar5Blank = (ImageView) convertView.findViewById(ResourceIds.sdk_mobo_chat_compose_list_group_item_iv_star5_blank);
            // Caching the Holder in the tag means later reuses skip all the findViewById calls
            // above.
            convertView.setTag(holder);
        }
        ModelGroupPage modelItem = mListGroup.get(position);
        // For a null item nothing below runs, so a recycled row keeps whatever it last displayed.
        if(modelItem != null){
            // Every field has an else branch that resets its view. A recycled row could otherwise
            // keep the previous group's avatar, name, stars or owner marker.
            if(modelItem.getAvatar() != null && !modelItem.getAvatar().isEmpty()){
                // The stored avatar value goes through ChatUtils before it is handed to the image
                // view, which loads from the resulting URL.
                String rightImageURL = ChatUtils.getRightImageURL(modelItem.getAvatar());
                holder.ivAvatar.setImageUrl(rightImageURL);
            }else {
                holder.ivAvatar.setImageDrawable(null);
            }
            if(modelItem.getName() != null && !modelItem.getName().isEmpty()){
                holder.tvName.setText(modelItem.getName());
            }else {
                holder.tvName.setText("");
            }
            // A null or empty rate is treated as "0", which lands in the all-blank default case of
            // setStarForGroup.
            if(modelItem.getRate() != null && !modelItem.getRate().isEmpty()){
               setStarForGroup(holder, modelItem.getRate());
            }else {
               setStarForGroup(holder, "0");
            }
            if(modelItem.getAdminId() != null && !modelItem.getAdminId().isEmpty()){
                // When the group's admin id equals the signed-in user's id, the owner icon is
                // shown and the other icon is hidden. Any other admin id, or none, shows the
                // reverse.
                if(ModelMoboUserInfo.getInstance().getUserId().equals(modelItem.getAdminId())){
                    holder.ivOwner.setVisibility(View.VISIBLE);
                    holder.ivOn.setVisibility(View.GONE);
                }else {
                    holder.ivOwner.setVisibility(View.GONE);
                    holder.ivOn.setVisibility(View.VISIBLE);
                }
            }else {
                holder.ivOwner.setVisibility(View.GONE);
                holder.ivOn.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }

    /**
     * A single view type means any recycled row can be reused for any position, since all rows
     * share one layout.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Caches the row's child views so getView can bind data without searching the layout again.
     * Each star slot has a filled and a blank image, and exactly one of the pair is meant to be
     * visible.
     */
    static class Holder {
        ViewCircleImageView ivAvatar;
        ImageView ivOwner;
        ImageView ivOn;
        TextView tvName;
        RelativeLayout rlDashline;
        ImageView ivStar1;
        ImageView ivStar2;
        ImageView ivStar3;
        ImageView ivStar4;
        ImageView ivStar5;
        ImageView ivStar1Blank;
        ImageView ivStar2Blank;
        ImageView ivStar3Blank;
        ImageView ivStar4Blank;
        ImageView ivStar5Blank;
    }

    /**
     * Swaps in the new list reference and asks the list view to refresh, which calls getCount and
     * getView again against the new list.
     */
    public void updateAdapter(List <ModelGroupPage> newInfos){
        mListGroup = newInfos;
        notifyDataSetChanged();
    }

    /**
     * Shows the first N filled stars and blanks for the rest, where N is the parsed rating from 1
     * to 5. For example, "3" makes stars 1 to 3 filled and stars 4 and 5 blank.
     */
    private void setStarForGroup(AdapterMenuChatGroupPageList.Holder holder, String countStar){
           // If the string does not pass the numeric check, no visibility is changed, so the row
           // keeps the stars it showed before.
           if(ChatUtils.isStringNumeric(countStar)){
              int star = Integer.parseInt(countStar);
               switch (star){
                   case 1:
                       holder.ivStar1.setVisibility(View.VISIBLE);
                       holder.ivStar1Blank.setVisibility(View.GONE);
                       holder.ivStar2.setVisibility(View.GONE);
                       holder.ivStar2Blank.setVisibility(View.VISIBLE);
                       holder.ivStar3.setVisibility(View.GONE);
                       holder.ivStar3Blank.setVisibility(View.VISIBLE);
                       holder.ivStar4.setVisibility(View.GONE);
                       holder.ivStar4Blank.setVisibility(View.VISIBLE);
                       holder.ivStar5.setVisibility(View.GONE);
                       holder.ivStar5Blank.setVisibility(View.VISIBLE);
                       break;
                   case 2:
                       holder.ivStar1.setVisibility(View.VISIBLE);
                       holder.ivStar1Blank.setVisibility(View.GONE);
                       holder.ivStar2.setVisibility(View.VISIBLE);
                       holder.ivStar2Blank.setVisibility(View.GONE);
                       holder.ivStar3.setVisibility(View.GONE);
                       holder.ivStar3Blank.setVisibility(View.VISIBLE);
                       holder.ivStar4.setVisibility(View.GONE);
                       holder.ivStar4Blank.setVisibility(View.VISIBLE);
                       holder.ivStar5.setVisibility(View.GONE);
                       holder.ivStar5Blank.setVisibility(View.VISIBLE);
                       break;
                   case 3:
                       holder.ivStar1.setVisibility(View.VISIBLE);
                       holder.ivStar1Blank.setVisibility(View.GONE);
                       holder.ivStar2.setVisibility(View.VISIBLE);
                       holder.ivStar2Blank.setVisibility(View.GONE);
                       holder.ivStar3.setVisibility(View.VISIBLE);
                       holder.ivStar3Blank.setVisibility(View.GONE);
                       holder.ivStar4.setVisibility(View.GONE);
                       holder.ivStar4Blank.setVisibility(View.VISIBLE);
                       holder.ivStar5.setVisibility(View.GONE);
                       holder.ivStar5Blank.setVisibility(View.VISIBLE);
                       break;
                   case 4:
                       holder.ivStar1.setVisibility(View.VISIBLE);
                       holder.ivStar1Blank.setVisibility(View.GONE);
                       holder.ivStar2.setVisibility(View.VISIBLE);
                       holder.ivStar2Blank.setVisibility(View.GONE);
                       holder.ivStar3.setVisibility(View.VISIBLE);
                       holder.ivStar3Blank.setVisibility(View.GONE);
                       holder.ivStar4.setVisibility(View.VISIBLE);
                       holder.ivStar4Blank.setVisibility(View.GONE);
                       holder.ivStar5.setVisibility(View.GONE);
                       holder.ivStar5Blank.setVisibility(View.VISIBLE);
                       break;
                   case 5:
                       holder.ivStar1.setVisibility(View.VISIBLE);
                       holder.ivStar1Blank.setVisibility(View.GONE);
                       holder.ivStar2.setVisibility(View.VISIBLE);
                       holder.ivStar2Blank.setVisibility(View.GONE);
                       holder.ivStar3.setVisibility(View.VISIBLE);
                       holder.ivStar3Blank.setVisibility(View.GONE);
                       holder.ivStar4.setVisibility(View.VISIBLE);
                       holder.ivStar4Blank.setVisibility(View.GONE);
                       holder.ivStar5.setVisibility(View.VISIBLE);
                       holder.ivStar5Blank.setVisibility(View.GONE);
                       break;
                   // Any number outside 1 to 5, such as 0, 7 or a negative value, shows all five
                   // stars blank.
                   default:
                       holder.ivStar1.setVisibility(View.GONE);
                       holder.ivStar1Blank.setVisibility(View.VISIBLE);
                       holder.ivStar2.setVisibility(View.GONE);
                       holder.ivStar2Blank.setVisibility(View.VISIBLE);
                       holder.ivStar3.setVisibility(View.GONE);
                       holder.ivStar3Blank.setVisibility(View.VISIBLE);
                       holder.ivStar4.setVisibility(View.GONE);
                       holder.ivStar4Blank.setVisibility(View.VISIBLE);
                       holder.ivStar5.setVisibility(View.GONE);
                       holder.ivStar5Blank.setVisibility(View.VISIBLE);
                       break;
               }
           }
    }
}
