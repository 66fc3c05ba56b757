/*
 * Shows VIN code search results, one row per SearchByVinCodeData with brand image, year/capacity
 * text and model. setData wraps each result in a ResultItem of type 0. onBindViewHolder binds only
 * type 0, making each such row span the full width and filling it through ResultViewHolder.
 * onCreateItemViewHolder always inflates item_search_view_history and returns a ResultViewHolder,
 * which the bind step casts to.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.SearchByVinCodeData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class VinCodeResultAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, VinCodeResultAdapter.ResultItem>  {

    private final Context context;

    public VinCodeResultAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public int  getItemViewType(int position) {
        ResultItem item = getItem(position);
        // Falls back to the base type when no item exists at the position.
        return item != null ? item.type : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_view_history, parent, false);
        return new ResultViewHolder(view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int type = getItemViewType(position);
        ResultItem item = getItem(position);
        switch (type) {

            // Rows of any other type are left unbound.
            case 0:
                setFullSpan(holder.itemView);
                ((ResultViewHolder) holder).bindData(position, item.data);
                break;
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Every position reports header id 0.
        return 0;
    }

    public void setData(List<SearchByVinCodeData> resultList) {
        // Appends to the existing items without clearing them, so calling setData twice shows both
        // lists one after the other. The adapter is not notified here.
        for (SearchByVinCodeData data : resultList) {
            VinCodeResultAdapter.ResultItem item = new VinCodeResultAdapter.ResultItem(0);
            item.data = data;
            items.add(item);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Type 0 is the only type setData creates.
     */
    public class ResultItem {
        public int type;
        public SearchByVinCodeData data;

        ResultItem(int type) {
            this.type = type;
        }
    }

    private class ResultViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView yearCapacityText;
        private final TextView modelText;
        private final ImageView brandImage;


        private ResultViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            yearCapacityText = (TextView) itemView.findViewById(R.id.tv_year_capacity);
            modelText = (TextView) itemView.findViewById(R.id.tv_model);
            brandImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            LinearLayout linearLayout = itemView.findViewById(R.id.ll_layout);
            // Binds the whole row layout, so a tap anywhere on it goes through the holder's click
            // handling with the stored position.
            ClickBinder.bind(linearLayout, this);
        }

        public void bindData(int position, SearchByVinCodeData info) {
            // Recorded so the click handling reports this row.
            this.position = position;
            GlideUtils.loadImage(context, brandImage,
                    info.getBrandImg(), R.drawable.ic_default);
            yearCapacityText.setText(info.getSerialYearCapacity());
            modelText.setText(info.getModel());

        }
    }
}
