/*
 * Feeds a portrait ListView with one row per ModelGame. getView inflates a new row or reuses a
 * recycled one, keeping its child views in a GameListViewHolder stored as the row tag. It then
 * fills the icon from baseUrl plus the game's icon file name, the title, the rating stars and
 * friends text through GameListUtils, and one of three status icons. setData replaces the games,
 * base URL and installed packages together, and the caller must then call notifyDataSetChanged.
 * Each row's container gets a GameItemClickListener bound to that row's position and app state.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.model.ModelGame;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.uis.ViewFeedImage;

public class GameListAdapter extends BaseAdapter implements View.OnClickListener {
	Context context;
	List<ModelGame> items;
	/**
	 * Shared across calls and overwritten by every getView, so it only holds the row bound most
	 * recently.
	 */
	private GameListViewHolder holder;
	private String baseUrl;
	/**
	 * Passed to GameListUtils.getAppStatus to decide each row's install state.
	 */
	private List<PackageInfo> installedPackages;
	
	public GameListAdapter(Context context, List<ModelGame> items, String baseUrl, List<PackageInfo> installedPackages) {
		this.context = context;
		this.items = items;
		this.baseUrl = baseUrl;
		this.installedPackages = installedPackages;
	}
	
	/**
	 * @param baseUrl the baseUrl to set
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	
	/**
	 * Does not notify the list; callers follow it with notifyDataSetChanged.
	 */
	public void setData(List<ModelGame> items, String baseUrl, List<PackageInfo> installedPackages) {
		this.items = items;
		this.baseUrl = baseUrl;
		this.installedPackages = installedPackages;
	}

	@Override
	public int getCount() {
		// items must be non-null here; a null list from setData makes this throw.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows cannot be looked up through the adapter; the click listener gets the position
		// directly instead.
		return null;
	}

	@Override
	public long getItemId(int itemId) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row without a tag was not built by this adapter, so a fresh one is inflated rather
		// than reused.
		if(convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_gamelist_list_items_portrait, parent, false);

			// The font is loaded from the SDK activity's assets each time a new row is inflated,
			// not on reuse.
			Typeface typeFace = Typeface.createFromAsset(MoboSDK.getInstance().getActivity().getAssets(), MEUtil.fontPath);
			
			holder = new GameListViewHolder();
			holder.avatar = (ViewFeedImage)convertView.findViewById(ResourceIds.iv_avartar_info);
			holder.title = (TextView)convertView.findViewById(ResourceIds.textView1);
			holder.title.setTypeface(typeFace);
			holder.rankIcon1 = (ImageView)convertView.findViewById(ResourceIds.imageView1);
			holder.rankIcon2 = (ImageView)convertView.findViewById(ResourceIds.imageView2);
			holder.rankIcon3 = (ImageView)convertView.findViewById(ResourceIds.imageView3);
			holder.container = (LinearLayout)convertView.findViewById(ResourceIds.game_list_layout);
			holder.friendsText = (TextView)convertView.findViewById(ResourceIds.textView_friends);
			
			holder.ratingStar1 = (ImageView)convertView.findViewById(ResourceIds.imageView4_1);
			holder.ratingStar2 = (ImageView)convertView.findViewById(ResourceIds.imageView5_1);
			holder.ratingStar3 = (ImageView)convertView.findViewById(ResourceIds.imageView6_1);
			holder.ratingStar4 = (ImageView)convertView.findViewById(ResourceIds.imageView7_1);
			holder.ratingStar5 = (ImageView)convertView.findViewById(ResourceIds.imageView8_1);
			
			convertView.setTag(holder);
		} else {
			holder = (GameListViewHolder)convertView.getTag();
		}
		
		
		holder.avatar.setCornerRadius(40);
		
		// With baseUrl "B" and icon "a.png" this gives "B/images/games/icon_image/hdpi/a.png"; a
		// null baseUrl is concatenated as the text "null".
		String fullUrl = this.baseUrl + "/images/games/icon_image/hdpi/" + this.items.get(position).getIconImage();
		
		holder.avatar.setImageUrl(fullUrl);
		holder.title.setText(this.items.get(position).getName());
		
		// All three status icons are hidden first because a recycled row may still show the
		// previous game's icon. The switch below then reveals exactly one icon for states 0 to 2
		// and none for any other value.
		holder.rankIcon1.setVisibility(View.GONE);
		holder.rankIcon3.setVisibility(View.GONE);
		holder.rankIcon2.setVisibility(View.GONE);
		
		// Friends text is shown only when setRatingStars returns true and getFriendsText is
		// non-null. Otherwise it is cleared, so recycled rows do not keep old text.
		Boolean setRating = GameListUtils.getInstance().setRatingStars(this.items.get(position), holder.ratingStar1, holder.ratingStar2, holder.ratingStar3, holder.ratingStar4, holder.ratingStar5);
		
		if (setRating) {
			String simpleFriendsText = GameListUtils.getInstance().getFriendsText(this.items.get(position));
			if (simpleFriendsText != null) {
				holder.friendsText.setText(simpleFriendsText);
			} else {
				holder.friendsText.setText("");
			}
		} else {
			holder.friendsText.setText("");
		}
		
		// 0 => not installed, 1 => installed, 2 => newer version available
		int appState = GameListUtils.getInstance().getAppStatus(this.items.get(position), this.installedPackages);
		
		switch(appState) {
			case 0:
				holder.rankIcon1.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.rankIcon2.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.rankIcon3.setVisibility(View.VISIBLE);
				break;
		}
		
		// A new listener is created on every bind so it carries this row's current position and
		// state.
		holder.container.setOnClickListener(new GameItemClickListener(this, appState, position));
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		
	}
}
