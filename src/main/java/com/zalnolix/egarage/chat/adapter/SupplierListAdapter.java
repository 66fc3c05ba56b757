/*
 * Wraps each CSListData from setData in a SupplierItem held in the base class's dataList, inflates
 * item_supplier_list for each row and fills only the nickname; taps travel from the row view
 * through its holder to the listener given at construction.
 */
package com.zalnolix.egarage.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.chat.model.CSListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

/**
 * The customer-service accounts a supplier can chat as: one row with the nickname each; a tap
 * goes to the listener with the row position.
 */
public class SupplierListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SupplierListAdapter.SupplierItem> {

    public SupplierListAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
    }

    /**
     * Replaces the rows but does not notify the adapter, so the caller must refresh it afterwards;
     * a null list leaves no rows.
     */
    public void setData(List<CSListData> data) {
        dataList.clear();
        if (data != null) {
            for (CSListData item : data) {
                dataList.add(new SupplierItem(item));
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_supplier_list, parent, false);
        // The holder gets the click listener and is bound as the row's click target; the position
        // it reports is the one stored in onBindViewHolder.
        UltimateRecyclerviewViewHolder holder = new UltimateRecyclerviewViewHolder(view, itemClickListener);
        ClickBinder.bind(view, holder);
        return holder;
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public long getHeaderId(int position) {
        // Every row has header id 0, so they all share one group.
        return 0;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        SupplierItem item = getItem(position);
        if (item != null) {
            // Stored on each bind because recycled holders move between rows.
            holder.position = position;
            ((TextView) holder.findViewById(R.id.name)).setText(item.data.getNickname());
        }
    }

    public static class SupplierItem {
        public final CSListData data;

        SupplierItem(CSListData data) {
            this.data = data;
        }
    }
}
