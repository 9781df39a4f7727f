/*
 * Adapter that renders each SwitchAccountInfo as a row showing the full name and a radio button.
 * The selected row index is kept as a string under the Preference key
 * "AdapterSwitchAccountListAccount_Pre". The constructor seeds that key from the current account,
 * and getView reads it for every row to decide which radio is checked. Row clicks and radio
 * changes go to listeners built from this adapter and the row position.
 */
package vn.lanbevan.mobo.switchaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.sdk.lib.Preference;
import vn.lanbevan.sdk.lib.ResultListener;

public class SwitchAccountAdapter extends BaseAdapter {

	private Context context;
	private List<SwitchAccountInfo> accounts;
	
	ResultListener<String> reloadListener;
	/**
	 * When true, restoreSelection leaves the stored index alone, keeping whatever selection was
	 * saved earlier.
	 */
	private boolean mReloadFlag = false;

	// chức năng sẽ thực hiện ngay sau khi khởi tạo
	private void restoreSelection() {
		// Example: if the account at index 2 reports isCurrent, "2" is saved and the flag becomes
		// true. If no account is current, nothing is saved and the flag stays false.
		if (!mReloadFlag) {
			for (int i = 0; i < accounts.size(); i++) {
				// Comparing against Boolean.TRUE treats a null isCurrent as not current instead of
				// failing on unboxing.
				if (Boolean.TRUE.equals(accounts.get(i).isCurrent())) {
					Preference.getInstance().save("AdapterSwitchAccountListAccount_Pre", String.valueOf(i));
					mReloadFlag = true;
					return;
				}
			}
		}
	}

	public SwitchAccountAdapter(Context c, List<SwitchAccountInfo> accounts, ResultListener<String> reloadListener, Boolean reloadFlag) {
		this.context = c;
		this.accounts = accounts;
		this.reloadListener = reloadListener;
		// Unboxing a null reloadFlag here throws NullPointerException.
		this.mReloadFlag = reloadFlag;
		// This must come after accounts is assigned, because restoreSelection iterates the list.
		restoreSelection();
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is never reused.
		View vi = inflater.inflate(
				LayoutIds.sdk_mobo_switch_account_item, null);
		TextView displayName = (TextView) vi.findViewById(ResourceIds.tv_name);
		displayName.setText(accounts.get(position).getFullname());

		RadioButton accout_chile = (RadioButton) vi.findViewById(ResourceIds.ra_account);

		// Check the radio button of the previously selected account
		int preSelectedViewCode=-1;
		// If the stored value is not a number, the error is logged and the index stays -1, so no
		// row is checked.
		try {
			String preSelecSaver = vn.lanbevan.sdk.lib.Preference.getInstance().get("AdapterSwitchAccountListAccount_Pre");
			preSelectedViewCode = Integer.parseInt(preSelecSaver == null ? "-1" : vn.lanbevan.sdk.lib.Preference.getInstance().get("AdapterSwitchAccountListAccount_Pre"));
		} catch (Exception e) {
			LogManager.getInstance().error("AdapterSwitchAccountListAccount", "getView Error: " + e.getMessage());
		}
		// With "2" stored, only the row at position 2 is checked and every other row is explicitly
		// unchecked.
		if(preSelectedViewCode!=-1 && preSelectedViewCode == position){
			accout_chile.setChecked(true);
		} else {
			accout_chile.setChecked(false);
		}
		// The listener is attached after setChecked, so setting the initial state does not fire
		// it.
		accout_chile
				.setOnCheckedChangeListener(new AccountCheckedChangeListener(this, position));
		vi.setOnClickListener(new AccountItemClickListener(this, position));

		return vi;
	}
}
