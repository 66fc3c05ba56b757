/*
 * Shows billing history as one flat list in which each year has a header row followed by a row for
 * each monthly bill. addHistory flattens the HistoryData list into BillHisItem entries in
 * dataList. getItemViewType reads each entry's stored type, and onCreateViewHolder and
 * onBindViewHolder switch on that same code. Type 1003 uses TopHolder for the year header.
 * onCreateItemViewHolder builds the month row as a BillHisHolder, handing it the
 * CartActionListener given to the constructor.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.viewHolder.BillHisHolder;
import com.zalnolix.egarage.model.HistoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;

import java.util.List;

import listener.CartActionListener;

public class BillHisAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, BillHisAdapter.BillHisItem> {

    private final Context context;
    CartActionListener listener;

    public BillHisAdapter(Context context, CartActionListener l) {
        super(context);
        listener = l;
        this.context = context;

    }


    @Override
    public void clear() {
        super.clear();

    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries carry their own view type; a null entry falls back to the base class's type.
        BillHisItem item = getItem(position);

        if (item != null)
            return item.viewType;
        return super.getItemViewType(position);
    }


    /**
     * One entry of the flattened list. viewType selects the layout, bill is set only for month
     * rows (type 0), and year only for header rows (type 1003).
     */
    public class BillHisItem {
        public int viewType;
        public HistoryData.MonthBillListBean bill;
        int year;


        BillHisItem(int t) {
            viewType = t;
        }

    }


    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

        // The casts below rely on onCreateViewHolder having built the matching holder class for
        // the same type code, for example TopHolder for 1003.
        BillHisItem item = getItem(position);
        int viewType = getItemViewType(position);

        switch (viewType) {

            case 0:
                // Every handled type is passed to setFullSpan before binding.
                setFullSpan(holder.itemView);
                BillHisHolder billHisHolder = (BillHisHolder) holder;
                billHisHolder.bind(item.bill, position);

                break;

            case 1:
                setFullSpan(holder.itemView);
                bindBillItem(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case 1003:
                setFullSpan(holder.itemView);
                TopHolder headHolder = (TopHolder) holder;
                headHolder.setYear(item.year);

                break;
        }
    }

    public void bindBillItem(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }


    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        UltimateRecyclerviewViewHolder vh = null;

        switch (viewType) {
            // Only type 1003 is built here; every other type is left to the base class.
            case 1003:
                View v = inflater.inflate(R.layout.view_heard_firm_userinfo, parent, false);
                TopHolder topPicHolder = new TopHolder(v);
                vh = topPicHolder;
                break;
            default:
                vh = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return vh;
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int viewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View item = inflater.inflate(R.layout.item_bill_month, parent, false);
        UltimateRecyclerviewViewHolder itemHolder = new BillHisHolder(item, context, listener);
        return itemHolder;
    }

    /**
     * Appends to dataList without clearing or notifying, so the caller must refresh afterwards.
     * For two years with 3 and 2 bills, it adds 1 + 3 + 1 + 2 = 7 entries, each header directly
     * followed by its months. Each bill is also stamped with its year.
     */
    public void addHistory(List<HistoryData> datas) {
        for (HistoryData hisData : datas) {
            BillHisAdapter.BillHisItem headItem = new BillHisItem(1003);
            headItem.year = hisData.getYear();
            dataList.add(headItem);
            for (HistoryData.MonthBillListBean item : hisData.getMonthBillList()) {
                BillHisItem t = new BillHisItem(0);
                t.bill = item;
                item.setYear(hisData.getYear());
                dataList.add(t);
            }
        }
    }

    public static class TopHolder extends UltimateRecyclerviewViewHolder {
        private final TextView yearText;


        TopHolder(View itemView) {
            super(itemView);
            yearText = itemView.findViewById(R.id.year);

        }

        public void setYear(int year) {
            // The int year is turned into text by concatenation with an empty string.
            yearText.setText(year + "");
        }
    }
}
