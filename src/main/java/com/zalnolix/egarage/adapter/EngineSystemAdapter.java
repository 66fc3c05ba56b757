/*
 * Feeds a RecyclerView with category cards built from SecondOeCategoryData, followed by one blank
 * row at the bottom. setData wraps each entry in an EngineItem of view type 0 and then appends a
 * single item of type 1002. getItemViewType reads that stored type back, and both
 * onCreateViewHolder and onBindViewHolder switch on it. Type 1002 gets a BlankBottomHolder, while
 * card rows are built by onCreateItemViewHolder and filled by EngineViewHolder. The items list,
 * the inflater and the listener come from UltimateViewAdapter and are shared by all these methods.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.viewHolder.BlankBottomHolder;
import com.zalnolix.egarage.model.SecondOeCategoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StatisticUtil;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class EngineSystemAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, EngineSystemAdapter.EngineItem> {

    /**
     * Kept so the blank bottom holder and the image loader in EngineViewHolder have a Context.
     */
    private Context context;

    /**
     * One row of the list. category is set only for type-0 rows; the bottom row of type 1002
     * leaves it null.
     */
    public class EngineItem {
        public SecondOeCategoryData category;
        public int viewType;

        EngineItem(int viewType) {
            this.viewType = viewType;
        }
    }


    public EngineSystemAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
        this.context = context;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        // Counts every row, including the trailing blank item from setData, so three categories
        // give 4.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        final EngineItem item = getItem(position);
        // A position with no EngineItem keeps whatever type the base adapter assigns.
        return item != null ? item.viewType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int viewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final UltimateRecyclerviewViewHolder holder, final int position) {
        final int type = getItemViewType(position);
        final EngineItem item = getItem(position);
        // Type 0 is a category card and 1002 is the blank row from setData; types 1, 2 and 3 are
        // only stretched across the full span.
        switch (type) {
            // The cast depends on onCreateItemViewHolder producing an EngineViewHolder, and
            // item.category is non-null for every type-0 row made by setData.
            case 0:
                ((EngineViewHolder) holder).bind(position, item.category);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindFooter(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case 1002:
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
        // Card rows get an EngineViewHolder, which is handed the base adapter's listener for its
        // click bindings.
        final View v = inflater
                .inflate(R.layout.item_engine_system, parent, false);
        return new EngineViewHolder(v, listener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        UltimateRecyclerviewViewHolder holder = null;
        switch (viewType) {
            // Only the blank bottom row gets its own holder, inflated from the favorite-category
            // blank layout.
            case 1002:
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
     * Adds to whatever items already holds, without clearing it first, so two calls produce two
     * sets of cards and two blank rows. When GLListUtil.isEmpty reports the list empty, nothing is
     * added, not even the blank row.
     */
    public void setData(List<SecondOeCategoryData> dataList) {
        if (GLListUtil.isEmpty(dataList)) {
            return;
        }
        for (SecondOeCategoryData result : dataList) {
            final EngineItem item = new EngineItem(0);
            item.category = result;
            items.add(item);
        }
        // The blank row always follows the cards from this call; for example, two categories give
        // types 0, 0, 1002.
        final EngineItem bottomItem = new EngineItem(1002);
        items.add(bottomItem);
    }

    @Override
    public long getHeaderId(int position) {
        // Every position shares header id 0.
        return 0L;
    }

    /**
     * Holder for a category card. Both the card and the inner click layout are bound to this
     * holder through ClickBinder, and bind records the row position on it.
     */
    private class EngineViewHolder extends UltimateRecyclerviewViewHolder {
        private final MaterialCardView cardView;
        private final ImageView iconView;
        private final TextView nameView;
        private final ImageView collectIcon;
        private final LinearLayout itemLayout;

        public EngineViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            cardView = itemView.findViewById(2131297581);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.title_text);
            collectIcon = itemView.findViewById(R.id.status_icon);
            itemLayout = itemView.findViewById(R.id.click_layout);
            ClickBinder.bind(cardView, this);
            ClickBinder.bind(itemLayout, this);
        }

        public void bind(int position, SecondOeCategoryData data) {
            // Stores the position in the holder's inherited field before the views are filled.
            this.position = position;

            GlideUtils.loadEggSearchImage(context, iconView, data.getImageUrl(), R.drawable.ic_default);
            nameView.setText(data.getOeCategoryName());

            // Only the exact string YES counts as collected; null or any other value shows the
            // other icon. Every bind of a collected card also sends a statistic event with the
            // category id, so rebinding a row sends it again.
            if ("YES".equals(data.getIsCollect())) {
                StatisticUtil.single("favoriteCategoryId", data.getOeCategoryId()+"", "192", 3);
                collectIcon.setBackgroundResource(2131231237);
            } else {
                collectIcon.setBackgroundResource(2131231235);
            }

        }

    }

}
