/*
 * Presents a fixed two-entry language list with a flag icon and a localized name per row, marking
 * chosen rows with a status icon and green text. Names are read from the SDK activity's string
 * resources when the adapter is created, so MoboSDK must already hold an activity at that point.
 * Selection is kept in a per-adapter Boolean array that callers update through setSelected.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;

public class LanguageListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Resolved once, in the field initializer, from the SDK activity rather than from the context
	 * passed to the constructor.
	 */
	String[] names = { MoboSDK.getInstance().getActivity().getString(ResourceIds2.layeraccount_account_setting_language_vn),
			MoboSDK.getInstance().getActivity().getString(ResourceIds2.layeraccount_account_setting_language_eng)};

	int[] icons = {
			DrawableIds.sdk_mobo_ico_account_lang_1_vi,
			DrawableIds.sdk_mobo_ico_account_lang_2_en
	};
	
	/**
	 * Index 0 starts selected and index 1 does not; the entries line up by index with names and
	 * icons.
	 */
	Boolean [] selected = { true, false};
	
	public LanguageListAdapter(Context context){
		this.context = context;
	}
	/**
	 * Returns null for any position of 2 or more; a negative position throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getLanguageName(int pos) {
		if (pos < names.length) {
			return names[pos];
		}
		return null;
	}

	/**
	 * Out-of-range positions of 2 or more are ignored, and setting one entry leaves the other
	 * unchanged, so both can be true together.
	 */
	public void setSelected(int pos, Boolean select) {
		if (pos < selected.length) {
			selected[pos] = select;
		}
	}
	
	@Override
	public int getCount() {
		return names.length;
	}

	/**
	 * Returns the drawable resource id boxed as an Integer, not the name.
	 */
	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewCountryListItem = layoutinflater.inflate(LayoutIds.sdk_mobo_list_country_item, null);

        ImageView imgAvatarCountryItem = (ImageView) viewCountryListItem.findViewById(ResourceIds.img_country_avatar_item);
        TextView textCountryName = (TextView) viewCountryListItem.findViewById(ResourceIds.well_come_text_header);
        ImageView imageViewSelectCountry = (ImageView) viewCountryListItem.findViewById(ResourceIds.img_select_status);
        
        imgAvatarCountryItem.setImageResource(icons[position]);
        textCountryName.setText(names[position]);
        
        // A selected row shows the status image and green text (#47890B); an unselected row hides
        // the image with GONE and uses gray (#505050).
        if (selected[position]) {
        	imageViewSelectCountry.setVisibility(View.VISIBLE);
        	textCountryName.setTextColor(Color.parseColor("#47890B"));
        } else {
        	imageViewSelectCountry.setVisibility(View.GONE);
        	textCountryName.setTextColor(Color.parseColor("#505050"));
        }
        return viewCountryListItem;
	}

}
