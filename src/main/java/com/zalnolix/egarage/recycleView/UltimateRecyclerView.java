/*
 * Puts an inner RecyclerView inside a FrameLayout and forwards list setup calls to it. The inner
 * list is added in the constructor, so it is always child 0, and any view declared in the layout
 * comes after it. showEmptyView and hideEmptyView swap which of the two is visible. Scroll
 * listeners of type BaseRecyclerViewScrollListener are remembered so that enableLoadMore and
 * resetState can re-arm them.
 */
package com.zalnolix.egarage.recycleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with an empty view. The layout declares the empty view as this view's child; it
 * starts hidden. The padding of this view becomes the padding of the inner list.
 */
public class UltimateRecyclerView extends FrameLayout {
    /**
     * Both fields point at the same RecyclerView under two names.
     */
    public final RecyclerView mRecyclerView;
    public final RecyclerView innerRecyclerView;
    private View emptyView;
    private final List<BaseRecyclerViewScrollListener> loadMoreListeners = new ArrayList<>();

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = innerRecyclerView = new RecyclerView(context);
        // The padding read from the layout attributes is moved onto the inner list and then
        // cleared on this frame, so it is not applied twice. Later setPadding calls on this view
        // are not forwarded and pad only the frame.
        innerRecyclerView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        super.setPadding(0, 0, 0, 0);
        addView(innerRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 1 is used because index 0 is the inner list. Only the first declared child becomes
        // the empty view, and with no declared child emptyView stays null.
        if (getChildCount() > 1) {
            emptyView = getChildAt(1);
            emptyView.setVisibility(GONE);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        innerRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return innerRecyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        innerRecyclerView.setAdapter(adapter);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        innerRecyclerView.setHasFixedSize(hasFixedSize);
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        // The parent constructor can call this override before innerRecyclerView is assigned,
        // while it is still null.
        if (innerRecyclerView != null) {
            innerRecyclerView.setClipToPadding(clipToPadding);
        }
    }

    public void setCacheSize(int size) {
        innerRecyclerView.setItemViewCacheSize(size);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        innerRecyclerView.setItemAnimator(animator);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        innerRecyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        innerRecyclerView.addOnScrollListener(listener);
        // Only listeners of this type are kept, so enableLoadMore leaves every other listener
        // untouched.
        if (listener instanceof BaseRecyclerViewScrollListener) {
            loadMoreListeners.add((BaseRecyclerViewScrollListener) listener);
        }
    }

    /**
     * The position goes straight to the inner list, with no range check here.
     */
    public void scrollToPosition(int position) {
        innerRecyclerView.scrollToPosition(position);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void showEmptyView() {
        // With no empty view nothing changes, and the list stays visible.
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
            innerRecyclerView.setVisibility(GONE);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        // Runs even without an empty view, so this call always makes the list visible again.
        innerRecyclerView.setVisibility(VISIBLE);
    }

    /**
     * Lets the load-more scroll listeners load again after the last page blocked them.
     */
    public void enableLoadMore() {
        // With no tracked listeners the loop does nothing.
        for (BaseRecyclerViewScrollListener listener : loadMoreListeners) {
            listener.setLoadMoreEnabled(true);
            listener.setLoadBlocked(false);
        }
    }

    /**
     * Back to the state of a fresh list: rows shown and load-more possible.
     */
    public void resetState() {
        hideEmptyView();
        enableLoadMore();
    }
}
