/*
 * Binds one cart goods row inside a shop group and routes its taps. bind fills price, quantity,
 * name, image, selection state, price tips, strike-through list price and discount, brand SKU,
 * material labels, up to three promotion labels and the row background. It also sets click
 * listeners that capture the current cart data. Taps on the check area, add, minus and delete
 * views arrive in onNoFastClick and are forwarded with the stored position: to clickHandler, or to
 * longClickHandler for delete. A long press on the row also goes to longClickHandler, and
 * promotion taps go through openActivity, which opens a shop page or a web page.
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

public class EggSearchGoodsHolder extends UltimateRecyclerviewViewHolder {
    private final ImageView selectIcon;
    private final TextView goodsNameText;
    private final TextView priceText;
    private final TextView addButton;
    private final TextView quantityText;
    private final TextView minusButton;
    private final ImageView goodsImage;
    private final RelativeLayout itemContainer;
    private final TextView originalPriceText;
    private final View divider;
    private final SwipeMenuLayout swipeMenu;
    private final TextView priceChangeTipText;
    private final TextView priceTipText;
    private final TextView discountText;
    private final LinearLayout promotionContainer;
    private final TextView promotionLabel1;
    private final TextView promotionLabel2;
    private final TextView promotionLabel3;
    private final TextView brandSkuText;
    private final TextView materialTypeText;
    private final TextView materialNumberText;
    private final FrameLayout materialNumberContainer;
    private final ImageView materialIcon;
    private final TextView deleteButton;
    private final LinearLayout checkArea;
    private final Context context;
    /**
     * Receives onItemClick for the check area, add, minus and quantity views.
     */
    private final CartActionListener clickHandler;
    /**
     * Receives onCartActionClick for the delete button and for a long press on the row container.
     */
    private final CartLongClickListener longClickHandler;

    public EggSearchGoodsHolder(View itemView, Context context, CartActionListener clickHandler, CartLongClickListener longClickHandler) {
        // The base holder gets no item listener; clicks reach this class through ClickBinder and
        // the lambdas set in bind.
        super(itemView);
        this.context = context;
        this.clickHandler = clickHandler;
        this.longClickHandler = longClickHandler;

        checkArea = (LinearLayout) itemView.findViewById(R.id.ll_check_area);
        selectIcon = itemView.findViewById(R.id.cb_select);
        goodsNameText = itemView.findViewById(R.id.tv_name);
        priceText = itemView.findViewById(R.id.tv_price);
        addButton = itemView.findViewById(R.id.tv_add);
        quantityText = itemView.findViewById(R.id.tv_quantity);
        minusButton = itemView.findViewById(R.id.tv_plus);
        goodsImage = itemView.findViewById(R.id.iv_goods);
        itemContainer = itemView.findViewById(R.id.rl_item);
        originalPriceText = itemView.findViewById(R.id.tv_original_price);
        divider = itemView.findViewById(R.id.v_bottom_line);
        priceChangeTipText = itemView.findViewById(R.id.tv_price_change_tip);
        priceTipText = itemView.findViewById(R.id.tv_price_tip);
        promotionContainer = itemView.findViewById(R.id.ll_activity);
        promotionLabel1 = itemView.findViewById(R.id.tv_activity_1);
        promotionLabel2 = itemView.findViewById(R.id.tv_activity_2);
        promotionLabel3 = itemView.findViewById(R.id.tv_activity_3);
        brandSkuText = itemView.findViewById(R.id.tv_brand_sku);
        materialTypeText = itemView.findViewById(R.id.tv_material_type);
        materialNumberText = itemView.findViewById(R.id.tv_material_number);
        materialNumberContainer = itemView.findViewById(R.id.fl_material);
        materialIcon = itemView.findViewById(R.id.iv_material);
        discountText = itemView.findViewById(R.id.tv_discount);
        deleteButton = itemView.findViewById(R.id.tv_delete);
        swipeMenu = itemView.findViewById(R.id.swipeMenu);
        // These four views go through ClickBinder to onNoFastClick, which tells them apart by id.
        ClickBinder.bind(addButton, this);
        ClickBinder.bind(minusButton, this);
        ClickBinder.bind(checkArea, this);
        ClickBinder.bind(deleteButton, this);
    }

    private void openActivity(ActivityData activityData) {
        // shopId stays 0 unless the promotion has product range 1 and a non-empty shop id list.
        long shopId = 0;
        if (activityData.getProductRange() == 1
                && activityData.getShopIdList() != null && !activityData.getShopIdList().isEmpty()) {
            // With a list of three shop ids, nextInt(3) yields 0, 1 or 2, so one of the shops is
            // picked at random on each tap.
            Random random = new Random();
            int id = random.nextInt(activityData.getShopIdList().size());
            shopId = activityData.getShopIdList().get(id);
        }
        // Only a positive id opens the shop detail page, with that id and isBanner false.
        // Otherwise, including a picked id of 0 or less, the activity URL opens in the web view.
        if (shopId > 0) {
            Intent intent = new Intent(context, EggShopDetailActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("isBanner", false);
            context.startActivity(intent);
        } else {
            //跳转活动
            UIHelper.go2Web(context, activityData.getActivityUrl());
        }
    }

    /**
     * Each of the three promotion handlers opens the entry at a fixed index. bind shows the second
     * label only for two or more entries and the third only for three or more, so a visible label
     * has a matching entry.
     */
    private void onPromotionOneClicked(List promotionList, View v) {
        openActivity((ActivityData) promotionList.get(0));
    }

    private void onPromotionTwoClicked(List promotionList, View v) {
        openActivity((ActivityData) promotionList.get(1));
    }

    private void onPromotionThreeClicked(List promotionList, View v) {
        openActivity((ActivityData) promotionList.get(2));
    }

    /**
     * skuOrgId is turned into a string by concatenating it with an empty string before it is
     * passed on.
     */
    private void onGoodsClicked(CartListBean cartData, View v) {
        UIHelper.gotoGoodDetailActivity(context, "" + cartData.getSkuOrgId(),
                cartData.getVehicleModelId(), cartData.getOeNumber());
    }

    private void onQuantityClicked(View v) {
        clickHandler.onItemClick(this.position, quantityText);
    }

    /**
     * Returning true consumes the long press, so no normal click follows it.
     */
    private boolean onGoodsLongClicked(View v) {
        longClickHandler.onCartActionClick(this.position, itemContainer);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        // Routes by view id. Delete goes to the long-click handler, and every other id goes to the
        // click handler, each with the position stored by bind.
        switch (v.getId()) {
            case R.id.ll_check_area:
                clickHandler.onItemClick(position, checkArea);
                break;
            case R.id.tv_plus:
                clickHandler.onItemClick(position, minusButton);
                break;
            case R.id.tv_add:
                clickHandler.onItemClick(position, addButton);
                break;
            case R.id.tv_delete:
                longClickHandler.onCartActionClick(position, deleteButton);
                break;
            case R.id.tv_quantity:
                clickHandler.onItemClick(position, quantityText);
                break;
        }
    }

    public void bind(CartListBean cartData, int position, ShopCarShopData shopCarShopData) {
        // Stored first so every handler set below reports this row.
        this.position = position;

        // A quantity of exactly 1 gives the add button the no-bridge background; any other
        // quantity uses the bridge background.
        if (cartData.getGoodsQuantity() == 1) {
            addButton.setBackgroundResource(R.drawable.bg_add_no_bridge);
        } else {
            addButton.setBackgroundResource(R.drawable.bg_add_bridge);
        }

        ComponentUtil.setPrice(priceText, context, cartData.getStandardPrice());
        quantityText.setText("" + cartData.getGoodsQuantity());
        goodsNameText.setText(cartData.getGoodsName());
        GlideUtils.loadSearchCompressImage(context, goodsImage,
                cartData.getGoodsImg(), R.drawable.ic_default);

        // A holiday-shop item always shows the disabled checkbox, whatever its selection state.
        if (cartData.isHolidayShopCommodity()) {
            selectIcon.setBackgroundResource(R.drawable.cb_disable);
        } else if (cartData.isSelectStatus()) {
            selectIcon.setBackgroundResource(R.drawable.ic_select_clicked);
        } else {
            selectIcon.setBackgroundResource(R.drawable.ic_select_normal);
        }
        // Only the first price tip is shown, even when the list holds several.
        if (!GLListUtil.isEmpty(cartData.getCartItemPriceTips())) {
            priceTipText.setVisibility(View.VISIBLE);
            priceTipText.setText(cartData.getCartItemPriceTips().get(0));
        } else {
            priceTipText.setVisibility(View.GONE);
        }
        // The list price and discount appear only when a list price exists; the discount also
        // needs a value above zero.
        if (cartData.getListPrice() != null) {
            originalPriceText.setVisibility(View.VISIBLE);
            TextPaint paint2 = originalPriceText.getPaint();
            paint2.setAntiAlias(true);
            // setFlags replaces all paint flags, so strike-through and anti-aliasing are the only
            // ones left on.
            paint2.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ComponentUtil.setPrice(originalPriceText, context, cartData.getListPrice());
            double discount = cartData.getShowDiscount();
            if (discount > 0) {
                discountText.setVisibility(View.VISIBLE);
                // Suppose the formatter yields "15.00" for a discount of 0.15. The ".00" is cut to
                // give "15", and the text becomes "-15%"; a value of "12.50" keeps its decimals
                // and shows "-12.50%".
                DecimalUtils decimalFormat = new DecimalUtils(2);
                // This local String shadows the discountText field, so the TextView is reached
                // through this.discountText below.
                String discountText = decimalFormat.format(discount * 100);
                if (discountText.endsWith(".00")) {
                    int length = discountText.length();
                    discountText = discountText.substring(0, length - 3);
                }
                discountText = "-" + discountText + "%";
                this.discountText.setText(discountText);
            } else {
                this.discountText.setVisibility(View.GONE);
            }
        } else {
            originalPriceText.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
        }

        if (cartData.isShowBrandSkuIcon()) {
            brandSkuText.setVisibility(View.VISIBLE);
            brandSkuText.setText(cartData.getBrandSku());
        } else {
            brandSkuText.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(cartData.getLocalMaterialTypeLabel())) {
            materialTypeText.setVisibility(View.VISIBLE);
            // Material type 1 selects the OEM background; any other value uses the aftermarket
            // one.
            if (cartData.getMaterialType() == 1) {
                materialTypeText.setBackgroundResource(R.drawable.bg_oem);
            } else {
                materialTypeText.setBackgroundResource(R.drawable.bg_aftermarket);
            }
            materialTypeText.setText(cartData.getLocalMaterialTypeLabel());
        } else {
            materialTypeText.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(cartData.getMaterialNumberLabel())) {
            materialNumberContainer.setVisibility(View.VISIBLE);

            // The icon follows the same type-1 rule as the type label.
            if (cartData.getMaterialType() == 1) {
                materialIcon.setImageResource(R.drawable.ic_rectangle5656);
            } else {
                materialIcon.setImageResource(R.drawable.ic_rectangle5555);
            }

            materialNumberText.setText(cartData.getMaterialNumberLabel());

        } else {
            materialNumberContainer.setVisibility(View.GONE);
        }

        List<ActivityData> promotionList = cartData.getPromotionList();

        // At most three promotion labels are shown; entries beyond the third are not displayed.
        if (GLListUtil.isEmpty(promotionList)) {
            promotionContainer.setVisibility(View.GONE);
        } else {
            promotionContainer.setVisibility(View.VISIBLE);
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
        // The listeners are set on every bind, even when the container is hidden, and capture this
        // row's list, so a recycled holder opens this row's promotions.
        promotionLabel1.setOnClickListener(v -> {
            onPromotionOneClicked(promotionList, v);
        });
        promotionLabel2.setOnClickListener(v -> {
            onPromotionTwoClicked(promotionList, v);
        });
        promotionLabel3.setOnClickListener(v -> {
            onPromotionThreeClicked(promotionList, v);
        });
        if (StringUtils.isBlank(cartData.getPriceChangeTips())) {
            priceChangeTipText.setVisibility(View.GONE);
        } else {
            priceChangeTipText.setVisibility(View.VISIBLE);
            priceChangeTipText.setText(cartData.getPriceChangeTips());
        }

        // The row whose position equals shop position plus shop size gets the rounded bottom
        // background and the divider. With shopPosition 4 and shopSize 3, only position 7 does;
        // any other position gets a white background and a hidden divider.
        if ((shopCarShopData.getShopPosition() + shopCarShopData.getShopSize()) == position) {
            swipeMenu.setBackgroundResource(R.drawable.bg_white_bottom_corner);
            divider.setVisibility(View.VISIBLE);
        } else {
            swipeMenu.setBackgroundResource(R.color.white);
            divider.setVisibility(View.GONE);
        }
        // Reset on each bind so the row opens the goods detail for the current cart data.
        itemContainer.setOnClickListener(v -> {
            onGoodsClicked(cartData, v);
        });
        quantityText.setOnClickListener(v -> {
            onQuantityClicked(v);
        });
        itemContainer.setOnLongClickListener(v -> {
            return onGoodsLongClicked(v);
        });
    }
}
