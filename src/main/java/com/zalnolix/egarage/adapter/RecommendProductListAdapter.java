/*
 * Shows recommended products as one titled block: setData puts a type 1 title row first, then one
 * type 0 row per product. onCreateViewHolder sends type 1 to a TitleViewHolder and every other
 * type to the base class, whose onCreateItemViewHolder here creates the SearchGoodsViewHolder that
 * binds product rows. Every row type is made full span. The BaseActivity supplies strings and is
 * passed into each product holder.
 */
package com.zalnolix.egarage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.viewHolder.SearchGoodsViewHolder;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.EggSearchProductListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;

import app.listener.ItemClickListener;

import java.util.List;

public class RecommendProductListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, RecommendProductListAdapter.ProductItem> {
    /**
     * Used for string lookups and passed to each SearchGoodsViewHolder.
     */
    private final BaseActivity activity;

    public RecommendProductListAdapter(BaseActivity activity, final ItemClickListener itemClickListener) {
        super(activity, itemClickListener);
        this.activity = activity;
    }

    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        ProductItem itemData = getItem(position);
        return itemData != null ? itemData.type : super.getItemViewType(position);
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        ProductItem itemData = getItem(position);
        switch (itemViewType) {
            case 0:
                // Product rows take a full span too, so every row in this list fills the whole
                // width.
                setFullSpan(holder.itemView);
                SearchGoodsViewHolder headViewHolder = (SearchGoodsViewHolder) holder;
                headViewHolder.bindData(position, itemData.product);
                break;
            case 1:
                setFullSpan(holder.itemView);
                // The cast holds because type 1 holders are built by the onCreateViewHolder
                // override below.
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.bindData(position, itemData.title);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.adapter_product_list, parent, false);
        return new SearchGoodsViewHolder(activity, v, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 is handled here. Every other type, including product rows, goes to
        // super.onCreateViewHolder.
        switch (viewType) {
            case 1:
                View v = inflater.inflate(R.layout.adapter_recommendation_title, parent, false);
                return new TitleViewHolder(v, itemClickListener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public static class ProductItem {
        public int type;
        public String title;
        public EggSearchProductListData.MaterialListBean product;

        ProductItem(int type) {
            this.type = type;
        }
    }

    public void setData(List<EggSearchProductListData.MaterialListBean> products) {
        // A null or empty list adds nothing, not even the title, so an empty result shows no
        // heading.
        if (GLListUtil.isEmpty(products))
            return;
        // Each call adds a new title row ahead of its products and keeps earlier rows, so calling
        // twice without clear gives two titles.
        ProductItem title1 = new ProductItem(1);
        title1.title = activity.getString(R.string.Recommendation);
        dataList.add(title1);
        for (EggSearchProductListData.MaterialListBean item : products) {
            ProductItem product = new ProductItem(0);
            product.product = item;
            dataList.add(product);
        }
    }

    private class TitleViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView titleView;
        private final TextView descriptionView;

        private TitleViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            titleView = itemView.findViewById(R.id.tv_title);
            descriptionView = itemView.findViewById(R.id.tv_description);
        }

        public void bindData(int position, String title) {
            this.position = position;
            // Both texts come from string resources; the title argument is not used.
            titleView.setText(activity.getString(R.string.Recommendation));
            descriptionView.setText(activity.getString(R.string.AIRecommendation));
        }
    }

}
