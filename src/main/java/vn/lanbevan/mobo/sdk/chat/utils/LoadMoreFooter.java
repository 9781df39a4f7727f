package vn.lanbevan.mobo.sdk.chat.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import vn.lanbevan.mobo.sdk.R;

/**
 * The "load more" footer of a list (LoadMoreListViewFriend, XListView): scrolling to the end of the
 * list, or a tap on the footer, runs onLoadMore while loading is enabled; stop() ends the loading state.
 * It is added to the list with the list's first adapter (addTo).
 */
class LoadMoreFooter implements AbsListView.OnScrollListener, View.OnClickListener {
    private final View view;
    private final View content;
    private final ProgressBar progress;
    private final TextView hint;
    private final Runnable onLoadMore;
    private boolean added = false;

    private boolean enabled = false;
    private boolean loading = false;
    private int scrollState = SCROLL_STATE_IDLE;

    LoadMoreFooter(ListView list, int layoutId, int contentId, int progressId, int hintId, Runnable onLoadMore) {
        this.onLoadMore = onLoadMore;
        view = LayoutInflater.from(list.getContext()).inflate(layoutId, null);
        content = view.findViewById(contentId);
        progress = (ProgressBar) view.findViewById(progressId);
        hint = (TextView) view.findViewById(hintId);
        content.setVisibility(View.GONE);
        content.setOnClickListener(this);
        list.setOnScrollListener(this);
    }

    void addTo(ListView list) {
        if (!added) {
            added = true;
            list.addFooterView(view, null, false);
        }
    }

    void setEnabled(boolean enable) {
        enabled = enable;
        if (!enable) {
            loading = false;
        }
        showState();
    }

    void stop() {
        if (loading) {
            loading = false;
            showState();
        }
    }

    private void start() {
        if (enabled && !loading) {
            loading = true;
            showState();
            onLoadMore.run();
        }
    }

    private void showState() {
        content.setVisibility(enabled ? View.VISIBLE : View.GONE);
        progress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        hint.setText(loading ? R.string.sdk_mobo_load_more_hint_loading : R.string.sdk_mobo_load_more_hint_normal);
    }

    @Override
    public void onClick(View v) {
        start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // the user scrolled to the footer
        if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            start();
        }
    }
}
