/*
 * Binds a list of ModelAuthorizeDevice entries to sign-on list rows, one row per item in list
 * order, showing the phone number, a "MoboID: " label and which of two status layouts is visible.
 * The list reference is kept as given and read on every call, so changes to it show on the next
 * redraw.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.model.ModelAuthorizeDevice;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds;

public class AccountListAdapter extends BaseAdapter {

	private Context context;
	private List<ModelAuthorizeDevice> items;

	public AccountListAdapter(Context context, List<ModelAuthorizeDevice> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Row ids are the positions themselves, so an id is only stable while the list order is
	 * unchanged.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater layoutinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewSignUpListItem = layoutinflater.inflate(LayoutIds.sdk_mobo_sign_on_list_item, null);

		TextView textViewAvatar = (TextView) viewSignUpListItem.findViewById(ResourceIds.well_come_text_header);
		textViewAvatar.setText(this.items.get(position).getPhone());

		TextView textViewName = (TextView) viewSignUpListItem.findViewById(ResourceIds.wellcome_message_name);
		// For example, an item with MoboID 1234 is labelled "MoboID: 1234", with a space after the
		// colon.
		textViewName.setText("MoboID: " + this.items.get(position).getMoboId());
		boolean activeFlag = this.items.get(position).isActive();
		LinearLayout showActive = (LinearLayout) viewSignUpListItem.findViewById(ResourceIds.layout_active);
		LinearLayout showUnactive = (LinearLayout) viewSignUpListItem.findViewById(ResourceIds.layout_unactive);
		// Exactly one of the two status layouts is visible: an active item shows layout_active and
		// hides layout_unactive with GONE, and an inactive item does the reverse.
		if (activeFlag) {
			showActive.setVisibility(View.VISIBLE);
			showUnactive.setVisibility(View.GONE);
		} else {
			showUnactive.setVisibility(View.VISIBLE);
			showActive.setVisibility(View.GONE);
		}
		return viewSignUpListItem;
	}

}
