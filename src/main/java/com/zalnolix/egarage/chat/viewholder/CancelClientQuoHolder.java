/*
 * Renders a chat message reporting a cancelled client quotation: inflateContentView looks up a
 * title and a content TextView in cancel_client_quo_item, and bindContentView fills them from the
 * message's CancelClientQuoAttachMent. The title is a fixed string, the content line is written
 * only when quotation data is present, and tapping the item does nothing.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.chat.extensions.CancelClientQuoAttachMent;

/**
 * 取消客户报价单
 */
public class CancelClientQuoHolder extends MsgViewHolderBase {

    private TextView tvTitle;
    private TextView tvContent;

    public CancelClientQuoHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        if(message.getAttachment() == null) {
            return;
        }
        CancelClientQuoAttachMent attachMent = (CancelClientQuoAttachMent) message.getAttachment();
        tvTitle.setText(context.getString(R.string.cancel_quotation_order));
        if(attachMent.getQuotationClientData() != null) {
            // The quotation number is appended straight after the colon label with no separator,
            // unlike OrderCovertHolder, which inserts a space.
            tvContent.setText(context.getString(R.string.quotation_no_colon) + attachMent.getQuotationClientData().getQuotationNo());
        }
    }

    @Override
    protected void inflateContentView() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    protected int getContentResId() {
        return R.layout.cancel_client_quo_item;
    }

    @Override
    protected void onItemClick() {

    }
}
