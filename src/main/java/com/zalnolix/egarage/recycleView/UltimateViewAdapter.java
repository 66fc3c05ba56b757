/*
 * Maps RecyclerView positions onto an optional header, the subclass's data rows and at most one
 * trailing row. getItemCount, getItemViewType and getItem all derive positions from headerCount
 * and the subclass's getAdapterItemCount, so those two must agree with what dataList holds.
 * onCreateViewHolder passes the stored header, load-more or empty view to newViewHolder and sends
 * every other type to onCreateItemViewHolder. The setters only replace the stored views and
 * nothing here calls a notify method, so the caller must refresh the adapter after changing them.
 */
package com.zalnolix.egarage.recycleView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.listener.ItemClickListener;

/**
 * A list adapter over dataList with an optional header row (HEADER) before the data and one
 * optional row after it: the load-more footer (FOOTER), or the empty view (CHANGED_FOOTER) while
 * there is no data. Data rows have the view type NORMAL unless a subclass gives them their own.
 */
public abstract class UltimateViewAdapter<VH extends UltimateRecyclerviewViewHolder, T> extends RecyclerView.Adapter<VH> {
    /**
     * View types returned by getItemViewType. A subclass that gives data rows its own types must
     * avoid 1 to 3, or onCreateViewHolder will wrap the stored header or footer view for them.
     */
    public static final int NORMAL = 0;
    public static final int HEADER = 1;
    public static final int FOOTER = 2;
    public static final int CHANGED_FOOTER = 3;

    protected final Context context;
    // Subclasses use each of these names for the same inflater, rows and listener.
    protected final LayoutInflater inflater, layoutInflater;
    /**
     * items is the same list object as dataList, so a change made through either name is seen
     * through both.
     */
    protected final List<T> dataList = new ArrayList<>(), items = dataList;
    protected final ItemClickListener itemClickListener, clickListener, itemListener, listener;
    private View headerView;
    private View loadMoreView;
    private View emptyView;

    public UltimateViewAdapter(Context context) {
        this(context, null);
    }

    public UltimateViewAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        inflater = layoutInflater = LayoutInflater.from(context);
        // All four listener fields hold the same reference, which is null when the one-argument
        // constructor is used.
        this.itemClickListener = clickListener = itemListener = listener = itemClickListener;
    }

    /**
     * Number of rows, without the footer.
     */
    public abstract int getAdapterItemCount();

    /**
     * Holder of a row, for the view types the subclass does not create itself.
     */
    public abstract VH onCreateItemViewHolder(ViewGroup parent);

    /**
     * Holder wrapping a ready view: the header, the load-more footer or the empty view.
     */
    public abstract VH newViewHolder(View view, int viewType);

    /**
     * Id of the section a row belongs to.
     */
    public abstract long getHeaderId(int position);

    private View trailingView() {
        // The empty view replaces the load-more footer only while the subclass reports no rows and
        // an empty view is set; otherwise the result is the footer, which may be null.
        return getAdapterItemCount() == 0 && emptyView != null ? emptyView : loadMoreView;
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // For example, a header, 5 rows and a load-more view give 1 + 5 + 1 = 7; no header, 0 rows
        // and an empty view give 0 + 0 + 1 = 1.
        return headerCount() + getAdapterItemCount() + (trailingView() != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return HEADER;
        }
        if (position < headerCount() + getAdapterItemCount()) {
            return NORMAL;
        }
        // Positions past the header and data are the trailing row, and a reference comparison with
        // emptyView tells which view trailingView picked.
        return trailingView() == emptyView ? CHANGED_FOOTER : FOOTER;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the three special types map to a stored view. NORMAL, any subclass type, or a
        // special type whose view has since been cleared gives null.
        View view = viewType == HEADER ? headerView : viewType == FOOTER ? loadMoreView : viewType == CHANGED_FOOTER ? emptyView : null;
        if (view == null) {
            return onCreateItemViewHolder(parent);
        }
        // A view can have only one parent, so the stored view is detached from any earlier
        // holder's parent first; adding it again while attached would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return newViewHolder(view, viewType);
    }

    /**
     * The row at an adapter position, or null for the header, the footer and positions past the
     * data.
     */
    public T getItem(int position) {
        // With a header, position 1 is dataList index 0; the bound check uses dataList.size, not
        // getAdapterItemCount.
        int index = position - headerCount();
        return index >= 0 && index < dataList.size() ? dataList.get(index) : null;
    }

    public List<T> getItems() {
        return dataList;
    }

    public int getDataSize() {
        return dataList.size();
    }

    public void clear() {
        dataList.clear();
    }

    public void addHeaderView(View view) {
        headerView = view;
    }

    public void setLoadMoreView(View view) {
        loadMoreView = view;
    }

    public void removeLoadMoreView() {
        loadMoreView = null;
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    /**
     * Lets a row span every column of a staggered grid.
     */
    protected void setFullSpan(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Under any other layout manager the params are left unchanged.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }
}
