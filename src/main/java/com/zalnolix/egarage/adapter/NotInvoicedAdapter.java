/*
 * Builds a RecyclerView list of bills that are not yet invoiced: a summary card with the month's
 * total, one row per bill, and a bottom row. The data flow matches the invoiced list.
 * setAccountDetail flattens an AccountDetail into NotInvoicedRow entries, getItemViewType returns
 * each row's tag, onCreateViewHolder picks the layout, and onBindViewHolder casts the holder to
 * fill it. Bill rows here show only the invoice date, order number and amount. The summary hides
 * its overdue block for good in its constructor, while bind still chooses its background from
 * dataList's size. setAccountDetail calls no notify method, so redrawing is up to the caller.
 */
package com.zalnolix.egarage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.viewHolder.BlankBottomHolder;
import com.zalnolix.egarage.model.AccountDetail;
import com.zalnolix.egarage.model.BillAmountData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;

import app.listener.ItemClickListener;

public class NotInvoicedAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, NotInvoicedAdapter.NotInvoicedRow> {
    /**
     * Used by the holders for string lookups and passed to BlankBottomHolder.
     */
    private Context context;

    public NotInvoicedAdapter(Context context, ItemClickListener clickListener) {
        super(context, clickListener);
        this.context  = context;
    }

    @Override
    public int getAdapterItemCount() {
        // Counts all rows, so the summary and, when present, the bottom row are included.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        NotInvoicedRow item = getItem(position);
        // A null row falls back to the base adapter's view type.
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        NotInvoicedRow item = getItem(position);
        switch (itemViewType) {
            case 1:
                setFullSpan(holder.itemView);
                bindFooter(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            // Bill rows (tag 0) are created through the default path in onCreateViewHolder, and
            // this cast relies on that path returning NotInvoicedItemHolder.
            case 0:
                ((NotInvoicedItemHolder) holder).bind(position, item.itemData);
                break;
            // Matches the holder built for this tag in onCreateViewHolder.
            case NotInvoicedRow.TYPE_AMOUNT_SUMMARY_ROW:
                ((NotInvoicedSummaryHolder) holder).bind(position, item.summaryData);
                break;
            // The bottom row only needs full width; it carries no payload.
            case NotInvoicedRow.TYPE_BOTTOM:
                setFullSpan(((BlankBottomHolder) holder).itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // The bill layout here is item_not_invoiced; the summary and bottom rows reuse the shared
        // layouts.
        View view = inflater.inflate(R.layout.item_not_invoiced, parent, false);
        return new NotInvoicedItemHolder(view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the summary and bottom tags are mapped here; everything else goes to the base
        // class.
        switch (viewType) {
            case NotInvoicedRow.TYPE_AMOUNT_SUMMARY_ROW:
                View summaryView = inflater.inflate(R.layout.item_amount_summary, parent, false);
                return new NotInvoicedSummaryHolder(summaryView);
            case NotInvoicedRow.TYPE_BOTTOM:
                View bottomView = inflater.inflate(R.layout.item_bottom_logo_divder, parent, false);
                return new BlankBottomHolder(bottomView, this.context);

            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // A single header id for every row.
        return 0;
    }

    /**
     * Clears and refills dataList. Two items give [summary, bill, bill, bottom], four rows in all,
     * while an empty or absent item list leaves just [summary].
     */
    public void setAccountDetail(AccountDetail accountDetail) {
        dataList.clear();
        NotInvoicedRow row = new NotInvoicedRow(NotInvoicedRow.TYPE_AMOUNT_SUMMARY_ROW);
        BillAmountData billAmountData = new BillAmountData();
        // The overdue amount is copied into the summary data, but this adapter's summary holder
        // never displays it.
        billAmountData.setOverdueAmount(accountDetail.getOverdueAmount());
        billAmountData.setMonthAmount(accountDetail.getTotalAmount());
        row.summaryData = billAmountData;
        dataList.add(row);

        // The bottom row is only added when bills exist, so the summary-only case stays a single
        // row.
        if (!GLListUtil.isEmpty(accountDetail.getItems())) {
            for (AccountDetail.ItemsBean itemBean : accountDetail.getItems()) {
                NotInvoicedRow invoicedRow = new NotInvoicedRow(0);
                invoicedRow.itemData = itemBean;
                dataList.add(invoicedRow);
            }
            NotInvoicedRow invoicedRow2 = new NotInvoicedRow(NotInvoicedRow.TYPE_BOTTOM);
            dataList.add(invoicedRow2);
        }
    }

    /**
     * A row tag plus the payload for that tag. The 1001 and 1002 constants avoid the low numbers
     * handled in onBindViewHolder.
     */
    public class NotInvoicedRow {
        public final static int TYPE_AMOUNT_SUMMARY_ROW = 1001;

        public final static int TYPE_BOTTOM = 1002;

        public int viewType;

        /**
         * Only the summary row fills summaryData; only tag-0 rows fill itemData.
         */
        BillAmountData summaryData;
        public AccountDetail.ItemsBean itemData;

        NotInvoicedRow(int viewType) {
            this.viewType = viewType;
        }
    }

    public void bindFooter(final UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * Bill row with the invoice date, order number and amount, without the status or due date.
     */
    private class NotInvoicedItemHolder extends UltimateRecyclerviewViewHolder {

        private final TextView invoiceDateView;
        private final TextView orderNoView;
        private final TextView amountView;

        /**
         * The formatter is built per holder with GLConstant.DECIMAL_NONE.
         */
        private final DecimalUtils amountFormat = new DecimalUtils(GLConstant.DECIMAL_NONE);

        private final LinearLayout rowBackground;
        private final View dividerView;

        NotInvoicedItemHolder(final View view, ItemClickListener clickListener) {
            super(view, clickListener);
            this.invoiceDateView = view.findViewById(R.id.tv_invoicedDate_value);
            this.orderNoView = view.findViewById(R.id.tv_orderNo_value);
            this.amountView = view.findViewById(R.id.tv_amount_value);
            TextView amountHeader = view.findViewById(R.id.tv_amount);
            rowBackground = view.findViewById(R.id.ll_background);
            dividerView = view.findViewById(R.id.view_divider);
            // The header text is fixed at creation as the amount label plus the currency symbol in
            // brackets.
            amountHeader.setText(context.getString(R.string.amount) + "(" + GLConstant.CURRENCY_SYMBOL + ")");
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position, AccountDetail.ItemsBean itemBean) {
            this.position = position;
            // size - 2 is the last bill because the bottom row is last. With 4 rows that is
            // position 2, which gets the bottom-card background and no divider. Other rows reset
            // both, since views are recycled.
            if(dataList.size() - 2 == position) {
                rowBackground.setBackgroundResource(R.drawable.bg_card_bottom);
                dividerView.setVisibility(View.GONE);
            } else {
                rowBackground.setBackgroundResource(R.drawable.bg_category_card);
                dividerView.setVisibility(View.VISIBLE);
            }

            // The timestamp is stringified before getTimeFormat formats it.
            invoiceDateView.setText(DateForMateUtils.getTimeFormat(String.valueOf(itemBean.getInvoiceDateStamp())));
            orderNoView.setText(itemBean.getOrderNo());
            amountView.setText(amountFormat.format(itemBean.getAmount()));
        }
    }

    /**
     * Summary card showing only this month's amount.
     */
    private class NotInvoicedSummaryHolder extends UltimateRecyclerviewViewHolder {
        private final TextView monthAmountView;

        private final DecimalUtils amountFormat = new DecimalUtils(GLConstant.DECIMAL_NONE);

        private final LinearLayout rowBackground;

        private final View dividerView;

        NotInvoicedSummaryHolder(final View view) {
            super(view);
            this.monthAmountView = view.findViewById(R.id.tv_monthAmount_value);
            this.rowBackground = view.findViewById(R.id.ll_background);

            // Held only as locals because they are configured once here and never touched by bind.
            LinearLayout overdueContainer = view.findViewById(R.id.ll_overdue_Container);
            TextView overdueLabelView = view.findViewById(R.id.tv_overdue_label);

            this.dividerView = view.findViewById(R.id.view_amount_divider);

            // Uses the not-invoiced overdue label string, with the currency symbol in brackets.
            overdueLabelView.setText(context.getString(R.string.not_invoiced_overdue_amount) + "(" + GLConstant.CURRENCY_SYMBOL + ")");

            {
                // This background is only the initial state; bind replaces it on every bind based
                // on the list size.
                rowBackground.setBackgroundResource(R.drawable.bg_category_card_top_corner);
                // Hidden at creation and never shown again, so the summary displays no overdue
                // amount.
                overdueContainer.setVisibility(View.GONE);
            }
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position, BillAmountData summaryData) {
            this.position = position;
            monthAmountView.setText(amountFormat.format(summaryData.getMonthAmount()));

            // A single row means there are no bills. The card then uses the standalone background,
            // and its divider is made INVISIBLE, which keeps the layout height.
            if(dataList.size() == 1) {
                rowBackground.setBackgroundResource(R.drawable.invoice_only_item_background);
                dividerView.setVisibility(View.INVISIBLE);
            } else {
                rowBackground.setBackgroundResource(R.drawable.bg_category_card_top_corner);
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
