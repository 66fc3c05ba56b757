/*
 * Fills one normal product row of the cart. The row shows the selection icon, the price, brand and
 * material labels, a price tip, the list price with a discount, up to three promotion labels and a
 * price-change note. Taps on the container, delete and edit buttons go through ClickBinder to
 * onNoFastClick, while the quantity, the promotion labels and the row's click and long click get
 * listeners set in each bind. Every handler passes the position stored by bind, so bind must run
 * before any tap. Cart actions go to the CartActionListener, the more button and long press go to
 * the CartLongClickListener, and promotion taps open a shop page or a web page directly.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.EggShopDetailActivity;
import com.zalnolix.egarage.model.ActivityData;
import com.zalnolix.egarage.model.CartListBean;
import com.zalnolix.egarage.model.ShopCarShopData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.SwipeMenuLayout;

import app.click.ClickBinder;

import java.util.List;
import java.util.Random;

import listener.CartActionListener;
import listener.CartLongClickListener;

/**
 * 商品信息
 */
@SuppressLint({"SetTextI18n"})
public class ShopNormalHolder extends UltimateRecyclerviewViewHolder {
    // All view fields are looked up once in the constructor and reused on every bind.
    private final Context context;
    private final TextView brandSkuLabel;
    private final TextView materialTypeLabel;
    private final FrameLayout materialNumberLayout;
    private final ImageView materialIcon;
    private final TextView materialNumberLabel;
    private final TextView priceTipLabel;
    private final TextView priceText;
    private final TextView goodsName;
    private final ImageView goodsImage;
    private final TextView removeButton;
    private final TextView editButton;
    // Built once with GLConstant.DECIMAL_NONE and used only to format the standard price.
    private final DecimalUtils priceFormat;
    private final RelativeLayout itemLayout;
    private final TextView quantityText;
    private final TextView discountLabel;


    private final TextView originalPrice;
    private final TextView priceChangeTip;
    private final SwipeMenuLayout swipeLayout;

    private final LinearLayout  promotionLayout;
    private final TextView promotionLabel1;
    private final TextView promotionLabel2;
    private final TextView promotionLabel3;


    private final CartActionListener listener;
    private final CartLongClickListener longPressListener;
    private final LinearLayout container;
    private final ImageView selectIcon;
    private final View divider;
    private final TextView moreButton;

    public ShopNormalHolder(View itemView, Context context, CartActionListener listener, CartLongClickListener longPressListener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.longPressListener = longPressListener;
        priceFormat = new DecimalUtils(GLConstant.DECIMAL_NONE);

        container = itemView.findViewById(R.id.layout_container);
        selectIcon = itemView.findViewById(R.id.iv_select_icon);
        goodsImage = itemView.findViewById(R.id.iv_goods_image);
        goodsName = itemView.findViewById(R.id.tv_goods_name);
        priceText = itemView.findViewById(R.id.tv_price);
        editButton = itemView.findViewById(R.id.tv_edit);
        quantityText = itemView.findViewById(R.id.et_quantity);
        removeButton = itemView.findViewById(R.id.tv_delete);
        itemLayout = itemView.findViewById(R.id.layout_root);
        originalPrice = itemView.findViewById(R.id.tv_original_price);
        divider = itemView.findViewById(R.id.div_line);
        priceChangeTip = itemView.findViewById(R.id.tv_price_change_tip);
        discountLabel = itemView.findViewById(R.id.tv_discount);
        swipeLayout = itemView.findViewById(R.id.sl_swipe);
        promotionLayout = itemView.findViewById(R.id.layout_promotion);
        promotionLabel1 = itemView.findViewById(R.id.tv_promotion_label1);
        promotionLabel2 = itemView.findViewById(R.id.tv_promotion_label2);
        promotionLabel3 = itemView.findViewById(R.id.tv_promotion_label3);

        materialTypeLabel = itemView.findViewById(R.id.tv_official_label);
        brandSkuLabel = itemView.findViewById(R.id.tv_brand_sku);
        materialNumberLabel = itemView.findViewById(R.id.tv_material_num);
        materialNumberLayout = itemView.findViewById(R.id.layout_material_num);
        materialIcon = itemView.findViewById(R.id.iv_material_icon);
        moreButton = itemView.findViewById(R.id.tv_more);
        priceTipLabel = itemView.findViewById(R.id.tv_price_tip);

        // These four views are the ones whose ids onNoFastClick handles. The quantity text is also
        // in that switch, but its listener is set in bind instead.
        ClickBinder.bindClick(container, this);
        ClickBinder.bindClick(removeButton, this);
        ClickBinder.bindClick(editButton, this);
        ClickBinder.bindClick(moreButton, this);
    }

    // 录制活动打开
    private void openActivity(ActivityData promotionInfoBean){
        // shopId stays 0 unless the promotion has productRange 1 and a non-empty shop id list. In
        // that case one id is picked at random, so two taps can open different shops.
        long shopId = 0;
        if (promotionInfoBean.getProductRange() == 1 && promotionInfoBean.getShopIdList() != null && !promotionInfoBean.getShopIdList().isEmpty()){
            // 随机选择一个店铺id
            Random random = new Random();
            shopId = promotionInfoBean.getShopIdList().get(random.nextInt(promotionInfoBean.getShopIdList().size()));
        }
        // Any id that is not positive, including the 0 default, sends the user to the activity's
        // web URL instead of a shop page.
        if (shopId > 0){
            Intent intent = new Intent(context, EggShopDetailActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("isBanner", false);
            context.startActivity(intent);
        }else {
            UIHelper.go2Web(context, promotionInfoBean.getActivityUrl());
        }
    }

    private void navigateToGoodsDetail(CartListBean cartListBean, View view) {
        UIHelper.gotoGoodDetailActivity(context, cartListBean.getSkuOrgId() + "", cartListBean.getVehicleModelId(),cartListBean.getOeNumber());
    }

    // Each of these three handlers opens the promotion at the same index as its label, from 0 to
    // 2. bind shows only as many labels as the list has items.
    private void onPromotion1Click(List<ActivityData> promotionInfoBeanList ,View view) {
        openActivity(promotionInfoBeanList.get(0));
    }
    private void onPromotion2Click(List<ActivityData> promotionInfoBeanList ,View view) {
        openActivity(promotionInfoBeanList.get(1));
    }

    private void onPromotion3Click(List<ActivityData> promotionInfoBeanList ,View view) {
        openActivity(promotionInfoBeanList.get(2));
    }

    private void onQuantityClick(View view) {
        listener.onItemClick(position, quantityText);
    }

    // Returns true so the long press is consumed and no normal click follows it.
    private boolean onItemLongClick(int position,View view) {
        longPressListener.onCartActionClick(position, itemLayout);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        // Each case passes the stored position and the tapped view, so the listener can tell the
        // actions apart. Only the more button goes to the long-press listener.
        switch (v.getId()) {
            case R.id.tv_delete:
                listener.onItemClick(position, removeButton);
                break;
            case R.id.tv_edit:
                listener.onItemClick(position, editButton);
                break;
            case R.id.layout_container:
                listener.onItemClick(position, container);
                break;
            case R.id.et_quantity:
                listener.onItemClick(position, quantityText);
                break;
            case R.id.tv_more:
                longPressListener.onCartActionClick(position, moreButton);
        }
    }

    public void bind(CartListBean cartListBean, int position, ShopCarShopData shopData) {
        this.position = position;
        goodsName.setText(cartListBean.getGoodsName());

        // A quantity of exactly 1 shows the disabled style on the delete button. Any other
        // quantity shows the normal style.
        if (cartListBean.getGoodsQuantity() == 1) {
            removeButton.setBackgroundResource(R.drawable.bg_delete_disable);
        } else {
            removeButton.setBackgroundResource(R.drawable.bg_delete);
        }

        // The standard price is shown as the currency symbol, a space and the number formatted
        // with priceFormat.
        String goodsPrice = GLConstant.CURRENCY_SYMBOL  + " " + priceFormat.format(cartListBean.getStandardPrice());
        priceText.setText(goodsPrice);

        if (cartListBean.isShowBrandSkuIcon()) {
            brandSkuLabel.setVisibility(View.VISIBLE);
            brandSkuLabel.setText(cartListBean.getBrandSku());
        } else {
            brandSkuLabel.setVisibility(View.GONE);
        }

        // A non-blank material type label is shown. Its background depends on materialType: the
        // value 1 picks bg_material_type, and any other value picks bg_normal_parts.
        if (!StringUtils.isBlank(cartListBean.getLocalMaterialTypeLabel())) {
            materialTypeLabel.setVisibility(View.VISIBLE);
            if (cartListBean.getMaterialType() == 1) {
                materialTypeLabel.setBackgroundResource(R.drawable.bg_material_type);
            } else {
                materialTypeLabel.setBackgroundResource(R.drawable.bg_normal_parts);
            }
            materialTypeLabel.setText(cartListBean.getLocalMaterialTypeLabel());
        } else {
            materialTypeLabel.setVisibility(View.GONE);
        }

        // The material number block follows the same rule as the label above: materialType 1 picks
        // ic_over, and any other value picks ic_material.
        if (!StringUtils.isBlank(cartListBean.getMaterialNumberLabel())) {
            materialNumberLayout.setVisibility(View.VISIBLE);

            if (cartListBean.getMaterialType() == 1) {
                materialIcon.setImageResource(R.drawable.ic_over);
            } else {
                materialIcon.setImageResource(R.drawable.ic_material);
            }

            materialNumberLabel.setText(cartListBean.getMaterialNumberLabel());
        } else {
            materialNumberLayout.setVisibility(View.GONE);
        }

        // Only the first price tip in the list is shown, and an empty list hides the tip.
        if (!GLListUtil.isEmpty(cartListBean.getCartItemPriceTips())) {
                priceTipLabel.setVisibility(View.VISIBLE);
                priceTipLabel.setText(cartListBean.getCartItemPriceTips().get(0));
        } else {
            priceTipLabel.setVisibility(View.GONE);
        }

        String goodsImg = cartListBean.getGoodsImg();// 商品图片

        GlideUtils.loadImage(context, goodsImage, goodsImg,R.drawable.ic_default);

        // Items from a shop in holiday mode always show the grey icon, whatever their selection
        // status.
        if (cartListBean.isHolidayShopCommodity()){
            selectIcon.setBackgroundResource(R.drawable.ic_select_grag);
        }else {
            if (cartListBean.isSelectStatus()) {
                selectIcon.setBackgroundResource(R.drawable.ic_select_clicked);
            } else {
                selectIcon.setBackgroundResource(R.drawable.ic_select_normal);
            }
        }


        // The row at shopPosition plus shopSize gets the closing background and a visible divider,
        // and all other rows are reset. For example, shopPosition 10 and shopSize 3 select row 13.
        if ((shopData.getShopPosition() + shopData.getShopSize()) == position) {
            swipeLayout.setBackgroundResource(R.drawable.bg_shop_car_header2);
            divider.setVisibility(View.VISIBLE);
        } else {
            swipeLayout.setBackgroundResource(R.color.white);
            divider.setVisibility(View.GONE);
        }

        itemLayout.setOnClickListener(v -> navigateToGoodsDetail(cartListBean, v));
        quantityText.setText(cartListBean.getGoodsQuantity() + "");

        // 显示划线价格
        if (cartListBean.getListPrice() != null){
            originalPrice.setVisibility(View.VISIBLE);
            // 划线价格加了划线
            TextPaint paint = originalPrice.getPaint();
            paint.setAntiAlias(true);
            // The flags are replaced by strike-through plus anti-aliasing, so the anti-alias set
            // on the line before is kept.
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ComponentUtil.setPrice(originalPrice, context, cartListBean.getListPrice());

            // 显示折扣
            double showDiscount = cartListBean.getShowDiscount();
            // A discount of zero or less hides the label. A positive fraction is multiplied by 100
            // and shown as a negative percent.
            if (showDiscount > 0) {
                discountLabel.setVisibility(View.VISIBLE);

                String text = new DecimalUtils(2).format(showDiscount * 100.0);

                // A formatted value ending in ".00" loses those three characters, so 15.00 shows
                // as "-15%", while 12.50 stays "-12.50%".
                if (text.endsWith(".00")) {
                    text = text.substring(0, text.length() - 3);
                }

                discountLabel.setText("-" + text + "%");
            } else {
                discountLabel.setVisibility(View.GONE);
            }
        }else {
            originalPrice.setVisibility(View.GONE);
            discountLabel.setVisibility(View.GONE);
        }

        // 显示录制活动的信息
        List<ActivityData> promotionList = cartListBean.getPromotionList();
        if (GLListUtil.isEmpty(promotionList)){
            promotionLayout.setVisibility(View.GONE);
        }else {
            promotionLayout.setVisibility(View.VISIBLE);
            // More than two promotions show three labels, two show two, and one shows one. Each
            // unused label is hidden, and any items past the third are not shown.
            if (promotionList.size() > 2) {
                promotionLabel1.setVisibility(View.VISIBLE);
                promotionLabel2.setVisibility(View.VISIBLE);
                promotionLabel3.setVisibility(View.VISIBLE);
                promotionLabel1.setText(promotionList.get(0).getActivityLabel());
                promotionLabel2.setText(promotionList.get(1).getActivityLabel());
                promotionLabel3.setText(promotionList.get(2).getActivityLabel());
            } else if (promotionList.size() > 1) {
                promotionLabel1.setVisibility(View.VISIBLE);
                promotionLabel2.setVisibility(View.VISIBLE);
                promotionLabel3.setVisibility(View.GONE);
                promotionLabel1.setText(promotionList.get(0).getActivityLabel());
                promotionLabel2.setText(promotionList.get(1).getActivityLabel());
            } else {
                promotionLabel1.setVisibility(View.VISIBLE);
                promotionLabel2.setVisibility(View.GONE);
                promotionLabel3.setVisibility(View.GONE);
                promotionLabel1.setText(promotionList.get(0).getActivityLabel());
            }
        }

        // The listeners are set even when the promotion layout is hidden. Each one reads the list
        // from this bind, not from an earlier row.
        promotionLabel1.setOnClickListener(v -> onPromotion1Click(promotionList,v));
        promotionLabel2.setOnClickListener(v -> onPromotion2Click(promotionList, v));
        promotionLabel3.setOnClickListener(v -> onPromotion3Click(promotionList, v));



        // 价格改变时，显示价格改变的提示
        if (StringUtils.isBlank(cartListBean.getPriceChangeTips())) {
            priceChangeTip.setVisibility(View.GONE);
        } else {
            priceChangeTip.setVisibility(View.VISIBLE);
            priceChangeTip.setText(cartListBean.getPriceChangeTips());
        }

        // The long-click lambda captures the position given to this bind, and it also returns true
        // to consume the event.
        quantityText.setOnClickListener(v -> onQuantityClick(v));
        itemLayout.setOnLongClickListener(v -> {
            onItemLongClick(position, v);
            return true;
        });
    }
}
