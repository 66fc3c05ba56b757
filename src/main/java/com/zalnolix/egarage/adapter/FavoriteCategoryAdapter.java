/*
 * Shows favorite categories from CategoryCollectData.ItemData as cells in a staggered grid.
 * setData replaces the rows and appendData adds to them, and both wrap each entry as a
 * CategoryItem of type 0. getItemViewType reads that type back, and onBindViewHolder switches on
 * it. Card cells are forced to span one column and are drawn by CategoryViewHolder, which decides
 * the divider colour from the position alone. Type 1001 gets a BlankBottomHolder from
 * onCreateViewHolder and is stretched across the full width.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.viewHolder.BlankBottomHolder;
import com.zalnolix.egarage.model.CategoryCollectData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class FavoriteCategoryAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, FavoriteCategoryAdapter.CategoryItem> {

    /**
     * itemData is set only for type-0 rows; viewType drives both holder creation and binding.
     */
    public static class CategoryItem {
        public CategoryCollectData.ItemData itemData;
        public int viewType;

        CategoryItem(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * Used by BlankBottomHolder and by the image loader in CategoryViewHolder.
     */
    private final Context context;

    public FavoriteCategoryAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
        this.context = context;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only the wrapped entries, since neither data method adds an extra row, so n
        // entries give n.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        final CategoryItem item = getItem(position);
        return item != null ? item.viewType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int viewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final UltimateRecyclerviewViewHolder holder, final int position) {
        final int type = getItemViewType(position);
        final CategoryItem item = getItem(position);
        switch (type) {
            // Full span is set to false so each card takes a single column. The cast requires the
            // layout params to come from a StaggeredGridLayoutManager and throws
            // ClassCastException under any other layout manager.
            case 0:
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);
                ((CategoryViewHolder) holder).bind(position, item.itemData);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindFooter(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            // Full-width row for type 1001, created with its own holder in onCreateViewHolder.
            case 1001:
                // blank item placed after the list
                final BlankBottomHolder h = (BlankBottomHolder) holder;
                setFullSpan(h.itemView);
                break;
            default:
                break;
        }
    }

    /**
     * Hook run for type-1 rows after they are set to full span; its body binds nothing.
     */
    public void bindFooter(final UltimateRecyclerviewViewHolder holder, final int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(final ViewGroup parent) {
        // Grid cells share the item_egg_common layout, and the base adapter's listener is passed
        // to CategoryViewHolder.
        final View v = inflater
                .inflate(R.layout.item_egg_common, parent, false);
        return new CategoryViewHolder(v, listener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        switch (viewType) {
            // Only type 1001 gets a dedicated holder; other types are left to the base adapter.
            case 1001:
                final View v = inflater
                        .inflate(R.layout.item_egg_category_favorite, parent, false);
                holder = new BlankBottomHolder(v, context);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    /**
     * Replaces the current rows, but an empty list returns before the clear, so the previous rows
     * remain.
     */
    public void setData(List<CategoryCollectData.ItemData> dataList) {
        if (GLListUtil.isEmpty(dataList)) {
            return;
        }
        items.clear();
        for (CategoryCollectData.ItemData result : dataList) {
            final CategoryItem item = new CategoryItem(0);
            item.itemData = result;
            items.add(item);
        }
    }

    /**
     * Adds to the end without clearing. For example, 6 rows plus 3 gives 9, and positions 6 to 8
     * continue the divider pattern, where 8 % 3 == 2 has no line.
     */
    public void appendData(List<CategoryCollectData.ItemData> dataList) {
        if (GLListUtil.isEmpty(dataList)) {
            return;
        }
        for (CategoryCollectData.ItemData result : dataList) {
            final CategoryItem item = new CategoryItem(0);
            item.itemData = result;
            items.add(item);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Every position shares header id 0.
        return 0L;
    }

    public void bindHeader(UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * Holder for a grid cell. Clicks are wired only through the fast-moving layout; the click
     * layout is looked up but hidden on every bind.
     */
    private class CategoryViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final View dividerView;
        private final LinearLayout clickLayout;

        public CategoryViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            LinearLayout fastMovingLayout = itemView.findViewById(R.id.fast_moving_layout);
            iconView = itemView.findViewById(R.id.icon_view);
            titleView = itemView.findViewById(R.id.name_view);
            dividerView = itemView.findViewById(R.id.divider);
            clickLayout = itemView.findViewById(R.id.click_layout);
            ClickBinder.bind(fastMovingLayout, this);
        }

        public void bind(int position, CategoryCollectData.ItemData data) {
            this.position = position;
            titleView.setText(data.getCategoryName());
            // The icon is requested at 250 by 250 pixels, with a drawable passed by its raw
            // resource id.
            GlideUtils.loadPixelsSearchImage(context, iconView, data.getIcon(), 2131231659, 250, 250);

            // no divider after the last item of each row of three
            if( (position)%3 == 2 ){
                dividerView.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                // Positions 0, 1, 3, 4 and so on keep the grey line, for example 4 % 3 == 1. The
                // rule holds only while the grid has three columns, because it ignores the layout
                // manager.
                dividerView.setBackgroundColor(Color.parseColor("#E7E7E7"));
            }

            // Hidden on every bind, so this layout never shows in this list.
            clickLayout.setVisibility(View.GONE);
        }

    }

}
