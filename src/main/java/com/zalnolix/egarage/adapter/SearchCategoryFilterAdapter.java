/*
 * Shows search category matches as a one-column list of highlighted names, with dividers between
 * rows. setData rebuilds the shared items list, wrapping each SearchCategoryData as a view type 0
 * Item. getItemViewType reads that type back, and onBindViewHolder dispatches on it, sending type
 * 0 rows to CategoryHolder. Taps on a name go to the ItemClickListener given to the constructor,
 * and each bind stores the row's position in its holder.
 */
package com.zalnolix.egarage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.SearchCategoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class SearchCategoryFilterAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SearchCategoryFilterAdapter.Item> {

    public SearchCategoryFilterAdapter(Context context, ItemClickListener onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // getItem can return null for a position with no Item, and then the base class decides the
        // type.
        Item item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public long getHeaderId(int position) {
        // Every position reports the same header id, 0.
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_search_category_filter, parent, false);
        return new CategoryHolder(v, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int itemViewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        // setData creates only type 0 rows. Types 1 to 3 get the base class's full-span layout,
        // and only type 1 gets further binding through onBindExtraItem.
        int viewType = getItemViewType(position);
        Item item = getItem(position);

        switch (viewType) {
            case 0:
                ((CategoryHolder) viewHolder).bind(position, item.data);
                break;
            case 1:
                setFullSpan(viewHolder.itemView);
                onBindExtraItem(viewHolder,position);
                break;
            case 2:
            case 3:
                setFullSpan(viewHolder.itemView);
                break;
            default:
                break;
        }
    }

    public void setData(List<SearchCategoryData> dataList) {
        // Clearing first makes setData a replace rather than an append. A list that
        // GLListUtil.isEmpty reports as empty leaves the adapter with no rows.
        items.clear();
        if (GLListUtil.isEmpty(dataList)) {
            return;
        }
        for (SearchCategoryData data : dataList) {
            Item item = new Item(0);
            item.data = data;
            items.add(item);
        }
    }

    /**
     * Binds rows of view type 1; does nothing by default.
     */
    public void onBindExtraItem(UltimateRecyclerviewViewHolder viewHolder, int position) {

    }

    public static class Item {
        public SearchCategoryData data;
        public int viewType;

        Item(int viewType) {
            this.viewType = viewType;
        }
    }

    private class CategoryHolder extends UltimateRecyclerviewViewHolder {
        private final TextView nameView;
        private final View divider;

        CategoryHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            // The name view, not the whole row, is the click target registered through
            // ClickBinder.
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.divider = itemView.findViewById(R.id.divider);
            ClickBinder.bindClick(nameView, this);
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position, SearchCategoryData data) {
            this.position = position;
            // The highlight text is HTML markup, so Html.fromHtml renders its tags as styling
            // instead of showing them literally.
            nameView.setText(Html.fromHtml(data.getCategoryNameHighlight()));
            // Hides the divider on the final row only: with 3 items, position 2 gives 2 + 1 == 3
            // and is GONE, while positions 0 and 1 show it. Both branches set visibility because
            // holders are reused across positions.
            if (SearchCategoryFilterAdapter.this.items.size() == position + 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
