/*
 * When a device-account row is tapped, copies its phone, id, access token, name and active flag
 * into the ModelMoboUserInfo singleton. It then saves them with syncDB and opens
 * AccountSwitchLauncher with the owner layer's context.
 */
package vn.lanbevan.mobo.view;

import android.view.View;
import android.widget.AdapterView;

import vn.lanbevan.mobo.model.ModelAuthorizeDevice;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.util.DialogManager;

class SsoAccountItemClickListener implements AdapterView.OnItemClickListener {
	final SingleSignOnLayer owner;

	SsoAccountItemClickListener(SingleSignOnLayer paramSingleSignOn) {
		owner = paramSingleSignOn;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// The adapter's items must be ModelAuthorizeDevice; any other type throws
		// ClassCastException.
		ModelAuthorizeDevice localPartition = (ModelAuthorizeDevice) paramAdapterView.getItemAtPosition(paramInt);

		ModelMoboUserInfo.getInstance().setUserPhoneNo(
				localPartition.getPhone());
		ModelMoboUserInfo.getInstance().setUserId(localPartition.getMoboId());
		ModelMoboUserInfo.getInstance().setUserAccessToken(
				localPartition.getAccessToken());
		ModelMoboUserInfo.getInstance().setUserFullName(localPartition.getFullName());
		ModelMoboUserInfo.getInstance().setUserActive(localPartition.isActive());
		// Saved only after every field is set, and before the switch layer is shown.
		ModelMoboUserInfo.getInstance().syncDB();
		DialogManager.getInstance().showLayer(new AccountSwitchLauncher(owner.getContext()));
	}
}
