/*
 * Renders a chat card listing recommended products, with one inflated row per item in the
 * attachment's material list and a more link that opens RecommendProductActivity.
 * inflateContentView finds the card's container, more link and title, and bindContentView then
 * rebuilds the rows on each bind, because the holder and its container are reused across messages.
 * Tapping a row opens that product's detail page and tapping more opens the full list; each tap
 * also logs an analytics event tagged "highlight_new_sku". Taps on the bubble itself go to an
 * empty onItemClick.
 */
package com.zalnolix.egarage.chat.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zalnolix.egarage.activity.RecommendProductActivity;
import com.zalnolix.egarage.chat.extensions.RecommendProductAttachment;
import com.zalnolix.egarage.chat.model.MaterialListData;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

public class RecommendProductHolder extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase {

    private LinearLayout ll_content, ll_more;
    private TextView tv_title;

    public RecommendProductHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        if (message.getAttachment() == null) {
            return;
        }
        RecommendProductAttachment attachment = (RecommendProductAttachment) message.getAttachment();
        tv_title.setText(context.getString(R.string.new_part_recommend));

        // Setting the listener on each bind replaces the one from the previous bind, so a reused
        // holder never ends up with two.
        ll_more.setOnClickListener(view -> {
            Intent intent = new Intent(context, RecommendProductActivity.class);
            context.startActivity(intent);
            FireBaseStatisticUtils.clickMoreInChat("highlight_new_sku");
        });
        if (!GLListUtil.isEmpty(attachment.getMaterialListData().getMaterialList())) {
            // One params object is shared by all rows: full width, height wrapping the row's
            // content, and weight 1.
            LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
            );
            // Clears the rows left from the message this holder showed before. Without it, rows
            // would pile up on each rebind.
            ll_content.removeAllViews();
            for (MaterialListData.MaterialListDTO goods : attachment.getMaterialListData().getMaterialList()) {
                // Inflating with ll_content as parent but attachToRoot false lets the row resolve
                // its layout attributes against the container, while the row is added explicitly
                // at the end of the loop.
                View rowView = LayoutInflater.from(context).inflate(R.layout.msg_product_layout, ll_content, false);
                ImageView iv_icon = rowView.findViewById(R.id.thumb);
                TextView tv_name = rowView.findViewById(R.id.name);
                TextView tv_price = rowView.findViewById(R.id.price);
                TextView tv_brand = rowView.findViewById(R.id.tv_brand);
                TextView tv_oe = rowView.findViewById(R.id.tv_oe);
                TextView tv_sku = rowView.findViewById(R.id.tv_sku);
                TextView tv_materialType = rowView.findViewById(R.id.tv_materialType);
                RelativeLayout rl_item = rowView.findViewById(R.id.rl_item);
                TextView tv_sku_type = rowView.findViewById(R.id.tv_sku_type);
                TextView tv_material_number = rowView.findViewById(R.id.tv_material_number);
                FrameLayout fl_material_number = rowView.findViewById(R.id.fl_material_number);
                ImageView iv_material_number = rowView.findViewById(R.id.iv_material_number);

                DecimalUtils decimalUtils = new DecimalUtils(GLConstant.DECIMAL_NONE);
                GlideUtils.loadImage(context, iv_icon, goods.getThumb(), R.drawable.ic_default);
                // The price shows when the item is flagged for display or has a positive standard
                // price. An item with price 0 and the flag false falls through to
                // setWithoutSkuPrice instead.
                if (goods.isDisplayPrice() || goods.getStandardPrice() > 0) {
                    tv_price.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(goods.getStandardPrice()));
                } else {
                    ComponentUtil.setWithoutSkuPrice(tv_price);
                }
                tv_brand.setText(context.getString(R.string.brand_s) + ": " + goods.getBrandName());
                // OE-type items show only their OE number. Other items show the brand SKU and also
                // the OE number, under a different prefix, when it is not blank.
                if (goods.getMaterialType() == GLConstant.MATERIALTYPE_OE) {
                    tv_sku.setVisibility(View.GONE);
                    tv_oe.setVisibility(View.VISIBLE);
                    tv_oe.setText(context.getString(R.string.oe_number_s) + ": " + goods.getOeNumber());
                } else {
                    tv_sku.setVisibility(View.VISIBLE);
                    if (!StringUtils.isBlank(goods.getOeNumber())) {
                        tv_oe.setVisibility(View.VISIBLE);
                        tv_oe.setText(context.getString(R.string.oe_goods)+" "+goods.getOeNumber());
                    } else {
                        tv_oe.setVisibility(View.GONE);
                    }
                    tv_sku.setText(context.getString(R.string.brand_sku_s) + ": " + goods.getBrandSku());
                }

                tv_name.setText(goods.getGoodsName());
                // getShowBrandSkuIcon returns a Boolean, so the null check comes first to avoid an
                // unboxing exception; null is treated like false and hides the tag.
                if (goods.getShowBrandSkuIcon() != null && goods.getShowBrandSkuIcon()) {
                    tv_sku_type.setVisibility(View.VISIBLE);
                    tv_sku_type.setText(goods.getBrandSku());
                } else {
                    tv_sku_type.setVisibility(View.GONE);
                }
                if (!StringUtils.isBlank(goods.getLocalMaterialTypeLabel())) {
                    tv_materialType.setVisibility(View.VISIBLE);
                    // Material type 1 picks one stroke background for the type label and every
                    // other value picks the other.
                    if (goods.getMaterialType() == 1) {
                        tv_materialType.setBackgroundResource(R.drawable.shape_stroke_007cfe_radius_2);
                    } else {
                        tv_materialType.setBackgroundResource(R.drawable.shape_stroke_ee6e22_radius_2);
                    }
                    tv_materialType.setText(goods.getLocalMaterialTypeLabel());
                } else {
                    tv_materialType.setVisibility(View.GONE);
                }
                // The material-number badge is hidden when its label is blank. Otherwise its icon
                // follows the same type-1 split as the label background.
                if (!StringUtils.isBlank(goods.getMaterialNumberLabel())) {
                    fl_material_number.setVisibility(View.VISIBLE);
                    if (goods.getMaterialType() == 1) {
                        iv_material_number.setImageResource(R.drawable.icon_oe);
                    } else {
                        iv_material_number.setImageResource(R.drawable.icon_sku);
                    }
                    tv_material_number.setText(goods.getMaterialNumberLabel());
                } else {
                    fl_material_number.setVisibility(View.GONE);
                }

                // The lambda captures this iteration's goods, so each row opens its own item. The
                // numeric skuOrgId becomes a string by concatenation with an empty string.
                rl_item.setOnClickListener(view -> {
                    UIHelper.toGoodsDetailPage(context, goods.getSkuOrgId() + "");
                    FireBaseStatisticUtils.clickProductInChat(goods.getSkuOrgId() + "", goods.getGoodsName(),
                            goods.getStandardPrice(), goods.getBrandName(), "highlight_new_sku");
                });

                // Applying the shared params here overrides whatever params the inflation
                // produced.
                rowView.setLayoutParams(ll_params);
                ll_content.addView(rowView);
            }
        }


    }

    @Override
    protected void inflateContentView() {
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_recommend_product;
    }

    /**
     * Left empty because taps are handled by the per-row and more listeners set in
     * bindContentView.
     */
    @Override
    protected void onItemClick() {

    }
}
