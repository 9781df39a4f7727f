/*
 * Feeds a list of ModelCountryCode entries to a list view, one row per country, showing an icon
 * loaded from a URL, the name and the dialling code. Rows are reused through a CountryViewHolder
 * stored as the view tag, so child views are looked up only when a row is first inflated.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.model.ModelCountryCode;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.view.uis.ViewFeedImage;

public class CountryCodeAdapter extends BaseAdapter {

	private Context context;
	private List<ModelCountryCode> items;
	
	public CountryCodeAdapter(Context context, List<ModelCountryCode> items) {
		this.items = items;
		this.context = context;
	}
	
	/**
	 * Only swaps the list reference; the adapter does not refresh any views here.
	 */
	public void setItems(List<ModelCountryCode> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		CountryViewHolder vh;
		// A null view means no recycled row, so a new one is inflated against the parent without
		// attaching it, and its children are cached in a holder tag; a reused row gets its holder
		// back from the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_select_country_code_list_item, viewgroup, false);
			vh = new CountryViewHolder(this);
			vh.avatar = (ViewFeedImage) view.findViewById(ResourceIds.img_contry_avatar_me);
			vh.code = (TextView) view.findViewById(ResourceIds.tv_select_country_item_code);
			vh.name = (TextView) view.findViewById(ResourceIds.tv_select_country_item_name);
			view.setTag(vh);
		} else {
			vh = (CountryViewHolder) view.getTag();
		}

		ModelCountryCode country = items.get(i);
		vh.avatar.setImageUrl(country.getIcon());
		vh.name.setText(country.getName());
		// For example, a phone value of "1" is shown as "(+1)".
		vh.code.setText("(+" + country.getPhone() + ")");
		return view;
	}
}
