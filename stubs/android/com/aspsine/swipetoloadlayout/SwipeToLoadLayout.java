// Stand-in for SwipeToLoadLayout's com.aspsine.swipetoloadlayout.SwipeToLoadLayout (not served): pulling its swipe_target down past the top refreshes, pulling it up past the bottom loads more.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {
    private final int touchSlop, minDistance;
    private View header, target, footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing, loadingMore;
    private float downY;
    /** How far the target is pulled: down (positive) for refresh, up (negative) for load more. */
    private int offset;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == NO_ID) continue;
            switch (getResources().getResourceEntryName(child.getId())) {
                case "swipe_refresh_header": header = child; break;
                case "swipe_target": target = child; break;
                case "swipe_load_more_footer": footer = child; break;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left, height = bottom - top;
        if (target != null) target.layout(0, offset, width, height + offset);
        if (header != null) header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        if (footer != null) footer.layout(0, height + offset, width, height + offset + footer.getMeasuredHeight());
    }

    private int distance(View indicator) {
        return indicator != null && indicator.getMeasuredHeight() > 0 ? indicator.getMeasuredHeight() : minDistance;
    }

    /**
     * Moves the views at once by laying them out again, with no scroll animation and no calls into
     * the header or footer, unlike SwipeToLoadLayout, which animates the move and reports each
     * stage to header and footer views that implement its trigger interfaces.
     */
    private void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (target == null || refreshing || loadingMore) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        float dy = ev.getY() - downY;
        return dy > touchSlop && onRefreshListener != null && !target.canScrollVertically(-1)
                || -dy > touchSlop && onLoadMoreListener != null && !target.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (target == null || refreshing || loadingMore) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / 2;
                if (dy > 0 && onRefreshListener != null) setOffset((int) Math.min(dy, 2 * distance(header)));
                else if (dy < 0 && onLoadMoreListener != null) setOffset((int) Math.max(dy, -2 * distance(footer)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset >= distance(header)) setRefreshing(true);
                else if (-offset >= distance(footer)) setLoadingMore(true);
                else setOffset(0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Starting a refresh shows the header and calls onRefresh once; asking again while it runs does nothing. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        setOffset(refreshing ? distance(header) : 0);
        if (refreshing && onRefreshListener != null) onRefreshListener.onRefresh();
    }

    /** Starting to load more shows the footer and calls onLoadMore once; asking again while it runs does nothing. */
    public void setLoadingMore(boolean loadingMore) {
        if (this.loadingMore == loadingMore) return;
        this.loadingMore = loadingMore;
        setOffset(loadingMore ? -distance(footer) : 0);
        if (loadingMore && onLoadMoreListener != null) onLoadMoreListener.onLoadMore();
    }
}
