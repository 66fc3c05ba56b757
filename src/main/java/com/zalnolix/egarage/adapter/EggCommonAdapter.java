/*
 * Shows common categories as cells of a staggered grid, each with an icon, a name, a divider and a
 * collect toggle. setData appends one CommonItem of type 0 per category. onBindViewHolder keeps
 * those cells to a single column and stretches every other type across the row. Tapping a cell's
 * click layout sends a collect or a cancel request through RequestUtil, chosen from the category's
 * current collected flag. The request callback flips that flag on the data object and calls
 * notifyItemChanged for the cell's position, so bind runs again and the status icon follows.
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

import app.click.ClickBinder;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.viewHolder.BlankBottomHolder;
import com.zalnolix.egarage.model.CommonCategoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.RequestUtil;
import app.listener.ItemClickListener;

import java.util.List;

public class EggCommonAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, EggCommonAdapter.CommonItem> {

    private final Context context;

    public EggCommonAdapter(Context context, ItemClickListener itemClickListener) {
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
        // Each CommonItem carries its own type. When getItem returns null, the base class chooses
        // the type.
        final CommonItem item = getItem(position);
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
        int baseItemViewType = getItemViewType(position);
        final CommonItem item = getItem(position);
        switch (baseItemViewType) {
            // footer
            case 1:
                setFullSpan(holder.itemView);
                bindFooter(holder, position);
                break;

            // common category item
            case 0:
                // The cast needs the RecyclerView to use a StaggeredGridLayoutManager, or it
                // throws ClassCastException. The other types go through setFullSpan. Here the
                // full-span flag is cleared on the layout params directly, so the category cell
                // shares its row with its neighbours.
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params.setFullSpan(false);

                // Type 0 holders come from onCreateItemViewHolder, so this cast matches them.
                CommonHolder normalHolder = (CommonHolder) holder;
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
        // Category cells use CommonHolder with the adapter's clickListener. Only type 1001 is
        // built in onCreateViewHolder below.
        View v = layoutInflater.inflate(R.layout.item_egg_common, parent, false);
        return new CommonHolder(v, clickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The blank row type 1001 gets a BlankBottomHolder. Any other type is left to the base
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
     * Appends one type 0 item per category without clearing the list and without adding a blank
     * row. The list must not be null, or the for-each throws NullPointerException. An empty list
     * adds nothing.
     */
    public void setData(List<CommonCategoryData> data) {
        for (CommonCategoryData d : data) {
            CommonItem item = new CommonItem(0);
            item.data = d;

            this.dataList.add(item);
        }
    }

    /**
     * Static holder of one row. data is set only by setData, and viewType is fixed at
     * construction.
     */
    public static class CommonItem {
        public CommonCategoryData data;
        public int viewType;

        CommonItem(int type) {
            this.viewType = type;
        }
    }

    private class CommonHolder extends UltimateRecyclerviewViewHolder {
        private final LinearLayout clickLayout;
        private final ImageView icon;
        private final ImageView statusIcon;
        private final TextView titleText;
        private final View divider;

        /**
         * Only the outer layout is registered with ClickBinder. The collect toggle uses its own
         * OnClickListener, set in bind.
         */
        public CommonHolder(View itemView, ItemClickListener ultimateRecycleviewViewHolder) {
            super(itemView, ultimateRecycleviewViewHolder);
            LinearLayout commonLayout = itemView.findViewById(R.id.fast_moving_layout);
            icon = itemView.findViewById(R.id.icon_view);
            titleText = itemView.findViewById(R.id.name_view);
            divider = itemView.findViewById(R.id.divider);
            clickLayout = itemView.findViewById(R.id.click_layout);
            statusIcon = itemView.findViewById(R.id.status_icon);

            // Taps on the outer layout are tied to this holder through ClickBinder. The inner
            // clickLayout is handled separately in bind.
            ClickBinder.bind(commonLayout, this);
        }

        public void bind(int position, CommonCategoryData bean) {
            this.position = position;
            titleText.setText(bean.getCategoryName());
            GlideUtils.loadPixelsSearchImage(context, icon, bean.getIcon(), 2131231659, 250, 250);
            // the last column of each row has no divider
            if (position % 3 == 2) {
                divider.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                divider.setBackgroundColor(Color.parseColor("#E7E7E7"));
            }
            // clickLayout is made visible on every bind, so a recycled cell always shows the
            // toggle.
            clickLayout.setVisibility(View.VISIBLE);
            if (bean.isCollected()) {
                statusIcon.setBackgroundResource(2131231006);
            } else {
                statusIcon.setBackgroundResource(2131231005);
            }

            // The listener is set again on every bind. Because setOnClickListener replaces the
            // previous one, a recycled cell never keeps a listener for an older category. The
            // request is chosen from isCollected at the moment of the tap, not at bind time.
            clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestUtil requestUtil = new RequestUtil(context);
                    if (bean.isCollected()) {
                        requestUtil.categoryCancelCollect(bean.getGoodsCategoryId(), 1, () -> {
                            onCancelCollectDone(bean, position);
                        });
                    } else {
                        requestUtil.categoryCollect(bean.getGoodsCategoryId(), 1, () -> {
                            onCollectDone(bean, position);
                        });
                    }
                }
            });
        }

        /**
         * Both callbacks flip the flag rather than set a fixed value, so each one must run exactly
         * once per finished request. For example, collecting an uncollected category turns false
         * into true, and the rebind from notifyItemChanged then shows the collected icon.
         */
        private void onCollectDone(CommonCategoryData bean, int position) {
            bean.setCollected(!bean.isCollected());
            notifyItemChanged(position);
        }

        /**
         * Mirrors onCollectDone. Flipping true back to false after a cancel, followed by
         * notifyItemChanged, restores the uncollected icon at that position.
         */
        private void onCancelCollectDone(CommonCategoryData bean, int position) {
            bean.setCollected(!bean.isCollected());
            notifyItemChanged(position);
        }

    }

}
