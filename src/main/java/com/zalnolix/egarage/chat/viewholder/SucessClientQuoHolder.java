/*
 * Shows a notice that a customer confirmed a quotation, with the quotation number below it. The
 * fixed confirmation text is set on every bind that has an attachment, while the number line is
 * filled only when the attachment carries quotation client data. It shares its layout and view ids
 * with SucessSupQuoOrderHolder.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zalnolix.egarage.chat.extensions.SucessClientQuoAttachMent;

public class SucessClientQuoHolder extends MsgViewHolderBase {

    private TextView tv_confirm_content;
    private TextView tv_quotation_no;

    public SucessClientQuoHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        if(message.getAttachment() == null){
            return;
        }
        tv_confirm_content.setText(context.getString(R.string.customer_click_confirm_quotation));
        SucessClientQuoAttachMent attachMent = (SucessClientQuoAttachMent)message.getAttachment();
        if(attachMent.getQuotationClientData() != null) {
            // The number is read from the message attachment again and shown after the localized
            // prefix and a single space.
            String quotationNo = ((SucessClientQuoAttachMent) message.getAttachment()).getQuotationClientData().getQuotationNo();
            tv_quotation_no.setText(context.getString(R.string.go_for_quotation_no) + " " + quotationNo);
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
