package vn.lanbevan.mobo.sdk.chat.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.R;

/**
 * ListView with a pull-down header: pulling the top of the list down past the header height
 * and releasing calls IPullListViewListener.onRefresh(); stopRefresh() closes the header.
 * The header is row 0, so the items start at position 1.
 */
public class PullListView extends ListView {

    public interface IPullListViewListener {
        void onRefresh();
    }

    private static final float PULL_RATIO = 1.8f;

    private IPullListViewListener listener;

    private LinearLayout headerView;
    private View headerContent;
    private ImageView headerArrow;
    private ProgressBar headerProgress;
    private TextView headerHint;
    private TextView headerTime;
    private int headerHeight;

    private boolean pullRefreshEnabled = true;
    private boolean refreshing = false;
    private float lastY = -1;

    public PullListView(Context context) {
        super(context);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_pull_listview_header, null);
        headerContent = headerView.findViewById(R.id.sdk_mobo_pull_listview_header_content);
        headerArrow = (ImageView) headerView.findViewById(R.id.sdk_mobo_pull_listview_header_arrow);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.sdk_mobo_pull_listview_header_progressbar);
        headerHint = (TextView) headerView.findViewById(R.id.sdk_mobo_pull_listview_header_hint);
        headerTime = (TextView) headerView.findViewById(R.id.sdk_mobo_pull_listview_header_time);
        headerHeight = headerContent.getLayoutParams().height;
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);
    }

    public void setPullListViewListener(IPullListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            showState(false);
            setVisibleHeaderHeight(0);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private int getVisibleHeaderHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setVisibleHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    private void showState(boolean ready) {
        if (refreshing) {
            headerArrow.setVisibility(View.INVISIBLE);
            headerProgress.setVisibility(View.VISIBLE);
            headerHint.setText(R.string.sdk_mobo_pull_listview_hint_loading);
        } else {
            headerArrow.setVisibility(View.VISIBLE);
            headerProgress.setVisibility(View.INVISIBLE);
            headerArrow.setRotation(ready ? 180f : 0f);
            headerHint.setText(ready ? R.string.sdk_mobo_pull_listview_hint_ready
                    : R.string.sdk_mobo_pull_listview_hint_normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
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
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
                    setVisibleHeaderHeight(getVisibleHeaderHeight() + (int) (deltaY / PULL_RATIO));
                    showState(getVisibleHeaderHeight() > headerHeight);
                    setSelection(0);
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0 && !refreshing) {
                    if (pullRefreshEnabled && getVisibleHeaderHeight() > headerHeight) {
                        refreshing = true;
                        showState(false);
                        setVisibleHeaderHeight(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setVisibleHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
