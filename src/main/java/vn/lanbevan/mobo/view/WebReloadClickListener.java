/*
 * On click, reloads the shared event web view's current page, and ignores the click when no web
 * view has been created.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

class WebReloadClickListener implements View.OnClickListener {
    final LayerGameList view;

    WebReloadClickListener(LayerGameList view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (LayerGameList.eventWebView != null) {
            LayerGameList.eventWebView.reload();
        }
    }
}
