/*
 * Shows brands as tiles in a staggered grid, one tile per BrandData. addBrands appends a type-0
 * item for each brand, onCreateItemViewHolder builds BrandViewHolder for those items, and
 * onBindViewHolder sets each tile to a single span so the tiles fill the columns. The tile colours
 * and background follow each brand's selected flag. The inner holders read the outer context field
 * to get resources and load images.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.BrandData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.SystemUtil;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class EggSearchBrandAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, EggSearchBrandAdapter.BrandItem> {

    /**
     * Shared with the inner holder classes, which use it for colours and Glide loading.
     */
    private Context context;

    /**
     * Non-static so instances belong to an adapter; addBrands only ever creates type 0.
     */
    public class BrandItem {
        public BrandData brand;
        public int viewType;

        BrandItem(int viewType) {
            this.viewType = viewType;
        }
    }

    public EggSearchBrandAdapter(Context context, ItemClickListener clickListener) {
        super(context, clickListener);
        this.context = context;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        BrandItem brandItem = getItem(position);
        if (brandItem != null) {
            return brandItem.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        BrandItem categoryItem = getItem(position);
        int ViewType = getItemViewType(position);
        switch (ViewType) {
            case 0: {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.setFullSpan(false);
                BrandViewHolder viewHolder = (BrandViewHolder) holder;
                viewHolder.bindBrand(position, categoryItem.brand);
                break;
            }
            case 1: {
                setFullSpan(holder.itemView);
                onBindExtraHolder(holder, position);
                break;
            }
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case 1001:
                setFullSpan(((FooterViewHolder) holder).itemView);
                break;
        }
    }

    public void onBindExtraHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    /**
     * Appends without clearing; a null or empty list leaves the items unchanged.
     */
    public void addBrands(List<BrandData> templates) {
        if (!GLListUtil.isEmpty(templates)) {
            for (BrandData bean : templates) {
                BrandItem item = new BrandItem(0);
                item.brand = bean;
                items.add(item);
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1001 gets the footer layout; every other type is left to the base class.
        if (viewType == 1001) {
            View footer = inflater.inflate(R.layout.egg_adapter_search_footer_view, parent, false);
            return new FooterViewHolder(footer);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.egg_adapter_search_recommend_brand_item, parent, false);
        return new BrandViewHolder(view, itemClickListener);
    }

    private class FooterViewHolder extends UltimateRecyclerviewViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sizes are fixed once in the constructor because they depend only on the display width, not
     * on the bound brand.
     */
    private class BrandViewHolder extends UltimateRecyclerviewViewHolder {

        private final TextView nameView;
        private final ImageView logoView;
        private final ShapeRelativeLayout container;

        public BrandViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            nameView = itemView.findViewById(R.id.tv_name);
            logoView = itemView.findViewById(R.id.iv_logo);
            container = itemView.findViewById(R.id.sl_container);
            View placeholderView = itemView.findViewById(R.id.view);

            RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
            // The logo height is one third of the display width minus 12dp. For example, with a
            // 1080px width and 12dp converting to 36px, (1080 - 36) / 3 = 348px, using integer
            // division.
            logoParams.height = (SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(12)) / 3;
            logoView.setLayoutParams(logoParams);

            RelativeLayout.LayoutParams holderParams = (RelativeLayout.LayoutParams) placeholderView.getLayoutParams();
            // One third of the full display width, for example 1080 / 3 = 360px, so it is slightly
            // taller than the logo.
            holderParams.height = SystemUtil.getDisplayAreaWidth()/3;
            placeholderView.setLayoutParams(holderParams);
            // Only the logo is bound for clicks; the name and container are not.
            ClickBinder.bind(logoView, this);
        }

        public void bindBrand(int position, BrandData brandData) {
            this.position = position;
            nameView.setText(brandData.getBrandName());
            // Selected brands get the orange text and the orange-stroke background, and others get
            // the dark text and the grey-stroke background. Both branches set both values so a
            // recycled tile never keeps the previous brand's styling.
            if (brandData.isSelected()) {
                nameView.setTextColor(context.getResources().getColor(R.color.colorFF6611));
                container.setBackgroundResource(R.drawable.rectangle_solid_ffeee9_stroke_ff6611_8);
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.color_2A2A2A));
                container.setBackgroundResource(R.drawable.rectangle_solid_ffffff_stroke_e7e7e7_8);
            }
            // The light grey colour is passed to GlideUtils along with the logo URL for use while
            // the image loads.
            GlideUtils.loadImage(context, logoView, brandData.getBrandLogo(), context.getResources().getColor(R.color.color_F6F6F6));
        }
    }
}
