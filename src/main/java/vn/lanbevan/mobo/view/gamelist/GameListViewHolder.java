/*
 * Caches one game row's child views so GameListAdapter can rebind a recycled row without repeated
 * lookups.
 */
package vn.lanbevan.mobo.view.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.view.uis.ViewFeedImage;

class GameListViewHolder {
	ViewFeedImage avatar;
	TextView title;

	/**
	 * Exactly one of these is made visible per row to show install state 0, 1 or 2.
	 */
	ImageView rankIcon1;
	ImageView rankIcon2;
	ImageView rankIcon3;

	LinearLayout container;

	TextView friendsText;

	ImageView ratingStar1;
	ImageView ratingStar2;
	ImageView ratingStar3;
	ImageView ratingStar4;
	ImageView ratingStar5;
}
