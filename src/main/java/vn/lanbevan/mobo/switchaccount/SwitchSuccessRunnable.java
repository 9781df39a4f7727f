/*
 * Runs two seconds after the success dialog appears: gives the owning view the refreshed account
 * list, rebuilds its adapter when that list is non-null, and dismisses the dialog.
 */
package vn.lanbevan.mobo.switchaccount;

import android.app.Dialog;

import java.util.List;

class SwitchSuccessRunnable implements Runnable {
    final ListServiceResultListener owner;
    final List accounts;
    final Dialog dialog;

    SwitchSuccessRunnable(ListServiceResultListener owner, List accounts, Dialog dialog) {
        this.owner = owner;
        this.accounts = accounts;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The list is assigned even when null, so a null reply leaves the old rows on screen while
        // loginSelectedAccount finds no accounts.
        owner.owner.accounts = accounts;
        if (owner.owner.accounts != null) {
            owner.owner.listView.setAdapter(new SwitchAccountAdapter(owner.owner.context, accounts, owner.owner.reloadListener, false));
        }
        // Dismissing an already-cancelled dialog does nothing, so this is harmless after an early
        // close.
        dialog.dismiss();
    }
}
