/*
 * Binds ModelAccountTrial entries to sign-on list rows, showing the phone number or, when it is
 * empty, the temporary value, a gray bold "MoboID:" label and an active or inactive status layout.
 * Each row is built fresh, and its label is recoloured through highlightText, which rewrites the
 * text as HTML.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.model.ModelAccountTrial;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.util.MEUtil;

public class HighlightAccountAdapter extends BaseAdapter {

	private Context context;
	private List<ModelAccountTrial> items;

	public HighlightAccountAdapter(Context context, List<ModelAccountTrial> items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Reads the view's current text and wraps every match of each non-null, non-empty argument in
	 * a gray bold font tag, then sets the result as a spannable parsed from HTML.
	 */
	public void highlightText(TextView textView, String... textToHighlight) {

	    String tvt = textView.getText().toString();

	    String highlightFGColor = "#9A9A9A";

	    for(String string : textToHighlight) {
	        // replaceAll reads each argument as a regular expression, so characters such as '.' or
	        // '+' act as pattern syntax rather than literal text.
	        if(string != null && !string.isEmpty()) tvt = tvt.replaceAll(string, "<font color='" + highlightFGColor + "'><b>" + string.toString() + "</b></font>");
	    }
	    textView.setText(Html.fromHtml(tvt), TextView.BufferType.SPANNABLE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewSignUpListItem = layoutinflater.inflate(LayoutIds.sdk_mobo_sign_on_list_item, null);

		TextView textViewAvatar = (TextView) viewSignUpListItem.findViewById(ResourceIds.well_come_text_header);
		String phoneNumber = items.get(position).getPhone();
		// The temporary value is shown only when MEUtil reports the phone number as empty.
		if (MEUtil.isNotEmpty(phoneNumber)) {
			textViewAvatar.setText(phoneNumber);
		} else {
			textViewAvatar.setText(items.get(position).getTemporary());
		}
		TextView textViewName = (TextView) viewSignUpListItem.findViewById(ResourceIds.wellcome_message_name);
		// There is no space after the colon here; for id 42 the label is "MoboID:42".
		String nameText = "MoboID:" + items.get(position).getMoboId();
		textViewName.setText(nameText);
		
		// The label itself is passed as the text to highlight, so the whole "MoboID:42" string
		// ends up gray and bold.
		highlightText(textViewName, nameText);

		LinearLayout showActive = (LinearLayout) viewSignUpListItem.findViewById(ResourceIds.layout_active);
		LinearLayout showUnactive = (LinearLayout) viewSignUpListItem.findViewById(ResourceIds.layout_unactive);
		
		if (items.get(position).isActive()) {
			showActive.setVisibility(View.VISIBLE);
			showUnactive.setVisibility(View.GONE);
		} else {
			showActive.setVisibility(View.GONE);
			showUnactive.setVisibility(View.VISIBLE);
		}

		return viewSignUpListItem;
	}

}
