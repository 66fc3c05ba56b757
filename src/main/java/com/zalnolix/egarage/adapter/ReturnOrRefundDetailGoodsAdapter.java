/*
 * Binds one returned or refunded goods line per list row through CommonAdapter's convert callback.
 * For each item it chooses between showing the OE number and the SKU code, shows or hides the
 * brand SKU, material type and material number labels, and loads the thumbnail and promotion frame
 * images. It also prints the unit price, quantity, refund quantity and qualified quantity. A
 * single DecimalUtils made in the constructor formats every price.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.http.bean.ReturnOrRefundDetailItemBean;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;

import java.util.List;

public class ReturnOrRefundDetailGoodsAdapter extends CommonAdapter<ReturnOrRefundDetailItemBean> {

    private Context context;
    /**
     * Built once with GLConstant.DECIMAL_NONE and reused for each row's price.
     */
    private DecimalUtils decimalFormat;

    public ReturnOrRefundDetailGoodsAdapter(Context context, int layoutId, List<ReturnOrRefundDetailItemBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        decimalFormat = new DecimalUtils(GLConstant.DECIMAL_NONE);
    }

    @Override
    public void convert(ViewHolder holder, ReturnOrRefundDetailItemBean item) {
        // The views are looked up again on each convert call through the holder.
        ImageView  tv_goods_icon = holder.getView(R.id.tv_goods_icon);
        TextView tv_goods_name = holder.getView(R.id.tv_goods_name);
        TextView tv_goods_price = holder.getView(R.id.tv_goods_price);
        TextView tv_quantity_label = holder.getView(R.id.tv_quantity_label);
        TextView tv_refundQuantity = holder.getView(R.id.tv_refundQuantity);
        TextView tv_goods_qualified_quantity = holder.getView(R.id.tv_goods_qualified_quantity);
        ImageView promotionFrame = holder.getView(R.id.promotionFrame);
        TextView tvOeLabel = holder.getView(R.id.tv_oe_label);
        TextView tvOe = holder.getView(R.id.tv_oe);

        final TextView brandSku = holder.getView(R.id.tv_brand_sku);

        final TextView materialTypeLabel = holder.getView(R.id.tv_material_type);
        final FrameLayout materialNumberLayout = holder.getView(R.id.materialNumberLayout);
        final ImageView materialIcon = holder.getView(R.id.materialIcon);
        final TextView materialNumber = holder.getView(R.id.tv_material_number);



        // A null item leaves the row's views as they already are.
        if (item != null) {
            String itemOeNumber = item.getOeNumber();
            // A non-blank OE number is shown under the OE label; otherwise the label becomes the
            // SKU code text plus a colon and the brand SKU is shown in its place.
            if (!StringUtils.isBlank(itemOeNumber)) {
                tvOeLabel.setText(context.getString(R.string.oe_number));
                tvOe.setText(item.getOeNumber());
            } else {
                tvOeLabel.setText(context.getString(R.string.sku_code)+":");
                tvOe.setText(item.getBrandSku());
            }

            //1、品牌SKU标签
            if (item.isShowBrandSkuIcon()) {
                brandSku.setVisibility(View.VISIBLE);
                brandSku.setText(item.getBrandSku());
            } else {
                brandSku.setVisibility(View.GONE);
            }

            //2、材料类型
            if (!StringUtils.isBlank(item.getLocalMaterialTypeLabel())) {
                //物料
                materialTypeLabel.setVisibility(View.VISIBLE);
                // Material type 1 gets the yellow badge; any other value gets the blue one.
                if (item.getMaterialType() == 1) {
                    materialTypeLabel.setBackgroundResource(R.drawable.bg_radius2_yellow_fcbb2b);
                } else {
                    materialTypeLabel.setBackgroundResource(R.drawable.bg_radius2_blue_66b3ff);
                }
                materialTypeLabel.setText(item.getLocalMaterialTypeLabel());
            } else {
                materialTypeLabel.setVisibility(View.GONE);
            }
            //3、物料数量标签
            if (!StringUtils.isBlank(item.getMaterialNumberLabel())) {
                materialNumberLayout.setVisibility(View.VISIBLE);
                // The weight icon follows the same colour rule as the type badge.
                if (item.getMaterialType() == 1) {
                    materialIcon.setImageResource(R.mipmap.icon_weight_yellow);
                } else {
                    materialIcon.setImageResource(R.mipmap.icon_weight_blue);
                }
                materialNumber.setText(item.getMaterialNumberLabel());
            } else {
                materialNumberLayout.setVisibility(View.GONE);
            }



            //商品图
            String iconUrl = item.getThumb();
            GlideUtils.loadImage(context, tv_goods_icon, iconUrl, R.drawable.ic_default);
            //商品标题
            String goodsName = item.getGoodsName();
            // A null name is shown as empty text.
            if (goodsName == null) {
                goodsName = "";
            }
            tv_goods_name.setText(goodsName);
            //单价
            tv_goods_price.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalFormat.format(item.getPrice()));
            //数量
            tv_quantity_label.setText("x" + item.getQuantity());
            // The refund quantity reads the same getQuantity value as the "x" label, so a quantity
            // of 3 shows "x3" and the refund text followed by "  ×3".
            int refundQuantity = item.getQuantity();
            tv_refundQuantity.setText(context.getResources().getString(R.string.refund_quantity) + "  ×" + refundQuantity);
            //合格数量
            int qualifiedQuantity = item.getQualifiedQuantity();
            // A positive qualified quantity is appended as "  ×n"; zero or a negative value shows
            // the label alone.
            if (qualifiedQuantity > 0) {
                tv_goods_qualified_quantity.setText(context.getResources().getString(R.string.qualified_quantity) + "  ×" + qualifiedQuantity);
            } else {
                tv_goods_qualified_quantity.setText(context.getResources().getString(R.string.qualified_quantity));
            }
            // The promotion frame is shown and loaded only when its URL is non-blank.
            if (!StringUtils.isBlank(item.getPromotionFrameUrl())){
                promotionFrame.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(context,promotionFrame,item.getPromotionFrameUrl(),context.getResources().getColor(R.color.transparent));
            }else{
                promotionFrame.setVisibility(View.GONE);
            }
        }
    }
}
