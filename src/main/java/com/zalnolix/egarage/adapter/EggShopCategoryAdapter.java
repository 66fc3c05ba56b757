/*
 * Shows category names as selectable chips in a staggered grid. addCategories appends one type-0
 * item per category and then one type-1001 footer item. onCreateViewHolder builds a
 * FooterViewHolder for 1001 and leaves other types to the base class, whose item holder comes from
 * onCreateItemViewHolder. Chips are set to a single span so they fill the columns, while the
 * footer spans the full width. The inner holders read the outer context for colours.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.EggSearchCategoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class EggShopCategoryAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, EggShopCategoryAdapter.CategoryItem> {

    /**
     * Read by CategoryViewHolder to resolve text colours.
     */
    private Context context;

    public class CategoryItem {
        public EggSearchCategoryData category;
        public int viewType;

        CategoryItem(int viewType) {
            this.viewType = viewType;
        }
    }

    public EggShopCategoryAdapter(Context context, ItemClickListener clickListener) {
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
        CategoryItem categoryItem = getItem(position);
        if (categoryItem != null) {
            return categoryItem.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        CategoryItem categoryItem = getItem(position);
        int ViewType = getItemViewType(position);
        switch (ViewType) {
            case 0: {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.setFullSpan(false);
                CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                viewHolder.bindCategory(position, categoryItem.category);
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
     * A footer is appended on every call, even for null or empty input. For example, [a, b] gives
     * [a, b, footer], a second call adds another footer, and a null list gives just [footer].
     */
    public void addCategories(List<EggSearchCategoryData> templates) {
        if (!GLListUtil.isEmpty(templates)) {
            for (EggSearchCategoryData categoryData : templates) {
                CategoryItem item = new CategoryItem(0);
                item.category = categoryData;
                items.add(item);
            }
        }
        // 末尾追加底部占位项
        CategoryItem categoryItem = new CategoryItem(1001);
        items.add(categoryItem);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type is handled here; chip rows come through onCreateItemViewHolder.
        if (viewType == 1001) {
            View footer = inflater.inflate(R.layout.egg_adapter_search_footer_view, parent, false);
            return new FooterViewHolder(footer);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.egg_adapter_search_guide_brand_recommend_item, parent, false);
        return new CategoryViewHolder(view, itemClickListener);
    }

    private class FooterViewHolder extends UltimateRecyclerviewViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The name text is both the chip and its click target, bound to this holder through
     * ClickBinder.
     */
    private class CategoryViewHolder extends UltimateRecyclerviewViewHolder {

        private final TextView nameView;

        public CategoryViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            nameView = itemView.findViewById(R.id.tv_name);
            ClickBinder.bind(nameView, this);
        }

        public void bindCategory(int position, EggSearchCategoryData categoryData) {
            this.position = position;
            nameView.setText(categoryData.getCategoryName());
            // Both branches set the colour and the background, so a recycled chip always matches
            // its current selected flag.
            if (categoryData.isSelected()) {
                nameView.setTextColor(context.getResources().getColor(R.color.colorFF6611));
                nameView.setBackgroundResource(R.drawable.rectangle_solid_ffefe6_stroke_ff6611_20);
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.color_2A2A2A));
                nameView.setBackgroundResource(R.drawable.rectangle_solid_ffffff_stroke_e7e7e7_20);
            }
        }
    }
}
