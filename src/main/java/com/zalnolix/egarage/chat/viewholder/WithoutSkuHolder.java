/*
 * Shows a chat product card from a CustomerWithoutSkuAttachment: brand, goods name, and either an
 * OE code or a brand SKU with an optional OE number. Views are looked up once in
 * inflateContentView. bindContentView then fills them on every bind, hiding the product image and
 * passing the price view to ComponentUtil.setWithoutSkuPrice.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.chat.extensions.CustomerWithoutSkuAttachment;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.StringUtils;

/**
 * @description：product card
 */
public class WithoutSkuHolder extends MsgViewHolderBase {

	private ImageView img_goods;
	private TextView tv_table;
	private TextView tv_price;
	private TextView message_brand;
	private TextView message_brand_sku;
	private TextView message_oe_number;

	/**
	 * Holds the attachment from the most recent bind that had one.
	 */
	private CustomerWithoutSkuAttachment attachment;

	public WithoutSkuHolder(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}

	@Override
	protected int getContentResId() {
		return R.layout.item_without_sku;
	}

	@Override
	protected void inflateContentView() {
		img_goods = (ImageView) view.findViewById(R.id.img_goods);
		tv_table = (TextView) view.findViewById(R.id.tv_table);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		message_brand = view.findViewById(R.id.message_brand);
		message_oe_number = view.findViewById(R.id.message_oe_number);
		message_brand_sku = view.findViewById(R.id.message_brand_sku);
	}

	@Override
	protected void bindContentView() {
		// A message without an attachment leaves every view as the previous bind set it.
		if (message.getAttachment() == null) {
			return;
		}
		attachment = (CustomerWithoutSkuAttachment) message.getAttachment();
		img_goods.setVisibility(View.GONE);
		ComponentUtil.setWithoutSkuPrice(tv_price);
		// 品牌
		message_brand.setText(context.getString(R.string.brand) + ": " + attachment.getBrandName());
		// Every path here sets the visibility of both message_brand_sku and message_oe_number, so
		// a reused holder never keeps an earlier message's layout. For an OE material the OE line
		// always shows under the msg_OE_CODE label, even when the number is blank.
		if (attachment.getMaterialType() == GLConstant.MATERIALTYPE_OE) {
			message_brand_sku.setVisibility(View.GONE);
			// OE CODE
			message_oe_number.setVisibility(View.VISIBLE);
			message_oe_number.setText(context.getString(R.string.msg_OE_CODE) + ": " + attachment.getOeNumber());
		} else {
			message_brand_sku.setVisibility(View.VISIBLE);
			// Outside the OE case the OE number is optional. A blank value hides its line while
			// the brand SKU still shows. A non-blank value shows under the market_oe_number label,
			// separated by a space rather than a colon.
			if (!StringUtils.isBlank(attachment.getOeNumber())) {
				message_oe_number.setVisibility(View.VISIBLE);
				message_oe_number.setText(context.getString(R.string.market_oe_number) + " " + attachment.getOeNumber());
			} else {
				message_oe_number.setVisibility(View.GONE);
			}
			message_brand_sku.setText(context.getString(R.string.brand_sku) + ": " + attachment.getBrandSku());
		}
		// table
		tv_table.setText(attachment.getGoodsName());
	}

}
