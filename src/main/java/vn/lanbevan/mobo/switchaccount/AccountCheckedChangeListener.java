/*
 * When a row's compound button turns on, stores that row's position under the shared selection key
 * in preferences and asks the adapter's reload listener to rebuild the list.
 */
package vn.lanbevan.mobo.switchaccount;

import android.widget.CompoundButton;

import vn.lanbevan.sdk.lib.Preference;

class AccountCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SwitchAccountAdapter adapter;
    final int position;

    AccountCheckedChangeListener(SwitchAccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked transition records a choice, so the previous row being unchecked cannot
        // overwrite the new selection.
        if (isChecked) {
            Preference.getInstance().save("AdapterSwitchAccountListAccount_Pre", String.valueOf(position));
            adapter.reloadListener.onSuccess("reload");// resetList
        }
    }
}
