/*
 * List adapter for payment rows, sized for the actual screen width. setItems and setMode must be
 * called before the list asks for rows, because getCount reads items and getView compares
 * typeName, and either one being null throws. Each row is inflated and styled once and cached in a
 * PaymentItemViewHolder. It is then bound per position according to the mode name, which decides
 * which of the row's title, price and two-line subtitle parts are visible.
 */
package vn.lanbevan.paymentsdk;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PaymentItemAdapter extends ArrayAdapter {


	Context context;
	int baseWidth;

	Typeface typeface;

	public PaymentItemAdapter(Context context, int w) {
		super(context, LayoutResources.payment_dialog);
		this.context = context;
		// The font is loaded from assets once and shared by every row.
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Regular.ttf");
		baseWidth = w;
		iconLoader = new com.me.util.ImageLoader(context, "Icon");
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

	}
	
	// Scales a size designed for a 640 px wide screen to the actual width
	private int scale(int v) {
		// Multiplying before dividing keeps precision: with baseWidth 720, scale(90) = 64800 / 640
		// = 101 px, rounded down by integer division.
		return baseWidth * v / 640;
	}

	public PaymentItem getItemAt(int position) {
		return items.get(position);
	}

	/**
	 * type is only stored here; getView chooses the layout from the name.
	 */
	public void setMode(int type, String name) {
		this.type = type;
		this.typeName = name;
	}

	public void setItems(ArrayList<PaymentItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentItemViewHolder holder;
		// Styling is done only when a new view is inflated; a recycled view keeps it, and only its
		// content is rebound below.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutResources.payment_item,
					parent, false);
			holder = new PaymentItemViewHolder();
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, scale(90)));
			holder.title = (TextView) convertView.findViewById(IdResources.tvMoPayTitle);
			holder.title.setTypeface(typeface);
			// Sizes are given in raw pixels, since scale already returns pixels.
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scale(30));
			holder.title.setTextColor(0xff353434);
			holder.title.setHeight(scale(44));

			holder.iconLogo = (ImageView) convertView
					.findViewById(IdResources.ivMoPayIconLogo);
			holder.iconLogo.setLayoutParams(new LinearLayout.LayoutParams(
					scale(60), scale(60)));
			holder.nextIcon = (ImageView) convertView
					.findViewById(IdResources.ivMoPayIconNext);

			holder.price = (TextView) convertView.findViewById(IdResources.tvPrice);
			holder.price.setTypeface(typeface);
			holder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scale(30));
			holder.price.setTextColor(0xff7a7a7a);
			holder.price.setHeight(scale(40));

			holder.subTitleUp = (TextView) convertView
					.findViewById(IdResources.tvMoPaySubTitleUp);
			holder.subTitleUp.setTypeface(typeface);
			holder.subTitleUp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scale(30));
			holder.subTitleUp.setTextColor(0xff353434);
			holder.subTitleUp.setHeight(scale(40));

			holder.subTitleDown = (TextView) convertView
					.findViewById(IdResources.tvMoPaySubTitleDown);
			holder.subTitleDown.setTypeface(typeface);
			holder.subTitleDown.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scale(20));
			holder.subTitleDown.setTextColor(0xff9e9e9e);
			holder.subTitleDown.setHeight(scale(30));

			holder.subTitleRow = (RelativeLayout) convertView
					.findViewById(IdResources.relaMoPaySubTitle);

			holder.titleRow = (RelativeLayout) convertView
					.findViewById(IdResources.relaMopayTitle);

			convertView.setTag(holder);

		} else {
			holder = (PaymentItemViewHolder) convertView.getTag();
		}
		// Every branch sets the visibility of every row part, because a recycled view may come
		// from another layout; a typeName outside these six leaves the recycled content unchanged.
		if (typeName.equals("payment")) {
			// amount is used here as a drawable resource id for the icon.
			holder.iconLogo.setImageResource(items.get(position).amount);
			holder.title.setText(items.get(position).title);
			holder.price.setVisibility(View.GONE);
			holder.subTitleRow.setVisibility(View.GONE);
			holder.titleRow.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
		} else if (typeName.equals("inapp_google")) {
			holder.iconLogo.setImageResource(items.get(position).amount);
			holder.title.setText(items.get(position).title);
			holder.price.setVisibility(View.VISIBLE);
			holder.price.setText(items.get(position).reference);
			holder.subTitleRow.setVisibility(View.GONE);
			holder.titleRow.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
		} else if (typeName.equals("card")) {
			// An empty currency string means the local resource in amount is used; otherwise the
			// string is given to iconLoader to load the icon.
			if (items.get(position).currency.length() == 0) {
				holder.iconLogo.setImageResource(items.get(position).amount);
			} else {
				iconLoader.displayImage(items.get(position).currency,
						holder.iconLogo);
			}

			holder.title.setText(items.get(position).title);
			holder.price.setVisibility(View.GONE);
			holder.subTitleRow.setVisibility(View.GONE);
			holder.titleRow.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
		} else if (typeName.equals("sms")) {
			// sms and sale rows show the two-line subtitle instead of the title row, with
			// description on the lower line.
			holder.iconLogo.setImageResource(items.get(position).amount);
			holder.price.setVisibility(View.VISIBLE);
			holder.price.setText(items.get(position).reference);
			holder.subTitleRow.setVisibility(View.VISIBLE);
			holder.titleRow.setVisibility(View.GONE);
			holder.subTitleUp.setText(items.get(position).title);
			holder.subTitleDown.setText(items.get(position).description);
			holder.title.setVisibility(View.GONE);
		} else if (typeName.equals("banking")) {
			if (items.get(position).currency.length() == 0) {
				holder.iconLogo.setImageResource(items.get(position).amount);
			} else {
				iconLoader.displayImage(items.get(position).currency,
						holder.iconLogo);
			}

			holder.title.setText(items.get(position).title);
			holder.price.setVisibility(View.GONE);
			holder.subTitleRow.setVisibility(View.GONE);
			holder.titleRow.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
		} else if (typeName.equals("sale")) {
			if (items.get(position).currency.length() == 0) {
				holder.iconLogo.setImageResource(items.get(position).amount);
			} else {
				iconLoader.displayImage(items.get(position).currency,
						holder.iconLogo);
			}

			holder.price.setVisibility(View.GONE);
			holder.subTitleRow.setVisibility(View.VISIBLE);
			holder.titleRow.setVisibility(View.GONE);
			holder.subTitleUp.setText(items.get(position).title);
			holder.subTitleDown.setText(items.get(position).description);
			holder.title.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Set through setItems, which keeps the caller's list itself, so later changes to that list
	 * show up on the next redraw.
	 */
	ArrayList<PaymentItem> items;

	int type;

	String typeName;


	private LayoutInflater inflater;

	com.me.util.ImageLoader iconLoader;
}
