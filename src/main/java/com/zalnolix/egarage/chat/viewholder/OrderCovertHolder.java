/*
 * Shows a message that a quotation has become a sell order and opens that order on tap.
 * bindContentView writes the quotation number and the sell order number, each after its colon
 * label and one space. It also stores the ConvertOrderAttachment for onItemClick, which passes the
 * sell order id to UIHelper.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zalnolix.egarage.chat.extensions.ConvertOrderAttachment;
import com.zalnolix.egarage.util.UIHelper;

public class OrderCovertHolder extends MsgViewHolderBase {

    private ConvertOrderAttachment attachment;
    private TextView tv_quotation_no;
    private TextView tv_order_no;

    public OrderCovertHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }

        attachment = (ConvertOrderAttachment) message.getAttachment();

        String quaStr = context.getString(R.string.quotation_no_colon) + " " + attachment.getQuotationOrderData().getQuotationNo();
        String orderNoStr = context.getString(R.string.order_no_colon) + " " + attachment.getQuotationOrderData().getSellOrderNo();
        tv_order_no.setText(orderNoStr);
        tv_quotation_no.setText(quaStr);
    }

    @Override
    protected void inflateContentView() {
        tv_quotation_no = findViewById(R.id.tv_quotation_no);
        tv_order_no = findViewById(R.id.tv_order_no);
    }

    @Override
    protected int getContentResId() {
        return R.layout.order_covert_item;
    }

    /**
     * The outgoing side uses the white left-bubble drawable; the incoming side keeps the base
     * background.
     */
    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_left_white_bg;
    }

    @Override
    protected void onItemClick() {
        // A tap does nothing until a bind with an attachment has stored one.
        if(attachment == null) {
            return;
        }
        UIHelper.gotoOrderDetailActivity(context, attachment.getQuotationOrderData().getSellOrderId());
    }
}
