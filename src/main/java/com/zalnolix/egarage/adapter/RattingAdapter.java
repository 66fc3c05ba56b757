/*
 * Shows rating comments, binding each CommentData item through RattingViewHolder. appendData wraps
 * the items as type 0 RattingItems and adds them after the existing rows. onCreateItemViewHolder
 * inflates adapter_item_rating and gives each holder the context and the click listener that this
 * adapter keeps itself.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.viewHolder.RattingViewHolder;
import com.zalnolix.egarage.model.CommentData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;

import app.listener.ItemClickListener;

import java.util.List;

public class RattingAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, RattingAdapter.RattingItem> {
    private Context context;
    ItemClickListener listener;

    public RattingAdapter(Context context, ItemClickListener itemClickListener) {
        // The listener is not passed to super. It is stored here and handed straight to each
        // RattingViewHolder.
        super(context);
        listener = itemClickListener;
        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        // The count comes from the base class getDataSize rather than from dataList directly.
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        RattingItem itemData = getItem(position);
        return itemData != null ? itemData.type : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        RattingItem itemData = getItem(position);
        int itemViewType = getItemViewType(position);
        // Type 0 is a rating row. Types 1 to 3 get a full span, and type 1 also goes to the
        // bindExtra hook.
        switch (itemViewType) {
            case 0:
                // The cast relies on type 0 holders being built by onCreateItemViewHolder, which
                // returns a RattingViewHolder.
                RattingViewHolder headViewHolder = (RattingViewHolder) holder;
                headViewHolder.bind(itemData.item);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindExtra(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.adapter_item_rating, parent, false);
        return new RattingViewHolder(v, context, listener);
    }

    /**
     * Empty hook for type 1 rows; subclasses may fill it.
     */
    public void bindExtra(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    public class RattingItem {
        public int type;
        public CommentData.ItemsBean item;

        RattingItem(int type) {
            this.type = type;
        }
    }

    public void appendData(List<CommentData.ItemsBean> data) {
        // Null or empty input is ignored. Nothing is cleared, so repeated calls keep adding rows
        // until clear is called.
        if (GLListUtil.isEmpty(data)) {
            return;
        }
        for (CommentData.ItemsBean item : data) {
            RattingItem rattingItem = new RattingItem(0);
            rattingItem.item = item;
            dataList.add(rattingItem);
        }
    }

    @Override
    public void clear() {
        super.clear();
    }
}
