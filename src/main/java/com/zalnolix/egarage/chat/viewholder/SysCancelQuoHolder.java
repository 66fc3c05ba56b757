/*
 * Shows a chat system message saying a quotation was cancelled, and opens that quotation when the
 * item is tapped. The base view holder calls getContentResId and inflateContentView to set up the
 * two text views. It then calls bindContentView for each message, which stores the message's
 * attachment in a field. onItemClick later reads that stored attachment to build the query string
 * it passes to QuotationUtil.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.chat.extensions.SysCancelQuoAttachMent;
import com.zalnolix.egarage.chat.model.MsgQuotationClientData;
import com.zalnolix.egarage.util.QuotationUtil;

public class SysCancelQuoHolder extends MsgViewHolderBase {

	private TextView tv_quo_no;
	private TextView tv_cancel_by;

	/**
	 * Set by bindContentView and read by onItemClick, so a click uses whatever attachment the most
	 * recent bind stored.
	 */
	private SysCancelQuoAttachMent attachment;

	public SysCancelQuoHolder(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}

	@Override
	protected int getContentResId() {
		return R.layout.item_sys_cancel_quo;
	}

	@Override
	protected void inflateContentView() {
		tv_quo_no = findViewById(R.id.tv_quo_no);
		tv_cancel_by = findViewById(R.id.tv_cancel_by);
	}

	@Override
	protected void bindContentView() {
		// With no attachment, both text views keep the text they held before and the attachment
		// field is not updated.
		if (message.getAttachment() == null) {
			return;
		}
		//获取附件
		attachment = (SysCancelQuoAttachMent) message.getAttachment();
		//询价单号
		tv_quo_no.setText(context.getString(R.string.no) + attachment.getQuotationClientData().getQuotationNo());
		// The cancel reason is chosen by exact string match on this status. Any other value,
		// including null, matches none of the three branches and leaves tv_cancel_by as it was.
		String confirmStatusBOEnum = attachment.getQuotationClientData().getConfirmStatusBOEnum();
		if ("CANNCELLED_BY_MYSELF".equals(confirmStatusBOEnum)) {
			//买家已取消该报价
			tv_cancel_by.setText(context.getString(R.string.sys_msg_buy_cancel_quo));
		} else if ("CANNCELLED_BY_EGGMALL".equals(confirmStatusBOEnum)) {
			//卖家已撤回该报价
			tv_cancel_by.setText(context.getString(R.string.sys_msg_sell_cancel_quo));
		} else if ("CANNCELLED_DUE_TO_TIME_OUT".equals(confirmStatusBOEnum)) {
			//超时取消报价
			tv_cancel_by.setText(context.getString(R.string.sys_msg_time_out_cancel_quo));
		}
	}

	@Override
	protected void onItemClick() {
		MsgQuotationClientData quotationClientData = attachment.getQuotationClientData();
		QuotationUtil quotationUtil = new QuotationUtil();
		// For example, ids 12 and 34 give "?quotationId=12&quotationChatConfirmId=34".
		String quotationUrl = "?quotationId=" + quotationClientData.getQuotationId() + "&quotationChatConfirmId=" + quotationClientData.getQuotationChatConfirmId();
		quotationUtil.getQuotationUrl(context, 1, quotationUrl);
	}

}
