/*
 * Backs a list where each row shows two games, the entries at indexes 2*row and 2*row+1 of the
 * games list. getView inflates or reuses a row, stores the looked-up child views in the shared
 * holder field, and then calls bindFirstItem and bindSecondItem, which read that holder. Each slot
 * shows the game's icon, name, rating stars, friends text and a download, play or update icon.
 * GameListUtils.getAppStatus chooses which icon to show by comparing the game with the installed
 * packages, and the same status is passed to the slot's click listener.
 */
package vn.lanbevan.mobo.view.gamelist;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.model.ModelGame;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.uis.ViewFeedImage;

public class GameListGridAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Package-private so the click listeners can start activities with it and read games at click
     * time.
     */
    Context context;
    List<ModelGame> games;
    /**
     * Set by getView just before binding; the bind methods rely on it pointing at the row
     * currently being filled.
     */
    private GameListGridViewHolder holder;
    /**
     * Prefix for every icon URL built during binding.
     */
    private String imageBaseUrl;
    /**
     * Passed to GameListUtils.getAppStatus to decide each game's status.
     */
    private List<PackageInfo> installedPackages;


    public GameListGridAdapter(Context context, List<ModelGame> games, String image_base_url, List<PackageInfo> apps) {
        this.context = context;
        this.games = games;
        this.imageBaseUrl = image_base_url;
        this.installedPackages = apps;
    }

    /**
     * Fills or hides the right-hand slot of the row holding game index position. When the index is
     * at or past the list end (an odd-sized list's last row), every view in the slot is hidden.
     */
    private void bindSecondItem(int position) {

        if (position < this.games.size()) {

            // A recycled row may have had this slot hidden by the else branch, so the views are
            // made visible again before filling.
            this.holder.secondIcon.setVisibility(View.VISIBLE);
            this.holder.secondName.setVisibility(View.VISIBLE);
            this.holder.secondDownloadIcon.setVisibility(View.VISIBLE);
            this.holder.secondUpdateIcon.setVisibility(View.VISIBLE);
            this.holder.secondPlayIcon.setVisibility(View.VISIBLE);
            this.holder.secondStar1.setVisibility(View.VISIBLE);
            this.holder.secondStar2.setVisibility(View.VISIBLE);
            this.holder.secondStar3.setVisibility(View.VISIBLE);
            this.holder.secondStar4.setVisibility(View.VISIBLE);
            this.holder.secondStar5.setVisibility(View.VISIBLE);
            this.holder.secondFriendsText.setVisibility(View.VISIBLE);
            this.holder.secondDownloadIcon.setVisibility(View.VISIBLE);
            this.holder.secondPlayIcon.setVisibility(View.VISIBLE);

            this.holder.secondIcon.setCornerRadius(40);
            // For a base "B" and icon image "a.png" the URL is
            // "B/images/games/icon_image/hdpi/a.png".
            String iconUrl = this.imageBaseUrl + "/images/games/icon_image/hdpi/" + this.games.get(position).getIconImage();
            this.holder.secondIcon.setImageUrl(iconUrl);
            this.holder.secondName.setText(this.games.get(position).getName());


            // All three action icons are cleared first so that exactly one, or none for an unknown
            // status, is shown by the switch below.
            this.holder.secondDownloadIcon.setVisibility(View.GONE);
            this.holder.secondUpdateIcon.setVisibility(View.GONE);
            this.holder.secondPlayIcon.setVisibility(View.GONE);


            // The friends line is filled only when setRatingStars returns true; otherwise, or when
            // the text is null, it is set to an empty string so a reused row drops its old text.
            Boolean hasRateStar = GameListUtils.getInstance().setRatingStars(this.games.get(position), this.holder.secondStar1, this.holder.secondStar2, this.holder.secondStar3, this.holder.secondStar4, this.holder.secondStar5);

            if (hasRateStar) {
                String statusText = GameListUtils.getInstance().getFriendsText(this.games.get(position));
                if (statusText != null) {
                    this.holder.secondFriendsText.setText(statusText);
                } else {
                    this.holder.secondFriendsText.setText("");
                }
            } else {
                this.holder.secondFriendsText.setText("");
            }

            // Status 0 shows the download icon, 1 the play icon and 2 the update icon. Any other
            // value leaves all three hidden.
            int appStatus = GameListUtils.getInstance().getAppStatus(this.games.get(position), this.installedPackages);

            switch (appStatus) {
                case 0:
                    this.holder.secondDownloadIcon.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    this.holder.secondPlayIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    this.holder.secondUpdateIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // A fresh listener is attached on every bind so that it carries this bind's status and
            // index.
            this.holder.secondItemLayout.setOnClickListener(new GameActionClickListener(this, appStatus, position));


        } else {
            this.holder.secondIcon.setVisibility(View.GONE);
            this.holder.secondName.setVisibility(View.GONE);
            this.holder.secondDownloadIcon.setVisibility(View.GONE);
            this.holder.secondUpdateIcon.setVisibility(View.GONE);
            this.holder.secondStar1.setVisibility(View.GONE);
            this.holder.secondStar2.setVisibility(View.GONE);
            this.holder.secondStar3.setVisibility(View.GONE);
            this.holder.secondStar4.setVisibility(View.GONE);
            this.holder.secondStar5.setVisibility(View.GONE);
            this.holder.secondFriendsText.setVisibility(View.GONE);
            this.holder.secondDownloadIcon.setVisibility(View.GONE);
            this.holder.secondPlayIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the left-hand slot with the game at index position. Unlike the second slot, it does
     * not set the views back to visible before filling them.
     */
    private void bindFirstItem(int position) {

        if (position < this.games.size()) {

            // Same icon URL scheme as the second slot: base URL, the fixed hdpi icon path, then
            // the game's icon image name.
            this.holder.firstIcon.setCornerRadius(40);
            String iconUrl = this.imageBaseUrl + "/images/games/icon_image/hdpi/" + this.games.get(position).getIconImage();
            this.holder.firstIcon.setImageUrl(iconUrl);
            this.holder.firstName.setText(this.games.get(position).getName());

            // Hidden first so that only the icon chosen by the status switch stays visible.
            this.holder.firstDownloadIcon.setVisibility(View.GONE);
            this.holder.firstUpdateIcon.setVisibility(View.GONE);
            this.holder.firstPlayIcon.setVisibility(View.GONE);


            Boolean hasRateStar = GameListUtils.getInstance().setRatingStars(this.games.get(position), this.holder.firstStar1, this.holder.firstStar2, this.holder.firstStar3, this.holder.firstStar4, this.holder.firstStar5);

            if (hasRateStar) {
                String statusText = GameListUtils.getInstance().getFriendsText(this.games.get(position));
                if (statusText != null) {
                    this.holder.firstFriendsText.setText(statusText);
                } else {
                    this.holder.firstFriendsText.setText("");
                }
            } else {
                this.holder.firstFriendsText.setText("");
            }

            // Same mapping as the second slot: 0 download, 1 play, 2 update, anything else no
            // icon.
            int appStatus = GameListUtils.getInstance().getAppStatus(this.games.get(position), this.installedPackages);

            switch (appStatus) {
                case 0:
                    this.holder.firstDownloadIcon.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    this.holder.firstPlayIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    this.holder.firstUpdateIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // The first slot gets GameActionAltClickListener, the second GameActionClickListener;
            // both receive the status computed just above.
            this.holder.firstItemLayout.setOnClickListener(new GameActionAltClickListener(this, appStatus, position));


        } else {
            this.holder.firstIcon.setVisibility(View.GONE);
            this.holder.firstName.setVisibility(View.GONE);
            this.holder.firstDownloadIcon.setVisibility(View.GONE);
            this.holder.firstUpdateIcon.setVisibility(View.GONE);
            this.holder.firstPlayIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Takes effect on the next bind; rows already drawn keep their current icon URLs.
     */
    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    /**
     * Swaps the references only; the view shows the new data after the caller triggers a redraw,
     * for example with notifyDataSetChanged.
     */
    public void updateData(List<ModelGame> games, String image_base_url, List<PackageInfo> apps) {
        this.games = games;
        this.imageBaseUrl = image_base_url;
        this.installedPackages = apps;
    }

    /**
     * Rows are the game count divided by two, rounded up: 4 games give 2 rows, 5 games give 3, and
     * 0 games give 0.
     */
    @Override
    public int getCount() {
        if (games.size() % 2 == 0) {
            return games.size() / 2;
        } else {
            return (games.size() / 2 + 1);
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows hold two games each, so no single object is returned per row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row index itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        // A view with no tag lacks a cached holder, so it is inflated again even when it is being
        // recycled.
        if (rowView == null || rowView.getTag() == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            rowView = layoutInflater.inflate(LayoutIds.sdk_mobo_gamelist_list_items, parent, false);

            // The typeface is loaded from the SDK activity's assets at MEUtil.fontPath on every
            // inflation and applied to both name fields.
            final Typeface typeface = Typeface.createFromAsset(MoboSDK.getInstance().getActivity().getAssets(), MEUtil.fontPath);

            holder = new GameListGridViewHolder();
            holder.firstIcon = (ViewFeedImage) rowView.findViewById(ResourceIds.iv_avartar_info);
            holder.firstName = (TextView) rowView.findViewById(ResourceIds.textView1);
            holder.firstName.setTypeface(typeface);

            holder.firstDownloadIcon = (ImageView) rowView.findViewById(ResourceIds.imageView1);
            holder.firstPlayIcon = (ImageView) rowView.findViewById(ResourceIds.imageView2);
            holder.firstUpdateIcon = (ImageView) rowView.findViewById(ResourceIds.imageView3);
            holder.firstItemLayout = (RelativeLayout) rowView.findViewById(ResourceIds.game_list_layout_1);
            holder.firstFriendsText = (TextView) rowView.findViewById(ResourceIds.textView_friends);

            holder.firstStar1 = (ImageView) rowView.findViewById(ResourceIds.imageView4_1);
            holder.firstStar2 = (ImageView) rowView.findViewById(ResourceIds.imageView5_1);
            holder.firstStar3 = (ImageView) rowView.findViewById(ResourceIds.imageView6_1);
            holder.firstStar4 = (ImageView) rowView.findViewById(ResourceIds.imageView7_1);
            holder.firstStar5 = (ImageView) rowView.findViewById(ResourceIds.imageView8_1);


            holder.secondIcon = (ViewFeedImage) rowView.findViewById(ResourceIds.iv_avartar_info_1);
            holder.secondName = (TextView) rowView.findViewById(ResourceIds.textView1_1);
            holder.secondName.setTypeface(typeface);

            holder.secondDownloadIcon = (ImageView) rowView.findViewById(ResourceIds.imageView1_1);
            holder.secondPlayIcon = (ImageView) rowView.findViewById(ResourceIds.imageView2_1);
            holder.secondUpdateIcon = (ImageView) rowView.findViewById(ResourceIds.imageView3_1);
            holder.secondItemLayout = (RelativeLayout) rowView.findViewById(ResourceIds.game_list_layout_2);
            holder.secondFriendsText = (TextView) rowView.findViewById(ResourceIds.textView_friends_1);


            holder.secondStar1 = (ImageView) rowView.findViewById(ResourceIds.imageView4_1_1);
            holder.secondStar2 = (ImageView) rowView.findViewById(ResourceIds.imageView5_1_1);
            holder.secondStar3 = (ImageView) rowView.findViewById(ResourceIds.imageView6_1_1);
            holder.secondStar4 = (ImageView) rowView.findViewById(ResourceIds.imageView7_1_1);
            holder.secondStar5 = (ImageView) rowView.findViewById(ResourceIds.imageView8_1_1);


            // Keeping the holder as the tag lets later calls skip the findViewById lookups.
            rowView.setTag(holder);
        } else {
            // Reuses the cached holder; the binds below overwrite all the data the row showed
            // before.
            holder = (GameListGridViewHolder) rowView.getTag();

        }

        // Each row shows two games side by side
        int secondPosition = 2 * position + 1;

        // Row r covers games 2r and 2r+1; for row 2 that is indexes 4 and 5, and with 5 games the
        // second slot is hidden because 5 is not less than the size.
        bindFirstItem(2 * position);

        bindSecondItem(secondPosition);
        return rowView;
    }


    @Override
    public void onClick(View v) {


    }
}
