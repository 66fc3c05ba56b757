/*
 * Lists vehicle serials as typed rows. setData wraps each VehicleSerialListData in a ListItem of
 * type 0, and getItemViewType reads that type back. onBindViewHolder dispatches on the type: type
 * 0 binds a serial row, types 1 to 3 span the full width, and type 1 also calls the empty
 * onBindSpecialItem hook. Every view built by onCreateItemViewHolder is a SerialViewHolder, which
 * the type-0 branch casts to.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.VehicleSerialListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class VicTwoListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, VicTwoListAdapter.ListItem> {

    private Context context;

    public VicTwoListAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public int  getItemViewType(int position) {
        ListItem item = getItem(position);
        // Falls back to the base type when getItem gives no item for the position.
        return item != null ? item.type : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_serial, parent, false);
        return new SerialViewHolder(view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int type = getItemViewType(position);
        ListItem item = getItem(position);
        switch (type) {
            case 1:
                setFullSpan(holder.itemView);
                onBindSpecialItem(holder, position);
                break;

            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;

            // The cast holds because onCreateItemViewHolder only creates SerialViewHolder
            // instances.
            case 0:
                ((SerialViewHolder) holder).bindData(position, item.data);
                break;
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Every position reports the same header id, 0.
        return 0;
    }

    public void setData(List<VehicleSerialListData> serialListData) {
        // A null or empty list returns early and leaves the current items untouched; otherwise the
        // old items are replaced. setData does not itself notify the adapter, so callers refresh
        // the view after calling it.
        if (GLListUtil.isEmpty(serialListData)) {
            return;
        }
        items.clear();
        for (VehicleSerialListData data : serialListData) {
            VicTwoListAdapter.ListItem item = new VicTwoListAdapter.ListItem(0);
            item.data = data;
            items.add(item);
        }
    }

    /**
     * Empty hook, run for type-1 rows after they are set to full span; a subclass can override it.
     */
    public void onBindSpecialItem(UltimateRecyclerviewViewHolder holder, int position) {
    }

    public class ListItem {
        public int type;
        public VehicleSerialListData data;

        ListItem(int type) {
            this.type = type;
        }
    }


    private class SerialViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView image;
        private final TextView name;

        SerialViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            image = (ImageView) itemView.findViewById(R.id.icon);
            LinearLayout item = (LinearLayout) itemView.findViewById(R.id.item);
            name = (TextView) itemView.findViewById(R.id.tv_content);

            ClickBinder.bind(item, this);
        }

        public void bindData(int position, VehicleSerialListData data) {
            // Stores the row index in the inherited position field, which the holder's click
            // handling reads when the item layout bound in the constructor is tapped.
            this.position = position;
            name.setText(data.getVehicleSerialName());
            // Loads the serial image with ic_default as the placeholder resource.
            GlideUtils.loadImage(context, image,
                    data.getVehicleSerialImg(), R.drawable.ic_default);
        }
    }
}
