/*
 * On click, moves the shared event web view forward one page, and does nothing when the view is
 * absent or has no page ahead.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

class WebForwardClickListener implements View.OnClickListener {
    final LayerGameList view;

    WebForwardClickListener(LayerGameList view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (LayerGameList.eventWebView != null && LayerGameList.eventWebView.canGoForward()) {
            LayerGameList.eventWebView.goForward();
        }
    }
}
