/*
 * Shows brand search history as a list of text rows separated by dividers, passing row clicks to
 * the ItemClickListener from the constructor. setData replaces the inherited items list with one
 * BrandItem of view type 0 per entry. onBindViewHolder sends type 0 rows to BrandViewHolder.bind,
 * which hides the divider on the last row. Unlike rows of types 1 to 3, type 0 rows are not forced
 * to full span.
 */
package com.zalnolix.egarage.adapter;

import android.annotation.SuppressLint;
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

public class HisOeBrandAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, HisOeBrandAdapter.BrandItem> {

    private Context context;


    /**
     * Inner item wrapper holding one history entry and the view type used by getItemViewType;
     * setData only creates type 0.
     */
    public class BrandItem {
        public SearchHistoryData.VehicleTypeBean data;
        public int viewType;

        BrandItem(int viewType) {
            this.viewType = viewType;
        }
    }

    public HisOeBrandAdapter(Context context, ItemClickListener clickListener) {
        super(context, clickListener);

        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        BrandItem item = getItem(position);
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
        BrandItem item = getItem(position);

        switch (type) {
            // Type 0 rows keep their normal span; only types 1 to 3 are widened to the full row.
            case 0:
                // The cast relies on onCreateItemViewHolder having built a BrandViewHolder for
                // type 0.
                BrandViewHolder mholder = (BrandViewHolder) holder;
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
        View view = inflater.inflate(R.layout.item_his_oe_brand, parent, false);

        return new BrandViewHolder(view, itemClickListener);
    }


    private class BrandViewHolder extends UltimateRecyclerviewViewHolder {

        private final TextView label;
        private final View divider;

        /**
         * The label carries the click binding through ClickBinder, while the divider is only
         * toggled in bind.
         */
        BrandViewHolder(View holder, ItemClickListener clickListener) {
            super(holder, clickListener);

            this.label = holder.findViewById(R.id.name_view);
            this.divider = holder.findViewById(2131298479);

            ClickBinder.bindClick(label, this);
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position, SearchHistoryData.VehicleTypeBean data) {
            this.position = position;

            // The divider check below compares the position with items.size() - 1: with three
            // items, position 2 hides it and positions 0 and 1 show it, and both branches set
            // visibility because a recycled row keeps its last state.
            label.setText(data.getSearchValue());
            //最后一项不显示divider
            if (position == items.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }

    }

    public void onBindCustomItem(UltimateRecyclerviewViewHolder holder, int position) {}

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    public void setData(List<SearchHistoryData.VehicleTypeBean> data) {
        // Existing items are cleared first, so a null or empty list leaves the adapter empty
        // rather than unchanged.
        items.clear();
        if(GLListUtil.isEmpty(data)){
            return;
        }
        for (SearchHistoryData.VehicleTypeBean item : data) {
            BrandItem se = new BrandItem(0);
            se.data = item;
            items.add(se);
        }
    }

}
