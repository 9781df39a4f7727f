/*
 * On click, moves the shared event web view back one page, and does nothing when the view is
 * absent or has no history behind it.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
    final LayerGameList view;

    WebBackClickListener(LayerGameList view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (LayerGameList.eventWebView != null && LayerGameList.eventWebView.canGoBack()) {
            LayerGameList.eventWebView.goBack();
        }

    }
}
