/*
 * Handles a tap on a row of the switch-account list the same way as checking its button: saves the
 * row position as the selected index, then fires the adapter's reload listener so the list is
 * redrawn.
 */
package vn.lanbevan.mobo.switchaccount;

import android.view.View;

import vn.lanbevan.sdk.lib.Preference;

class AccountItemClickListener implements View.OnClickListener {
    final SwitchAccountAdapter adapter;
    final int position;

    AccountItemClickListener(SwitchAccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Preference.getInstance().save("AdapterSwitchAccountListAccount_Pre", String.valueOf(position));
        adapter.reloadListener.onSuccess("reload");// resetList
    }
}
