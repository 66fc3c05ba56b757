/*
 * Lists brands matching a search, with each brand name rendered from HTML highlight markup.
 * setData replaces the shared items list with one BrandItem of view type 0 per SearchBrandData.
 * onBindViewHolder dispatches on that type: type 0 rows use BrandViewHolder, and types 1 to 3 are
 * stretched across the full row. Each holder is built with the adapter's ItemClickListener, and
 * taps on the brand name are bound to it.
 */
package com.zalnolix.egarage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.SearchBrandData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;

import app.click.ClickBinder;

import java.util.List;

import app.listener.ItemClickListener;

public class SearchBrandFilterAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SearchBrandFilterAdapter.BrandItem> {

    public SearchBrandFilterAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
    }


    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        // Counts the items list directly.
        return items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The type comes from the item; when getItem yields null the base adapter's type is used.
        BrandItem item = getItem(i);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(i);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int i) {
        int viewType = getItemViewType(i);
        BrandItem brandItem = getItem(i);
        switch (viewType) {
            case 0:
                // The cast assumes type 0 holders were made by onCreateItemViewHolder; any other
                // holder class would throw ClassCastException.
                BrandViewHolder bHolder = (BrandViewHolder) holder;
                bHolder.bind(i, brandItem.brand);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindSpecialHolder(holder, i);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }


    /**
     * Empty here; being public and non-final, a subclass can override it to fill type 1 rows.
     */
    public void bindSpecialHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Only the brand layout is inflated, whatever type the row will have.
        View class_good = inflater.inflate(R.layout.layout_brand, parent, false);
        return new BrandViewHolder(class_good, itemClickListener);
    }


    public void setData(List<SearchBrandData> goodsData) {
        // Clears first, so a null or empty list leaves the adapter empty; setData does not itself
        // notify the RecyclerView.
        items.clear();
        if (GLListUtil.isEmpty(goodsData)) {
            return;
        }
        for (SearchBrandData goods : goodsData) {
            BrandItem item = new BrandItem(0);
            item.brand = goods;
            items.add(item);
        }
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * One row: viewType drives getItemViewType, and brand is set for type 0 rows.
     */
    public class BrandItem {
        BrandItem(int viewType) {
            this.viewType = viewType;
        }

        public int viewType;
        public SearchBrandData brand;
    }

    private class BrandViewHolder extends UltimateRecyclerviewViewHolder {
        private final View divider;
        private final TextView brandName;

        BrandViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);

            brandName = itemView.findViewById(R.id.tv_name);
            divider = itemView.findViewById(R.id.divider);
            // Routes taps on the brand name to this holder, which carries the adapter's
            // ItemClickListener.
            ClickBinder.bind(brandName, this);
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position, SearchBrandData item) {
            this.position = position;
            // The highlight string is parsed as HTML, so its markup styles the matched part of the
            // name.
            brandName.setText(Html.fromHtml(item.getBrandNameHighlight()));
            // The divider is hidden only under the last item, e.g. with 5 brands at position 4.
            if(SearchBrandFilterAdapter.this.items.size() == (position + 1)){
                divider.setVisibility(View.GONE);
            }else{
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
