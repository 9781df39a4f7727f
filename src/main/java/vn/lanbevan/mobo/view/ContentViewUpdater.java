/*
 * Result callback that, on success, puts a new unsupported-game view in place of whatever the main
 * container holds and stores it on the owning layer. A failure leaves the screen unchanged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.view.gamelist.GameUnsupportedView;
import vn.lanbevan.sdk.lib.ResultListener;

/**
 * Replaces the main content with the unsupported game view.
 */
class ContentViewUpdater implements ResultListener {

    final LayerGameList view;

    ContentViewUpdater(LayerGameList view) {
        this.view = view;
    }

    public void showContent(Boolean useWebview) {
        view.gameContentView = new GameUnsupportedView(view.context, 0);
        // Clearing first makes the new view the container's only child.
        view.mainContainer.removeAllViews();
        view.mainContainer.addView(view.gameContentView);
    }

    @Override
    public void onSuccess(Object result) {
        showContent((Boolean) result);
    }

    @Override
    public void onFail(final String message) {

    }
}
