/*
 * Builds a RecyclerView list of invoiced bills from one AccountDetail. The list has a summary card
 * with this month's total and the overdue total, then one row per bill, then a bottom row.
 * setAccountDetail flattens the detail into InvoicedRow entries in dataList, each tagged with a
 * view type. getItemViewType reads that tag, onCreateViewHolder picks the layout and holder for
 * it, and onBindViewHolder casts the holder back to fill it. Both inner holders read dataList's
 * size at bind time to pick rounded-card backgrounds, so the shape of the whole list decides how
 * its first and last cards look. setAccountDetail calls no notify method, so redrawing after new
 * data is left to the caller.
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

public class InvoicedAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, InvoicedAdapter.InvoicedRow> {
    /**
     * Kept so the inner holders can resolve string resources for labels and bill statuses.
     */
    private Context context;

    public InvoicedAdapter(Context context, ItemClickListener clickListener) {
        super(context, clickListener);
        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        // The count covers every row in dataList, including the summary and bottom rows, not just
        // the bills.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        InvoicedRow item = getItem(position);
        // When getItem yields null, the base adapter's view type is used instead of a row tag.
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
        // The type comes from the row tag set in setAccountDetail, so the switch below must cover
        // every tag that method writes.
        int itemViewType = getItemViewType(position);
        InvoicedRow item = getItem(position);
        switch (itemViewType) {
            case 1:
                setFullSpan(holder.itemView);
                bindFooter(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            // Ordinary bill rows (tag 0) are not handled in onCreateViewHolder, so this cast
            // depends on the default path producing the holder from onCreateItemViewHolder.
            case 0:
                ((InvoicedItemHolder) holder).bind(position, item.itemData);
                break;
            // The summary row's holder is created explicitly in onCreateViewHolder, which makes
            // this cast match.
            case InvoicedRow.TYPE_AMOUNT_SUMMARY_ROW:
                ((InvoicedSummaryHolder) holder).bind(position, item.summaryData);
                break;
            // The bottom row is only stretched across the full span; it has no data to bind.
            case InvoicedRow.TYPE_BOTTOM:
                setFullSpan(((BlankBottomHolder) holder).itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflated without attaching to parent, so the RecyclerView can add and recycle the view
        // itself.
        View view = inflater.inflate(R.layout.item_invoiced, parent, false);
        return new InvoicedItemHolder(view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two custom tags get their own layouts here; all other types, including bill rows, go
        // to the base class.
        switch (viewType) {
            case InvoicedRow.TYPE_AMOUNT_SUMMARY_ROW:
                View summaryView = inflater.inflate(R.layout.item_amount_summary, parent, false);
                return new InvoicedSummaryHolder(summaryView);
            case InvoicedRow.TYPE_BOTTOM:
                View bottomView = inflater.inflate(R.layout.item_bottom_logo_divder, parent, false);
                return new BlankBottomHolder(bottomView, this.context);

            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Every row returns header id 0, so all rows fall under one header group.
        return 0;
    }

    /**
     * Rebuilds dataList from scratch. For example, 3 items give [summary, bill, bill, bill,
     * bottom], which is 5 rows, while no items give only [summary], with no bottom row.
     */
    public void setAccountDetail(AccountDetail accountDetail) {
        dataList.clear();
        InvoicedRow row = new InvoicedRow(InvoicedRow.TYPE_AMOUNT_SUMMARY_ROW);
        BillAmountData billAmountData = new BillAmountData();
        billAmountData.setOverdueAmount(accountDetail.getOverdueAmount());
        // The summary's month amount is taken from the detail's total amount.
        billAmountData.setMonthAmount(accountDetail.getTotalAmount());
        row.summaryData = billAmountData;
        dataList.add(row);

        // The bottom row is only appended when there is at least one bill, which keeps the summary
        // alone when the list is empty.
        if (!GLListUtil.isEmpty(accountDetail.getItems())) {
            for (AccountDetail.ItemsBean itemBean : accountDetail.getItems()) {
                InvoicedRow invoicedRow = new InvoicedRow(0);
                invoicedRow.itemData = itemBean;
                dataList.add(invoicedRow);
            }
            InvoicedRow invoicedRow2 = new InvoicedRow(InvoicedRow.TYPE_BOTTOM);
            dataList.add(invoicedRow2);
        }
    }

    /**
     * One entry per list row. viewType selects the holder, and only the matching payload field is
     * filled.
     */
    public class InvoicedRow {
        /**
         * 1001 and 1002 stay clear of the small type numbers 0 to 3 handled in onBindViewHolder,
         * so the switches never confuse them.
         */
        public final static int TYPE_AMOUNT_SUMMARY_ROW = 1001;

        public final static int TYPE_BOTTOM = 1002;

        public int viewType;

        /**
         * summaryData is set only on the summary row and itemData only on tag-0 rows; the other
         * field stays null.
         */
        BillAmountData summaryData;
        public AccountDetail.ItemsBean itemData;

        InvoicedRow(int viewType) {
            this.viewType = viewType;
        }
    }

    public void bindFooter(final UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * Shows one bill with its status, invoice date, order number, due date and amount.
     */
    private class InvoicedItemHolder extends UltimateRecyclerviewViewHolder {

        private final TextView statusView;
        private final TextView invoiceDateView;
        private final TextView orderNoView;
        private final TextView dueDateView;
        private final TextView amountView;

        /**
         * Each holder has its own formatter built with GLConstant.DECIMAL_NONE, used for the
         * amount text.
         */
        private final DecimalUtils amountFormat = new DecimalUtils(GLConstant.DECIMAL_NONE);

        private final LinearLayout rowBackground;
        private final View dividerView;

        InvoicedItemHolder(final View view, ItemClickListener clickListener) {
            super(view, clickListener);
            this.invoiceDateView = view.findViewById(R.id.tv_invoicedDate_value);
            this.statusView = view.findViewById(R.id.tv_status_value);
            this.orderNoView = view.findViewById(R.id.tv_orderNo_value);
            this.amountView = view.findViewById(R.id.tv_amount_value);
            this.dueDateView = view.findViewById(R.id.tv_dueDate_value);
            TextView amountHeader = view.findViewById(R.id.tv_amount);
            rowBackground = view.findViewById(R.id.ll_background);
            dividerView = view.findViewById(R.id.view_divider);
            // The column header is set once per holder as the amount label followed by the
            // currency symbol in brackets.
            amountHeader.setText(context.getString(R.string.amount) + "(" + GLConstant.CURRENCY_SYMBOL + ")");
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position, AccountDetail.ItemsBean itemBean) {
            this.position = position;
            // The last bill sits at size - 2 because the bottom row follows it. With 5 rows, bills
            // occupy positions 1 to 3, so position 3 gets the bottom-card background and no
            // divider. The else branch resets recycled holders.
            if(dataList.size() - 2 == position) {
                dividerView.setVisibility(View.GONE);
                rowBackground.setBackgroundResource(R.drawable.bg_card_bottom);
            } else {
                dividerView.setVisibility(View.VISIBLE);
                rowBackground.setBackgroundResource(R.drawable.bg_category_card);
            }

            // The stamp is turned into a string before formatting, since getTimeFormat takes text.
            invoiceDateView.setText(DateForMateUtils.getTimeFormat(String.valueOf(itemBean.getInvoiceDateStamp())));
            int status = itemBean.getBillStatus();
            // Only statuses 1, 2 and 4 set text. Any other value leaves whatever text the recycled
            // view already had.
            if (status == 1) {
                statusView.setText(context.getString(R.string.open));
            } else if (status == 2) {
                statusView.setText(context.getString(R.string.overdue));
            } else if (status == 4) {
                statusView.setText(context.getString(R.string.paid));
            }

            dueDateView.setText(DateForMateUtils.getTimeFormat(String.valueOf(itemBean.getDueDateStamp())));
            orderNoView.setText(itemBean.getOrderNo());
            // The amount is passed to the holder's own formatter.
            amountView.setText(amountFormat.format(itemBean.getAmount()));
        }
    }

    /**
     * Shows this month's amount and the overdue amount at the top of the list, with labels built
     * once in the constructor.
     */
    private class InvoicedSummaryHolder extends UltimateRecyclerviewViewHolder {
        private final TextView monthAmountView;
        private final TextView overdueAmountView;
        private final TextView monthLabelView;

        private final TextView overdueLabelView;

        private final DecimalUtils amountFormat = new DecimalUtils(GLConstant.DECIMAL_NONE);

        private final LinearLayout rowBackground;
        private final LinearLayout overdueContainer;

        private final View dividerView;

        /**
         * Each label is its string resource followed by the currency symbol in brackets; the
         * amounts are filled in later by bind.
         */
        InvoicedSummaryHolder(final View view) {
            super(view);
            this.monthAmountView = view.findViewById(R.id.tv_monthAmount_value);
            this.rowBackground = view.findViewById(R.id.ll_background);
            this.overdueAmountView = view.findViewById(R.id.tv_overdueAmount_value);
            this.overdueContainer = view.findViewById(R.id.ll_overdue_Container);
            this.overdueLabelView = view.findViewById(R.id.tv_overdue_label);
            this.monthLabelView = view.findViewById(R.id.tv_monthAmount_label);

            this.dividerView = view.findViewById(R.id.view_amount_divider);

            overdueLabelView.setText(context.getString(R.string.invoiced_overdue_amount) + "(" + GLConstant.CURRENCY_SYMBOL + ")");
            monthLabelView.setText(context.getString(R.string.invoiced_this_month_amount) + "(" + GLConstant.CURRENCY_SYMBOL + ")");
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position, BillAmountData summaryData) {
            this.position = position;
            monthAmountView.setText(amountFormat.format(summaryData.getMonthAmount()));
            // A missing or zero overdue amount hides the whole overdue block rather than showing
            // 0.
            if (summaryData.getOverdueAmount() == null || summaryData.getOverdueAmount().doubleValue() == 0) {
               overdueContainer.setVisibility(View.GONE);
            } else {
                overdueContainer.setVisibility(View.VISIBLE);
                overdueAmountView.setText(amountFormat.format(summaryData.getOverdueAmount().doubleValue()));
            }

            // A size of 1 means the summary is the only row. It then gets a standalone card
            // background, and its divider is hidden with INVISIBLE, which keeps its space in the
            // layout.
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
