/*
 * Renders one summary card per shop into the checkout activity's container and turns taps on those
 * cards into dialogs, a web page, the coupon picker screen or price recalculation requests.
 * setShopList stores the list and rebuilds every card, so child view i of the container always
 * belongs to shop i. onNoFastClick, onSpecSelected and the shipping time dialog listener all send
 * changes back through activity.calculatePrice with the shop index. buildSubOrderShopList and
 * buildCouponInfoList later read the same shop beans, plus the remark fields inside the cards.
 * They therefore need setShopList to have run first, and the card order must not change in
 * between.
 */
package app.order;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import app.callback.ActionCancelListener;
import app.callback.SpecSelectListener;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.SubmitShopCartOrderActivity;
import com.zalnolix.egarage.activity.coupon.CouponSelectActivity;
import com.zalnolix.egarage.model.CouponInfo;
import com.zalnolix.egarage.model.FireItemCarData;
import com.zalnolix.egarage.model.ShippingTimeOption;
import com.zalnolix.egarage.model.SubOrderData;
import com.zalnolix.egarage.model.SubOrderShopListData;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GLViewClickPositionUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.util.UxCamUtil;
import com.zalnolix.egarage.view.MyTouchListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.adapter.EggBuyGoodsAdapter;
import app.adapter.EggSearchGoodsAdapter;
import app.adapter.GiftSkuAdapter;

import app.dialog2.MessageDialog2;
import app.dialog2.ShippingSelectDialog;
import app.dialog2.ShippingTimeDialog;

/**
 * Lint's SetTextI18n warning is silenced because many fields are filled by joining the currency
 * symbol, a space and a formatted amount.
 */
@SuppressLint("SetTextI18n")
public class ShopOrderListAdapter implements GLViewClickPositionUtil.NoFastClickListener, SpecSelectListener, ActionCancelListener {

    private final LayoutInflater inflater;

    /**
     * The owning checkout screen. Besides being the Context, it supplies calculatePrice,
     * placeOrderParams, resultLauncher and the analytics item helpers used below.
     */
    private final SubmitShopCartOrderActivity activity;
    /**
     * Holds the inflated shop cards in the same order as shopList; buildSubOrderShopList looks
     * cards up by that index.
     */
    private final LinearLayout container;
    /**
     * Shared formatter for every money amount shown in the cards, built with
     * GLConstant.DECIMAL_NONE.
     */
    private final DecimalUtils decimalUtils;
    /**
     * Set only by setShopList and null until then. Most public methods and the click handler index
     * into it without a null check, so setShopList must be called before any card can be tapped or
     * any order data is built.
     */
    private List<SubOrderData.ShopListBean> shopList;

    public ShopOrderListAdapter(SubmitShopCartOrderActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        inflater = LayoutInflater.from(activity);
        decimalUtils = new DecimalUtils(GLConstant.DECIMAL_NONE);
    }

    /**
     * 渲染店铺列表
     */
    private void renderShopList() {
        // Removing the old cards first makes each render a full replacement. It keeps container
        // child i aligned with shopList index i, and an empty or null list leaves no cards at all.
        container.removeAllViews();
        if (GLListUtil.isEmpty(shopList)) {
            return;
        }
        // -1 is MATCH_PARENT for both width and height, with weight 1. One params object is reused
        // for every card.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1, 1.0f);
        int listSize = shopList.size();
        for (int i = 0; i < listSize; i++) {
            SubOrderData.ShopListBean shopBean = shopList.get(i);
            // Copies the option marked selected into the bean's shipping time text, code and tips
            // before anything is bound. Later reads in this loop, in buildSubOrderShopList and in
            // the click handler then see that choice. The break keeps the first selected option.
            // If no option is selected, the bean keeps whatever values it already had.
            List<ShippingTimeOption> shippingTimeOptionList = shopList.get(i).getShippingTimeOptionList();
            if (!GLListUtil.isEmpty(shippingTimeOptionList)) {
                for (ShippingTimeOption shippingTimeOption : shippingTimeOptionList) {
                    if (shippingTimeOption.isSelected()) {
                        shopBean.setShippingTimeOptionText(shippingTimeOption.getShippingTimeOptionText());
                        shopBean.setShippingTimeOption(shippingTimeOption.getShippingTimeOption());
                        shopBean.setShippingTimeTips(shippingTimeOption.getShippingTimeTips());
                        break;
                    }
                }
            }
            // The card is inflated with attachToRoot false so it can get the shared params first;
            // it is then appended at the end of the loop body.
            View shopItemView = inflater.inflate(R.layout.item_shop_list, container, false);
            TextView tvShopName = shopItemView.findViewById(R.id.shop_name);
            TextView tvOfferCoupon = shopItemView.findViewById(R.id.tv_offer_coupon);
            MyTouchListView gridSearch = shopItemView.findViewById(R.id.grid_search);
            MyTouchListView gridBuy = shopItemView.findViewById(R.id.grid_buy);
            TextView tvOrderTotal = shopItemView.findViewById(R.id.tv_order_total);
            TextView tvCustomPayPrice = shopItemView.findViewById(R.id.tv_custom_pay_price);
            TextView tvshippingFee = shopItemView.findViewById(R.id.tv_shipping_fee);
            TextView tvPromotionDiscount = shopItemView.findViewById(R.id.tv_promotion_discount);
            ImageView ivShopLogo = shopItemView.findViewById(R.id.shop_logo);
            LinearLayout layoutDeliverType = shopItemView.findViewById(R.id.layout_deliver_type);
            LinearLayout layoutReasonNotUseCashCoupoin = shopItemView.findViewById(R.id.layout_reason_not_use_cash_coupoin);
            TextView tvShipByType = shopItemView.findViewById(R.id.tv_ship_by_type);
            LinearLayout layoutShipByType = shopItemView.findViewById(R.id.layoutShipByType);
            TextView tvShipByPolicy = shopItemView.findViewById(R.id.tv_ship_by_policy);
            TextView tvShipByPolicyDesc = shopItemView.findViewById(R.id.tv_ship_by_policy_desc);
            LinearLayout layoutPaymentMethodDiscount = shopItemView.findViewById(R.id.layout_payment_method_discount);
            TextView tvPaymentMethodDiscount = shopItemView.findViewById(R.id.tv_payment_method_discount);
            LinearLayout layoutPaymentFee = shopItemView.findViewById(R.id.layout_payment_fee);
            TextView tvPaymentFeeLabel = shopItemView.findViewById(R.id.tv_payment_fee_label);
            TextView tvPaymentFee = shopItemView.findViewById(R.id.tv_payment_fee);
            TextView tvPaymentFeeReason = shopItemView.findViewById(R.id.tv_payment_fee_reason);
            TextView tvShippingCoupon = shopItemView.findViewById(R.id.tv_shipping_coupon);
            TextView tvCashCoupon = shopItemView.findViewById(R.id.tv_cash_coupon);
            ImageView ivCashCoupon = shopItemView.findViewById(R.id.iv_cash_coupon);
            ImageView ivShippingCoupon = shopItemView.findViewById(R.id.iv_shipping_coupon);
            TextView tvListDeliveryFee = shopItemView.findViewById(R.id.tv_list_delivery_fee);
            TextView tvDeliverySavedTips = shopItemView.findViewById(R.id.tv_delivery_saved_tips);
            TextView tv_official_shop_label = shopItemView.findViewById(R.id.tv_official_shop_label);
            LinearLayout layoutNextDayShipping = shopItemView.findViewById(R.id.layout_next_day_shipping);
            LinearLayout layoutTwoHourShipping = shopItemView.findViewById(R.id.layout_two_hour_shipping);
            LinearLayout layoutFourHourShipping = shopItemView.findViewById(R.id.layout_four_hour_shipping);
            ImageView ivSelectNextDay = shopItemView.findViewById(R.id.iv_select_next_day);
            ImageView ivSelectFourHour = shopItemView.findViewById(R.id.iv_select_four_hour);
            ImageView ivSelectTwoHour = shopItemView.findViewById(R.id.iv_select_two_hour);
            TextView tvCalculateNonVat = shopItemView.findViewById(R.id.tv_calculate_non_vat);
            TextView tvChangedPromotionDiscount = shopItemView.findViewById(R.id.tv_changed_promotion_discount);
            LinearLayout layoutShippingTime = shopItemView.findViewById(R.id.layout_shipping_time);
            TextView tvShippingTime = shopItemView.findViewById(R.id.tv_shipping_time);
            LinearLayout layoutFreeGift = shopItemView.findViewById(R.id.layout_free_gift);
            MyTouchListView lvFreeSku = shopItemView.findViewById(R.id.lv_free_sku);
            TextView shipping_time_tips = shopItemView.findViewById(R.id.shipping_time_tips);
            // The alert icon is drawn at the end of the text only when a non-VAT description
            // exists; tapping the text then opens that description in showTipDialog.
            if (!StringUtils.isBlank(shopBean.getCalculateNonVatDescription())) {
                Drawable drawableStart = AppCompatResources.getDrawable(activity, R.mipmap.icon_alert_message);
                if (drawableStart != null) {
                    // 设置图标的宽高（可选）
                    drawableStart.setBounds(0, 0, drawableStart.getMinimumWidth(), drawableStart.getMinimumHeight());
                    tvCalculateNonVat.setCompoundDrawables(null, null, drawableStart, null);
                }
            } else {
                tvCalculateNonVat.setCompoundDrawables(null, null, null, null);
            }

            if (!StringUtils.isBlank(shopBean.getOfferCouponTips())) {
                tvOfferCoupon.setVisibility(View.VISIBLE);
                tvOfferCoupon.setText(shopBean.getOfferCouponTips());
            } else {
                tvOfferCoupon.setVisibility(View.GONE);
            }

            // Same icon rule for the shipping time tips: the icon only marks that a tip exists,
            // and the tip text itself is shown by the shipping_time_tips click case.
            if (!StringUtils.isBlank(shopBean.getShippingTimeTips())) {
                Drawable drawableStart = AppCompatResources.getDrawable(activity, R.mipmap.icon_alert_message);
                if (drawableStart != null) {
                    drawableStart.setBounds(0, 0, drawableStart.getMinimumWidth(), drawableStart.getMinimumHeight());
                    shipping_time_tips.setCompoundDrawables(null, null, drawableStart, null);
                }
            } else {
                shipping_time_tips.setCompoundDrawables(null, null, null, null);
            }

            if (!StringUtils.isBlank(shopBean.getOfficialShopLabel())) {
                tv_official_shop_label.setVisibility(View.VISIBLE);
                tv_official_shop_label.setText(shopBean.getOfficialShopLabel());
            } else {
                tv_official_shop_label.setVisibility(View.GONE);
            }

            // The payment fee row appears only for a positive fee, and its reason line is hidden
            // whenever the row is hidden, so a 0 or negative fee shows neither.
            if (shopBean.getPaymentFee() > 0) {
                layoutPaymentFee.setVisibility(View.VISIBLE);
                tvPaymentFeeLabel.setText(activity.getString(R.string.label_payment_fee));
                ComponentUtil.setPrice(tvPaymentFee, activity, shopBean.getPaymentFee());
                if (!StringUtils.isBlank(shopBean.getPaymentFeeContent())) {
                    tvPaymentFeeReason.setVisibility(View.VISIBLE);
                    tvPaymentFeeReason.setText(shopBean.getPaymentFeeContent());
                } else {
                    tvPaymentFeeReason.setVisibility(View.GONE);
                }
            } else {
                layoutPaymentFee.setVisibility(View.GONE);
                tvPaymentFeeReason.setVisibility(View.GONE);
            }

            // A positive payment-method discount is shown with a leading "-"; zero or less hides
            // the row.
            if (shopBean.getPaymentMethodDiscount() > 0) {
                layoutPaymentMethodDiscount.setVisibility(View.VISIBLE);
                ComponentUtil.setCusPrice("-", tvPaymentMethodDiscount, activity, shopBean.getPaymentMethodDiscount());
            } else {
                layoutPaymentMethodDiscount.setVisibility(View.GONE);
            }
            bindShipByType(shopBean, layoutShipByType, tvShipByType, tvShipByPolicy, tvShipByPolicyDesc);

            // The cash coupon cell has three states. An applied amount shows as "- symbol amount":
            // orange with an arrow if coupons are usable, grey with an optional reason row if not.
            // With no amount but usable coupons available, it shows the count, e.g. count 3 fills
            // the label template with 3 in orange. Otherwise it shows the plain select-coupon
            // label.
            if (shopBean.getCouponAmount() > 0) {
                tvCashCoupon.setText("- " + GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(shopBean.getCouponAmount()));
                if (shopBean.isCanUseCashCoupon()) {
                    tvCashCoupon.setTextColor(activity.getResources().getColor(R.color.color_ec6d20));
                    ivCashCoupon.setVisibility(View.VISIBLE);
                    layoutReasonNotUseCashCoupoin.setVisibility(View.GONE);
                } else {
                    tvCashCoupon.setTextColor(activity.getResources().getColor(R.color.color_context_tv));
                    ivCashCoupon.setVisibility(View.GONE);
                    if (!StringUtils.isBlank(shopBean.getNotAllowUseCashCouponReason())) {
                        layoutReasonNotUseCashCoupoin.setVisibility(View.VISIBLE);
                    } else {
                        layoutReasonNotUseCashCoupoin.setVisibility(View.GONE);
                    }
                }
            } else
                // 顯示可選coupon的個數
                if (shopBean.getCashCouponCount() > 0 && shopBean.isCanUseCashCoupon()) {
                    int cashCouponSize = shopBean.getCashCouponCount();
                    tvCashCoupon.setText(String.format(activity.getResources().getString(R.string.label_number_of_coupons_selected), cashCouponSize));
                    tvCashCoupon.setTextColor(activity.getResources().getColor(R.color.color_ec6d20));
                    ivCashCoupon.setVisibility(View.VISIBLE);
                    layoutReasonNotUseCashCoupoin.setVisibility(View.GONE);
                } else {
                    tvCashCoupon.setText(R.string.label_selct_coupon);
                    ivCashCoupon.setVisibility(View.GONE);
                    tvCashCoupon.setTextColor(activity.getResources().getColor(R.color.color_context_tv));

                    if (!StringUtils.isBlank(shopBean.getNotAllowUseCashCouponReason())) {
                        layoutReasonNotUseCashCoupoin.setVisibility(View.VISIBLE);
                    } else {
                        layoutReasonNotUseCashCoupoin.setVisibility(View.GONE);
                    }
                }

            // The shipping coupon cell shows an applied amount first. Without one, the available
            // count is shown only if shipping coupons are allowed and the delivery fee is
            // non-zero; the tv_shipping_coupon click case returns early under the same zero-fee
            // condition.
            if (shopBean.getShippingCouponAmount() > 0) {
                tvShippingCoupon.setTextColor(activity.getResources().getColor(R.color.color_ec6d20));
                tvShippingCoupon.setText("- " + GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(shopBean.getShippingCouponAmount()));
                ivShippingCoupon.setVisibility(View.VISIBLE);
            } else {
                // 顯示可選coupon的個數
                if (shopBean.getShippingCouponCount() > 0 && shopBean.isCanUseShippingFeeCoupon()) {
                    if(shopBean.getDeliveryFee() != 0d) {
                        tvShippingCoupon.setTextColor(activity.getResources().getColor(R.color.color_ec6d20));
                        ivShippingCoupon.setVisibility(View.VISIBLE);
                        tvShippingCoupon.setText(String.format(activity.getResources().getString(R.string.label_number_of_coupons_selected), shopBean.getShippingCouponCount()));
                    } else {
                        ivShippingCoupon.setVisibility(View.GONE);
                        tvShippingCoupon.setTextColor(activity.getResources().getColor(R.color.color_context_tv));
                        tvShippingCoupon.setText(R.string.label_selct_coupon);
                    }
                } else {
                    ivShippingCoupon.setVisibility(View.GONE);
                    tvShippingCoupon.setTextColor(activity.getResources().getColor(R.color.color_context_tv));
                    tvShippingCoupon.setText(R.string.label_selct_coupon);
                }
            }

            // 配送方式
            GLViewClickPositionUtil.setNoFastClickListener(layoutDeliverType, i, this);
            // 现金优惠券
            GLViewClickPositionUtil.setNoFastClickListener(tvCashCoupon, i, this);
            // 运费优惠券
            GLViewClickPositionUtil.setNoFastClickListener(tvShippingCoupon, i, this);
            // shipBytype
            GLViewClickPositionUtil.setNoFastClickListener(layoutShipByType, i, this);
            GLViewClickPositionUtil.setNoFastClickListener(tvshippingFee, i, this);
            GLViewClickPositionUtil.setNoFastClickListener(tvPaymentFeeLabel, i, this);
            GLViewClickPositionUtil.setNoFastClickListener(layoutNextDayShipping, i, this);
            GLViewClickPositionUtil.setNoFastClickListener(layoutFourHourShipping, i, this);
            GLViewClickPositionUtil.setNoFastClickListener(layoutTwoHourShipping, i, this);
            // 查看原因
            GLViewClickPositionUtil.setNoFastClickListener(layoutReasonNotUseCashCoupoin, i, this);
            //点击查看不含vat
            GLViewClickPositionUtil.setNoFastClickListener(tvCalculateNonVat, i, this);
            //点击选择shipping time
            GLViewClickPositionUtil.setNoFastClickListener(layoutShippingTime, i, this);
            //shipping time tips
            GLViewClickPositionUtil.setNoFastClickListener(shipping_time_tips, i, this);
            tvShopName.setText(shopBean.getShopName());

            // Shops of type GLConstant.OWN_SHOP fill two lists (search goods and buy goods); every
            // other shop type fills only gridSearch from getGoodsList.
            List<SubOrderData.ShopListBean.EggSearchGoodsListBean> eggSearchGoodsList = shopBean.getEggSearchGoodsList();

            List<SubOrderData.ShopListBean.EggBuyGoodsListBean> eggBuyGoodsList = shopBean.getEggBuyGoodsList();

            List<SubOrderData.ShopListBean.EggSearchGoodsListBean> shopGoodsList = shopBean.getGoodsList();
            int shopType = shopBean.getShopType();

            if (shopType == GLConstant.OWN_SHOP) {
                // 自营店配送的
                if (!GLListUtil.isEmpty(eggSearchGoodsList)) {
                    // The top and bottom padding is added only when the list has rows, so an empty
                    // grid takes no extra space.
                    gridSearch.setPadding(0, SystemUtil.dp2px(10), 0, SystemUtil.dp2px(10));
                    EggSearchGoodsAdapter eggSaearchGoodsAdapter = new EggSearchGoodsAdapter(activity, eggSearchGoodsList);
                    gridSearch.setAdapter(eggSaearchGoodsAdapter);
                }
                if (!GLListUtil.isEmpty(eggBuyGoodsList)) {
                    gridBuy.setPadding(0, 0, 0, SystemUtil.dp2px(10));
                    // The buy-goods adapter is given the whole shop bean instead of the list
                    // fetched above.
                    EggBuyGoodsAdapter eggBuyGoodsAdapter = new EggBuyGoodsAdapter(activity, shopBean);
                    gridBuy.setAdapter(eggBuyGoodsAdapter);
                }
            } else {
                // 非自营店铺
                if (!GLListUtil.isEmpty(shopGoodsList)) {
                    gridSearch.setPadding(0, SystemUtil.dp2px(10), 0, SystemUtil.dp2px(10));
                    EggSearchGoodsAdapter eggNoOwnShopGoodsAdapter = new EggSearchGoodsAdapter(activity, shopGoodsList);
                    gridSearch.setAdapter(eggNoOwnShopGoodsAdapter);
                }
            }

            // The free gift section is shown only when the gift SKU list is non-empty.
            if (GLListUtil.isEmpty(shopBean.getFreeGiftSkuList())) {
                layoutFreeGift.setVisibility(View.GONE);
            } else {
                layoutFreeGift.setVisibility(View.VISIBLE);
                GiftSkuAdapter giftSkuAdapter = new GiftSkuAdapter(activity, shopBean.getFreeGiftSkuList());
                lvFreeSku.setAdapter(giftSkuAdapter);
            }

            int defaultSelectedDeliveryType = shopBean.getDefaultSelectedDeliveryType();
            List<Integer> canSelectDeliveryTypeList = shopBean.getCanSelectDeliveryTypeList();

            // With no selectable delivery types, the whole delivery-type block is hidden and
            // updateDeliveryTypeSelection is skipped.
            if (GLListUtil.isEmpty(canSelectDeliveryTypeList)) {
                layoutDeliverType.setVisibility(View.GONE);
            } else {
                layoutDeliverType.setVisibility(View.VISIBLE);
                updateDeliveryTypeSelection(layoutNextDayShipping, layoutFourHourShipping, layoutTwoHourShipping,
                        ivSelectNextDay, ivSelectFourHour, ivSelectTwoHour, canSelectDeliveryTypeList, defaultSelectedDeliveryType);
            }
            // Loads the shop logo as a circle, using the default shop icon and the given color.
            GlideUtils.loadImageCircle(activity,ivShopLogo,shopBean.getShopLogo(),R.drawable.icon_shop_default_logo,activity.getResources().getColor(R.color.colorE7E7E7));

            tvOrderTotal.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(shopBean.getTotalOrderAmount()));
            // Pay amount comes straight from the bean; the adapter does no arithmetic of its own
            // on any shown total.
            double customPayPrice = shopBean.getCustomerPayAmount();
            tvCustomPayPrice.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(customPayPrice));

            // bindShippingFeeText looks the shop up again by index, so it must run while shopList
            // still matches the cards being built.
            bindShippingFeeText(i, tvshippingFee);

            // A positive list delivery fee is shown struck through beside the actual fee. setFlags
            // replaces the whole paint flag set, so anti-aliasing is included in the new flags
            // alongside strike-through.
            if (shopBean.getListDeliveryFee() > 0) {
                tvListDeliveryFee.setVisibility(View.VISIBLE);
                TextPaint textPaint = tvListDeliveryFee.getPaint();
                // 设置抗锯齿，使文本更清晰
                textPaint.setAntiAlias(true);
                textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvListDeliveryFee.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(shopBean.getListDeliveryFee()));
            } else {
                tvListDeliveryFee.setVisibility(View.GONE);
            }

            if (StringUtils.isBlank(shopBean.getDeliveryFeeSavedTips())) {
                tvDeliverySavedTips.setVisibility(View.GONE);
            } else {
                tvDeliverySavedTips.setVisibility(View.VISIBLE);
                tvDeliverySavedTips.setText(shopBean.getDeliveryFeeSavedTips());
            }

            // Orange marks a real promotion discount; zero or less uses the light text color. Both
            // promotion views get the same color.
            if (shopBean.getPromotionDiscount() > 0) {
                tvPromotionDiscount.setTextColor(activity.getResources().getColor(R.color.color_ec6d20));
                tvChangedPromotionDiscount.setTextColor(activity.getResources().getColor(R.color.color_ec6d20));
            } else {
                tvPromotionDiscount.setTextColor(activity.getResources().getColor(R.color.color_text_light));
                tvChangedPromotionDiscount.setTextColor(activity.getResources().getColor(R.color.color_text_light));
            }

            // The shipping time row uses the text copied into the bean at the top of the loop. The
            // down arrow appears only when there is more than one option, matching the click guard
            // that ignores taps on a single-option list.
            if (!GLListUtil.isEmpty(shopBean.getShippingTimeOptionList())) {
                //展示ShippingTimeOption
                layoutShippingTime.setVisibility(View.VISIBLE);
                tvShippingTime.setText(shopBean.getShippingTimeOptionText());
                if (shopBean.getShippingTimeOptionList().size() == 1) {
                    tvShippingTime.setCompoundDrawables(null, null, null, null);
                } else {
                    Drawable drawableEnd = AppCompatResources.getDrawable(activity, R.mipmap.icon_arrow_down);
                    if (drawableEnd != null) {
                        // 设置图标的宽高（可选）
                        drawableEnd.setBounds(0, 0, drawableEnd.getMinimumWidth(), drawableEnd.getMinimumHeight());
                        tvShippingTime.setCompoundDrawables(null, null, drawableEnd, null);
                    }
                }
            } else {
                layoutShippingTime.setVisibility(View.GONE);
            }

            tvChangedPromotionDiscount.setText("- " + GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(shopBean.getPromotionDiscount()));
            shopItemView.setLayoutParams(params);
            container.addView(shopItemView);
        }
    }

    /**
     * Called from the ShippingTimeDialog listener with the option index the user picked. It passes
     * that option's code, together with shop index i, to the activity's price calculation. Nothing
     * here changes shopList; the card shows the new choice only after the list is rendered again
     * through setShopList.
     */
    private void sendShippingTimeOption(int i, SubOrderData.ShopListBean shopBean, int index) {
        // 计算价格
        activity.calculatePrice(0, 0, 5, i, 0, 0, null, null, shopBean.getShippingTimeOptionList().get(index).getShippingTimeOption());
    }

    /**
     * The drawable and color are reset first, so each call starts from the plain state. There are
     * three cases: ship type 2 with seller-defined fees shows the to-be-confirmed label; a
     * non-blank policy link shows an orange third-party text with the ship-by-type name and an
     * arrow; anything else shows the formatted delivery fee.
     */
    private void bindShippingFeeText(int index, TextView tvshippingFee) {
        SubOrderData.ShopListBean shopBean = shopList.get(index);
        tvshippingFee.setCompoundDrawables(null, null, null, null);
        tvshippingFee.setTextColor(activity.getResources().getColor(R.color.color_text_light));
        if (shopBean.getShipByType() == 2 && shopBean.isDefinedBySeller()) {
            tvshippingFee.setText(activity.getString(R.string.label_shipping_to_be_confirmed));
        } else if (!StringUtils.isBlank(shopBean.getShippingFeePolicyLink())) {
            tvshippingFee.setTextColor(activity.getResources().getColor(R.color.color_ec6d20));
            Drawable drawableEnd = AppCompatResources.getDrawable(activity, R.mipmap.icon_arrow_down);
            if (drawableEnd != null) {
                // 设置图标的宽高（可选）
                drawableEnd.setBounds(0, 0, drawableEnd.getMinimumWidth(), drawableEnd.getMinimumHeight());
                tvshippingFee.setCompoundDrawables(null, null, drawableEnd, null);
            }
            // The ship-by-type name is given a leading space before it is put into the string
            // template.
            tvshippingFee.setText(String.format(activity.getString(R.string.text_third_party_transportation_fee), " " + shopBean.getShipByTypeName()));
        } else {
            tvshippingFee.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(shopBean.getDeliveryFee()));
        }
    }

    /**
     * Marks exactly one of the three selection icons as clicked when the default type is NEXT_DAY,
     * FOUR_HOUR or TWO_HOUR. Any other value leaves the icons as inflated.
     */
    private void updateDeliveryTypeSelection(LinearLayout layoutNextDayShipping, LinearLayout layoutFourHourShipping, LinearLayout layoutTwoHourShipping,
                                             ImageView ivSelectNextDay, ImageView ivSelectFourHour, ImageView ivSelectTwoHour,
                                             List<Integer> canSelectDeliveryTypeList, int defaultSelectedDeliveryType) {
        if (defaultSelectedDeliveryType == GLConstant.NEXT_DAY) {
            ivSelectNextDay.setBackgroundResource(R.drawable.ic_select_clicked);
            ivSelectFourHour.setBackgroundResource(R.drawable.ic_select_normal);
            ivSelectTwoHour.setBackgroundResource(R.drawable.ic_select_normal);
        } else if (defaultSelectedDeliveryType == GLConstant.FOUR_HOUR) {
            ivSelectNextDay.setBackgroundResource(R.drawable.ic_select_normal);
            ivSelectFourHour.setBackgroundResource(R.drawable.ic_select_clicked);
            ivSelectTwoHour.setBackgroundResource(R.drawable.ic_select_normal);
        } else if (defaultSelectedDeliveryType == GLConstant.TWO_HOUR) {
            ivSelectNextDay.setBackgroundResource(R.drawable.ic_select_normal);
            ivSelectFourHour.setBackgroundResource(R.drawable.ic_select_normal);
            ivSelectTwoHour.setBackgroundResource(R.drawable.ic_select_clicked);
        }
        // Only allowed types are made visible. Rows for types missing from the list keep the
        // visibility they were inflated with, since nothing here sets them to GONE.
        if (canSelectDeliveryTypeList.contains(GLConstant.NEXT_DAY)) {
            layoutNextDayShipping.setVisibility(View.VISIBLE);
        }
        if (canSelectDeliveryTypeList.contains(GLConstant.FOUR_HOUR)) {
            layoutFourHourShipping.setVisibility(View.VISIBLE);
        }
        if (canSelectDeliveryTypeList.contains(GLConstant.TWO_HOUR)) {
            layoutTwoHourShipping.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the ship-by-type row. A blank name gives an empty label but leaves the row visible.
     */
    private void bindShipByType(SubOrderData.ShopListBean shopListBean, LinearLayout layoutShipByType,
                                TextView tvShipByType, TextView tvShipByPolicy, TextView tvShipByPolicyDesc) {
        if(StringUtils.isBlank(shopListBean.getShipByTypeName())) {
            layoutShipByType.setVisibility(View.VISIBLE);
            tvShipByType.setText("");
        } else {
            layoutShipByType.setVisibility(View.VISIBLE);
            tvShipByType.setText(shopListBean.getShipByTypeName());
        }
        // More than one ship-by-type option makes the label orange with a down arrow; this matches
        // the layoutShipByType click case, which opens the selection dialog only in that
        // situation.
        if (!GLListUtil.isEmpty(shopListBean.getShipByTypeAndShippingFeeList()) && shopListBean.getShipByTypeAndShippingFeeList().size() > 1) {
            tvShipByType.setTextColor(activity.getResources().getColor(R.color.color_ec6d20));
            Drawable drawableEnd = AppCompatResources.getDrawable(activity, R.mipmap.icon_arrow_down);
            if (drawableEnd != null) {
                // 设置图标的宽高（可选）
                drawableEnd.setBounds(0, 0, drawableEnd.getMinimumWidth(), drawableEnd.getMinimumHeight());
                tvShipByType.setCompoundDrawables(null, null, drawableEnd, null);
            }
        } else {
            tvShipByType.setTextColor(activity.getResources().getColor(R.color.color_second_black_tv));
            tvShipByType.setCompoundDrawables(null, null, null, null);
        }
        // For ship type 4 the policy text is hidden and the fixed description view is shown
        // instead. For other types the policy text appears only when it is non-blank.
        if (!StringUtils.isBlank(shopListBean.getShippingFeePolicy()) && shopListBean.getShipByType() != 4) {
            tvShipByPolicy.setVisibility(View.VISIBLE);
            tvShipByPolicy.setText(shopListBean.getShippingFeePolicy());
        } else {
            tvShipByPolicy.setVisibility(View.GONE);
        }

        if(shopListBean.getShipByType() == 4) {
            tvShipByPolicyDesc.setVisibility(View.VISIBLE);
        } else {
            tvShipByPolicyDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancel() {

    }

    /**
     * Called back by the ShippingSelectDialog opened in onNoFastClick. Only the chosen ship type
     * and the shop index are passed on to calculatePrice. The fee and the policy description and
     * link supplied by the dialog are not used here.
     */
    @Override
    public void onSpecSelected(int shipByType, double shippingFee, int currentShop, String shippingFeePolicyDescription, String shippingFeePolicyLink) {
        //计算订单价格金额
        activity.calculatePrice(0, 0, 3, currentShop, 0, shipByType, null, null, 0);
    }

    @Override
    public void onConfirm() {

    }

    /**
     * Builds one CouponInfo per shop, in list order, carrying that shop's id and its currently
     * chosen coupon ids. couponType 1 takes the cash coupon ids, 2 takes the shipping coupon ids,
     * and any other value gives every shop an empty list. Example: two shops, type 2, the first
     * with shipping ids [7] and the second with none gives [{first,[7]},{second,[]}].
     */
    public List<CouponInfo> buildCouponInfoList(int couponType) {
        List<CouponInfo> couponInfoList = new ArrayList<>();
        for (int i = 0; i < shopList.size(); i++) {
            SubOrderData.ShopListBean shopListBean = shopList.get(i);
            CouponInfo couponInfo = new CouponInfo();
            couponInfo.setShopId(shopListBean.getShopId());
            List<Long> couponIdList = new ArrayList<>();
            List<Long> cashCouponIdList = shopList.get(i).getCashCouponIdList();
            if (!GLListUtil.isEmpty(cashCouponIdList) && couponType == 1) {
                couponIdList.addAll(cashCouponIdList);
            }
            List<Long> shippingCouponIdList = shopList.get(i).getShippingCouponIdList();
            if (!GLListUtil.isEmpty(shippingCouponIdList) && couponType == 2) {
                couponIdList.addAll(shippingCouponIdList);
            }
            couponInfo.setCouponIdList(couponIdList);
            couponInfoList.add(couponInfo);
        }
        return couponInfoList;
    }

    /**
     * Direct read by index with no bounds check; a position outside shopList throws.
     */
    public double getDeliveryFee(int position) {
        return shopList.get(position).getDeliveryFee();
    }

    /**
     * Adds up each shop's customer pay amount as doubles; a null or empty list gives 0.
     */
    public double getTotalCustomerPayAmount() {
        double totalCustomerPayAmount = 0;
        if(GLListUtil.isEmpty(shopList)) {
            return totalCustomerPayAmount;
        }
        for(SubOrderData.ShopListBean shopListBean : shopList) {
            totalCustomerPayAmount += shopListBean.getCustomerPayAmount();
        }
        return totalCustomerPayAmount;
    }

    /**
     * Converts every shop into a SubOrderShopListData for order submission and returns null when
     * there are no shops. Coupon ids are combined in this order: cash ids, shipping ids, then the
     * bean's own myCouponIdList, with duplicates kept. The combined list is set only when it is
     * non-empty.
     */
    public List<SubOrderShopListData> buildSubOrderShopList() {
        if (GLListUtil.isEmpty(shopList)) {
            return null;
        }
        List<SubOrderShopListData> subOrderShopList = new ArrayList<>();
        for (int i = 0; i < shopList.size(); i++) {
            // Reads the card at the same index to get its remark field. This relies on
            // renderShopList having built one card per shop in list order, with no other children
            // added.
            View shopItemView = container.getChildAt(i);
            EditText etRemark = shopItemView.findViewById(R.id.et_remark);
            SubOrderShopListData subOrderShopListData = new SubOrderShopListData();
            List<Long> cashCouponIdList = shopList.get(i).getCashCouponIdList();
            List<Long> shippingCouponIdList = shopList.get(i).getShippingCouponIdList();
            ArrayList<Long> myCouponIdList = new ArrayList<>();
            if (!GLListUtil.isEmpty(cashCouponIdList)) {
                myCouponIdList.addAll(cashCouponIdList);
            }
            if (!GLListUtil.isEmpty(shippingCouponIdList)) {
                myCouponIdList.addAll(shippingCouponIdList);
            }
            // The shipping time option copied into the bean during rendering is sent only when the
            // shop offers shipping time options.
            if (!GLListUtil.isEmpty(shopList.get(i).getShippingTimeOptionList())) {
                //存的是shippingTime
                subOrderShopListData.setShippingTimeOption(shopList.get(i).getShippingTimeOption());
            }
            if (!GLListUtil.isEmpty(shopList.get(i).getMyCouponIdList())) {
                myCouponIdList.addAll(shopList.get(i).getMyCouponIdList());
            }
            if (!GLListUtil.isEmpty(myCouponIdList)) {
                subOrderShopListData.setMyCouponIdList(myCouponIdList);
            }
            subOrderShopListData.setSkuToSpecialCouponAmountMap(shopList.get(i).getSkuToSpecialCouponAmountMap());
            subOrderShopListData.setSpecialProductCouponAmount(shopList.get(i).getSpecialProductCouponAmount());
            subOrderShopListData.setShipByType(shopList.get(i).getShipByType());
            subOrderShopListData.setShippingFee(shopList.get(i).getDeliveryFee());
            subOrderShopListData.setCouponAmount(shopList.get(i).getCouponAmount());
            subOrderShopListData.setShippingCouponAmount(shopList.get(i).getShippingCouponAmount());
            subOrderShopListData.setExceptedDeliveryType(shopList.get(i).getDefaultSelectedDeliveryType());
            // The remark is trimmed, and a blank or whitespace-only remark is left unset instead
            // of being sent as an empty string.
            if (!StringUtils.isBlank(etRemark.getText().toString().trim())) {
                subOrderShopListData.setRemark(etRemark.getText().toString().trim());
            }

            // NEXT_DAY maps to "ORDINARY" and FOUR_HOUR to "URGENT"; any other type, TWO_HOUR
            // included, leaves the shipping method unset. reportShippingMethod uses the same
            // mapping.
            if (shopList.get(i).getDefaultSelectedDeliveryType() == GLConstant.NEXT_DAY) {
                subOrderShopListData.setShippingMethod("ORDINARY");
            } else if (shopList.get(i).getDefaultSelectedDeliveryType() == GLConstant.FOUR_HOUR) {
                subOrderShopListData.setShippingMethod("URGENT");
            }
            subOrderShopListData.setShopId(shopList.get(i).getShopId());
            subOrderShopList.add(subOrderShopListData);
        }
        return subOrderShopList;
    }

    /**
     * Handles every view registered during rendering. i is the card index it was registered with,
     * and the view id selects the action.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view, int i) {
        // The bean is fetched before the switch, so an index beyond shopList throws before any
        // case runs.
        SubOrderData.ShopListBean shopBean = shopList.get(i);
        switch (view.getId()) {
            case R.id.layoutShipByType:
                // shipBytype
                //弹窗选择
                if (GLListUtil.isEmpty(shopBean.getShipByTypeAndShippingFeeList()) || shopBean.getShipByTypeAndShippingFeeList().size() <= 1) {
                    return;
                }
                Dialog dialog = new ShippingSelectDialog(activity, shopBean.getShipByType(), this, shopBean.getShipByTypeAndShippingFeeList(), i);
                // Showing a dialog on a finishing Activity fails because its window is going away,
                // so every dialog here checks isFinishing first.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
                break;
            case R.id.tv_shipping_fee:
                // Opens the shop's shipping fee policy link in the web screen, whatever text the
                // fee view currently shows.
                UIHelper.go2Web(activity, shopBean.getShippingFeePolicyLink());
                break;
            case R.id.tv_payment_fee_label:
                // Explains the payment fee in a cancelable message dialog that uses this adapter
                // as its listener.
                Dialog dialog1 = new MessageDialog2(activity, this, null, TextToolUtil.getBuilder(activity.getString(R.string.label_payment_fee_desc)), activity.getString(R.string.button_confirm), null);
                dialog1.setCancelable(true);
                if (!activity.isFinishing()) {
                    dialog1.show();
                }
                break;
            case R.id.layout_next_day_shipping:
                // Tapping the type that is already selected does nothing; any other allowed type
                // asks the activity to recalculate prices with the new type for shop i.
                if (GLConstant.NEXT_DAY == shopList.get(i).getDefaultSelectedDeliveryType()) {
                    return;
                }
                // 计算价格
                activity.calculatePrice(0, 0, 2, i, GLConstant.NEXT_DAY, 0, null, null, 0);
                break;
            case R.id.layout_two_hour_shipping:
                if (GLConstant.TWO_HOUR == shopList.get(i).getDefaultSelectedDeliveryType()) {
                    return;
                }
                // 计算价格
                activity.calculatePrice(0, 0, 2, i, GLConstant.TWO_HOUR, 0, null, null, 0);
                break;
            case R.id.layout_four_hour_shipping:
                if (GLConstant.FOUR_HOUR == shopList.get(i).getDefaultSelectedDeliveryType()) {
                    return;
                }
                // 计算价格
                activity.calculatePrice(0, 0, 2, i, GLConstant.FOUR_HOUR, 0, null, null, 0);
                break;
            // The picker opens only if at least one of the cash id list, myCouponIdList or a
            // positive cash coupon count has something, and the shop also allows cash coupons.
            case R.id.tv_cash_coupon:
                // 现金券
                if (GLListUtil.isEmpty(shopBean.getCashCouponIdList()) &&
                        GLListUtil.isEmpty(shopBean.getMyCouponIdList()) &&
                        shopBean.getCashCouponCount() <= 0) {
                    // 没有可选优惠券的时候
                    return;
                }
                if (!shopBean.isCanUseCashCoupon()) {
                    return;
                }
                Intent intent = new Intent(activity, CouponSelectActivity.class);
                // Adding "" turns the double difference into a String extra. Example: a max
                // reduction of 100.0 and a special product coupon of 20.0 gives "80.0".
                intent.putExtra("maxReductionAmount", shopBean.getMaxReductionAmount() - shopBean.getSpecialProductCouponAmount() + "");
                intent.putExtra("specialProductCouponAmount", shopBean.getSpecialProductCouponAmount());
                intent.putExtra("couponCashIdMap", (Serializable) shopBean.getCashCouponIdList());
                intent.putExtra("deliveryFee", getDeliveryFee(i));
                // Passes every shop's current cash coupon picks, not just this shop's, together
                // with the SKU ids of this shop's goods.
                intent.putExtra("couponInfo", (Serializable) buildCouponInfoList(1));
                intent.putExtra("shopId", shopBean.getShopId());
                intent.putExtra("skuOrgIdList", (Serializable) getSkuOrgIds(shopBean));
                // When the order was not started from cart ids, the quotation id is passed
                // instead.
                if (activity.placeOrderParams.getShoppingCartIds() == null) {
                    intent.putExtra("quotationId", activity.placeOrderParams.getQuotationInfo().getQuotationId());
                }
                intent.putExtra("position", i);
                intent.putExtra("type", "cash");
                // The result is delivered to the activity's launcher callback; this adapter does
                // not handle it directly.
                activity.resultLauncher.launch(intent);
                break;
            case R.id.tv_shipping_coupon:
                // 運費券
                if (!shopBean.isCanUseShippingFeeCoupon()) {
                    return;
                }
                if(getDeliveryFee(i) == 0d) {
                    return;
                }
                if (GLListUtil.isEmpty(shopBean.getShippingCouponIdList()) && shopBean.getShippingCouponCount() <= 0) {
                    // 没有可选优惠券的时候
                    return;
                }
                Intent fee = new Intent(activity, CouponSelectActivity.class);
                // Same reduction amount string as the cash case; the shipping coupon ids go under
                // their own extra key and the type extra is "fee".
                fee.putExtra("maxReductionAmount", shopBean.getMaxReductionAmount() - shopBean.getSpecialProductCouponAmount() + "");
                fee.putExtra("couponFeeIdMap", (Serializable) shopBean.getShippingCouponIdList());
                fee.putExtra("position", i);
                fee.putExtra("deliveryFee", getDeliveryFee(i));
                fee.putExtra("couponInfo", (Serializable) buildCouponInfoList(2));
                fee.putExtra("shopId", shopBean.getShopId());
                if (activity.placeOrderParams.getShoppingCartIds() == null) {
                    fee.putExtra("quotationId", activity.placeOrderParams.getQuotationInfo().getQuotationId());
                }
                fee.putExtra("skuOrgIdList", (Serializable) getSkuOrgIds(shopBean));
                fee.putExtra("type", "fee");
                activity.resultLauncher.launch(fee);
                break;
            case R.id.layout_reason_not_use_cash_coupoin:
                // Shows the bean's reason text as a toast when the reason row is tapped.
                ToastUtils.showMessageToast(activity, shopBean.getNotAllowUseCashCouponReason());
                break;
            case R.id.tv_calculate_non_vat:
                // Only a non-blank non-VAT description opens the tip dialog.
                if (shopBean == null || StringUtils.isBlank(shopBean.getCalculateNonVatDescription())) {
                    return;
                }
                showTipDialog(shopBean.getCalculateNonVatDescription());
                break;
            case R.id.layout_shipping_time:
                // Zero or one option means there is nothing to choose, which matches the missing
                // arrow in the card.
                if (shopBean == null || GLListUtil.isEmpty(shopBean.getShippingTimeOptionList()) || shopBean.getShippingTimeOptionList().size() == 1) {
                    return;
                }
                ShippingTimeDialog shippingTimeDialog = new ShippingTimeDialog(activity, shopBean.getShippingTimeOptionList());
                // The lambda captures this card's index and bean, so the chosen option index is
                // resolved against the list that was open when the dialog was shown.
                shippingTimeDialog.setListener(index -> sendShippingTimeOption(i, shopBean, index));
                if (!activity.isFinishing()) {
                    shippingTimeDialog.show();
                }
                break;
            case R.id.shipping_time_tips:
                if (shopBean == null || StringUtils.isBlank(shopBean.getShippingTimeTips())) {
                    return;
                }
                showTipDialog(shopBean.getShippingTimeTips());
                break;
        }
    }

    /**
     * Collects SKU org ids from the buy goods, search goods and general goods lists, in that
     * order. Duplicates are kept, and empty or null lists add nothing.
     */
    public List<Long> getSkuOrgIds(SubOrderData.ShopListBean shopListBean) {
        List<Long> skuOrgIds = new ArrayList<>();
        if (!GLListUtil.isEmpty(shopListBean.getEggBuyGoodsList())) {
            for (SubOrderData.ShopListBean.EggBuyGoodsListBean eggBuyGoodsListBean : shopListBean.getEggBuyGoodsList()) {
                skuOrgIds.add(eggBuyGoodsListBean.getSkuOrgId());
            }
        }
        if (!GLListUtil.isEmpty(shopListBean.getEggSearchGoodsList())) {
            for (SubOrderData.ShopListBean.EggSearchGoodsListBean eggSearchGoodsListBean : shopListBean.getEggSearchGoodsList()) {
                skuOrgIds.add(eggSearchGoodsListBean.getSkuOrgId());
            }
        }
        if (!GLListUtil.isEmpty(shopListBean.getGoodsList())) {
            for (SubOrderData.ShopListBean.EggSearchGoodsListBean eggSearchGoodsListBean : shopListBean.getGoodsList()) {
                skuOrgIds.add(eggSearchGoodsListBean.getSkuOrgId());
            }
        }
        return skuOrgIds;
    }

    /**
     * Removes in place every id in cashCouponIds that also appears in unuseCouponList, using the
     * iterator so that removing during the loop is allowed. Example: [1,2,3] with [2] leaves
     * [1,3]. The method does nothing if either list is null or empty.
     */
    public void removeCouponIds(List<Long> cashCouponIds, List<Long> unuseCouponList) {
        if (GLListUtil.isEmpty(unuseCouponList)) {
            return;
        }
        if (GLListUtil.isEmpty(cashCouponIds)) {
            return;
        }
        Iterator<Long> iterator = cashCouponIds.iterator();
        while (iterator.hasNext()) {
            Long cashCouponId = iterator.next();
            if (unuseCouponList.contains(cashCouponId)) {
                iterator.remove();
            }
        }
    }

    /**
     * Shows a tip in a non-cancelable dialog with an empty title and the secondary text color.
     * Blank tips are ignored, so callers do not need to check them.
     */
    public void showTipDialog(String tip) {
        if (StringUtils.isBlank(tip)) {
            return;
        }
        Dialog messageDialog = new MessageDialog2(activity, "", TextToolUtil.getBuilder(tip).setForegroundColor(activity.getResources().getColor(R.color.color_second_black_tv)), activity.getString(R.string.button_confirm), null);
        messageDialog.setCancelable(false);
        if (!activity.isFinishing()) {
            messageDialog.show();
        }
    }

    /**
     * Keeps the given list itself (no copy) and rebuilds all cards at once. Rendering writes the
     * selected shipping time values back into these same beans.
     */
    public void setShopList(List<SubOrderData.ShopListBean> shopList) {
        this.shopList = shopList;
        renderShopList();
    }

    /**
     * Sends a shipping-method change event for shop i. It gathers the shop's goods as analytics
     * items through the activity helpers, general goods first, then search goods, then buy goods.
     * The delivery type is mapped to "ORDINARY", "URGENT" or "" and sent with the shop's total
     * order amount to both Firebase and UXCam.
     */
    public void reportShippingMethod(int i) {
        ArrayList<FireItemCarData> fireItemList = new ArrayList<>();
        SubOrderData.ShopListBean shopListBean = shopList.get(i);
        if (!GLListUtil.isEmpty(shopListBean.getGoodsList())) {
            activity.addEggSearchItems(shopListBean.getGoodsList(), fireItemList);
        }
        if (!GLListUtil.isEmpty(shopListBean.getEggSearchGoodsList())) {
            activity.addEggSearchItems(shopListBean.getEggSearchGoodsList(), fireItemList);
        }
        if (!GLListUtil.isEmpty(shopListBean.getEggBuyGoodsList())) {
            activity.addEggBuyItems(shopListBean.getEggBuyGoodsList(), fireItemList);
        }
        String shippingMethod = "";
        // 配送方式埋点
        if (shopListBean.getDefaultSelectedDeliveryType() == GLConstant.NEXT_DAY) {
            shippingMethod = "ORDINARY";
        } else if (shopListBean.getDefaultSelectedDeliveryType() == GLConstant.FOUR_HOUR) {
            shippingMethod = "URGENT";
        }
        FireBaseStatisticUtils.changeShippingMethod(fireItemList, shippingMethod, shopListBean.getTotalOrderAmount());
        UxCamUtil.changeShippingMethod(shippingMethod, shopListBean.getTotalOrderAmount());

    }
}
