/*
 * Lists point balance changes, each row showing its reason, time and signed point amount. Records
 * are wrapped in PointItem entries of type 0 and added to the inherited items list by appendData
 * or setData, and that type doubles as the RecyclerView view type. onBindViewHolder dispatches on
 * it: type 0 rows bind through the PointViewHolder made by onCreateItemViewHolder, while types 1
 * to 3 are stretched across the full span, with type 1 also passed to bindExtra. Neither add
 * method notifies observers, so callers must trigger the refresh after adding.
 */
package com.zalnolix.egarage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.PointData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.GLListUtil;

import java.util.List;

import app.listener.ItemClickListener;

public class PointListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, PointListAdapter.PointItem> {

    private final Context context;

    public PointListAdapter(Context context, ItemClickListener itemClickListener) {
        super(context,itemClickListener);
        this.context = context;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        // Counts every entry in items, whatever its type.
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Falls back to the base view type when getItem returns null for this position.
        PointItem item = getItem(position);
        if (item != null) {
            return item.type;
        }
        return super.getItemViewType(position);
    }

    @Override
    public long getHeaderId(final int position) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        PointItem item = getItem(position);
        // Only type 0 reaches bindData, which casts the holder to PointViewHolder, so type 0 rows
        // must come from onCreateItemViewHolder.
        switch (viewType) {
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindExtra(holder, position);
                break;
            case 0:
                ((PointViewHolder) holder).bindData(position, item.data);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView adds the view itself; the parent still
        // supplies layout parameters.
        View view = inflater.inflate(R.layout.point_item, parent, false);
        return new PointViewHolder(view, itemClickListener);
    }


    /**
     * Pairs a view type with its record; data is set only by the add methods, which always use
     * type 0.
     */
    public class PointItem {
        public int type; // view type, 0 for a point record
        public PointData.ItemPointData data;

        PointItem(int type) {
            this.type = type;
        }
    }
    /**
     * Adds every record with no empty check, unlike setData; a null list throws on iteration.
     */
    public void appendData(List<PointData.ItemPointData> list) {
        for (PointData.ItemPointData item : list) {
            PointItem pointItem = new PointItem(0);
            pointItem.data = item;
            items.add(pointItem);
        }
    }

    /**
     * Appends the given records; does nothing when the list is empty.
     *
     * @param list
     */
    public void setData(List<PointData.ItemPointData> list) {
        if (GLListUtil.isEmpty(list)) {
            return;
        }
        for (PointData.ItemPointData item : list) {
            PointItem pointItem = new PointItem(0);
            pointItem.data = item;
            items.add(pointItem);
        }
    }

    public void bindExtra(UltimateRecyclerviewViewHolder holder, int position) {

    }

    private class PointViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView reasonView;
        private final TextView timeView;
        private final TextView pointsView;

        PointViewHolder(View view, ItemClickListener listener) {
            super(view, listener);
            reasonView = (TextView) view.findViewById(R.id.tv_content);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            pointsView = (TextView) view.findViewById(R.id.tv_point_change);
        }


        @SuppressLint("SetTextI18n")
        public void bindData(int pos, PointData.ItemPointData data) {
            // Updated on each bind because a recycled holder moves between positions.
            this.position = pos;
            // Positive changes get a leading plus, bold weight and the highlight color, so 50
            // shows with a plus sign; zero and negative values use normal weight and no added
            // sign.
            if(data.getPoints() > 0){
                pointsView.setTextColor(context.getResources().getColor(R.color.color_ec6d20));
                pointsView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                String point = ComponentUtil.getStringFormat(context, data.getPoints());
                pointsView.setText("+"+point);
            }else{
                pointsView.setTextColor(context.getResources().getColor(R.color.color_333333));
                pointsView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                String point = ComponentUtil.getStringFormat(context, data.getPoints());
                pointsView.setText(point);
            }
            // The raw createTime is converted to a string before the formatter reads it.
            String time = DateForMateUtils.getStandardTimeFormat(String.valueOf(data.getCreateTime()));
            timeView.setText(time);
            reasonView.setText(data.getPointChangeReasonStr());
        }
    }
}
