package vn.lanbevan.mobo.sdk.chat.utils;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import vn.lanbevan.mobo.sdk.R;

/**
 * The pull-down header of a list (PullListView, XListView): pulling the top of the list down past
 * the header height and releasing runs onRefresh; stop() closes the header.
 * The header is the list's row 0, so the items start at position 1.
 */
class PullHeader {
    private static final float PULL_RATIO = 1.8f;

    final LinearLayout view;
    private final ListView list;
    private final View content;
    private final ImageView arrow;
    private final ProgressBar progress;
    private final TextView hint;
    private final int height;
    private final Runnable onRefresh;

    private boolean enabled = true;
    private boolean refreshing = false;
    private float lastY = -1;

    PullHeader(ListView list, int layoutId, int contentId, int arrowId, int progressId, int hintId,
            Runnable onRefresh) {
        this.list = list;
        this.onRefresh = onRefresh;
        view = (LinearLayout) LayoutInflater.from(list.getContext()).inflate(layoutId, null);
        content = view.findViewById(contentId);
        arrow = (ImageView) view.findViewById(arrowId);
        progress = (ProgressBar) view.findViewById(progressId);
        hint = (TextView) view.findViewById(hintId);
        height = content.getLayoutParams().height;
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        list.addHeaderView(view, null, false);
    }

    void setEnabled(boolean enable) {
        enabled = enable;
        content.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    void stop() {
        if (refreshing) {
            refreshing = false;
            showState(false);
            setVisibleHeight(0);
        }
    }

    private int getVisibleHeight() {
        return view.getLayoutParams().height;
    }

    private void setVisibleHeight(int visibleHeight) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) view.getLayoutParams();
        lp.height = Math.max(0, visibleHeight);
        view.setLayoutParams(lp);
    }

    private void showState(boolean ready) {
        if (refreshing) {
            arrow.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
            hint.setText(R.string.sdk_mobo_pull_listview_hint_loading);
        } else {
            arrow.setVisibility(View.VISIBLE);
            progress.setVisibility(View.INVISIBLE);
            arrow.setRotation(ready ? 180f : 0f);
            hint.setText(ready ? R.string.sdk_mobo_pull_listview_hint_ready
                    : R.string.sdk_mobo_pull_listview_hint_normal);
        }
    }

    /**
     * Follows a touch of the list.
     *
     * @return true when the pull took the event (the list must not scroll with it)
     */
    boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (enabled && !refreshing && list.getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    setVisibleHeight(getVisibleHeight() + (int) (deltaY / PULL_RATIO));
                    showState(getVisibleHeight() > height);
                    list.setSelection(0);
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (list.getFirstVisiblePosition() == 0 && !refreshing) {
                    if (enabled && getVisibleHeight() > height) {
                        refreshing = true;
                        showState(false);
                        setVisibleHeight(height);
                        onRefresh.run();
                    } else {
                        setVisibleHeight(0);
                    }
                }
                break;
        }
        return false;
    }
}
