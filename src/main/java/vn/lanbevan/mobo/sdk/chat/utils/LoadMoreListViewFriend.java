package vn.lanbevan.mobo.sdk.chat.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.R;

/**
 * ListView with a "load more" footer (LoadMoreFooter): scrolling to the end of the list, or a tap on the
 * footer, calls LoadMoreListViewListener.onLoadMore(); stopLoadMore() ends the loading state.
 * There is no header, so item positions are not shifted.
 */
public class LoadMoreListViewFriend extends ListView {

    public interface LoadMoreListViewListener {
        void onLoadMore();
    }

    private LoadMoreListViewListener listener;

    private LoadMoreFooter footer;

    public LoadMoreListViewFriend(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        footer = new LoadMoreFooter(this, LayoutIds.loadmore_listview_listfriend_footer,
                R.id.loadmore_listview_listfriend_footer_content, R.id.loadmore_listview_listfriend_footer_progressbar,
                R.id.loadmore_listview_listfriend_footer_hint, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoadMore();
                        }
                    }
                });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        footer.addTo(this);
        super.setAdapter(adapter);
    }

    public void setPullListViewListener(LoadMoreListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        footer.setEnabled(enable);
    }

    public void stopLoadMore() {
        footer.stop();
    }
}
