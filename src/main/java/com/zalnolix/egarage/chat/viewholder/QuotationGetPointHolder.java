/*
 * Shows a one-line notice of points earned from a quotation, taking the point value from the
 * message attachment and inserting it into a localized template.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zalnolix.egarage.chat.extensions.QuotationPointAttachMent;

public class QuotationGetPointHolder extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase {

    private TextView tv_point;


    public QuotationGetPointHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }
        QuotationPointAttachMent attachment = (QuotationPointAttachMent) message.getAttachment();
        // Builds the inserted text as a space, a plus sign and the value. A point value of 5
        // yields " +5", which String.format places where the tip_get_point template has its
        // placeholder.
        StringBuilder builder=new StringBuilder();
        builder.append(" ");
        builder.append("+");
        builder.append(attachment.getQuotationPoint());
        tv_point.setText(String.format(context.getString(R.string.tip_get_point),builder.toString()));

    }

    @Override
    protected void inflateContentView() {
        tv_point = (TextView) view.findViewById(R.id.tv_point);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_quotation_get_point;
    }
}
