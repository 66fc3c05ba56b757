/*
 * Holds PromotionItem rows whose viewType selects a branch in onBindViewHolder. Type-0 rows get a
 * PromotionViewHolder inflated from item_shop_promotion, and its bind only records the row
 * position, so no promotion field reaches the layout. Types 1 to 3 are marked with setFullSpan,
 * and type 1 also calls the empty onBindAdItem hook.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.PromotionData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;

import app.listener.ItemClickListener;

public class ShopPromotionAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ShopPromotionAdapter.PromotionItem> {
    private Context context;

    /**
     * A non-static inner class, so each instance needs an enclosing adapter, as in adapter.new
     * PromotionItem().
     */
    public class PromotionItem {
        public PromotionData promotionData;

        public int viewType;
    }

    public ShopPromotionAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);

        this.context = context;
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        PromotionItem item = getItem(position);

        // The superclass type is used only when getItem returns null.
        if (item != null)
            return item.viewType;

        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int type) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        PromotionItem promotionItem = getItem(position);

        // type 0 binds a promotion row; the other known types only prepare the view
        switch (itemViewType) {
            // Unlike types 1 to 3, type-0 rows get no setFullSpan call; the cast needs a holder
            // made by onCreateItemViewHolder.
            case 0:
                ((ShopPromotionAdapter.PromotionViewHolder) holder).bind(position, promotionItem.promotionData);
                break;

            case 1:
                setFullSpan(holder.itemView);
                onBindAdItem(holder, position);
                break;

            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_shop_promotion, parent, false);
        return new ShopPromotionAdapter.PromotionViewHolder(view, clickListener);
    }

    public void onBindAdItem(UltimateRecyclerviewViewHolder holder, int position) {

    }

    private class PromotionViewHolder extends UltimateRecyclerviewViewHolder {
        PromotionViewHolder(View itemView, final ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
        }

        /**
         * Only the position is stored; promotionData is never read, so the row shows the layout as
         * inflated.
         */
        public void bind(final int position, final PromotionData promotionData) {
            this.position = position;
        }
    }
}
