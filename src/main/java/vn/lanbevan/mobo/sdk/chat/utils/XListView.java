package vn.lanbevan.mobo.sdk.chat.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.R;

/**
 * ListView with a pull-down header (PullHeader, IXListViewListener.onRefresh) and a "load more" footer
 * (LoadMoreFooter, IXListViewListener.onLoadMore, on reaching the end of the list or a tap on the footer).
 * The header is row 0, so the items start at position 1.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;

    private PullHeader header;
    private LoadMoreFooter footer;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        header = new PullHeader(this, LayoutIds.xlistview_header, R.id.xlistview_header_content,
                R.id.xlistview_header_arrow, R.id.xlistview_header_progressbar, R.id.xlistview_header_hint_textview,
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                });
        footer = new LoadMoreFooter(this, LayoutIds.xlistview_footer, R.id.xlistview_footer_content,
                R.id.xlistview_footer_progressbar, R.id.xlistview_footer_hint_textview, new Runnable() {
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

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        header.setEnabled(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        footer.setEnabled(enable);
    }

    public void stopRefresh() {
        header.stop();
    }

    public void stopLoadMore() {
        footer.stop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return header.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
