package vn.lanbevan.mobo.sdk.chat.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.R;

/**
 * ListView with a "load more" footer: scrolling to the end of the list, or a tap on the footer,
 * calls LoadMoreListViewListener.onLoadMore(); stopLoadMore() ends the loading state.
 * There is no header, so item positions are not shifted.
 */
public class LoadMoreListViewFriend extends ListView implements AbsListView.OnScrollListener {

    public interface LoadMoreListViewListener {
        void onLoadMore();
    }

    private LoadMoreListViewListener listener;

    private View footerView;
    private View footerContent;
    private ProgressBar footerProgress;
    private TextView footerHint;
    private boolean footerAdded = false;

    private boolean loadEnabled = false;
    private boolean loading = false;
    private int scrollState = SCROLL_STATE_IDLE;

    public LoadMoreListViewFriend(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListViewFriend(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListViewFriend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footerView = LayoutInflater.from(context).inflate(LayoutIds.loadmore_listview_listfriend_footer, null);
        footerContent = footerView.findViewById(R.id.loadmore_listview_listfriend_footer_content);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.loadmore_listview_listfriend_footer_progressbar);
        footerHint = (TextView) footerView.findViewById(R.id.loadmore_listview_listfriend_footer_hint);
        footerContent.setVisibility(View.GONE);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullListViewListener(LoadMoreListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        if (!enable) {
            loading = false;
        }
        showState();
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            showState();
        }
    }

    private void startLoadMore() {
        if (loadEnabled && !loading) {
            loading = true;
            showState();
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    private void showState() {
        footerContent.setVisibility(loadEnabled ? View.VISIBLE : View.GONE);
        footerProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        footerHint.setText(loading ? R.string.sdk_mobo_load_more_hint_loading : R.string.sdk_mobo_load_more_hint_normal);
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
            startLoadMore();
        }
    }
}
