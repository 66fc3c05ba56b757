/*
 * Lists FeedBackData entries as rows that can be toggled on and off, each with a check icon.
 * setData clears the rows and wraps every entry as a type-0 FeedBackItem, and onBindViewHolder
 * hands those to FeedBackViewHolder. Tapping a row flips isSelect on the FeedBackData object
 * itself and rebinds that position, so the selection lives in the caller's data objects. Several
 * rows can be selected at the same time.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.FeedBackData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;

import java.util.List;

import app.listener.ItemClickListener;

public class FeedBackListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, FeedBackListAdapter.FeedBackItem> {

    /**
     * feedBack is set for every row created by setData; viewType is always 0 there.
     */
    public static class FeedBackItem {
        public FeedBackData feedBack;
        public int viewType;

        FeedBackItem(int viewType) {
            this.viewType = viewType;
        }
    }

    public FeedBackListAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int getAdapterItemCount() {
        // Uses the base adapter's getDataSize rather than reading items directly.
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        final FeedBackItem item = getItem(position);
        return item != null ? item.viewType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int viewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final UltimateRecyclerviewViewHolder holder, final int position) {
        final FeedBackItem item = getItem(position);
        final int type = getItemViewType(position);
        switch (type) {
            // The cast depends on onCreateItemViewHolder returning a FeedBackViewHolder for card
            // rows.
            case 0:
                ((FeedBackViewHolder) holder).bind(position, item.feedBack);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindFooter(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    /**
     * Hook called for type-1 rows after the full-span change; its body is empty.
     */
    public void bindFooter(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(final ViewGroup parent) {
        final View v = inflater
                .inflate(R.layout.item_feed_back_list, parent, false);
        // Built without the ItemClickListener; taps are handled by the listener that bind sets on
        // the root layout.
        return new FeedBackViewHolder(v);
    }

    @NonNull
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    public void setData(List<FeedBackData> dataList) {
        // Clears before the empty check, so an empty list leaves the adapter with no rows.
        items.clear();
        if (GLListUtil.isEmpty(dataList)) {
            return;
        }
        for (FeedBackData result : dataList) {
            final FeedBackItem item = new FeedBackItem(0);
            item.feedBack = result;
            items.add(item);
        }
    }

    @Override
    public long getHeaderId(int position) {
        return 0L;
    }

    private class FeedBackViewHolder extends UltimateRecyclerviewViewHolder {

        /**
         * Receives the tap listener on every bind.
         */
        private final LinearLayout rootLayout;
        private final ImageView checkIcon;
        private final TextView nameView;

        public FeedBackViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            checkIcon = itemView.findViewById(R.id.check_icon);
            nameView = itemView.findViewById(R.id.name_view);
        }

        /**
         * Changes the shared FeedBackData so the caller can read the choice from its own list,
         * then rebinds only this row so the icon follows.
         */
        private void toggleSelect(FeedBackData data, int position, View view) {
            data.setSelect(!data.isSelect());
            notifyItemChanged(position);
        }

        /**
         * Draws the icon from isSelect, so after toggleSelect the rebind shows the new state.
         */
        public void bind(int position, FeedBackData data) {
            this.position = position;
            nameView.setText(data.getName());
            if (data.isSelect()) {
                checkIcon.setBackgroundResource(2131230998);
            } else {
                checkIcon.setBackgroundResource(2131231215);
            }

            // A new listener replaces the old one on every bind, bound to this bind's data and
            // position.
            rootLayout.setOnClickListener(v -> toggleSelect(data, position, v));
        }
    }

}
