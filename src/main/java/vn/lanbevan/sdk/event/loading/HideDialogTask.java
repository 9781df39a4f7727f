/*
 * Runnable that hides, without dismissing, the manager's loading dialog; the manager posts it to
 * the UI thread.
 */
package vn.lanbevan.sdk.event.loading;

class HideDialogTask implements Runnable {
    final LoadingDialogManager controller;

    HideDialogTask(LoadingDialogManager controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.dialog.hide();
    }
}
