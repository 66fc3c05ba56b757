/*
 * Shows goods categories as cells of a staggered grid, with a full-width line row at the top and a
 * full-width bottom row at the end. setData appends a type 1002 Item, then one type 0 Item per
 * EggOneGoodsCategoryData, then a type 1001 Item. onCreateViewHolder maps 1002 to LineHolder and
 * 1001 to BlankBottomHolder. onBindViewHolder sets the spans and binds category cells through
 * CategoryHolder, whose container taps go to the ItemClickListener from the constructor. Unlike
 * the other adapters here, setData does not clear items first, so replacing the data needs clear()
 * before it.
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

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.viewHolder.BlankBottomHolder;
import com.zalnolix.egarage.adapter.viewHolder.LineHolder;
import com.zalnolix.egarage.model.EggOneGoodsCategoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class SelectCategoryAdapter extends
        UltimateViewAdapter<UltimateRecyclerviewViewHolder, SelectCategoryAdapter.Item> {
    /**
     * Kept so that the holders built in onCreateViewHolder and the image load in CategoryHolder
     * have a context to use.
     */
    private Context context;

    public SelectCategoryAdapter(Context context, ItemClickListener onItemClickListener) {
        super(context, onItemClickListener);
        this.context = context;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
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
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_select_category, parent, false);
        return new CategoryHolder(v, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UltimateRecyclerviewViewHolder viewHolder;
        // Types 1001 and 1002 get their own layouts and holder classes. Any other type, including
        // category cells, is left to the base class.
        switch (viewType) {
            case 1001: {
                View footer = inflater.inflate(R.layout.item_egg_category_favorite, parent, false);
                viewHolder = new BlankBottomHolder(footer, context);
                break;
            }
            case 1002: {
                View fill = inflater.inflate(2131493349, parent, false);
                viewHolder = new LineHolder(fill, this.context);
                break;
            }
            default:
                viewHolder = super.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int itemViewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        Item item = getItem(position);

        switch (viewType) {
            case 0:
                // The cast expects StaggeredGridLayoutManager params. Setting full span to false
                // keeps each category cell to one column, while every other row type spans the
                // grid.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                layoutParams.setFullSpan(false);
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
            case 1001:
                // The casts to BlankBottomHolder and LineHolder match the holders created for
                // these types in onCreateViewHolder.
                setFullSpan(((BlankBottomHolder) viewHolder).itemView);
                break;
            case 1002:
                setFullSpan(((LineHolder) viewHolder).itemView);
                break;
            default:
                break;
        }
    }

    public void setData(List<EggOneGoodsCategoryData> dataList) {
        // Nothing is cleared here. Each non-empty call appends a new line row, categories and
        // bottom row after whatever items already holds, and an empty list adds nothing.
        if (!GLListUtil.isEmpty(dataList)) {
            // The line row goes first, so categories start at index 1: with 3 categories, items
            // becomes [line, c1, c2, c3, bottom] with size 5.
            Item lineItem = new Item(1002);
            items.add(lineItem);

            for (EggOneGoodsCategoryData data : dataList) {
                Item item = new Item(0);
                item.data = data;
                items.add(item);
            }
            Item sunBassItem = new Item(1001);
            items.add(sunBassItem);
        }
    }

    /**
     * Binds rows of view type 1; does nothing by default.
     */
    public void onBindExtraItem(UltimateRecyclerviewViewHolder viewHolder, int position) {

    }

    public class Item {
        public EggOneGoodsCategoryData data;
        public int viewType;

        Item(int viewType) {
            this.viewType = viewType;
        }
    }

    private class CategoryHolder extends UltimateRecyclerviewViewHolder {
        private final LinearLayout container;
        private final ImageView imageView;
        private final TextView nameView;
        private final View divider;

        public CategoryHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            this.container = itemView.findViewById(R.id.fast_moving_layout);
            // The whole container is the click target, so a tap anywhere on the cell reaches the
            // listener.
            ClickBinder.bindClick(container, this);

            this.imageView = (ImageView) itemView.findViewById(2131296885);
            this.nameView = (TextView) itemView.findViewById(2131298147);
            this.divider = itemView.findViewById(R.id.divider);
        }

        public void bind(int position, EggOneGoodsCategoryData data) {
            this.position = position;
            // Loads the image with the adapter's own context field, fixed pixel sizes, and
            // R.drawable.ic_default passed alongside the URL.
            GlideUtils.loadPixelsSearchImage(context, imageView, data.getImgUrl(), R.drawable.ic_default, 500, 500);
            nameView.setText(data.getCategoryName());
            // Because the line row sits at index 0, the first category is at odd position 1.
            // Positions 1, 3 and 5 get the opaque #E7E7E7 divider, and positions 2 and 4 a fully
            // transparent one. Both branches set the colour because holders are reused across
            // positions.
            if (position % 2 == 1) {
                divider.setBackgroundColor(Color.parseColor("#E7E7E7"));
            } else {
                divider.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    }
}
