/*
 * Shows a success notice for a supplier quotation order: a fixed tip line and the sell order
 * number under a localized prefix. It uses the same layout and view ids as SucessClientQuoHolder,
 * but fills the number view with a sell order number instead of a quotation number.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zalnolix.egarage.chat.extensions.SuccessSupQuoOrderAttachMent;

public class SucessSupQuoOrderHolder extends MsgViewHolderBase {

    private TextView tv_confirm_content;
    private TextView tv_quotation_no;

    public SucessSupQuoOrderHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        if(message.getAttachment() == null){
            return;
        }
        tv_confirm_content.setText(context.getString(R.string.tip_n));
        SuccessSupQuoOrderAttachMent attachMent = (SuccessSupQuoOrderAttachMent)message.getAttachment();
        // A null order number leaves the number line untouched. An empty string still prints the
        // prefix followed by a space.
        if(attachMent.getSellOrderNo() != null) {
            String quotationNo = attachMent.getSellOrderNo();
            tv_quotation_no.setText(context.getString(R.string.format_sell_order_no_n) + " " + quotationNo);
        }
    }

    @Override
    protected void inflateContentView() {
        tv_confirm_content = (TextView) view.findViewById(R.id.tv_confirm_content);
        tv_quotation_no = (TextView) view.findViewById(R.id.tv_quotation_no);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_sup_quotation_success;
    }
}
