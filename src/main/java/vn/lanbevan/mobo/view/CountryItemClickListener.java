/*
 * On a list item click, stores the clicked position as DialogManager's selected index and then
 * shows a new LoginPhoneView built with empty strings.
 */
package vn.lanbevan.mobo.view;

import android.view.View;
import android.widget.AdapterView;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.util.DialogManager;

class CountryItemClickListener implements AdapterView.OnItemClickListener {
	final LoginPhoneView owner;

	CountryItemClickListener(LoginPhoneView paramLayerInputPhone) {
		owner = paramLayerInputPhone;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		DialogManager.getInstance().setSelectedIndex(paramInt);
		// Each click builds a new instance instead of reusing owner.
		LoginPhoneView LoginPhoneView = new LoginPhoneView(
				MoboSDK.getInstance().getActivity(), "", "");
		DialogManager.getInstance().showLayer(LoginPhoneView);
	}
}
