/*
 * A RecyclerView scroll listener that does three things. It calls onLoadMore when scrolling stops
 * on the last item. It enables the wrapped pull-to-refresh container only while the first item is
 * visible. It tells a ShowTopBtnListener to show or hide a button depending on whether the summed
 * scroll distance has reached twice the display height. Load-more is skipped while the container
 * reports refreshing (SwipeRefreshLayout or PtrFrameLayout), when it is disabled, or while
 * loadBlocked is set. Subclasses supply onLoadMore. An optional ScrollListener receives both
 * scroll callbacks after the base handling.
 */
package com.zalnolix.egarage.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnolix.egarage.util.GLNumberUtils;
import com.zalnolix.egarage.util.GLRecyclerViewUtils;
import com.zalnolix.egarage.util.SystemUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class BaseRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public interface ShowTopBtnListener {
        void onShowTopBtn();

        void onHideTopBtn();
    }

    /**
     * Written by setLoading and read by isLoading. The load-more check in onScrollStateChanged
     * does not read it.
     */
    protected boolean loading = false;

    private boolean loadMoreEnabled = true;

    /**
     * While true, load-more is suppressed. Calling setLoading(true) clears it.
     */
    protected boolean loadBlocked = false;

    protected boolean pinned = false;

    /**
     * Set to 2 just before onLoadMore is called. This class assigns no other value.
     */
    public int loadState = 0;

    /**
     * Running sum of dy since construction or the last resetScroll. It only grows while a
     * ShowTopBtnListener is set.
     */
    private int scrollDistance = 0;

    private final int showTopThreshold;

    private ShowTopBtnListener showTopBtnListener = null;


    private ScrollListener scrollListener;

    private final ViewGroup refreshLayout;

    public BaseRecyclerViewScrollListener(ViewGroup ptrFrameLayout) {
        this(ptrFrameLayout, null);
    }

    public BaseRecyclerViewScrollListener(ViewGroup ptrFrameLayout, ScrollListener scrollListener) {
        this.refreshLayout = ptrFrameLayout;
        setScrollListener(scrollListener);
        // Fixed at construction to two screen heights. For example, a 2000px display area gives
        // 4000px.
        showTopThreshold = SystemUtil.getDisplayAreaHeight() * 2;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Restarts the distance count and turns the refresh container back on, which undoes any
     * disabling done by onScrolled.
     */
    public void resetScroll() {
        scrollDistance = 0;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }

    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setLoadBlocked(boolean loadBlocked) {
        this.loadBlocked = loadBlocked;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * Starting a load clears loadBlocked. Ending one leaves loadBlocked unchanged.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;

        if (loading) {
            this.loadBlocked = false;
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A container of any other ViewGroup type, or none at all, counts as not refreshing.
        boolean isRefreshing = false;
        if (refreshLayout != null) {
            if (refreshLayout instanceof SwipeRefreshLayout) {
                isRefreshing = ((SwipeRefreshLayout) refreshLayout).isRefreshing();
            } else if (refreshLayout instanceof PtrFrameLayout) {
                isRefreshing = ((PtrFrameLayout) refreshLayout).isRefreshing();
            }
        }

        if (!isRefreshing && loadMoreEnabled && !loadBlocked) {
            //List等
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int lastVisibleItemPosition = 0;
            int visibleItemCount = 0;

            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
                // Despite the name, this holds the adapter's total item count, not the number of
                // visible items.
                visibleItemCount = linearManager.getItemCount();

            }
            //瀑布流
            else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                visibleItemCount = staggeredGridLayoutManager.getItemCount();
                // Staggered grids use the last completely visible position in each span and take
                // the largest. Linear lists use the last partly visible position instead.
                int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);

                lastVisibleItemPosition = GLNumberUtils.findMax(lastVisibleItemPositions);

            }

            // Fires only at rest on the final item. For example, with 20 items the last visible
            // position must be 19. A null or other layout manager leaves both values at 0, so 0 ==
            // -1 fails before layoutManager is used.
            if ((lastVisibleItemPosition == visibleItemCount - 1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Also requires more items than attached child views. A list short enough that
                // every item is on screen, such as 5 items with 5 children, never triggers
                // load-more.
                if (lastVisibleItemPosition >= layoutManager.getItemCount() - 1 && (layoutManager.getItemCount() > layoutManager.getChildCount())) {
                    loadState = 2;
                    onLoadMore();
                }
            }
        }

        if (scrollListener != null) {
            scrollListener.onStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Computed on every scroll because the refresh-container toggle below needs it even when
        // no top-button listener is set.
        int firstItem = GLRecyclerViewUtils.getFirstVisibleItem(recyclerView);
        int scrollY;
        if (showTopBtnListener != null) {
            // Downward scrolls add and upward scrolls subtract. One of the two callbacks runs on
            // every scroll event, not only when the threshold is crossed.
            scrollDistance += dy;
            scrollY = scrollDistance;

            if (scrollY >= showTopThreshold) {
                showTopBtnListener.onShowTopBtn();
            } else {
                showTopBtnListener.onHideTopBtn();
            }
        }

        if (refreshLayout != null) {
            //列表滑动到顶部的时候，启用PTR下拉功能，否则禁用。
            refreshLayout.setEnabled(firstItem == 0);
        }

        if (scrollListener != null) {
            scrollListener.onScrolledBy(recyclerView, dx, dy);
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onStateChanged(RecyclerView recyclerView, int state);

        void onScrolledBy(RecyclerView recyclerView, int dx, int dy);
    }

    public void setScrollShowTopBtnListener(ShowTopBtnListener listener) {
        showTopBtnListener = listener;
    }

    //滑动到列表底部时加载更多
    public abstract void onLoadMore();

}
