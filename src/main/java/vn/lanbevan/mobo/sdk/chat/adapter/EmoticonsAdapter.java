/*
 * Pages the emoticon drawables into a ViewPager as grids of 4 rows by 6 columns, using every cell
 * but the last of each grid. Each icon carries its index in the whole id list as a tag and shares
 * one click listener, which reads that tag to find the tapped emoticon. instantiateItem builds
 * pages, destroyItem parks detached views in a map by position, and later calls reattach them from
 * there instead of rebuilding.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.support.v4.view.ViewPager;

import java.util.HashMap;
import java.util.List;

import vn.lanbevan.mobo.sdk.DrawableIds;

@SuppressLint("UseSparseArrays")
public class EmoticonsAdapter extends PagerAdapter {
	/**
	 * Equals ROW_SUM * COL_SUM less the reserved cell. With 55 ids the pages hold indexes 0–22,
	 * 23–45 and 46–54.
	 */
	public static final int EMOTIONS_PER_PAGE = 23;
	Context context;
	List<Integer> emotionsIds;
	ViewPager viewPager;
	int itemWidth;
	OnClickListener onItemClick;
	final int ROW_SUM = 4;
	final int COL_SUM = 6;
	/**
	 * Views of detached pages keyed by position; entries are only added and never removed.
	 */
	HashMap<Integer, View> pages;

	public EmoticonsAdapter(Activity context, List<Integer> emoticonsList, ViewPager viewPager,
			OnClickListener onItemClick) {
		this.emotionsIds = emoticonsList;
		this.viewPager = viewPager;
		this.context = context;
		this.pages = new HashMap<Integer, View>();
		this.onItemClick = onItemClick;
		// One column's share of the screen width plus one pixel: a 1080 px wide screen gives 181.
		itemWidth = getScreenSize(context).widthPixels / COL_SUM + 1;
	}

	public static DisplayMetrics getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the first view stored for a position is kept. The view is detached from the pager
		// but stays cached.
		if (!pages.containsKey(position))
			pages.put(position, (View) object);
		viewPager.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Ceiling division: 46 ids give 2 pages, 55 give 3.
		if (emotionsIds.size() % EMOTIONS_PER_PAGE == 0) {
			return emotionsIds.size() / EMOTIONS_PER_PAGE;
		}
		return emotionsIds.size() / EMOTIONS_PER_PAGE + 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View result;
		if (!pages.containsKey(position) || pages.get(position) == null) {
			LinearLayout view = new LinearLayout(context);
			view.setOrientation(LinearLayout.VERTICAL);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Cell (row, col) maps to firstIndex + row * 6 + col, so page-local cells 0–22 hold
			// ids and cell 23 is the one left empty.
			int firstIndex = position * EMOTIONS_PER_PAGE;
			view.setWeightSum(ROW_SUM);

			for (int row = 0; row < ROW_SUM; row++) {
				LinearLayout rowView = new LinearLayout(context);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				
				params.weight =1;
				rowView.setOrientation(LinearLayout.HORIZONTAL);
				rowView.setLayoutParams(params);
				rowView.setWeightSum(COL_SUM);
				for (int col = 0; col < COL_SUM; col++) {
					int index = firstIndex + row * COL_SUM + col;
					// Past the last id the row ends early and later rows stay empty, but their
					// weight still gives each row a quarter of the height.
					if (index >= emotionsIds.size()) {
						break;
					}
					ImageView emotionImageView = new ImageView(context);
					params = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
					params.gravity = Gravity.CENTER;
					emotionImageView.setLayoutParams(params);
					// params is the same object already set on the view, so setting its weight
					// afterwards still takes effect.
					params.weight = 1;
					// The last cell of the grid stays an empty placeholder
					if (row == ROW_SUM - 1 && col == COL_SUM - 1) {
						params.width = itemWidth;

					} else {
						emotionImageView.setImageResource(emotionsIds.get(index));
						emotionImageView.setBackgroundResource(DrawableIds.bogoc_background);
						// The tag is the index into the whole list, not the cell: the third cell
						// of page 1's first row is 23 + 2 = 25.
						emotionImageView.setTag(Integer.valueOf(index));
						emotionImageView.setOnClickListener(onItemClick);
						emotionImageView.setScaleType(ScaleType.FIT_CENTER);
					}
					rowView.addView(emotionImageView);
				}

				view.addView(rowView);

			}
			result = view;
			// The page view itself is returned below, which is what isViewFromObject compares
			// against.
			viewPager.addView(view);

		} else {
			result = pages.get(position);
			viewPager.addView(result);

		}
		return result;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as its key object.
		return view == object;
	}
}
