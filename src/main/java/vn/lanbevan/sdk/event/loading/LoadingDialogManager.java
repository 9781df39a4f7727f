/*
 * Lazily creates one shared manager whose dialog is built from the MTSDK activity on the first
 * getInstance, so that activity must exist by then. init shows the dialog, dismissDialog dismisses
 * it, and hideAsync posts a hide to the UI thread.
 */
package vn.lanbevan.sdk.event.loading;

import vn.lanbevan.sdk.event.mtsdk.MTSDK;

public class LoadingDialogManager {

    private static LoadingDialogManager instance;

    LoadingDialog dialog;

    private LoadingDialogManager() {
        dialog = new LoadingDialog(MTSDK.getInstance().getActivity());
    }

    public static LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    public void setDialogBounds(float x, float y, float width, float height) {
        dialog.applyBounds(x, y, width, height);
    }

    public void init() {
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void hideAsync() {
        if (dialog != null) {
            MTSDK.getInstance().getActivity().runOnUiThread(new HideDialogTask(this));
        }
    }
}
