/*
 * Renders a product card in chat from a GoodsAttachMent and opens the product detail screen on
 * tap. bindContentView loads the image, then fills the price, brand, OE number or brand SKU, name,
 * an optional SKU badge and two material labels. It switches each optional view between VISIBLE
 * and GONE in both branches, so a recycled holder does not keep another product's layout. The
 * attachment is kept in a field because onItemClick reads its sku org id, vehicle model id and OE
 * number. The tap navigates only when no "supplier" preference is returned.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.PrefsUtils;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zalnolix.egarage.chat.extensions.GoodsAttachMent;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

/**
 * 商品信息自定义消息
 */
public class GoodsLinkHolder extends MsgViewHolderBase {

    private ImageView img_goods;
    private TextView  tv_table;
    private TextView  tv_price;
    private TextView  message_brand;
    private TextView  message_oe_number;
    private TextView  message_brand_sku;
    private TextView  tv_oe_brandSku;
    /**
     * Assigned in bindContentView and read by onItemClick.
     */
    private GoodsAttachMent attachment;
    private TextView tv_label;
    private TextView tv_size_label;
    private FrameLayout fr_label;
    private ImageView img_label;

    public GoodsLinkHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // Without an attachment, nothing is rebound and the stored attachment is left as it was.
        if (message.getAttachment() == null) {
            return;
        }

        // The formatter is built with GLConstant.DECIMAL_NONE and is used only for the price.
        DecimalUtils utils = new DecimalUtils(GLConstant.DECIMAL_NONE);
        // 解析自定义消息数据
        attachment = (GoodsAttachMent) message.getAttachment();

        //商品图片
        GlideUtils.loadImage(context, img_goods, attachment.getImgs(), R.drawable.ic_default);

        // 商品价格
        if(!StringUtils.isBlank(attachment.getPrice()) && (attachment.isDisplayPrice() || Double.parseDouble(attachment.getPrice()) > 0)){
            // Reached when a price is present and display is forced or it parses above 0. A
            // non-blank price must be numeric, because Double.parseDouble throws
            // NumberFormatException otherwise.
            tv_price.setText(GLConstant.CURRENCY_SYMBOL + " " + utils.format(Double.parseDouble(attachment.getPrice())));
        } else {
            // 商品价格显示为空
            ComponentUtil.setWithoutSkuPrice(tv_price);
        }

        //品牌名称
        message_brand.setText(context.getString(R.string.item_brand) + ": " + attachment.getBrandName());

        // OE items hide the brand SKU row and show the OE row with the oe_number label, even when
        // the OE number is blank. Other items show the brand SKU row, and show the OE row with the
        // shorter oe label only for a non-blank number.
        if (attachment.getMaterialType() == GLConstant.MATERIALTYPE_OE) {
            message_brand_sku.setVisibility(View.GONE);
            //OE编号
            message_oe_number.setVisibility(View.VISIBLE);
            message_oe_number.setText(context.getString(R.string.oe_number) + ": " + attachment.getOeNumber());
        } else {
            message_brand_sku.setVisibility(View.VISIBLE);
            // OE编号
            if (!StringUtils.isBlank(attachment.getOeNumber())) {
                message_oe_number.setVisibility(View.VISIBLE);
                message_oe_number.setText(context.getString(R.string.oe) + " " + attachment.getOeNumber());
            } else {
                message_oe_number.setVisibility(View.GONE);
            }
            message_brand_sku.setText(context.getString(R.string.item_sku) + ": " + attachment.getBrandSku());
        }
        //商品名称
        tv_table.setText(attachment.getGoodsName());

        // 按需显示brandSku
        if(attachment.getShowBrandSkuIcon() != null && attachment.getShowBrandSkuIcon()) {
            // Reached only for Boolean.TRUE, since a null flag counts as false. The badge text is
            // the raw brand SKU without a label.
            tv_oe_brandSku.setVisibility(View.VISIBLE);
            tv_oe_brandSku.setText(attachment.getBrandSku());
        }else{
            tv_oe_brandSku.setVisibility(View.GONE);
        }

        // The material-type label shows for non-blank label text; material type 1 gets the
        // new-material background, and every other type gets the remanufactured one.
        if (!(StringUtils.isBlank(attachment.getLocalMaterialTypeLabel()))) {
            tv_label.setVisibility(View.VISIBLE);

            if (attachment.getMaterialType() == 1) {
                tv_label.setBackgroundResource(R.drawable.goods_detail_new_label_bg);
            } else {
                tv_label.setBackgroundResource(R.drawable.goods_detail_remanufactured_label_bg);
            }
            tv_label.setText(attachment.getLocalMaterialTypeLabel());
        } else {
            tv_label.setVisibility(View.GONE);
        }

        // The number label frame follows the same rule: type 1 uses the new-material icon, and any
        // other type uses the remanufactured icon.
        if(!(StringUtils.isBlank(attachment.getMaterialNumberLabel()))) {

            fr_label.setVisibility(View.VISIBLE);

            if (attachment.getMaterialType() == 1) {
                img_label.setImageResource(R.drawable.ic_new_material_label_icon);
            } else {
                img_label.setImageResource(R.drawable.ic_remanufactured_label_icon);
            }
            tv_size_label.setText(attachment.getMaterialNumberLabel());
        } else {
            fr_label.setVisibility(View.GONE);
        }
    }

    @Override
    protected void inflateContentView() {
        img_goods = view.findViewById(R.id.img_goods);
        tv_table = view.findViewById(R.id.tv_table);
        tv_price = view.findViewById(R.id.tv_price);
        message_brand = view.findViewById(R.id.message_brand);
        message_oe_number = view.findViewById(R.id.message_oe_number);
        message_brand_sku = view.findViewById(R.id.message_brand_sku);
        tv_oe_brandSku = view.findViewById(R.id.tv_oe_brandSku);
        tv_label = view.findViewById(R.id.tv_label);
        tv_size_label = view.findViewById(R.id.tv_size_label);
        fr_label = view.findViewById(R.id.fr_label);
        img_label = view.findViewById(R.id.img_label);
    }

    @Override
    protected int getContentResId() {
        //需要自定义ITEM的布局
        return R.layout.goods_message_item;
    }

    @Override
    protected void onItemClick() {
        // Navigation happens only when getString returns null, which is the default passed here.
        // Any non-null supplier value, an empty one included, makes the tap do nothing.
        String sellerId = PrefsUtils.getString("supplier", null);
        if(sellerId == null){
            // The sku org id is turned into a string by concatenating it with "", e.g. 305 becomes
            // "305".
            UIHelper.gotoGoodDetailActivity(context, ""+ attachment.getSkuOrgId(), attachment.getVehicleModelId(),
                    attachment.getOeNumber());
        }

    }
}
