/*
 * Binds one monthly bill history row: month label, date range and total amount. Taps on the row
 * layout are routed through the holder and its CartActionListener.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.HistoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;

import app.click.ClickBinder;

import listener.CartActionListener;

public class BillHisHolder extends UltimateRecyclerviewViewHolder {
    private final TextView monthText;
    private final TextView dateRangeText;
    private final TextView amountText;
    private Context context;
    private final DecimalUtils decimalFormat;

    public BillHisHolder(View itemView, Context context, CartActionListener itemClickListener) {
        super(itemView, itemClickListener);
        this.context = context;
        monthText = (TextView) itemView.findViewById(R.id.tv_month);
        dateRangeText = (TextView) itemView.findViewById(R.id.tv_date_range);
        amountText = (TextView) itemView.findViewById(R.id.tv_amount);
        LinearLayout itemLayout = itemView.findViewById(R.id.itemLayout);
        // Created once per holder with the DECIMAL_NONE setting and reused for every bind.
        decimalFormat = new DecimalUtils(GLConstant.DECIMAL_NONE);

        ClickBinder.bind(itemLayout, this);

    }

    public void bind(HistoryData.MonthBillListBean billData, int position) {
        this.position = position;
        // The month timestamp is turned into a string and passed to DateForMateUtils.getMonth, and
        // the result fills the order_month_hint format string.
        monthText.setText(String.format(context.getString(R.string.order_month_hint),
                DateForMateUtils.getMonth(String.valueOf(billData.getMonthTimeStamp()))));
        // Amount text is the currency symbol, one space, then the formatted amount.
        amountText.setText(GLConstant.CURRENCY_SYMBOL + " "
                + decimalFormat.format(billData.getMonthAmount()));
        dateRangeText.setText(billData.getDateRange());
    }

}
