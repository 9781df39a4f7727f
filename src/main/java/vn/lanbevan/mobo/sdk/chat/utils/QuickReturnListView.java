package vn.lanbevan.mobo.sdk.chat.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView of the recent chats.
 * - Quick return: computeScrollY() measures the rows once so that getComputedScrollY() gives the
 *   scroll distance of the list in pixels (the owner moves its footer with it).
 * - Swipe menu: a row swiped to the left shows the buttons made by the SwipeMenuCreator;
 *   a tap on a button calls OnMenuItemClickListener.onMenuItemClick(position, menu, index).
 */
public class QuickReturnListView extends ListView {

    /** Fills the menu of a row (called once per row view). */
    public interface SwipeMenuCreator {
        void create(SwipeMenu menu);
    }

    /** A menu button was tapped; return true to keep the row open. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** The buttons behind one row. */
    public static class SwipeMenu {
        private final Context context;
        private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

        SwipeMenu(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public void addMenuItem(SwipeMenuItem item) {
            items.add(item);
        }
    }

    /** One button of a row menu. */
    public static class SwipeMenuItem {
        private final Context context;
        private String title;
        private int titleColor = 0xFFFFFFFF;
        private int titleSize = 16;
        private Drawable background;
        private int width;

        public SwipeMenuItem(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public void setTitleSize(int titleSize) {
            this.titleSize = titleSize;
        }

        public void setBackground(Drawable background) {
            this.background = background;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private Interpolator closeInterpolator;
    private final Interpolator openInterpolator = new DecelerateInterpolator();

    private int touchSlop;
    private float downX;
    private float downY;
    private int touchState;   // 0 none, 1 swiping a row, 2 scrolling the list
    private int startOffset;
    private SwipeRow touchRow;
    private SwipeRow openRow;

    private int[] itemOffsetY;
    private boolean scrollIsComputed = false;

    public QuickReturnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        this.closeInterpolator = interpolator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
    }

    // ---- quick return ----

    /**
     * Measures every row and keeps the offset of each one from the top of the list.
     */
    public void computeScrollY() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        itemOffsetY = new int[count];
        int height = 0;
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0),
                getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, this);
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemOffsetY[i] = height;
            height += view.getMeasuredHeight() + getDividerHeight();
        }
        scrollIsComputed = true;
    }

    public boolean scrollYIsComputed() {
        return scrollIsComputed;
    }

    /**
     * Pixels the list has scrolled from its top.
     */
    public int getComputedScrollY() {
        int pos = getFirstVisiblePosition();
        View first = getChildAt(0);
        if (first == null || itemOffsetY == null || pos >= itemOffsetY.length) {
            return 0;
        }
        return itemOffsetY[pos] - first.getTop();
    }

    // ---- swipe menu ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = 0;
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
        if (openRow != null && openRow != touchRow) {
            openRow.smoothTo(0, closeInterpolator);
            openRow = null;
        }
        startOffset = touchRow == null ? 0 : touchRow.offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (touchState == 0) {
                    if (touchRow != null && touchRow.hasMenu() && Math.abs(dx) > touchSlop
                            && Math.abs(dx) > Math.abs(dy)) {
                        touchState = 1;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(dy) > touchSlop) {
                        touchState = 2;
                    }
                }
                if (touchState == 1) {
                    touchRow.setOffset(startOffset - (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == 1) {
                    touchState = 0;
                    if (touchRow.offset > touchRow.menuWidth() / 2) {
                        touchRow.smoothTo(touchRow.menuWidth(), openInterpolator);
                        openRow = touchRow;
                    } else {
                        touchRow.smoothTo(0, closeInterpolator);
                        openRow = null;
                    }
                    return true;
                }
                touchState = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the adapter's view with the menu buttons laid out to its right. */
    private class SwipeRow extends FrameLayout {
        final View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        int position;
        int offset;
        ValueAnimator animator;

        SwipeRow(View content, SwipeMenu menu) {
            super(content.getContext());
            this.content = content;
            this.menu = menu;
            ViewGroup.LayoutParams contentParams = content.getLayoutParams();
            int contentHeight = contentParams == null ? LayoutParams.WRAP_CONTENT : contentParams.height;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.items.size(); i++) {
                menuView.addView(buildItemView(menu.items.get(i), i));
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        private View buildItemView(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.title);
            button.setTextColor(item.titleColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            if (item.background != null) {
                button.setBackgroundDrawable(item.background);
            }
            button.setLayoutParams(new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = menuItemClickListener != null
                            && menuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        smoothTo(0, closeInterpolator);
                        if (openRow == SwipeRow.this) {
                            openRow = null;
                        }
                    }
                }
            });
            return button;
        }

        boolean hasMenu() {
            return menuView.getChildCount() > 0;
        }

        int menuWidth() {
            return menuView.getWidth();
        }

        void setOffset(int value) {
            offset = Math.max(0, Math.min(value, menuWidth()));
            requestLayout();
        }

        void smoothTo(int target, Interpolator interpolator) {
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofInt(offset, target);
            animator.setDuration(250);
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        void closeNow() {
            if (animator != null) {
                animator.cancel();
            }
            offset = 0;
            requestLayout();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = right - left;
            int height = bottom - top;
            content.layout(-offset, 0, width - offset, height);
            menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
        }
    }

    /** Wraps the caller's adapter so that every row gets its menu. */
    private class SwipeAdapter implements ListAdapter {
        final ListAdapter adapter;

        SwipeAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeRow(content, menu);
            } else {
                row.closeNow();
            }
            row.position = position;
            return row;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
