/*
 * Shows brand logos in a staggered grid using UltimateViewAdapter. setData and addData both wrap
 * each ItemsBean as a type-0 BrandItem and append it to dataList. onBindViewHolder keeps type-0
 * cells to one column and makes types 1, 2 and 3 full-width. Each BrandViewHolder sets its row
 * height to a third of the display width, measured once per holder, and loads the logo. Taps on
 * the cell container go through ClickBinder to the listener given to the constructor.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.http.response.BrandListResponse;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.SystemUtil;
import app.click.ClickBinder;
import app.listener.ItemClickListener;

import java.util.List;

public class EggBrandListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, EggBrandListAdapter.BrandItem> {

    /**
     * Held for Glide logo loads.
     */
    private Context context;

    public EggBrandListAdapter(Context context, ItemClickListener clickListener) {
        super(context, clickListener);
        this.context = context;
    }

    @Override
    public void clear() {
        // Only delegates to the base class's clear.
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type field decides the view type; a null item lets the base class choose.
        BrandItem orderItem = getItem(position);

        if (orderItem != null) {
            return orderItem.type;
        }

        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int viewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        BrandItem brandItem = getItem(position);

        switch (viewType) {
            case 0:
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);
                BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
                brandViewHolder.bind(position, brandItem.brand);
                break;

            case 1:
                // Type 1 is made full-span and passed to bindSection, whose body is empty.
                setFullSpan(holder.itemView);
                bindSection(holder, position);
                break;

            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }


    /**
     * Appends without clearing, exactly like addData, so neither method replaces the existing
     * brands.
     */
    public void setData(List<BrandListResponse.ItemsBean> brandListBeans) {
        for (BrandListResponse.ItemsBean bean : brandListBeans) {
            BrandItem brandItem = new BrandItem(0);
            brandItem.brand = bean;
            dataList.add(brandItem);
        }
    }

    public void addData(List<BrandListResponse.ItemsBean> brandListBeans) {
        for (BrandListResponse.ItemsBean bean : brandListBeans) {
            BrandItem brandItem = new BrandItem(0);
            brandItem.brand = bean;
            dataList.add(brandItem);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_brand_list_layout, parent, false);
        // Every brand holder gets the adapter's itemClickListener.
        return new BrandViewHolder(itemView, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    public void bindSection(UltimateRecyclerviewViewHolder holder, int position) {

    }


    /**
     * Non-static; type routes binding in onBindViewHolder, and brand is read only for type 0.
     */
    public class BrandItem {
        public int type;
        public BrandListResponse.ItemsBean brand;

        BrandItem(int type) {
            this.type = type;
        }
    }

    private class BrandViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView logoView;
        private final LinearLayout container;
        /**
         * Computed once in the constructor and reused for every bind of this holder.
         */
        private final int itemHeight;

        public BrandViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            logoView = itemView.findViewById(R.id.iv_brand_img);
            container = itemView.findViewById(R.id.brand_container);
            //one third of the display width
            itemHeight = SystemUtil.getDisplayAreaWidth() / 3;

            // The container view is the tap target, routed through ClickBinder to this holder.
            ClickBinder.bind(container, this);
        }

        public void bind(int position, BrandListResponse.ItemsBean item) {
            // Records which row this recycled holder now shows.
            this.position = position;

            // The height is reapplied on every bind. With a 1080-pixel display area, each cell is
            // 360 pixels tall.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = itemHeight;
            itemView.setLayoutParams(layoutParams);

            // Shows R.drawable.ic_default in place of a missing or failed logo.
            GlideUtils.loadImage(context, logoView, item.getBrandLogo(), R.drawable.ic_default);
        }

    }
}
