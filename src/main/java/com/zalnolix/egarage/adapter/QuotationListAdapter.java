/*
 * Shows quotations as rows listing car brands and models, the quotation number, the inquiry date,
 * how many times the quotation was sent, a coloured status and the payable amount. setData and
 * appendData wrap each ItemsBean in a ListItem of type 0 and append it to the inherited dataList.
 * onBindViewHolder passes type 0 rows to ListViewHolder.bindData, which fills every view on each
 * bind. Holders are reused, so bindData sets text and visibility in both branches of its checks
 * rather than only when data is present.
 */
package com.zalnolix.egarage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.QuotationListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.LanguageUtils;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

import java.util.List;

public class QuotationListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, QuotationListAdapter.ListItem> {
    private Context context;
    /**
     * Built once with two decimal places and reused for every amount.
     */
    private final DecimalUtils decimalFormatter;

    public QuotationListAdapter(Context context, final ItemClickListener itemClickListener) {
        super(context, itemClickListener);
        this.context = context;
        decimalFormatter = new DecimalUtils(GLConstant.DECIMAL_TWO) ;
    }

    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItem(position);
        // A position with no ListItem falls back to the base class view type.
        return item != null ? item.type : super.getItemViewType(position);
    }

    @Override
    public long getHeaderId(int position) {
        // All positions share header id 0.
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        ListItem itemData = getItem(position);
        // Type 0 is a quotation row. Types 1 to 3 get a full span, and only type 1 also reaches
        // bindExtra.
        switch (itemViewType) {
            case 0:
                // The cast holds because type 0 holders come from onCreateItemViewHolder, which
                // returns a ListViewHolder.
                ListViewHolder listViewHolder = (ListViewHolder) holder;
                listViewHolder.bindData(position, itemData.item);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindExtra(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.adapter_quotation_list, parent, false);
        return new ListViewHolder(v, itemClickListener);
    }

    /**
     * Empty hook for type 1 rows, left for subclasses to override.
     */
    public void bindExtra(UltimateRecyclerviewViewHolder holder, int position) {
    }

    public class ListItem {
        public int type;
        public QuotationListData.ItemsBean item;

        ListItem(int type) {
            this.type = type;
        }
    }

    public void setData(List<QuotationListData.ItemsBean> datas) {
        // A null or empty list is ignored. Otherwise rows are appended and existing ones are kept.
        if (GLListUtil.isEmpty(datas))
            return;
        for (QuotationListData.ItemsBean data : datas) {
            ListItem item = new ListItem(0);
            item.item = data;
            dataList.add(item);
        }
    }

    public void appendData(List<QuotationListData.ItemsBean> datas) {
        // There is no empty check here, so the list must be non-null.
        for (QuotationListData.ItemsBean data : datas) {
            ListItem item = new ListItem(0);
            item.item = data;
            dataList.add(item);
        }
    }

    @Override
    public void clear() {
        super.clear();
    }

    private class ListViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView brandText;
        private final TextView modelText;
        private final TextView quotationNoText;
        private final TextView inquiryDateText;
        private final TextView amountText;
        private final RelativeLayout container;
        private final TextView statusText;
        private final TextView sendStatusText;

        ListViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            brandText = itemView.findViewById(R.id.tv_brand_name);
            modelText = itemView.findViewById(R.id.tv_model);
            quotationNoText = itemView.findViewById(R.id.tv_quoation_no);
            inquiryDateText = itemView.findViewById(R.id.tv_inquiry_date);
            sendStatusText = itemView.findViewById(R.id.tv_send_status);
            amountText = itemView.findViewById(R.id.tv_amount);
            statusText = itemView.findViewById(R.id.tv_status);
            container = itemView.findViewById(R.id.root_container);
            // Binds clicks on the whole row container to this holder and its listener.
            ClickBinder.bind(container, this);
        }

        @SuppressLint("SetTextI18n")
        public void bindData(int pos, QuotationListData.ItemsBean data) {
            this.position = pos;
            // Each brand is followed by two spaces, including after the last one, so ["A","B"]
            // becomes "A  B  ". An empty or missing list clears the text so a reused row shows no
            // old brands.
            if (!GLListUtil.isEmpty(data.getCarBrandList())) {
                StringBuilder brand = new StringBuilder();
                for (String item : data.getCarBrandList()) {
                    brand.append(item).append("  ");
                }
                brandText.setText(brand.toString());
            }else {
                brandText.setText("");
            }
            // Models are joined the same way as brands and are cleared the same way when absent.
            if (!GLListUtil.isEmpty(data.getCarModelList())) {
                StringBuilder model = new StringBuilder();
                for (String item : data.getCarModelList()) {
                    model.append(item).append("  ");
                }
                modelText.setText(model.toString());
            } else {
                modelText.setText("");
            }
            // The inquiry time is turned into a string by concatenation, and the language check
            // picks the format variant.
            String inquiryDate = DateForMateUtils.getDateFormat(data.getInquiryTime() + "", LanguageUtils.isTai(context));
            // Label and number are joined with no separator, so any spacing must come from the
            // quotation_no string itself.
            quotationNoText.setText(context.getString(R.string.quotation_no) + data.getQuotationNo());
            inquiryDateText.setText(context.getString(R.string.inquiry_date) + " " + inquiryDate);
            int sendTime = data.getSendTime();

            // A sendTime of 1 or less, including 0 or a negative value, shows "none". Values 2 and
            // 3 use fixed strings that name the previous send, so 2 shows first_have_sent.
            if(sendTime <= 1){
                // 第一次1
                sendStatusText.setText(context.getString(R.string.send_status) + ": " + context.getString(R.string.none));
            }else{
                if(sendTime == 2){
                    // 第二次2
                    sendStatusText.setText(context.getString(R.string.send_status) + ": " + context.getString(R.string.first_have_sent));
                }else if(sendTime == 3){
                    // 第三次3
                    sendStatusText.setText(context.getString(R.string.send_status) + ": " + context.getString(R.string.second_have_sent));
                }else{
                    // From 4 upwards, the label prefix and nth_have_sent are joined first and then
                    // used together as a format pattern with sendTime as its argument; for
                    // example, 5 is filled into the pattern. The prefix must therefore hold no
                    // format specifiers of its own.
                    sendStatusText.setText(String.format(context.getString(R.string.send_status)+ ": " + context.getString(R.string.nth_have_sent),sendTime));
                }
            }
            // Each of the four known statuses sets both the colour and the text. Any other value
            // leaves statusText as it was last bound.
            int quotationStatus = data.getQuotationStatus();
            if (quotationStatus == GLConstant.QUO_CREATED ) {
                statusText.setTextColor(context.getResources().getColor(R.color.color_ec6d20));
                statusText.setText(context.getString(R.string.created));
            } else if (quotationStatus == GLConstant.QUO_QUOTED) {
                statusText.setTextColor(context.getResources().getColor(R.color.color_e9209f));
                statusText.setText(context.getString(R.string.quoted));
            } else if (quotationStatus == GLConstant.QUO_CANCELLED) {
                statusText.setTextColor(context.getResources().getColor(R.color.color_958f8e));
                statusText.setText(context.getString(R.string.cancelled));
            } else if (quotationStatus == GLConstant.QUO_ORDER_CONVERTED){
                statusText.setTextColor(context.getResources().getColor(R.color.color_3fc18c));
                statusText.setText(context.getString(R.string.order_converted));
            }
            // The amount is hidden only for created quotations. VISIBLE is set explicitly so that
            // a reused row that was hidden shows the amount again.
            if (quotationStatus == GLConstant.QUO_CREATED ){
                amountText.setVisibility(View.GONE);
            }else {
                amountText.setVisibility(View.VISIBLE);
            }
            // The text is set even while hidden: the currency symbol, a space, then the amount at
            // two decimals.
            amountText.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalFormatter.format(data.getPayableAmount()));
        }
    }
}
