/*
 * Shows favorite categories as a list of full-width rows, closed by a single blank row. setData
 * wraps each FavoriteCategoryData in a FavoriteItem of view type 0 and then appends one
 * FavoriteItem of type 1001. getItemViewType reads that type back so the matching holder is built
 * and bound. onCreateItemViewHolder builds a FavoriteHolder, and onCreateViewHolder builds the
 * blank BlankBottomHolder. FavoriteHolder shows the category name, its image and a collect-state
 * icon. Every holder gets the ItemClickListener passed to the adapter's constructor.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.click.ClickBinder;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.viewHolder.BlankBottomHolder;
import com.zalnolix.egarage.model.FavoriteCategoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import app.listener.ItemClickListener;

import java.util.List;

public class EggCategoryFavoriteAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, EggCategoryFavoriteAdapter.FavoriteItem> {

    private Context context;

    public EggCategoryFavoriteAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
        this.context = context;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in the FavoriteItem decides the layout, so a position holds a category
        // row or the blank row depending only on how setData queued it. When getItem gives null,
        // the base class picks the type instead.
        final FavoriteItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int viewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The type and the item are read for the same position. Case 0 casts the holder to
        // FavoriteHolder, which holds only because type 0 rows are created through
        // onCreateItemViewHolder.
        int baseItemViewType = getItemViewType(position);
        final FavoriteItem item = getItem(position);
        switch (baseItemViewType) {
            // footer
            case 1:
                setFullSpan(holder.itemView);
                bindFooter(holder, position);
                break;

            // favorite category item
            case 0:
                FavoriteHolder normalHolder = (FavoriteHolder) holder;
                setFullSpan(normalHolder.itemView);
                // For type 0 the item carries the category data. For type 1001 the data field
                // stays null and is never read.
                normalHolder.bind(position, item.data);
                break;

            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            // blank bottom
            case 1001:
                BlankBottomHolder blankBottomHolder = (BlankBottomHolder) holder;
                setFullSpan(blankBottomHolder.itemView);
                break;
        }
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Each category row gets its own FavoriteHolder, which shares the adapter's clickListener
        // so taps reach the listener given to the constructor.
        View v = layoutInflater.inflate(2131493167, parent, false);
        return new FavoriteHolder(v, clickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the blank row type 1001 is built here; every other view type goes to the base
        // class.
        if (viewType == 1001) {
            View layoutView = layoutInflater.inflate(R.layout.item_egg_category_favorite, parent, false);
            BlankBottomHolder holder = new BlankBottomHolder(layoutView, context);
            return holder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public void bindFooter(UltimateRecyclerviewViewHolder viewHolder, int pos) {

    }

    /**
     * Appends to the current list rather than replacing it, so calling it twice shows both batches
     * and two blank rows. When GLListUtil.isEmpty reports the input empty, nothing is added, not
     * even the blank row. For example, three categories add four entries with types 0, 0, 0 and
     * 1001.
     */
    public void setData(List<FavoriteCategoryData> data) {
        if (!GLListUtil.isEmpty(data)) {
            for (FavoriteCategoryData d : data) {
                FavoriteItem item = new FavoriteItem(0);
                item.data = d;

                this.dataList.add(item);
            }

            // The blank row goes after the last category, once per call.
            FavoriteItem blank = new FavoriteItem(1001);
            this.dataList.add(blank);
        }
    }

    /**
     * One row of the adapter. data is set only for type 0 rows, and viewType is fixed when the
     * item is created.
     */
    public class FavoriteItem {
        public FavoriteCategoryData data;
        public int viewType;

        FavoriteItem(int type) {
            this.viewType = type;
        }
    }

    private class FavoriteHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView icon;
        private final TextView nameText;
        private final ImageView statusIcon;
        private final LinearLayout container;
        private final RelativeLayout rootLayout;

        /**
         * The container, the root layout and the image are each registered with ClickBinder
         * together with this holder. A tap on any of the three is tied to the same row.
         */
        public FavoriteHolder(View itemView, ItemClickListener ultimateRecycleviewViewHolder) {
            super(itemView, ultimateRecycleviewViewHolder);
            icon = itemView.findViewById(R.id.icon);
            nameText = itemView.findViewById(R.id.title_text);
            container = itemView.findViewById(R.id.click_layout);
            statusIcon = itemView.findViewById(R.id.status_icon);
            rootLayout = itemView.findViewById(2131297581);

            ClickBinder.bind(container, this);
            ClickBinder.bind(rootLayout, this);
            ClickBinder.bind(icon, this);
        }

        public void bind(int position, FavoriteCategoryData data) {
            // The position is stored on the holder at bind time so that click handling tied to
            // this holder refers to the row it currently shows.
            this.position = position;
            nameText.setText(data.getOeCategoryName());
            GlideUtils.loadEggSearchImage(context, icon, data.getImageUrl(), R.drawable.ic_default);
            // Only the exact string "YES" counts as collected. null or any other value shows the
            // other icon.
            if ("YES".equals(data.getIsCollect())) {
                statusIcon.setBackgroundResource(2131231006);
            } else {
                statusIcon.setBackgroundResource(2131231005);
            }
        }
    }

}
