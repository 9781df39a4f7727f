package vn.lanbevan.mobo.sdk.chat.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.R;

/**
 * ListView with a pull-down header (PullHeader): pulling the top of the list down past the header height
 * and releasing calls IPullListViewListener.onRefresh(); stopRefresh() closes the header.
 * The header is row 0, so the items start at position 1.
 */
public class PullListView extends ListView {

    public interface IPullListViewListener {
        void onRefresh();
    }

    private IPullListViewListener listener;

    private PullHeader header;
    private TextView headerTime;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        header = new PullHeader(this, LayoutIds.sdk_mobo_pull_listview_header,
                R.id.sdk_mobo_pull_listview_header_content, R.id.sdk_mobo_pull_listview_header_arrow,
                R.id.sdk_mobo_pull_listview_header_progressbar, R.id.sdk_mobo_pull_listview_header_hint,
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                });
        headerTime = (TextView) header.view.findViewById(R.id.sdk_mobo_pull_listview_header_time);
    }

    public void setPullListViewListener(IPullListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        header.setEnabled(enable);
    }

    public void stopRefresh() {
        header.stop();
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return header.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
