/*
 * Lists one month's bill details as a header row with the month total and the overdue amount,
 * followed by one row per order. addMonthDetail adds a type-1003 header holding a new
 * BillAmountData, then calls addItems, which appends one type-0 entry per order. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all dispatch on that type split: TopHolder serves the
 * header, and MonthBillHolder, built in onCreateItemViewHolder, serves the orders. Both holders
 * are inner classes because they read the adapter's context or dataList.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.BillAmountData;
import com.zalnolix.egarage.model.BillDetailMonthListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;

public class BillMonthDetailAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder,
        BillMonthDetailAdapter.MonthDetailItem> {

    private final Context context;

    public BillMonthDetailAdapter(Context context) {
        super(context);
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
        // Each entry's stored type decides the row kind; a null entry falls back to the base
        // class's type.
        MonthDetailItem item = getItem(position);

        if (item != null)
            return item.viewType;
        return super.getItemViewType(position);
    }


    /**
     * One entry of the flat list: item is set for order rows (type 0), and amount is set for the
     * header row (type 1003).
     */
    public static class MonthDetailItem {
        public int viewType;
        public BillDetailMonthListData.ItemsBean item;
        BillAmountData amount;

        MonthDetailItem(int t) {
            viewType = t;
        }
    }



    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The casts below assume TopHolder was created for 1003 and that MonthBillHolder came from
        // onCreateItemViewHolder for type 0.
        MonthDetailItem item = getItem(position);
        int viewType = getItemViewType(position);

        switch (viewType) {

            case 0:
                setFullSpan(holder.itemView);
                MonthBillHolder billHisHolder = (MonthBillHolder) holder;
                billHisHolder.bindItem(item.item, position);

                break;

            case 1:
                setFullSpan(holder.itemView);
                bindDetailItem(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case 1003:
                setFullSpan(holder.itemView);
                TopHolder headHolder = (TopHolder) holder;
                headHolder.bindAmount(item.amount);

                break;
        }
    }
    public void bindDetailItem(UltimateRecyclerviewViewHolder holder,int position){}

    @Override
    public long getHeaderId(int position) {
        return 0;
    }


    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        UltimateRecyclerviewViewHolder vh = null;

        switch (viewType) {
            // Only the header type is inflated here; other types go to the base class.
            case 1003:
                View v = inflater.inflate(R.layout.view_bill_month_detail_header, parent, false);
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
        View item = inflater.inflate(R.layout.item_bill_month_details, parent, false);
        UltimateRecyclerviewViewHolder itemHolder = new MonthBillHolder(item,context);
        return itemHolder;
    }

    /**
     * Appends a header and then the orders, so calling it twice adds a second header. addItems on
     * its own appends order rows without a header. Neither method notifies the adapter.
     */
    public void addMonthDetail(BillDetailMonthListData data) {
        MonthDetailItem headItem = new MonthDetailItem(1003);
        // Only the two totals are copied into a fresh BillAmountData, which becomes the header's
        // sole data.
        BillAmountData amountData = new BillAmountData();
        amountData.setMonthAmount(data.getMonthAmount());
        amountData.setOverdueAmount(data.getOverdueAmount());
        headItem.amount = amountData;
        dataList.add(headItem);
        addItems(data);
    }

    public void addItems(BillDetailMonthListData data) {
        for (BillDetailMonthListData.ItemsBean item : data.getItems()) {
            MonthDetailItem t = new MonthDetailItem(0);
            t.item = item;
            dataList.add(t);
        }
    }

    /**
     * Non-static so that it can read the adapter's context for its label strings.
     */
    public class TopHolder extends UltimateRecyclerviewViewHolder {
        private final DecimalUtils formatter;
        private final TextView monthAmountView;
        private final LinearLayout overdueLayout;
        private final TextView overdueView;

        TopHolder(View itemView) {
            super(itemView);

            // Amounts are formatted by a DecimalUtils configured with GLConstant.DECIMAL_NONE.
            formatter = new DecimalUtils(GLConstant.DECIMAL_NONE);
            monthAmountView = itemView.findViewById(R.id.monthAmount);
            LinearLayout monthAmountLayout = itemView.findViewById(R.id.monthAmountLayout);
            overdueLayout = itemView.findViewById(R.id.overdueLayout);
            overdueView = itemView.findViewById(R.id.overdue);
            TextView monthAmountLabel = itemView.findViewById(R.id.monthAmountLabel);
            TextView overdueLabel = itemView.findViewById(R.id.overdueLabel);
            // Each label gets the currency symbol in parentheses appended once, when the holder is
            // created, and does not change on later binds.
            monthAmountLabel.setText(context.getString(R.string.text_month_amount) + "(" + GLConstant.CURRENCY_SYMBOL + ")");
            overdueLabel.setText(context.getString(R.string.text_aging_due) + "(" + GLConstant.CURRENCY_SYMBOL + ")");
            monthAmountLayout.setBackgroundResource(R.drawable.month_amount_bg);

        }

        public void bindAmount(BillAmountData data) {
            monthAmountView.setText(formatter.format(data.getMonthAmount()));
            // A null or zero overdue amount hides the whole overdue block. The null check comes
            // first, so the == 0 comparison never unboxes null.
            if (data.getOverdueAmount()==null||data.getOverdueAmount()==0) {
                overdueLayout.setVisibility(View.GONE);
            } else {
                overdueLayout.setVisibility(View.VISIBLE);
                overdueView.setText(formatter.format(data.getOverdueAmount()));
            }
        }

    }
    /**
     * Non-static so that it can compare its position against the adapter's dataList to find the
     * last row.
     */
    public class MonthBillHolder extends UltimateRecyclerviewViewHolder {

        private final TextView invoiceDateView;
        private final TextView statusView;
        private final TextView orderNoView;
        private final TextView amountView;
        private final TextView dueDateView;
        private final DecimalUtils formatter;
        private final View topDivider ;
        private final View bottomDivider ;
        private final LinearLayout itemLayout;
        private Context context;

        MonthBillHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            formatter = new DecimalUtils(GLConstant.DECIMAL_NONE);
            invoiceDateView = itemView.findViewById(R.id.invoiceDate);
            statusView = itemView.findViewById(R.id.status);
            orderNoView = itemView.findViewById(R.id.orderNo);
            amountView = itemView.findViewById(R.id.amount);
            dueDateView = itemView.findViewById(R.id.dueDate);
            TextView amountLabelView = itemView.findViewById(R.id.amountLabel);
            itemLayout = itemView.findViewById(R.id.itemLayout);
             topDivider = itemView.findViewById(R.id.topDivider);
             bottomDivider = itemView.findViewById(R.id.viewLine);
            amountLabelView.setText(context.getString(R.string.text_order_amount) + "(" + GLConstant.CURRENCY_SYMBOL + ")");
        }

        public void bindItem(BillDetailMonthListData.ItemsBean item, int position) {
            // Positions are dataList indexes, counting the header. With a header and 3 orders
            // (size 4), only position 3 gets the rounded bottom background and the visible bottom
            // divider.
            if (dataList.size() - 1 == position) {
                itemLayout.setBackgroundResource(R.drawable.bottom_corner_bg);
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                itemLayout.setBackgroundResource(2131100413);
                bottomDivider.setVisibility(View.GONE);
            }

            // The timestamps are converted to strings before DateForMateUtils formats them.
            invoiceDateView.setText(DateForMateUtils.getTimeFormat(String.valueOf(item.getInvoiceDateStamp())));

            // Status 1, 2 and 4 map to the open, overdue and past labels. Any other value leaves
            // the status text as it was.
            int status = item.getBillStatus();
            if(status == 1){
                statusView.setText(context.getString(R.string.open));
            }else if(status == 2){
                statusView.setText(context.getString(R.string.text_overdue));
            }else if(status == 4){
                statusView.setText(context.getString(R.string.text_past));
            }
            // The top divider is hidden on the last row, which is the reverse of the bottom
            // divider handling above.
            if (dataList.size() - 1 == position) {
                topDivider.setVisibility(View.GONE);
            } else {
                topDivider.setVisibility(View.VISIBLE);
            }
            dueDateView.setText(DateForMateUtils.getTimeFormat(String.valueOf(item.getDueDateStamp())));
            orderNoView.setText(item.getOrderNo());
            amountView.setText(formatter.format(item.getAmount()));
        }
    }
}
