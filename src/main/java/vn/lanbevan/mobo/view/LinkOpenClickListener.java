/*
 * On click, loads the event view's link into the shared event web view, but only when that web
 * view exists and the stored event link is non-null and non-empty.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

class LinkOpenClickListener implements View.OnClickListener {
    final LayerGameList view;

    LinkOpenClickListener(LayerGameList view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (LayerGameList.eventWebView != null && LayerGameList.eventLink != null && !"".equals(LayerGameList.eventLink)) {
            LayerGameList.eventWebView.loadUrl(view.eventView.getLink());
        }
    }
}
