/*
 * Shows the accounts already authorized on this device in a list, so the user can pick one or go
 * on to phone login. The constructor inflates the layout, fills the ListView through
 * AccountListAdapter, and wires SsoAccountItemClickListener for row taps. The next button, handled
 * in onClick, opens LoginPhoneView.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import vn.lanbevan.mobo.model.ModelAuthorizeDevice;
import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;

public class SingleSignOnLayer extends LayerBase {
	/**
	 * Static, so every new instance overwrites it and all instances share the last value; the
	 * adapter below is built from it.
	 */
	private static Context context ;
	private ListView listView;

	public SingleSignOnLayer(Context paramContext, List<ModelAuthorizeDevice> listStmmDate) {
		super(paramContext);
		SingleSignOnLayer.context = paramContext;
		LayoutInflater inflater = LayoutInflater.from(paramContext);
		parentView = inflater.inflate(LayoutIds.sdk_mobo_single_sign_on, null);
		this.addView(parentView);
		listView = (ListView) parentView.findViewById(ResourceIds.listView1);
		AccountListAdapter adapter = new AccountListAdapter(context,
				listStmmDate);
		listView.setAdapter(adapter);
		MEUtil.applyFontToView(parentView);
		Button button = (Button) findViewById(ResourceIds.well_come_bt_next);
		// This layer handles the next button click itself, in onClick.
		button.setOnClickListener(this);
		listView.setOnItemClickListener(new SsoAccountItemClickListener(this));
	}

	@Override
	public void handleMessage(ModelReturnMessage paramModelReturnMessage) {
		super.handleMessage(paramModelReturnMessage);

	}

	@Override
	public void onClick(View v) {
		// LayerBase.onClick runs on every click before the id check.
		super.onClick(v);
		if (v.getId() == ResourceIds.well_come_bt_next) {
			LoginPhoneView localLayerInputPhone = new LoginPhoneView(
					this.getContext(), "", "");
			DialogManager.getInstance().showLayer(localLayerInputPhone);
		}
	}
}
