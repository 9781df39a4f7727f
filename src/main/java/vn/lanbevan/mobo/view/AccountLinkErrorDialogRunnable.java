/*
 * Shows an error dialog for the account link screen, carrying the message given at construction
 * plus a localized title and button label; it is a Runnable so it can be posted to another thread
 * to run.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.util.DialogManager;

class AccountLinkErrorDialogRunnable implements Runnable {

    final AccountLinkLayer owner;
    final String message;

    AccountLinkErrorDialogRunnable(final AccountLinkLayer owner, final String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Both strings are looked up each time it runs, so the SDK must have a current activity
        // then; the variable named msg holds the title.
        final String msg =  MoboSDK.getInstance().getActivity().getResources().getString(StringIds.error_dialog_title);
        final String button =  MoboSDK.getInstance().getActivity().getResources().getString(StringIds.error_dialog_button);
        DialogManager.getInstance().showMessage(message, msg, button);
    }
}
