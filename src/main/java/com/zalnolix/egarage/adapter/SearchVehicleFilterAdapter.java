/*
 * Shows search vehicle-series matches as rows with a name and an image, followed by a footer row
 * with its own layout. setData rebuilds items as one type 0 Item per SearchVehicleData plus a
 * trailing Item of type 1001. onCreateViewHolder builds a FooterHolder for 1001 and leaves every
 * other type to the base class. onBindViewHolder then dispatches each row by the same type.
 * VehicleHolder and FooterHolder both report taps through the ItemClickListener from the
 * constructor, after bind has recorded their position.
 */
package com.zalnolix.egarage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.SearchVehicleData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class SearchVehicleFilterAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SearchVehicleFilterAdapter.Item> {

    public SearchVehicleFilterAdapter(Context context, ItemClickListener onItemClickListener) {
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
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_search_vehicle_filter, parent, false);
        return new VehicleHolder(v, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1001:
                View footer = inflater.inflate(2131493345, parent, false);
                return new FooterHolder(footer, itemClickListener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int itemViewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        Item item = getItem(position);

        // The casts below match the holders built for each type: VehicleHolder from
        // onCreateItemViewHolder, and FooterHolder from onCreateViewHolder.
        switch (viewType) {
            case 0:
                ((VehicleHolder) viewHolder).bind(position, item.data);
                break;
            case 1:
                setFullSpan(viewHolder.itemView);
                onBindExtraItem(viewHolder,position);
                break;
            case 2:
            case 3:
                setFullSpan(viewHolder.itemView);
                break;
            // The footer spans the full width and needs only its position recorded.
            case 1001:
                setFullSpan(viewHolder.itemView);
                ((FooterHolder) viewHolder).bind(position);
                break;
            default:
                break;
        }
    }

    public void setData(List<SearchVehicleData> dataList) {
        // Clearing first makes setData a replace rather than an append.
        items.clear();
        if (GLListUtil.isEmpty(dataList)) {
            return;
        }
        for (SearchVehicleData data : dataList) {
            Item item = new Item(0);
            item.data = data;
            items.add(item);
        }
        // The footer is added only after a non-empty list. For example, 2 vehicles give items [v0,
        // v1, footer] with size 3, while an empty list returns above with no footer and zero rows.
        Item footerItem = new Item(1001);
        items.add(footerItem);
    }

    /**
     * Binds rows of view type 1; does nothing by default.
     */
    public void onBindExtraItem(UltimateRecyclerviewViewHolder viewHolder, int position) {

    }

    /**
     * Declared as a non-static inner class, so each Item is created through an adapter instance.
     */
    public class Item {
        public SearchVehicleData data;
        public int viewType;

        Item(int viewType) {
            this.viewType = viewType;
        }
    }

    private class VehicleHolder extends UltimateRecyclerviewViewHolder {
        private final TextView nameView;
        private final ImageView imageView;
        private final View divider;

        VehicleHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            this.nameView = (TextView) itemView.findViewById(R.id.name_view);
            this.divider = itemView.findViewById(2131298479);
            this.imageView = (ImageView) itemView.findViewById(2131296902);
            // Only the name view is registered as a click target; the image is not.
            ClickBinder.bindClick(nameView, this);
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position, SearchVehicleData data) {
            this.position = position;
            // The series name goes through Html.fromHtml, so any markup in it is rendered as
            // styling.
            nameView.setText(Html.fromHtml(data.getVehicleSerialName()));
            // Loads the image through GlideUtils with the adapter's context, passing
            // R.drawable.ic_default alongside the image URL.
            GlideUtils.loadImage(SearchVehicleFilterAdapter.this.context, imageView, data.getVehicleSerialImg(), R.drawable.ic_default);
            // Both branches set visibility because a reused holder may still carry GONE from an
            // earlier row.
            if (SearchVehicleFilterAdapter.this.items.size() == position + 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds no data. bind only stores the position, so a tap on its text view can be matched to
     * this row.
     */
    private static class FooterHolder extends UltimateRecyclerviewViewHolder {
        FooterHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            // The footer's text view is its only click target.
            TextView textView = (TextView) itemView.findViewById(R.id.text_view);
            ClickBinder.bindClick(textView, this);
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position) {
            this.position = position;
        }
    }
}
