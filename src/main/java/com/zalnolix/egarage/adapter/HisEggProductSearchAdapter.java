/*
 * Lists product search history entries, one text row per entry, and hands row clicks to the
 * ItemClickListener given at construction. setData wraps each VehicleTypeBean in a SearchItem of
 * view type 0 and appends it to the inherited items list. onBindViewHolder reads that type back
 * and, for type 0, fills a ProductSearchViewHolder created by onCreateItemViewHolder. Every bound
 * row of types 0 to 3 spans the full width.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.SearchHistoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class HisEggProductSearchAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, HisEggProductSearchAdapter.SearchItem> {

    private Context context;

    public HisEggProductSearchAdapter(Context context, ItemClickListener clickListener) {
        super(context, clickListener);

        this.context = context;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        // Counts the raw item list, so the count equals the number of SearchItems added through
        // setData.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SearchItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int type = getItemViewType(position);
        SearchItem item = getItem(position);

        // Type 1 also runs the empty onBindCustomItem hook; types outside 0 to 3 are left
        // untouched.
        switch (type) {
            case 0:
                // The cast relies on type 0 holders coming from onCreateItemViewHolder as
                // ProductSearchViewHolder.
                ProductSearchViewHolder mholder = (ProductSearchViewHolder) holder;
                setFullSpan(mholder.itemView);
                mholder.bind(position, item.data);
                break;
            case 1:
                setFullSpan(holder.itemView);
                onBindCustomItem(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_his_egg_product_search, parent, false);

        return new ProductSearchViewHolder(view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    public void onBindCustomItem(UltimateRecyclerviewViewHolder holder, int position) {}

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * Non-static inner class, so each item keeps a reference to its adapter; setData always gives
     * it view type 0.
     */
    public class SearchItem {
        public SearchHistoryData.VehicleTypeBean data;
        public int viewType;

        SearchItem(int viewType) {
            this.viewType = viewType;
        }
    }

    private class ProductSearchViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView label;

        /**
         * The click listener goes to the base holder, and ClickBinder ties taps on the label to
         * this holder, which keeps the position set in bind.
         */
        public ProductSearchViewHolder(View holder, ItemClickListener clickListener) {
            super(holder, clickListener);

            this.label = holder.findViewById(R.id.name_view);

            ClickBinder.bindClick(label, this);
        }

        public void bind(int position, SearchHistoryData.VehicleTypeBean data) {
            // The position is kept on the holder that label clicks are bound to before the text is
            // set.
            this.position = position;

            label.setText(data.getSearchValue());
        }
    }

    public void setData(List<SearchHistoryData.VehicleTypeBean> data) {
        // Entries are appended after existing ones, so clearing is left to clear(); empty input
        // adds nothing and no refresh is triggered here.
        if (!GLListUtil.isEmpty(data)) {
            for (SearchHistoryData.VehicleTypeBean item : data) {
                SearchItem se = new SearchItem(0);
                se.data = item;
                items.add(se);
            }
        }
    }

}
