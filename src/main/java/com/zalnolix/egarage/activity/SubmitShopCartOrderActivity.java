/*
 * Runs the checkout screen for a shopping-cart or quotation order. It posts placeOrderParams to
 * getSubOrder, keeps the reply in subOrder and draws it through bindOrderInfo, then lets the user
 * change the address, payment method, coupons, delivery and shipping options. Each option change
 * goes through calculatePrice, which rebuilds a price request from the current subOrder and the
 * selected paymentMethod/paymentChannel; applyCalcPriceData then merges the reply back into
 * subOrder and bindOrderInfo redraws the page. Child screens return through resultLauncher into
 * handleActivityResult, and submitOrder turns the final state into SubmitOrderParams and maps each
 * server code to a reload, dialog or finish. placeOrderParams must be set before any request,
 * either by the sticky SubmitEvent or by the saved-state restore in initData2, and subOrder must
 * be loaded before prices are recalculated or the order is submitted.
 */
package com.zalnolix.egarage.activity;

import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.NestedScrollView;

import app.callback.ActionCancelListener;
import app.callback.ConversionCallback;
import app.callback.SizeListener;
import app.callback.UrlListener;

import app.config.AppContextHolder;
import app.dialog2.CodeInputDialog;
import app.dialog2.MessageDialog2;
import app.dialog2.PayMethodDialog;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.manager.ActivityStack;
import app.manager.ShopCartCache;
import app.model.ApiResponse;
import app.order.ShopOrderListAdapter;
import app.click.ClickBinder;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.coupon.CouponSelectActivity;
import com.zalnolix.egarage.activity.guide.GuideSubOrderActivity;
import com.zalnolix.egarage.activity.login.LoginAddressStepOneActivity;
import com.zalnolix.egarage.activity.login.LoginWordActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityFillOrderBinding;
import com.zalnolix.egarage.event.GuideSubOrderEvent;
import com.zalnolix.egarage.event.InvalidShopCartEvent;
import com.zalnolix.egarage.event.SubmitEvent;
import com.zalnolix.egarage.model.CalcPriceData;
import com.zalnolix.egarage.model.DefaultAddressData;
import com.zalnolix.egarage.model.FireItShopData;
import com.zalnolix.egarage.model.FireItemCarData;
import com.zalnolix.egarage.model.IsOverDueData;
import com.zalnolix.egarage.model.OrderSucessData;
import com.zalnolix.egarage.model.OrderTranserData;
import com.zalnolix.egarage.model.PayMethodItemData;
import com.zalnolix.egarage.model.PlaceOrderInfoData;
import com.zalnolix.egarage.model.RedeemCouponData;
import com.zalnolix.egarage.model.ShippingTimeOption;
import com.zalnolix.egarage.model.SubOrderData;
import com.zalnolix.egarage.model.TaxInvoiceInfo;
import com.zalnolix.egarage.model.request.CalcPriceParameter;
import com.zalnolix.egarage.model.request.PlaceOrderParams;
import com.zalnolix.egarage.model.request.SubmitOrderParams;
import com.zalnolix.egarage.util.AppsFlyerUtil;
import com.zalnolix.egarage.util.CommonUtil;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.FacebookPixelStatisticUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.MMKVUtils;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.util.UxCamUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Takes coupon-field edits as a TextWatcher, a payment choice through onSizeChanged (its two
 * numbers become method and channel), dialog buttons through cancel/onConfirm and a check code
 * through onUrlChanged. It passes itself as the listener to the dialogs and the adapter it
 * creates, so their calls land back in this activity.
 */
@SuppressLint({"SetTextI18n", "NonConstantResourceId"})
public class SubmitShopCartOrderActivity extends BaseActivity implements TextWatcher, SizeListener, ActionCancelListener, UrlListener {

    private LinearLayout backLayout;
    private LinearLayout rightLayout;
    private TextView overdueView;
    private TextView loginHintView;
    private ImageView taxInvoiceIcon;
    private TextView taxInvoiceTextView;
    private LinearLayout taxInvoiceLayout;
    private TextView paymentPromoLabelView;
    private RelativeLayout paymentMethodLayout;
    private TextView paymentPromoTextView;
    private ImageView paymentArrowView;
    private TextView paymentDescView;
    private TextView paymentNameView;
    private ImageView paymentLogoView;
    //address
    private LinearLayout addAddressLayout;

    private TextView paymentFeeContentView;
    public TextView paymentFeeLabelView;
    public LinearLayout paymentFeeLayout;
    public TextView paymentFeeView;

    private EditText couponEditText;
    private LinearLayout couponApplyLayout;
    private LinearLayout couponSectionLayout;
    private TextView cashCouponView;
    private TextView shippingCouponView;
    private ImageView couponClearView;
    private LinearLayout addressFilledLayout;
    private TextView addressActionView;

    private TextView calculateNonVatView;

    private TextView promptView;
    private LinearLayout shopListLayout;
    //优惠
    private TextView promotionView;
    private LinearLayout guideTargetLayout;
    public LinearLayout paymentMethodDiscountLayout;
    public TextView paymentMethodDiscountView;

    private LinearLayout multiShopLayout;
    private TextView promotionLabelView;
    private TextView deliveryFeeView;
    private TextView customerPayView;
    private TextView totalAmountView;

    private LinearLayout guideContainerLayout;
    private View guideAnchorView;

    private ShapeLinearLayout couponShapeLayout;
    private TextView pointsSingleView;
    private TextView pointsMultiView;



    // Set in initListeners; the address header, total price and submit button are reached through
    // it rather than through the findViewById fields.
    private ActivityFillOrderBinding binding;//提交订单布局
    private MessageDialog2 confirmDialog;
    // Kept so a submit reply with the matching code can call showHint on the pick-up dialog that
    // is still open.
    private CodeInputDialog pickUpDialog;
    // Reused so that a second alert is not stacked on top of one that is still showing.
    private MessageDialog2 alertDialog;


    // True blocks onSubmitClicked entirely. checkOverdue sets it, treating any failed or
    // unsuccessful reply as overdue, and bindOrderInfo clears it for every method except credit.
    private boolean overdue;
    // Taken fresh from subOrder on each bindOrderInfo; the picker dialog, findPaymentMethodIndex
    // and the submitOrder guard all read this list.
    public List<PayMethodItemData> payMethods;
    // Request body for getSubOrder and the source of cart or quotation ids. A null
    // getShoppingCartIds() marks a quotation order, which then needs getQuotationInfo() for its
    // quotation id.
    public PlaceOrderParams placeOrderParams;
    // Current order state. It is replaced by each getSubOrder reply and patched in place by
    // applyCalcPriceData, and it is the only source calculatePrice and submitOrder build their
    // requests from.
    public SubOrderData subOrder;

    // Recreated in every bindOrderInfo. Price requests, coupon selection and submission read SKU
    // ids, delivery fees and the per-shop submit list from whichever instance is current.
    private ShopOrderListAdapter shopAdapter;
    private List<Long> shopIdList;

    NestedScrollView scrollView;

    private MessageDialog2 invoiceDialog;
    // One-shot gate for the shop invoice notice. It starts open, closes once the notice is shown,
    // and reopens only when a result 900 brings new tax details.
    private boolean taxInvoiceDialogShown = true;
    private RequestUtil requestUtil;
    // Built in collectItemsForStatistics when an order loads, and read again by the payment-change
    // statistics in applyCalcPriceData.
    private List<FireItemCarData> itemCarDataList;
    // Both maps are keyed by shop position and are reset to zero entries by initShopAmounts on
    // each bind.
    public HashMap<Integer, Double> shopTotals;
    public HashMap<Integer, Double> shopDiscounts;
    // The selected payment method and channel. bindOrderInfo sets them from subOrder, they are
    // sent with every price request except a payment change, and submitOrder sends them with the
    // order.
    private int paymentMethod;
    private Integer paymentChannel;

    // Address the order is priced and submitted against. bindOrderInfo overwrites it with the
    // server's address, and an address result may replace it.
    public DefaultAddressData shippingAddress; // 配送地址


    // Registered in initViews. It launches the coupon, address and tax screens, whose results all
    // come back to handleResultLauncher.
    public ActivityResultLauncher<Intent> resultLauncher;

    /**
     * 计算订单中的价格
     */
    private void requestCalcPrice(CalcPriceParameter parameter, int operationType, int position) {
        // Shows a loading dialog that every reply branch and the failure path dismiss.
        // operationType and position are only passed on to applyCalcPriceData.
        showLoadingDialog();
        ServiceProvider.getApiService().calcPrice(parameter).enqueue(new ApiCallback<ApiResponse<CalcPriceData>>() {
            @Override
            public void onFailure(Call<ApiResponse<CalcPriceData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<CalcPriceData>> call, Response<ApiResponse<CalcPriceData>> response) {
                // Only a body with code "200" updates the order. The other branches react to
                // specific server codes, and a null body just ends the loading dialog below.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    applyCalcPriceData(response.body().getData(), operationType, position);
                } else if (response.body() != null && "20049040".equals(response.body().getCode())) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    // Reloads the whole checkout with entrance "3" instead of patching prices, so
                    // subOrder is replaced by a fresh getSubOrder reply.
                    requestSubOrder(String.valueOf(3), null);
                } else if (response.body() != null&&"20047101".equals(response.body().getCode())){
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    finish();
                }else if (response.body()!=null&&"20047100".equals(response.body().getCode())){
                    // Shows a dialog whose confirm reloads the order and whose cancel goes to the
                    // main screen.
                    showAccountErrorDialog(response.body().getMessage());
                }else if (response.body() != null) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
                dismissLoading();
            }
        });
    }

    // Copies the order-level totals of the price reply into subOrder, then updates every shop in
    // subOrder whose shopId appears in the reply; shops missing from the reply keep their earlier
    // figures. It ends with bindOrderInfo, which rebuilds the adapter and all views from subOrder,
    // so the new prices appear only after that call.
    private void applyCalcPriceData(CalcPriceData data, int operationType, int position) {
        subOrder.setTotalOrderAmount(data.getTotalOrderAmount());
        subOrder.setPromotionDiscount(data.getPromotionDiscount());

        subOrder.setPaymentMethodDiscount(data.getPaymentMethodDiscount());
        subOrder.setDeliveryFee(data.getDeliveryFee());
        subOrder.setPaymentFee(data.getPaymentFee());
        subOrder.setPaymentFeeContent(data.getPaymentFeeContent());
        subOrder.setCashCouponAmount(data.getCashCouponAmount());
        subOrder.setShippingCouponAmount(data.getShippingCouponAmount());
        subOrder.setCustomerPayAmount(data.getCustomerPayAmount());
        subOrder.setCanGetPoints(data.getCanGetPoints());

        // The selection is copied here, but bindOrderInfo reads it again from subOrder after
        // mergePaymentChannel. If the reply's method is not in its own method list, the screen
        // therefore ends up on the first listed method.
        paymentMethod = data.getPaymentMethod();
        paymentChannel = data.getPaymentChannel();

        mergePaymentChannel(subOrder, data);

        // Shops are matched by shopId with a nested scan: n shops in the order and m in the reply
        // cost n×m comparisons. A reply shop with no counterpart is ignored.
        for (int i = 0; i < subOrder.getShopList().size(); i++) {
            SubOrderData.ShopListBean shopListBean = subOrder.getShopList().get(i);
            for (CalcPriceData.ShopListDTO shopListDTO : data.getShopList()) {
                if (shopListDTO.getShopId() == shopListBean.getShopId()) {
                    shopListBean.setShopId(shopListDTO.getShopId());
                    shopListBean.setDefaultSelectedDeliveryType(shopListDTO.getDeliveryType());
                    shopListBean.setShipByType(shopListDTO.getShipByType());
                    shopListBean.setShipByTypeName(shopListDTO.getShipByTypeName());
                    shopListBean.setShippingFeePolicy(shopListDTO.getShippingFeePolicy());
                    shopListBean.setCanUseShippingFeeCoupon(shopListDTO.isCanUseShippingFeeCoupon());
                    shopListBean.setShipByTypeAndShippingFeeList(shopListDTO.getShipByTypeList());
                    // Runs before the cash coupon list is replaced, so the adapter sees the
                    // reply's cash ids together with this shop's myCouponIdList.
                    shopAdapter.removeCouponIds(shopListDTO.getCashCouponIdList(), shopListBean.getMyCouponIdList());
                    shopListBean.setCashCouponIdList(shopListDTO.getCashCouponIdList());
                    shopListBean.setShippingCouponIdList(shopListDTO.getShippingCouponIdList());
                    shopListBean.setCashCouponCount(shopListDTO.getCashCouponCount());
                    shopListBean.setShippingCouponCount(shopListDTO.getShippingCouponCount());
                    shopListBean.setTotalOrderAmount(shopListDTO.getTotalOrderAmount());
                    shopListBean.setPromotionDiscount(shopListDTO.getPromotionDiscount());
                    shopListBean.setPaymentMethodDiscount(shopListDTO.getPaymentMethodDiscount());
                    shopListBean.setDeliveryFee(shopListDTO.getDeliveryFee());
                    shopListBean.setPaymentFee(shopListDTO.getPaymentFee());
                    shopListBean.setCouponAmount(shopListDTO.getCashCouponAmount());
                    shopListBean.setShippingCouponAmount(shopListDTO.getShippingCouponAmount());
                    shopListBean.setCustomerPayAmount(shopListDTO.getCustomerPayAmount());
                    shopListBean.setListDeliveryFee(shopListDTO.getListDeliveryFee());
                    shopListBean.setDeliveryFeeSavedTips(shopListDTO.getDeliveryFeeSavedTips());
                    shopListBean.setPaymentFeeContent(shopListDTO.getPaymentFeeContent());
                    applyShippingTimeOptions(shopListDTO.getShippingTimeOptionList(), shopListBean);
                    //最多能使用的现金券
                    if (shopListDTO.getMaxReductionAmount() != null)
                        shopListBean.setMaxReductionAmount(shopListDTO.getMaxReductionAmount());

                    // Discounted unit prices are matched on both skuOrgId and activityId, so the
                    // same SKU under two activities keeps separate prices. The same matching is
                    // repeated for each of the three goods lists a shop can carry.
                    if (!GLListUtil.isEmpty(shopListBean.getEggBuyGoodsList())) {
                        for (SubOrderData.ShopListBean.EggBuyGoodsListBean eggBuyGoodsListBean : shopListBean.getEggBuyGoodsList()) {
                            for (CalcPriceData.ShopListDTO.ShoppingCartListDTO shoppingCartListDTO : shopListDTO.getShoppingCartList()) {
                                if (shoppingCartListDTO.getSkuOrgId() == eggBuyGoodsListBean.getSkuOrgId() && shoppingCartListDTO.getActivityId() == eggBuyGoodsListBean.getActivityId()) {
                                    eggBuyGoodsListBean.setAfterDiscountPerPrice(shoppingCartListDTO.getAfterDiscountPerPrice());
                                }
                            }
                        }
                    }
                    if (!GLListUtil.isEmpty(shopListBean.getEggSearchGoodsList())) {
                        for (SubOrderData.ShopListBean.EggSearchGoodsListBean eggSearchGoodsListBean : shopListBean.getEggSearchGoodsList()) {
                            for (CalcPriceData.ShopListDTO.ShoppingCartListDTO shoppingCartListDTO : shopListDTO.getShoppingCartList()) {
                                if (shoppingCartListDTO.getSkuOrgId() == eggSearchGoodsListBean.getSkuOrgId() && shoppingCartListDTO.getActivityId() == eggSearchGoodsListBean.getActivityId()) {
                                    eggSearchGoodsListBean.setAfterDiscountPerPrice(shoppingCartListDTO.getAfterDiscountPerPrice());
                                }
                            }
                        }
                    }

                    if (!GLListUtil.isEmpty(shopListBean.getGoodsList())) {
                        for (SubOrderData.ShopListBean.EggSearchGoodsListBean goodsListBean : shopListBean.getGoodsList()) {
                            for (CalcPriceData.ShopListDTO.ShoppingCartListDTO shoppingCartListDTO : shopListDTO.getShoppingCartList()) {
                                if (shoppingCartListDTO.getSkuOrgId() == goodsListBean.getSkuOrgId() && shoppingCartListDTO.getActivityId() == goodsListBean.getActivityId()) {
                                    goodsListBean.setAfterDiscountPerPrice(shoppingCartListDTO.getAfterDiscountPerPrice());
                                }
                            }
                        }
                    }


                }
            }
        }

        // operationType 1 is a payment-method change and 2 a delivery-type change, as mapped in
        // calculatePrice. Only these two send extra statistics, using the totals just copied.
        if (operationType == 1) {
            FireBaseStatisticUtils.changePaymentMethod(itemCarDataList, subOrder.getTotalOrderAmount(), paymentMethod);
            UxCamUtil.addPayment(paymentMethod, subOrder.getTotalOrderAmount());
        }

        if (operationType == 2) {
            shopAdapter.reportShippingMethod(position);
        }

        bindOrderInfo();
    }

    // Stores the reply's shipping time options on the shop and copies text, value and tips from
    // the first option marked selected. A null or empty list clears all three, so calculatePrice
    // sends no stale option. If the list has options but none is selected, the earlier values
    // stay.
    private void applyShippingTimeOptions(List<ShippingTimeOption> options, SubOrderData.ShopListBean shopListBean) {
        shopListBean.setShippingTimeOptionList(options);
        if (GLListUtil.isEmpty(options)) {
            shopListBean.setShippingTimeOption(null);
            shopListBean.setShippingTimeOptionText(null);
            shopListBean.setShippingTimeTips(null);
            return;
        }

        for (ShippingTimeOption option : options) {
            if (option.isSelected()) {
                shopListBean.setShippingTimeOptionText(option.getShippingTimeOptionText());
                shopListBean.setShippingTimeOption(option.getShippingTimeOption());
                shopListBean.setShippingTimeTips(option.getShippingTimeTips());
                break;
            }
        }
    }


    /**
     * 刷新地址
     */
    private void refreshAddressView() {
        // A null address and one marked incomplete are treated the same: the filled block is
        // hidden, its texts are cleared and the add-address prompt is shown.
        if (shippingAddress == null || !shippingAddress.isReceiveAddressIsCompleted()) {
            addressFilledLayout.setVisibility(View.GONE);
            binding.layoutTopAddress.nameText.setText("");
            binding.layoutTopAddress.phoneText.setText("");
            binding.layoutTopAddress.addressText.setText("");
            binding.layoutTopAddress.addressText.setVisibility(View.GONE);
            addAddressLayout.setVisibility(View.VISIBLE);
        } else {
            binding.layoutTopAddress.addressText.setVisibility(View.VISIBLE);
            addressFilledLayout.setVisibility(View.VISIBLE);
            addAddressLayout.setVisibility(View.GONE);
            binding.layoutTopAddress.nameText.setText(shippingAddress.getContactName());
            binding.layoutTopAddress.phoneText.setText(shippingAddress.getCellphone());
            binding.layoutTopAddress.addressText.setText(shippingAddress.getReceiveFullAddressShow());
        }
    }


    // Handles an account error code from the server. Confirm reloads the checkout with entrance
    // "3"; cancel opens the main screen at index "2".
    private void showAccountErrorDialog(String msg) {
        TextToolUtil.Builder builder = TextToolUtil.getBuilder(msg);
        MessageDialog2 dialog = new MessageDialog2(hostActivity, this, null, builder, getString(2131755300), getString(2131755084));
        dialog.setCallback(new ActionCancelListener() {
            @Override
            public void cancel() {
                UIHelper.toMainActivityIndex(hostActivity, "2");
            }

            @Override
            public void onConfirm() {
                requestSubOrder(String.valueOf(3), null);
            }
        });
        // The dialog is skipped once the activity is finishing, because showing a dialog on a
        // finishing activity can throw a window token error.
        if (!isFinishing()){
            dialog.show();
        }
    }


    /**
     * 兑换优惠券，接口返回后弹出对应的优惠券选择框
     */
    private void redeemCoupon(String couponCode) {
        // Sends the typed code to redeemCoupon. On success it opens CouponSelectActivity for the
        // coupon's shop, and the chosen ids come back through resultLauncher to
        // handleActivityResult as a cash-coupon result.
        showLoadingDialog();
        ServiceProvider.getApiService().redeemCoupon(couponCode).enqueue(new ApiCallback<ApiResponse<RedeemCouponData>>() {

            @Override
            public void onFailure(Call<ApiResponse<RedeemCouponData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<RedeemCouponData>> call, Response<ApiResponse<RedeemCouponData>> response) {
                super.onResponse(call, response);
                ApiResponse<RedeemCouponData> apiResponse = response.body();
                if (apiResponse != null && "200".equals(apiResponse.getCode())) {
                    RedeemCouponData redeemCouponData = apiResponse.getData();
                    if (redeemCouponData != null) {
                        long shopId = redeemCouponData.getShopId();
                        int index = findShopIndex(shopId);
                        // A coupon whose shop is not in this order is refused with a toast, unless
                        // its shopRange is 1, in which case the first shop is used. For example,
                        // shopId 42 with no shop 42 in the order and shopRange 2 gives the toast;
                        // the same coupon with shopRange 1 opens the selector for position 0.
                        if (index == -1 && redeemCouponData.getShopRange() != 1) {
                            DecimalUtils decimalUtils = new DecimalUtils(0);
                            String value = decimalUtils.format(redeemCouponData.getCouponAmount()) + " " + GLConstant.CURRENCY_SYMBOL;
                            String tips = String.format(getString(2131755186), value);
                            ToastUtils.showMessageToast(hostActivity, tips);
                        } else {
                            if (index == -1) {
                                index = 0;
                            }
                            SubOrderData.ShopListBean shopListBean = subOrder.getShopList().get(index);
                            Intent intent = new Intent(hostActivity, CouponSelectActivity.class);
                            // Passes the remaining cash-coupon headroom: maxReductionAmount 500
                            // with specialProductCouponAmount 100 gives the selector 400, sent as
                            // a string.
                            intent.putExtra("maxReductionAmount", "" + (shopListBean.getMaxReductionAmount() - shopListBean.getSpecialProductCouponAmount()));
                            intent.putExtra("specialProductCouponAmount", shopListBean.getSpecialProductCouponAmount());
                            intent.putExtra("couponCashIdMap", (Serializable) shopListBean.getCashCouponIdList());
                            intent.putExtra("deliveryFee", shopAdapter.getDeliveryFee(index));
                            intent.putExtra("couponInfo", (Serializable) shopAdapter.buildCouponInfoList(1));
                            intent.putExtra("shopId", shopListBean.getShopId());
                            intent.putExtra("skuOrgIdList", (Serializable) shopAdapter.getSkuOrgIds(shopListBean));

                            // A null cart id list marks a quotation order, whose quotation id the
                            // selector then needs. calculatePrice and submitOrder use the same
                            // test.
                            if (placeOrderParams.getShoppingCartIds() == null) {
                                intent.putExtra("quotationId", placeOrderParams.getQuotationInfo().getQuotationId());
                            }

                            intent.putExtra("position", index);
                            intent.putExtra("redeemCouponId", redeemCouponData.getMyCouponId());
                            intent.putExtra("type", "cash");
                            resultLauncher.launch(intent);

                            // The field is cleared once the selector launches; through
                            // afterTextChanged this also hides the apply and clear buttons.
                            couponEditText.setText("");
                        }
                    }
                } else if (apiResponse != null) {
                    ToastUtils.showMessageToast(hostActivity, apiResponse.getMessage());
                }
                dismissLoading();
            }
        });

    }

    // Asks the server whether credit payment is overdue for these shops. Any reply that is not
    // HTTP 200 with code "200" counts as overdue. Both paths dismiss the loading dialog that
    // bindOrderInfo opened before this call.
    private void checkOverdue(List<Long> shopIds) {
        ServiceProvider.getApiService().checkOverdue(shopIds).enqueue(new ApiCallback<ApiResponse<IsOverDueData>>() {
            @Override
            public void onResponse(Call<ApiResponse<IsOverDueData>> call, Response<ApiResponse<IsOverDueData>> response) {
                ApiResponse<IsOverDueData> apiResponse = response.body();
                if (response.code() == 200 && apiResponse != null && "200".equals(apiResponse.getCode())) {
                    IsOverDueData isOverDueData = apiResponse.getData();
                    overdue = isOverDueData.isOverdue();
                } else {
                    overdue = true;
                }
                refreshOverdueView();
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse<IsOverDueData>> call, Throwable t) {
                super.onFailure(call, t);
                // On a network failure the label is hidden but overdue is still set, so
                // onSubmitClicked ignores taps after this.
                overdueView.setVisibility(View.GONE);
                overdue = true;
                dismissLoading();
            }
        });
    }


    // Returns the position of the entry matching both the selected method and the selected
    // channel, or 0 when none matches, in which case the first method is displayed. Callers make
    // sure payMethods is not empty first.
    private int findPaymentMethodIndex() {
        int index = 0;
        for (int i = 0; i < payMethods.size(); i++) {
            PayMethodItemData data = payMethods.get(i);
            if (data.getPaymentMethod() == paymentMethod && data.getPaymentChannel() == paymentChannel) {
                index = i;
                break;
            }
        }
        return index;
    }

    // Builds the shop id list for checkOverdue, in the same order as the shops in subOrder.
    private List<Long> collectShopIds() {
        List<Long> shopIdList = new ArrayList<>();
        for (SubOrderData.ShopListBean shopListBean : subOrder.getShopList()) {
            shopIdList.add(shopListBean.getShopId());
        }
        return shopIdList;
    }

    // Returns the position of the shop with this id in subOrder, or -1 when there is none; the
    // first match wins.
    private int findShopIndex(long shopId) {
        int index = -1;
        for (int i = 0; i < subOrder.getShopList().size(); i++) {
            if (subOrder.getShopList().get(i).getShopId() == shopId) {
                index = i;
                break;
            }
        }
        return index;
    }

    // Rebuilds both maps on every bind with one 0.0 entry per shop position, so three shops give
    // keys 0, 1 and 2. An empty shop list leaves both maps empty.
    private void initShopAmounts() {
        List<SubOrderData.ShopListBean> shopListBeans = subOrder.getShopList();
        shopTotals = new HashMap<>();
        shopDiscounts = new HashMap<>();
        if (GLListUtil.isEmpty(shopListBeans)) return;
        for (int i = 0; i < shopListBeans.size(); i++) {
            double totals = 0;
            double discounts = 0;
            shopTotals.put(i, totals);
            shopDiscounts.put(i, discounts);
        }

    }


    // Stock problems on a quotation order use this dialog instead of the plain ones. Cancel closes
    // checkout; confirm opens the conversion screen through UIHelper and keeps the loading dialog
    // up between its onStart and onFinish.
    private void showQuotationDialog(String tips) {
        TextToolUtil.Builder builder = TextToolUtil.getBuilder(tips);
        MessageDialog2 dialog2 = new MessageDialog2(hostActivity, "", builder, getString(2131755344), getString(2131755083));
        if (!isFinishing()) {
            dialog2.show();
        }

        dialog2.setCallback(new ActionCancelListener() {
            @Override
            public void cancel() {
                finish();
            }

            @Override
            public void onConfirm() {
                UIHelper.gotoConversionActivityAttach(hostActivity, null, null, 1L, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                }, null);
            }
        });
    }


    /**
     * 刷新配送地址
     */
    private void refreshShippingAddressView() {
        // Lighter than refreshAddressView: for an incomplete address it leaves the old texts in
        // place, and it passes the full address through CommonUtil.checkNull before showing it.
        // handleActivityResult uses it when a returned address has the same full address text, so
        // no reload is needed.
        if (shippingAddress == null || !shippingAddress.isReceiveAddressIsCompleted()) {
            addressFilledLayout.setVisibility(View.GONE);
            addAddressLayout.setVisibility(View.VISIBLE);
        } else {
            addressFilledLayout.setVisibility(View.VISIBLE);
            addAddressLayout.setVisibility(View.GONE);
            binding.layoutTopAddress.nameText.setText(shippingAddress.getContactName());
            binding.layoutTopAddress.phoneText.setText(shippingAddress.getCellphone());
            String address = CommonUtil.checkNull(shippingAddress.getReceiveFullAddressShow());
            address = CommonUtil.checkNull(address);
            binding.layoutTopAddress.addressText.setText(address);
        }
    }

    // Shows the server's alert for a freshly loaded order. Blank content is skipped, a dialog that
    // is already showing is not replaced, and the dialog can only be closed with its button.
    private void showAlertDialog(String alertContent, String title) {
        if (!StringUtils.isBlank(alertContent)) {
            TextToolUtil.Builder builder = TextToolUtil.getBuilder(alertContent)
                    .setForegroundColor(getResources().getColor(2131099843));
            if (alertDialog == null || !alertDialog.isShowing()) {
                alertDialog = new MessageDialog2(hostActivity, this, title, builder,
                        getString(R.string.got_it), null);
                alertDialog.setCancelable(false);
                if (!isFinishing()) {
                    alertDialog.show();
                }
            }
        }
    }

    // Redraws the whole page from subOrder and resets the state the other methods read: a new
    // shopAdapter, payMethods, paymentMethod/paymentChannel, shippingAddress, shopIdList and
    // overdue. It runs after every order load and every price recalculation.
    private void bindOrderInfo() {
        DecimalUtils decimalUtils = new DecimalUtils(GLConstant.DECIMAL_NONE);

        // Logged-in users get the coupon field only when the order allows redeeming. Logged-out
        // users get a disabled field, and its section still shows or hides according to
        // isCanRedeemCoupon.
        if (LoginUtils.checkIsLogin()) {
            if (subOrder.isCanRedeemCoupon()) {
                couponSectionLayout.setVisibility(View.VISIBLE);
                enableCouponInput();
            } else {
                couponSectionLayout.setVisibility(View.GONE);
            }
        } else {
            disableCouponInput();
        }
        //订单可获得积分
        if (!GLListUtil.isEmpty(subOrder.getShopList()) && subOrder.getShopList().size() == 1 && subOrder.getCanGetPoints() != null) {
            // Points go to the single-shop view for one shop and to the summary view for two or
            // more; null points or no shops hide both.
            pointsSingleView.setVisibility(View.VISIBLE);
            pointsMultiView.setVisibility(View.GONE);
            pointsSingleView.setText(String.format(getString(2131756464), "" + subOrder.getCanGetPoints()));
        } else if (!GLListUtil.isEmpty(subOrder.getShopList()) && subOrder.getShopList().size() > 1 && subOrder.getCanGetPoints() != null) {
            pointsSingleView.setVisibility(View.GONE);
            pointsMultiView.setVisibility(View.VISIBLE);
            pointsMultiView.setText(String.format(getString(2131756464), "" + subOrder.getCanGetPoints()));
        } else {
            pointsSingleView.setVisibility(View.GONE);
            pointsMultiView.setVisibility(View.GONE);
        }


        if (StringUtils.isBlank(subOrder.getToOrderContent())) {
            promptView.setVisibility(View.GONE);
        } else {
            promptView.setText(subOrder.getToOrderContent());
            promptView.setVisibility(View.VISIBLE);
        }
        //店铺订单商品展示
        shopAdapter = new ShopOrderListAdapter(this, shopListLayout);
        // The payment list comes fresh from the order. The adapter above is new, so every later
        // call that uses shopAdapter goes to this instance.
        payMethods = subOrder.getPaymentMethodAndChannelList();
        // A non-zero method from the server wins, otherwise the first listed method is used; with
        // neither, the earlier paymentMethod and paymentChannel stay. This has to come before
        // refreshPaymentMethodView and the credit check below, which both read paymentMethod.
        if (subOrder.getPaymentMethod() != 0) {
            paymentMethod = subOrder.getPaymentMethod();
            paymentChannel = subOrder.getPaymentChannel();
        } else if (!GLListUtil.isEmpty(payMethods)) {
            paymentMethod = payMethods.get(0).getPaymentMethod();
            paymentChannel = payMethods.get(0).getPaymentChannel();
        }

        // The server's address replaces shippingAddress here, including one just stored from
        // addressData in requestSubOrder.
        shippingAddress = subOrder.getShippingAddress();
        refreshAddressView();

        shopAdapter.setShopList(subOrder.getShopList());
        initShopAmounts();
        refreshPaymentMethodView();

        // checkResult stays on subOrder across price recalculations, so this toast repeats on
        // every bind until a new load clears it.
        if (!StringUtils.isBlank(subOrder.getCheckResult())) {
            ToastUtils.showMessageToast(hostActivity, subOrder.getCheckResult());
        }

        // The order-level summary block appears only for two or more shops; with one shop it is
        // hidden.
        if (!GLListUtil.isEmpty(subOrder.getShopList()) && subOrder.getShopList().size() > 1) {
            multiShopLayout.setVisibility(View.VISIBLE);
            totalAmountView.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(subOrder.getTotalOrderAmount()));
            cashCouponView.setText("- " + GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(subOrder.getCashCouponAmount()));
            shippingCouponView.setText("- " + GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(subOrder.getShippingCouponAmount()));
            // A positive promotion discount is drawn in the accent colour; zero or less uses the
            // default text colour.
            if (subOrder.getPromotionDiscount() > 0) {
                promotionLabelView.setTextColor(hostActivity.getResources().getColor(R.color.color_ec6d20));
                promotionView.setTextColor(hostActivity.getResources().getColor(R.color.color_ec6d20));
            } else {
                promotionLabelView.setTextColor(hostActivity.getResources().getColor(2131099843));
                promotionView.setTextColor(hostActivity.getResources().getColor(2131099843));
            }
            promotionView.setText("- " + GLConstant.CURRENCY_SYMBOL + " " +
                    decimalUtils.format(subOrder.getPromotionDiscount()));
            deliveryFeeView.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(subOrder.getDeliveryFee()));

            double customerPayAmount = subOrder.getCustomerPayAmount();
            customerPayView.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(customerPayAmount));

            // The payment fee row appears only when the fee is above zero.
            if (subOrder.getPaymentFee() > 0) {
                paymentFeeLayout.setVisibility(View.VISIBLE);
                paymentFeeLabelView.setText(hostActivity.getString(2131755089));
                double paymentFee = subOrder.getPaymentFee();
                ComponentUtil.setPrice(paymentFeeView, hostActivity, paymentFee);
                if (!GLListUtil.isEmpty(subOrder.getShopList()) && subOrder.getShopList().size() == 1) {
                    SubOrderData.ShopListBean shopListBean = subOrder.getShopList().get(0);
                    if (!StringUtils.isBlank(shopListBean.getPaymentFeeContent())) {
                        paymentFeeContentView.setVisibility(View.VISIBLE);
                        paymentFeeContentView.setText(shopListBean.getPaymentFeeContent());
                    } else {
                        paymentFeeContentView.setVisibility(View.GONE);
                    }
                } else {
                    paymentFeeContentView.setVisibility(View.GONE);
                }
            } else {
                paymentFeeLayout.setVisibility(View.GONE);
                paymentFeeContentView.setVisibility(View.GONE);
            }

            if (subOrder.getPaymentMethodDiscount() > 0) {
                paymentMethodDiscountLayout.setVisibility(View.VISIBLE);
                ComponentUtil.setCusPrice("-", paymentMethodDiscountView, hostActivity, subOrder.getPaymentMethodDiscount());
            } else {
                paymentMethodDiscountLayout.setVisibility(View.GONE);
            }
        } else {
            multiShopLayout.setVisibility(View.GONE);
        }

        // The bottom total is the sum from the adapter, not subOrder.getCustomerPayAmount.
        double customerPayAmount = shopAdapter.getTotalCustomerPayAmount();

        showTotalPrice(customerPayAmount, decimalUtils);

        // shopIdList is refreshed only when there are shops, so an empty shop list keeps the
        // earlier ids.
        if (subOrder != null && !GLListUtil.isEmpty(subOrder.getShopList())) {
            shopIdList = collectShopIds();
        }
        //授信判断
        if (paymentMethod == GLConstant.PAY_CREDIT) {
            // For the credit method, overdue keeps its earlier value until the asynchronous check
            // replies; any other method clears it at once.
            showLoadingDialog();
            checkOverdue(shopIdList);
        } else {
            overdue = false;
            refreshOverdueView();
        }

        //增值税
        if (!StringUtils.isBlank(subOrder.getCalculateNonVatDescription())) {
            // The trailing icon appears only when there is a VAT description, the same condition
            // onNoFastClick checks before showing that description.
            Drawable drawable = AppCompatResources.getDrawable(hostActivity, 2131231138);
            if (drawable != null) {
                // setCompoundDrawables uses the bounds already set on the drawable, so they are
                // set to its minimum width and height first; without bounds it would not be drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                calculateNonVatView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            calculateNonVatView.setCompoundDrawables(null, null, null, null);
        }
        // Draws the tax invoice row from the details stored on the order; handleActivityResult
        // redraws it with new details after result 900.
        showTaxInvoiceInfo(subOrder.getRequestTaxInvoiceParam());
    }

    // Runs the one-time reactions to a freshly loaded order: statistics, the server alert and the
    // tax invoice notice. Price recalculations skip this and call bindOrderInfo alone.
    private void applyLoadedOrder() {
        collectItemsForStatistics();
        showAlertDialog(subOrder.getAlertContent(), subOrder.getAlertTitle());
        showTaxInvoiceDialog(subOrder.getNeedShopInvoiceContent());
    }

    // Used after a getSubOrder reply and after the sticky SubmitEvent. Statistics are collected
    // before bindOrderInfo changes the payment selection.
    private void refreshOrder() {
        applyLoadedOrder();
        bindOrderInfo();
    }

    // Fills the login hint once at start-up; onResume only toggles its visibility.
    private void showPromotionTips() {
        TextToolUtil.getBuilder("")
                .append(getString(2131755823) + "  ")
                .append("")
                .setStrikethrough()
                .append(getString(2131755824))
                .setUnderline()
                .setForegroundColor(Color.parseColor("#EDB200"))
                .append(" " + getString(2131755825)).into(loginHintView);
    }

    // Enables the coupon field. The apply button follows whether the field already holds text, as
    // afterTextChanged does for later edits.
    private void enableCouponInput() {
        couponShapeLayout.getShapeDrawableBuilder().setSolidColor(getResources().getColor(
                2131100413)).intoBackground();
        if (StringUtils.isBlank(couponEditText.getText().toString())) {
            couponApplyLayout.setVisibility(View.GONE);
        } else {
            couponApplyLayout.setVisibility(View.VISIBLE);
        }
        couponEditText.setFocusable(true);
        couponEditText.setFocusableInTouchMode(true);
        couponEditText.setEnabled(true);
        couponEditText.setHint(getString(2131755910));
    }

    // Locks the coupon field for logged-out users. The section still shows when the order allows
    // redeeming, and the apply button is hidden whatever the field holds.
    private void disableCouponInput() {
        couponShapeLayout.getShapeDrawableBuilder().setSolidColor(getResources().getColor(
                2131099827)).intoBackground();
        couponEditText.setFocusable(false);
        couponEditText.setFocusableInTouchMode(false);
        couponEditText.setEnabled(false);
        if (subOrder.isCanRedeemCoupon()) {
            couponSectionLayout.setVisibility(View.VISIBLE);
        } else {
            couponSectionLayout.setVisibility(View.GONE);
        }
        couponApplyLayout.setVisibility(View.GONE);

        couponEditText.setHint(getString(2131755585));
    }

    // Replaces subOrder's method list with the one from the price reply, and keeps the reply's
    // selection only if its method appears in that list; channels are not compared. For example, a
    // list with methods 1 and 3 and a reply method of 5 switches subOrder to method 1 with its
    // channel. An empty list sets both to 0, and submitOrder then returns without sending.
    private void mergePaymentChannel(SubOrderData subOrderData, CalcPriceData calcPriceData) {
        subOrderData.setPaymentMethodAndChannelList(calcPriceData.getPaymentMethodAndChannelList());
        List<PayMethodItemData> methods = subOrderData.getPaymentMethodAndChannelList();
        boolean contains = false;
        if (!GLListUtil.isEmpty(methods)) {
            for (PayMethodItemData data : methods) {
                if (data.getPaymentMethod() == calcPriceData.getPaymentMethod()) {
                    contains = true;
                    break;
                }
            }
        }

        if (contains) {
            subOrderData.setPaymentMethod(calcPriceData.getPaymentMethod());
            subOrderData.setPaymentChannel(calcPriceData.getPaymentChannel());
        } else {
            if (!GLListUtil.isEmpty(methods)) {
                subOrderData.setPaymentMethod(methods.get(0).getPaymentMethod());
                subOrderData.setPaymentChannel(methods.get(0).getPaymentChannel());
            } else {
                subOrderData.setPaymentMethod(0);
                subOrderData.setPaymentChannel(0);
            }
        }
    }

    // Shows the selected method's name, description, logo and promotion labels; an empty method
    // list blanks the row. The arrow is hidden for a single method, matching onNoFastClick, which
    // opens no picker in that case.
    private void refreshPaymentMethodView() {
        if (GLListUtil.isEmpty(payMethods)) {
            paymentDescView.setVisibility(View.GONE);
            paymentNameView.setText("");
            paymentPromoTextView.setVisibility(View.GONE);
            paymentPromoLabelView.setVisibility(View.GONE);
            paymentLogoView.setVisibility(View.GONE);
            return;
        }
        paymentDescView.setVisibility(View.VISIBLE);

        if (!GLListUtil.isEmpty(payMethods) && payMethods.size() == 1) {
            paymentArrowView.setVisibility(View.GONE);
        } else {
            paymentArrowView.setVisibility(View.VISIBLE);
        }

        int index = findPaymentMethodIndex();

        //判断是否有活动
        if (subOrder.getPaymentMethodPromotionDiscountLabelMap() != null && subOrder.getPaymentMethodPromotionDiscountLabelMap().get(paymentMethod) != null) {
            paymentPromoLabelView.setVisibility(View.VISIBLE);
            List<String> promoList = subOrder.getPaymentMethodPromotionDiscountLabelMap().get(paymentMethod);

            if (promoList != null) {
                paymentPromoTextView.setVisibility(View.VISIBLE);

                // List.toString gives "[a, b]"; cutting the first and last characters leaves "a,
                // b" for display.
                String listStr = promoList.toString();
                listStr = listStr.substring(1, listStr.length() - 1);

                paymentPromoTextView.setText(listStr);
            } else {
                paymentPromoTextView.setVisibility(View.GONE);
            }

        } else {
            paymentPromoTextView.setVisibility(View.GONE);
            paymentPromoLabelView.setVisibility(View.GONE);
        }

        // index is 0 when the selection is not found, so the first method's logo, name and
        // description are shown.
        PayMethodItemData itemData = payMethods.get(index);
        if (StringUtils.isBlank(itemData.getLogo())) {
            paymentLogoView.setVisibility(View.GONE);
        } else {
            paymentLogoView.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(hostActivity, paymentLogoView, itemData.getLogo(), 2131099810);
        }
        paymentNameView.setText(itemData.getName());
        paymentDescView.setText(itemData.getDescribe());
    }



    // Reloads the whole checkout with entrance "3" whenever the login state changes, and sets
    // requestUtil's close flag to false.
    @Override
    public void onLoginStateChanged() {
        //login state changed
        requestSubOrder(String.valueOf(3), null);
        requestUtil.setClose(false);
    }

    // Draws the payable total large and bold, adds the VAT-inclusive label only when the order
    // asks for it, then puts a smaller, differently coloured second line after the line break.
    private void showTotalPrice(double customerPayAmount, DecimalUtils decimalUtils) {
        String vatIncl = "";
        if (subOrder.isShowVatIncl()) {
            vatIncl = hostActivity.getString(2131756410);
        }

        TextToolUtil.getBuilder(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(customerPayAmount))
                .setBold()
                .setForegroundColor(hostActivity.getResources().getColor(R.color.color_ec6d20))
                .append(vatIncl + "\n")
                .setProportion(0.6f)
                .setForegroundColor(hostActivity.getResources().getColor(2131099843))
                .append(hostActivity.getString(2131755342))
                .setProportion(0.7f)
                .setForegroundColor(hostActivity.getResources().getColor(2131100412))
                .into(binding.tvTotalPrice);
    }

    // Confirm reloads the order with entrance "3"; cancel does nothing.
    private void showPayFailDialog(String tips) {
        TextToolUtil.Builder builder = TextToolUtil.getBuilder(tips);

        MessageDialog2 dialog2 = new MessageDialog2(hostActivity, this, null, builder, getString(R.string.got_it), null);
        dialog2.setCallback(new ActionCancelListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void onConfirm() {
                requestSubOrder(String.valueOf(3), null);
            }
        });
        if (!isFinishing()) {
            dialog2.show();
        }

    }


    // fromSubOrder is true when the reminder came with a getSubOrder reply and false when it came
    // from submitOrder. Only the submit case reloads the order on confirm; quotation orders go to
    // showQuotationDialog either way.
    private void showStockWarning(String warningMsg, boolean fromSubOrder) {
        if (placeOrderParams.getQuotationInfo() != null) {
            showQuotationDialog(warningMsg);
        } else {
            TextToolUtil.Builder builder = TextToolUtil.getBuilder(warningMsg);
            MessageDialog2 dialog2 = new MessageDialog2(hostActivity, "", builder, getString(R.string.got_it), null);
            if (!isFinishing()) {
                dialog2.show();
            }

            dialog2.setCallback(new ActionCancelListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void onConfirm() {
                    if (!fromSubOrder) {
                        requestSubOrder(String.valueOf(3), null);
                    }
                }
            });
        }
    }

    // For an error raised by submission, confirm resubmits with stillOrder true and no check code.
    // After a load, confirm does nothing. Cancel closes checkout in both cases.
    private void showStockErrorDialog(String warningMsg, boolean fromSubOrder) {

        if (placeOrderParams.getQuotationInfo() != null) {
            showQuotationDialog(warningMsg);
        } else {
            TextToolUtil.Builder builder = TextToolUtil.getBuilder(warningMsg);

            MessageDialog2 dialog2 = new MessageDialog2(hostActivity, "", builder, getString(2131755300), getString(2131755084));
            if (!isFinishing()) {
                dialog2.show();
            }

            dialog2.setCallback(new ActionCancelListener() {
                @Override
                public void cancel() {
                    finish();
                }

                @Override
                public void onConfirm() {
                    if (!fromSubOrder) {
                        submitOrder(null, true);
                    }
                }
            });
        }

    }


    /**
     * 获取结算页订单数据
     */
    private void requestSubOrder(String entrance, DefaultAddressData addressData) {
        // Loads the checkout data for placeOrderParams. A given addressData picks the address to
        // price against and becomes shippingAddress on success; otherwise the current address id
        // is sent. entrance depends on the caller: "1" after restore, "2" after returning from a
        // child screen, "3" for reloads after login changes and server codes.
        if (placeOrderParams == null) {
            UIHelper.toMainActivity(hostActivity);
            return;
        }
        showLoadingDialog();
        promptView.setVisibility(View.GONE);
        // With neither address available, the request keeps whatever addressId placeOrderParams
        // already holds.
        if (addressData != null) {
            placeOrderParams.setAddressId(addressData.getId());
        } else if (shippingAddress != null) {
            placeOrderParams.setAddressId(shippingAddress.getId());
        }
        placeOrderParams.setEntrance(entrance);

        ServiceProvider.getApiService().getSubOrder(placeOrderParams).enqueue(new ApiCallback<ApiResponse<SubOrderData>>() {

            @Override
            public void onFailure(Call<ApiResponse<SubOrderData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<SubOrderData>> call, Response<ApiResponse<SubOrderData>> response) {
                // Success needs HTTP 200 and code "200". Null data leaves the previous subOrder on
                // screen, but the stock check below still runs on it.
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    if (response.body().getData() != null) {
                        if (addressData != null) {
                            shippingAddress = addressData;
                        }
                        subOrder = response.body().getData();
                        refreshOrder();
                    }
                    // A non-blank stock reminder is split by code into two sets: the first opens
                    // the error dialog, whose cancel closes checkout, and the second the warning
                    // dialog; other codes show nothing. Both calls pass fromSubOrder true.
                    if (subOrder != null && subOrder.getCheckGoodsStockResult() != null && !StringUtils.isBlank(subOrder.getCheckGoodsStockResult().getReminder())) {
                        String stockCode = subOrder.getCheckGoodsStockResult().getCheckResult();
                        if ("20047102".equals(stockCode) || "20047103".equals(stockCode) || "20047105".equals(stockCode) || "20047107".equals(stockCode) || "20047109".equals(stockCode)) {
                            showStockErrorDialog(subOrder.getCheckGoodsStockResult().getReminder(), true);
                        } else if ("20047104".equals(stockCode) || "20047106".equals(stockCode) || "20047108".equals(stockCode)) {
                            showStockWarning(subOrder.getCheckGoodsStockResult().getReminder(), true);
                        }
                    }
                } else if (response.body() != null && "20049027".equals(response.body().getCode())) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    finish();
                } else if (response.body() != null && "20049012".equals(response.body().getCode())) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    // After the toast the same request is sent again with entrance "3".
                    requestSubOrder(String.valueOf(3), null);
                } else if (response.body() != null && ("20049013".equals(response.body().getCode()) || "20049033".equals(response.body().getCode()) || "20049604".equals(response.body().getCode()))) {
                    ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                    finish();
                } else if (response.body() != null && "20049011".equals(response.body().getCode())) {
                    ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                    finish();
                } else if (response.body() != null && "20047101".equals(response.body().getCode())) {
                    ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                    finish();
                }else if (response.body() != null && "20049034".equals(response.body().getCode())) {
                    ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                    // Posts InvalidShopCartEvent before finishing, so other EventBus subscribers
                    // learn about it.
                    EventBus.getDefault().post(new InvalidShopCartEvent());
                    finish();
                }  else if (response.body() != null && "20047100".equals(response.body().getCode())) {
                    showAccountErrorDialog(response.body().getMessage());
                } else if (response.body() != null && !StringUtils.isBlank(response.body().getMessage())) {
                    ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                }
                dismissLoading();
            }


        });
    }

    // Guards the submit button. It requires a complete address, does nothing while overdue is
    // true, asks for a pick-up code when that method is selected, and asks for confirmation before
    // submitOrder on a multi-shop order with a delivery fee.
    private void onSubmitClicked() {
        if (shippingAddress == null || !shippingAddress.isReceiveAddressIsCompleted()) {
            ToastUtils.showMessageToast(hostActivity, getString(2131755931));
        } else if (!overdue) {
            if (paymentMethod == GLConstant.PAY_CUSTOMER_PICK_UP) {
                // The dialog gets this activity as its listener; onUrlChanged submits whatever
                // value it receives as the check code.
                pickUpDialog = new CodeInputDialog(this, 0.8f, Gravity.BOTTOM, this);
                if (!pickUpDialog.isShowing() && !isFinishing()) {
                    pickUpDialog.show();
                }
            } else {
                // Two or more shops with a total delivery fee above zero get a confirmation
                // dialog, which is not recreated while one is showing. Confirm submits; cancel
                // stays on the page.
                if (subOrder.getShopList().size() > 1 && subOrder.getDeliveryFee() > 0) {
                    TextToolUtil.Builder depositBuilder = TextToolUtil.getBuilder(getString(2131755510))
                            .append(" " + getString(2131755511) + " ")
                            .setForegroundColor(hostActivity.getResources().getColor(R.color.color_ec6d20))
                            .append(getString(2131755512));
                    if (confirmDialog == null || !confirmDialog.isShowing()) {
                        confirmDialog = new MessageDialog2(hostActivity, this, getString(2131755274), depositBuilder,
                                getString(2131755118), getString(2131755158));
                        if (!isFinishing()) {
                            confirmDialog.show();
                        }
                        confirmDialog.setCallback(new ActionCancelListener() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void onConfirm() {
                                submitOrder(null, false);
                            }
                        });
                    }

                } else {
                    submitOrder(null, false);
                }
            }
        }
    }

    private void handleResultLauncher(ActivityResult result) {
        // Bridges the ActivityResult API to the result-code handling below.
        handleActivityResult(result.getResultCode(), result.getData());
    }

    // Handles child-screen results by code: RESULT_OK carries a coupon choice, 600 an address, 700
    // and 800 a plain reload with entrance "2", and 900 tax invoice details. The checks are
    // separate ifs, but each result carries only one code.
    private void handleActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra("position", 0);
            // The flag passed to calculatePrice says which existing list of the shop to keep. A
            // "fee" result (false) keeps the shop's cash coupons and adds the returned
            // shipping-fee coupons; a cash result (true) keeps the shipping coupons and adds the
            // returned cash coupons.
            if ("fee".equals(data.getStringExtra("type"))) {
                ArrayList<Long> couponIds = (ArrayList<Long>) data.getSerializableExtra("myFeeCouponIds");
                calculatePrice(0, 0, 4, position, 0, 0, couponIds, false, 0);
            } else {
                ArrayList<Long> couponIds = (ArrayList<Long>) data.getSerializableExtra("myCashCouponIds");
                calculatePrice(0, 0, 4, position, 0, 0, couponIds, true, 0);
            }
        }

        if (resultCode == 600) {
            // An address result reloads the order when there was no address before or when the
            // full address text differs. An identical text only swaps the stored object and
            // redraws, with no server call.
            DefaultAddressData shopAddressBean = (DefaultAddressData) data.getSerializableExtra("shopAddressBean");
            if (shippingAddress == null) {
                // request order again
                requestSubOrder(String.valueOf(2), shopAddressBean);
            } else if (shopAddressBean != null) {
                // 地址发生了变化
                if (!shopAddressBean.getReceiveFullAddressShow().equals(shippingAddress.getReceiveFullAddressShow())) {
                    requestSubOrder(String.valueOf(2), shopAddressBean);
                } else {
                    shippingAddress = shopAddressBean;
                    refreshShippingAddressView();
                    refreshOverdueView();
                }
            }
        }

        if (resultCode == 700) {
            requestSubOrder(String.valueOf(2), null);
        }

        if (resultCode == 800) {
            // request order again
            requestSubOrder(String.valueOf(2), null);
        }
        //税票
        if (resultCode == 900) {
            // Reopens the gate so the shop invoice notice can appear again for the new details.
            taxInvoiceDialogShown = true;
            TaxInvoiceInfo info = (TaxInvoiceInfo) data.getSerializableExtra("taxInfo");
            subOrder.setRequestTaxInvoiceParam(info);
            showTaxInvoiceInfo(info);
            showTaxInvoiceDialog(subOrder.getNeedShopInvoiceContent());
        }
    }


    // Shows the shop invoice notice only when the message is non-blank, the gate is open and the
    // order has tax invoice details. Showing it closes the gate, so later loads do not repeat it
    // until result 900 reopens the gate.
    private void showTaxInvoiceDialog(String message) {
        if (!StringUtils.isBlank(message) && taxInvoiceDialogShown && subOrder.getRequestTaxInvoiceParam() != null) {
            taxInvoiceDialogShown = false;
            TextToolUtil.Builder builder = TextToolUtil.getBuilder(message)
                    .setForegroundColor(getResources().getColor(2131099843));
            if (invoiceDialog == null || !invoiceDialog.isShowing()) {
                invoiceDialog = new MessageDialog2(hostActivity, this,
                        "", builder, getString(R.string.got_it), null);
                invoiceDialog.setCancelable(false);
                if (!isFinishing()) {
                    invoiceDialog.show();
                }
            }
        }
    }

    public void refreshOverdueView() {
        if (overdue) {
            overdueView.setVisibility(View.VISIBLE);
        } else {
            overdueView.setVisibility(View.GONE);
        }

        if (overdue) {
            // The submit button colour follows overdue, just like the overdue label above.
            binding.tvStatus.setBackgroundColor(hostActivity.getResources().getColor(2131099741));
        } else {
            binding.tvStatus.setBackgroundColor(hostActivity.getResources().getColor(R.color.color_ec6d20));
        }
    }

    // Builds a full price request from subOrder with one change, applied to the shop at index:
    // operationType 1 is the payment method, 2 the delivery type, 3 the ship-by type, 4 coupons
    // and 5 the shipping time option. All other shops, and all other fields of that shop, are sent
    // with their current values. Arguments the chosen operation does not use are ignored, which is
    // why callers pass 0 or null; isFreight is unboxed only for operationType 4.
    public void calculatePrice(int paymentMethod, int channel, int operationType, int index, int
            deliveryType, int shipByType, ArrayList<Long> selectedCouponList, Boolean isFreight, int shippingTimeOption) {
        CalcPriceParameter parameter = new CalcPriceParameter();
        if (shippingAddress != null) {
            parameter.setReceiveAddressId(shippingAddress.getId());
        }
        if (placeOrderParams.getShoppingCartIds() == null) {
            parameter.setQuotationId(placeOrderParams.getQuotationInfo().getQuotationId());
        }

        // Only a payment change sends the new method and channel; other operations resend the
        // current selection.
        if (operationType == 1) {
            parameter.setPaymentMethod(paymentMethod);
            parameter.setPaymentChannel(channel);
        } else {
            parameter.setPaymentMethod(this.paymentMethod);
            parameter.setPaymentChannel(this.paymentChannel);
        }

        if (operationType == 1) {
            parameter.setOperationType("PAYMENT_METHOD");
        } else if (operationType == 2) {
            parameter.setOperationType("DELIVERY_TYPE");
        } else if (operationType == 3) {
            parameter.setOperationType("SHIP_BY");
        } else if (operationType == 4) {
            parameter.setOperationType("SELECT_COUPON");
        } else if (operationType == 5) {
            parameter.setOperationType("SHIPPING_TIME_OPTION");
        }

        List<CalcPriceParameter.ShopListDTO> shopList = new ArrayList<>();
        for (int i = 0; i < subOrder.getShopList().size(); i++) {
            SubOrderData.ShopListBean shopListBean = subOrder.getShopList().get(i);
            CalcPriceParameter.ShopListDTO shopListDTO = new CalcPriceParameter.ShopListDTO();
            shopListDTO.setShopId(shopListBean.getShopId());
            shopListDTO.setDeliveryFee(shopListBean.getDeliveryFee());
            shopListDTO.setSkuOrgIdList(shopAdapter.getSkuOrgIds(shopListBean));
            ArrayList<Long> couponIds = new ArrayList<>();
            // Example: operationType 5 with index 1 and shippingTimeOption 3 sends 3 for the
            // second shop and each other shop's stored option.
            if (operationType == 5 && i == index) {
                shopListDTO.setShippingTimeOption(shippingTimeOption);
            } else {
                shopListDTO.setShippingTimeOption(shopListBean.getShippingTimeOption());
            }
            // For the target shop of a coupon change, the request gets the existing list kept by
            // isFreight plus the newly selected ids; every other case sends both existing lists.
            // myCouponIdList is appended in all cases. Example: cash [11], shipping [21], selected
            // [12] and isFreight true give [21, 12] plus any myCouponIdList ids.
            if (operationType == 4 && i == index) {
                if (isFreight) {
                    if (!GLListUtil.isEmpty(shopListBean.getShippingCouponIdList())) {
                        couponIds.addAll(shopListBean.getShippingCouponIdList());
                    }
                } else {
                    if (!GLListUtil.isEmpty(shopListBean.getCashCouponIdList())) {
                        couponIds.addAll(shopListBean.getCashCouponIdList());
                    }
                }
                couponIds.addAll(selectedCouponList);
            } else {
                if (!GLListUtil.isEmpty(shopListBean.getCashCouponIdList())) {
                    couponIds.addAll(shopListBean.getCashCouponIdList());
                }
                if (!GLListUtil.isEmpty(shopListBean.getShippingCouponIdList())) {
                    couponIds.addAll(shopListBean.getShippingCouponIdList());
                }
            }
            if (!GLListUtil.isEmpty(shopListBean.getMyCouponIdList())) {
                couponIds.addAll(shopListBean.getMyCouponIdList());
            }
            shopListDTO.setCouponIdList(couponIds);

            if (operationType == 3 && index == i) {
                shopListDTO.setShipByType(shipByType);
            } else {
                shopListDTO.setShipByType(shopListBean.getShipByType());
            }

            if (operationType == 2 && index == i) {
                shopListDTO.setExpectedDeliveryType(deliveryType);
            } else {
                shopListDTO.setExpectedDeliveryType(shopListBean.getDefaultSelectedDeliveryType());
            }

            // Cart ids are collected from all three goods lists in this order, skipping items that
            // have no cart id.
            ArrayList<Long> shoppingCartIdList = new ArrayList<>();
            if (!GLListUtil.isEmpty(shopListBean.getEggBuyGoodsList())) {
                for (SubOrderData.ShopListBean.EggBuyGoodsListBean goodsListBean : shopListBean.getEggBuyGoodsList()) {
                    if (goodsListBean.getShoppingCartId() != null) {
                        shoppingCartIdList.add(goodsListBean.getShoppingCartId());
                    }
                }
            }

            if (!GLListUtil.isEmpty(shopListBean.getEggSearchGoodsList())) {
                for (SubOrderData.ShopListBean.EggSearchGoodsListBean searchGoodsListBean : shopListBean.getEggSearchGoodsList()) {
                    if (searchGoodsListBean.getShoppingCartId() != null) {
                        shoppingCartIdList.add(searchGoodsListBean.getShoppingCartId());
                    }
                }
            }
            if (!GLListUtil.isEmpty(shopListBean.getGoodsList())) {
                for (SubOrderData.ShopListBean.EggSearchGoodsListBean searchGoodsListBean : shopListBean.getGoodsList()) {
                    if (searchGoodsListBean.getShoppingCartId() != null) {
                        shoppingCartIdList.add(searchGoodsListBean.getShoppingCartId());
                    }
                }
            }

            shopListDTO.setShopCartIdList(shoppingCartIdList);
            shopList.add(shopListDTO);
        }
        parameter.setShopList(shopList);
        requestCalcPrice(parameter, operationType, index);
    }

    // The tax invoice row exists only when the stored country code is "TH" and is hidden
    // otherwise. Without details it shows a prompt. With details it shows the type text, full name
    // and tax id joined by "-", where the type text depends on whether taxIdType is 2.
    public void showTaxInvoiceInfo(TaxInvoiceInfo info) {

        String countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");

        if ("TH".equals(countryCode)) {
            taxInvoiceLayout.setVisibility(View.VISIBLE);
            if (info == null) {
                taxInvoiceTextView.setText(hostActivity.getString(2131755709));
                taxInvoiceTextView.setTextColor(getResources().getColor(2131099843));
                taxInvoiceIcon.setBackgroundResource(2131231116);
            } else {
                String companyType = info.getTaxIdType() == 2 ? getString(2131755570) : getString(2131755515);
                taxInvoiceTextView.setTextColor(getResources().getColor(R.color.color_ec6d20));
                taxInvoiceTextView.setText(companyType + "-" + info.getFullName() + "-" + info.getTaxId());
                taxInvoiceIcon.setBackgroundResource(2131231119);
            }
        } else {
            taxInvoiceLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void initListeners() {
        // The view binding is inflated and set as the content view here; every later access
        // through binding depends on it.
        binding = ActivityFillOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the call on; results of screens started by resultLauncher are delivered to
        // handleResultLauncher.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData2(Bundle savedInstanceState) {
        super.initData2(savedInstanceState);
        // After the activity is recreated, the flag written in onSaveInstanceState starts a
        // restore: the params come back from ShopCartCache and the order is reloaded with entrance
        // "1".
        if (savedInstanceState != null && savedInstanceState.getBoolean("subParameter")) {
            placeOrderParams = ShopCartCache.load();
            shopAdapter = new ShopOrderListAdapter(this, shopListLayout);
            requestSubOrder(String.valueOf(1), null);

            savedInstanceState.putBoolean("subParameter", false);
        }

    }

    @Override
    public void initViews() {
        // registerForActivityResult must be called before the activity reaches the STARTED state,
        // so it is called here during setup and not when a screen is launched.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleResultLauncher);

        ActivityStack.getInstance().addActivity(this);

        scrollView = findViewById(R.id.scrollview);

        backLayout = findViewById(R.id.back_layout);
        TextView title = findViewById(R.id.tv_title);
        overdueView = findViewById(R.id.tv_overdue);
        ImageView rightImage = findViewById(R.id.iv_right_title);
        rightLayout = findViewById(R.id.ll_right);

        multiShopLayout = findViewById(R.id.multi_shop_layout);
        totalAmountView = findViewById(R.id.tv_total_amount);
        cashCouponView = findViewById(R.id.tv_card_coupon);

        shippingCouponView = findViewById(R.id.tv_shipping_fee_coupon);
        promotionView = findViewById(R.id.tv_promotion);
        deliveryFeeView = findViewById(R.id.tv_delivery_fee);
        customerPayView = findViewById(R.id.tv_customer_pay);

        paymentNameView = findViewById(R.id.tv_payment_method);
        paymentLogoView = findViewById(R.id.iv_payment_icon);
        paymentDescView = findViewById(R.id.tv_order_payment_desc);

        shopListLayout = findViewById(R.id.shop_list_layout);
        promptView = findViewById(R.id.tv_prompt);

        paymentMethodLayout = findViewById(R.id.payment_layout);
        paymentArrowView = findViewById(R.id.iv_arrow);

        addressActionView = findViewById(R.id.action_text);
        addressFilledLayout = findViewById(R.id.have_address);

        guideTargetLayout = findViewById(R.id.guide_target_layout);
        paymentMethodDiscountLayout = findViewById(R.id.payment_method_discount_layout);
        paymentMethodDiscountView = findViewById(R.id.tv_payment_method_discount);
        paymentFeeLayout = findViewById(R.id.payment_fee_layout);
        paymentFeeLabelView = findViewById(R.id.tv_payment_fee_label);
        paymentFeeContentView = findViewById(R.id.tv_payment_fee_content);

        guideAnchorView = findViewById(R.id.guide_anchor_view);

        paymentFeeView = findViewById(R.id.tv_payment_fee);

        guideContainerLayout = findViewById(R.id.guide_container_layout);

        loginHintView = findViewById(R.id.tv_login_hint);
        addAddressLayout = findViewById(R.id.add_address_layout);

        calculateNonVatView = findViewById(R.id.tv_calculate_non_vat);
        promotionLabelView = findViewById(R.id.tv_promotion_label);

        couponSectionLayout = findViewById(R.id.coupon_section_layout);
        couponShapeLayout = findViewById(R.id.coupon_layout);
        couponEditText = findViewById(R.id.et_coupon);

        couponClearView = findViewById(R.id.iv_clear);
        couponApplyLayout = findViewById(R.id.apply_btn);
        paymentPromoTextView = findViewById(R.id.tv_payment_method_promo);
        paymentPromoLabelView = findViewById(R.id.promo_label_view);
        taxInvoiceLayout = findViewById(R.id.tax_invoice_layout);
        taxInvoiceTextView = findViewById(R.id.tv_tax_invoice);
        taxInvoiceIcon = findViewById(R.id.iv_taxInvoice);
        pointsSingleView = findViewById(R.id.tv_points);
        pointsMultiView = findViewById(R.id.tv_points_multi);

        rightImage.setVisibility(View.VISIBLE);
        title.setText(2131755797);
        rightLayout.setVisibility(View.VISIBLE);
        // The submit button starts in the same colour refreshOverdueView uses for the overdue
        // state, until the order is bound.
        binding.tvStatus.setBackgroundColor(hostActivity.getResources().getColor(2131099741));

        promptView.setVisibility(View.GONE);
        scrollView.smoothScrollTo(0, 0);

        initListener();
        initData();

        // requestUtil is created after the clicks are wired; within this activity only
        // onLoginStateChanged uses it.
        requestUtil = new RequestUtil(hostActivity);

    }


    private void initData() {
        showPromotionTips();
    }

    private void initListener() {
        // Taps on these views go through ClickBinder to onNoFastClick; text changes in the coupon
        // field go to afterTextChanged.
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(rightLayout, this);
        ClickBinder.bind(binding.tvStatus, this);
        ClickBinder.bind(binding.layoutTopAddress.getRoot(), this);
        ClickBinder.bind(addressActionView, this);
        ClickBinder.bind(paymentMethodLayout, this);
        ClickBinder.bind(addressActionView, this);

        ClickBinder.bind(paymentFeeLabelView, this);
        ClickBinder.bind(addAddressLayout, this);
        ClickBinder.bind(loginHintView, this);
        ClickBinder.bind(calculateNonVatView, this);
        ClickBinder.bind(couponApplyLayout, this);
        ClickBinder.bind(taxInvoiceLayout, this);
        ClickBinder.bind(couponClearView, this);

        couponEditText.addTextChangedListener(this);
    }


    // Flattens every goods list of every shop into itemCarDataList and reports the order total to
    // the statistics helpers. The list is kept for the payment-change statistics in
    // applyCalcPriceData.
    private void collectItemsForStatistics() {
        itemCarDataList = new ArrayList<>();
        for (SubOrderData.ShopListBean shopListBean : subOrder.getShopList()) {
            if (!GLListUtil.isEmpty(shopListBean.getGoodsList())) {
                addEggSearchItems(shopListBean.getGoodsList(), itemCarDataList);
            }
            if (!GLListUtil.isEmpty(shopListBean.getEggSearchGoodsList())) {
                addEggSearchItems(shopListBean.getEggSearchGoodsList(), itemCarDataList);
            }
            if (!GLListUtil.isEmpty(shopListBean.getEggBuyGoodsList())) {
                addEggBuyItems(shopListBean.getEggBuyGoodsList(), itemCarDataList);
            }
        }
        FireBaseStatisticUtils.toOrderStatistic(subOrder.getTotalOrderAmount(), itemCarDataList);
        FacebookPixelStatisticUtils.toOrderStatistic(subOrder.getTotalOrderAmount());

        UxCamUtil.toOrderStatistic(subOrder.getTotalOrderAmount());
    }

    // Maps each item to a statistics record; a missing shopping cart id becomes 0.
    public void addEggBuyItems(List<SubOrderData.ShopListBean.EggBuyGoodsListBean> buyGoodsList, List<FireItemCarData> itemCarDataList) {
        for (SubOrderData.ShopListBean.EggBuyGoodsListBean eggBuyGoodsListBean : buyGoodsList) {
            FireItemCarData carData = new FireItemCarData();
            carData.setItemId(eggBuyGoodsListBean.getShoppingCartId() == null ? 0 : eggBuyGoodsListBean.getShoppingCartId());
            carData.setItemName(eggBuyGoodsListBean.getGoodsName());
            carData.setQty(eggBuyGoodsListBean.getGoodsQuantity());
            carData.setPrice(eggBuyGoodsListBean.getStandardPrice());
            carData.setShopId(eggBuyGoodsListBean.getShopId());
            carData.setEggSku(eggBuyGoodsListBean.getEggSku());
            carData.setOeNumber(eggBuyGoodsListBean.getOeNumber());
            carData.setBrandSku(eggBuyGoodsListBean.getBrandSku());
            carData.setBrandName(eggBuyGoodsListBean.getBrandName());
            carData.setBuryPointDescription(eggBuyGoodsListBean.getBuryPointDescription());
            carData.setThirdCategoryNameBuried(eggBuyGoodsListBean.getThirdCategoryNameBuried());

            itemCarDataList.add(carData);
        }
    }

    // Same mapping for search-list items; the shop's plain goods list uses this type too.
    public void addEggSearchItems(List<SubOrderData.ShopListBean.EggSearchGoodsListBean> searchGoodsList, List<FireItemCarData> itemCarDataList) {
        for (SubOrderData.ShopListBean.EggSearchGoodsListBean eggSearchGoodsListBean : searchGoodsList) {
            FireItemCarData carData = new FireItemCarData();
            carData.setItemId(eggSearchGoodsListBean.getShoppingCartId() == null ? 0 : eggSearchGoodsListBean.getShoppingCartId());
            carData.setItemName(eggSearchGoodsListBean.getGoodsName());
            carData.setQty(eggSearchGoodsListBean.getGoodsQuantity());
            carData.setPrice(eggSearchGoodsListBean.getStandardPrice());
            carData.setEggSku(eggSearchGoodsListBean.getEggSku());
            carData.setOeNumber(eggSearchGoodsListBean.getOeNumber());
            carData.setBrandSku(eggSearchGoodsListBean.getBrandSku());
            carData.setBrandName(eggSearchGoodsListBean.getBrandName());
            carData.setShopId(eggSearchGoodsListBean.getShopId());
            carData.setBuryPointDescription(eggSearchGoodsListBean.getBuryPointDescription());
            carData.setThirdCategoryNameBuried(eggSearchGoodsListBean.getThirdCategoryNameBuried());


            itemCarDataList.add(carData);
        }
    }


    @Override
    public void onNoFastClick(View v) {
        // Handles the clicks bound in initListener; the three address views share one branch.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.ll_right:
                requestSubOrder(String.valueOf(3), null);
                break;
            case R.id.tv_status:
                onSubmitClicked();
                break;
            case R.id.layout_top_address:
            case R.id.action_text:
            case R.id.add_address_layout:
                if (LoginUtils.checkIsLogin()) {
                    //choose address
                    Intent intent;
                    // A known but incomplete address opens the edit screen pre-filled with it; no
                    // address or a complete one opens the address list in select mode. Logged-out
                    // users are sent to login instead.
                    if (shippingAddress != null && !shippingAddress.isReceiveAddressIsCompleted()) {
                        intent = new Intent(hostActivity, AddAddressActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ShopAddress", shippingAddress);
                        bundle.putString("edit", "edit");
                        bundle.putString("addressSource", "placeOrder");
                        intent.putExtras(bundle);
                    } else {
                        intent = new Intent(hostActivity, CheckAddressActivity.class);
                        intent.putExtra("flag", "select");
                    }
                    resultLauncher.launch(intent);
                } else {
                    startActivity(new Intent(hostActivity, LoginAddressStepOneActivity.class));
                }
                break;
            case R.id.payment_layout:
                //payMethod
                if (subOrder == null) {
                    return;
                }
                if (GLListUtil.isEmpty(payMethods)) {
                    return;
                }

                // No picker opens for a single method, which matches the hidden arrow. The dialog
                // gets the current method, channel and promotion labels, with this activity as its
                // listener.
                if (payMethods.size() == 1) {
                    return;
                }

                Dialog payMethodDialog = new PayMethodDialog(hostActivity, PayMethodDialog.DialogStyle.PAY_METHOD,
                        (ArrayList<PayMethodItemData>) payMethods, this, paymentMethod,
                        paymentChannel, subOrder.getPaymentMethodPromotionDiscountLabelMap());
                if (!isFinishing()) {
                    payMethodDialog.show();
                }
                break;
            case R.id.tv_payment_fee_label:
                TextToolUtil.Builder builder_feeTips = TextToolUtil.getBuilder(getString(2131755088));
                Dialog dialog = new MessageDialog2(hostActivity, this, null, builder_feeTips,
                        getString(R.string.got_it), null);
                dialog.setCancelable(true);
                if (!isFinishing()) {
                    dialog.show();
                }
                break;
            case R.id.tv_login_hint:
                //login
                Intent intentLogin = new Intent(hostActivity, LoginWordActivity.class);
                startActivity(intentLogin);
                break;
            case R.id.tv_calculate_non_vat:
                // Uses the same non-blank test that decides the icon in bindOrderInfo.
                if (!StringUtils.isBlank(subOrder.getCalculateNonVatDescription())) {
                    shopAdapter.showTipDialog(subOrder.getCalculateNonVatDescription());
                }
                break;
            case R.id.apply_btn:
                // The trimmed code is sent; the apply button is visible only while the field has
                // text.
                redeemCoupon(couponEditText.getText().toString().trim());
                break;
            case R.id.iv_clear:
                couponEditText.setText("");
                break;
            case R.id.tax_invoice_layout:
                // Taps are ignored when logged out. The current details go to the tax screen; a
                // result 900 carrying "taxInfo" is what handleActivityResult applies.
                if (!LoginUtils.checkIsLogin()) {
                    return;
                }

                Intent taxInvoiceIntent = new Intent(hostActivity, RequestTaxActivity.class);
                taxInvoiceIntent.putExtra("taxInfo", subOrder.getRequestTaxInvoiceParam());
                taxInvoiceIntent.putExtra("type", 1);
                resultLauncher.launch(taxInvoiceIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from login switches between the guide target and
        // the login hint.
        if (LoginUtils.checkIsLogin()) {
            guideTargetLayout.setVisibility(View.VISIBLE);
            loginHintView.setVisibility(View.GONE);
        } else {
            guideTargetLayout.setVisibility(View.GONE);
            loginHintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves placeOrderParams through ShopCartCache and puts only a flag in the bundle, which
        // initData2 reads to restore.
        ShopCartCache.save(placeOrderParams);
        outState.putBoolean("subParameter", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 订单提交
     *
     */
    private void submitOrder(String checkCode, boolean stillOrder) {
        // Sends the order with the current selection. It returns without a request when no method
        // is chosen (0) or the method list is empty. checkCode is added only when non-blank, and
        // stillOrder only when true.
        if (paymentMethod == 0) {
            return;
        }
        if (GLListUtil.isEmpty(payMethods)) {
            return;
        }

        SubmitOrderParams submitOrderParams = new SubmitOrderParams();
        // Requires a shippingAddress; onSubmitClicked checks the address before every path that
        // leads here.
        submitOrderParams.setReceiveAddressId(shippingAddress.getId());
        submitOrderParams.setEggPaymentMethod(paymentMethod);
        submitOrderParams.setPaymentChannel(paymentChannel);
        if (stillOrder) {
            submitOrderParams.setStillOrder(true);
        }

        if (!StringUtils.isBlank(checkCode)) {
            submitOrderParams.setCheckCode(checkCode);
        }

        // Prefers the cart ids of the loaded order and falls back to the ids the screen was opened
        // with.
        if (!GLListUtil.isEmpty(subOrder.getShoppingCartIdList())) {
            submitOrderParams.setShoppingCartIdList(subOrder.getShoppingCartIdList());
        } else {
            submitOrderParams.setShoppingCartIdList(placeOrderParams.getShoppingCartIds());
        }

        if (placeOrderParams.getShoppingCartIds() == null) {
            submitOrderParams.setQuotationId(placeOrderParams.getQuotationInfo().getQuotationId());
        }

        submitOrderParams.setRequestTaxInvoiceParam(subOrder.getRequestTaxInvoiceParam());
        // Per-shop choices come from the adapter built in the last bindOrderInfo.
        submitOrderParams.setShopList(shopAdapter.buildSubOrderShopList());

        showLoadingDialog();
        ServiceProvider.getApiService().submitOrder(submitOrderParams).enqueue(new ApiCallback<ApiResponse<OrderSucessData>>() {
            @Override
            public void onFailure(Call<ApiResponse<OrderSucessData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<OrderSucessData>> call, Response<ApiResponse<OrderSucessData>> response) {
                // Each branch dismisses the loading dialog itself, except those that call
                // requestSubOrder, whose own reply dismisses it.
                if (response.body() != null) {
                    if ("200".equals(response.body().getCode())) {
                        OrderSucessData sucessData = response.body().getData();
                        StatisticUtil.orderNowStatistic(sucessData);

                        // On success the result screen opens with the new order ids, and
                        // statistics are then sent for each shop order.
                        Intent intent = new Intent(hostActivity, PlaceOrderResultActivity.class);
                        intent.putExtra("flag", "submit");
                        intent.putExtra("orderIds", (Serializable) sucessData.getOrderIdList());
                        startActivity(intent);
                        dismissLoading();

                        trackPlaceOrderStatistics(sucessData);
                        StatisticUtil.purchaseAdsStatistic(sucessData);
                    } else if ("20049000".equals(response.body().getCode())) {
                        // For this code the pick-up dialog, if one was created, is asked to show
                        // its hint.
                        if (pickUpDialog != null) {
                            pickUpDialog.showHint();
                        }
                        dismissLoading();
                    } else if ("20049011".equals(response.body().getCode()) || "20049013".equals(response.body().getCode()) || "20047101".equals(response.body().getCode()) || "20049604".equals(response.body().getCode())) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        finish();
                        dismissLoading();
                    } else if ("20049012".equals(response.body().getCode()) || "20049033".equals(response.body().getCode())) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        requestSubOrder(String.valueOf(3), null);
                    } else if ("20049040".equals(response.body().getCode()) || "20049014".equals(response.body().getCode())) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        requestSubOrder(String.valueOf(3), null);
                    } else if ("20049016".equals(response.body().getCode())) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        requestSubOrder(String.valueOf(3), null);
                    } else if ("20049032".equals(response.body().getCode())) {
                        showPayFailDialog(response.body().getMessage());
                        dismissLoading();
                    } else if ("20049030".equals(response.body().getCode()) || "20049029".equals(response.body().getCode()) || "20049028".equals(response.body().getCode())) {
                        requestSubOrder(String.valueOf(3), null);
                    } else if ("20047100".equals(response.body().getCode())) {
                        showAccountErrorDialog(response.body().getMessage());
                        dismissLoading();
                    } else if ("20047102".equals(response.body().getCode()) || "20047103".equals(response.body().getCode()) || "20047105".equals(response.body().getCode()) || "20047107".equals(response.body().getCode()) || "20047109".equals(response.body().getCode())) {
                        showStockErrorDialog(response.body().getMessage(), false);
                        dismissLoading();
                    } else if ("20049034".equals(response.body().getCode())) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        finish();
                        EventBus.getDefault().post(new InvalidShopCartEvent());
                        dismissLoading();
                    } else if ("20047104".equals(response.body().getCode()) || "20047106".equals(response.body().getCode()) || "20047108".equals(response.body().getCode())) {
                        showStockWarning(response.body().getMessage(), false);
                        dismissLoading();
                    } else {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        dismissLoading();
                    }


                } else {
                    dismissLoading();
                }
            }
        });
    }


    // Builds one statistics record per created shop order, each with its items, and sends every
    // record to each statistics helper. A null or empty order list sends nothing.
    private void trackPlaceOrderStatistics(OrderSucessData orderSucessData) {

        List<FireItShopData> shopDataList = new ArrayList<>();
        if (!GLListUtil.isEmpty(orderSucessData.getOrderList())) {
            for (PlaceOrderInfoData dataShop : orderSucessData.getOrderList()) {
                FireItShopData fireItShopData = new FireItShopData();
                fireItShopData.setCoupon(dataShop.getCoupon());
                fireItShopData.setTax(dataShop.getVat());
                fireItShopData.setOrderNo(dataShop.getOrderNo());
                fireItShopData.setOrderAmount(dataShop.getOrderAmount());
                fireItShopData.setShippingFee(dataShop.getShippingFee());
                fireItShopData.setShopId(dataShop.getShopId());

                ArrayList<FireItemCarData> carDataList = new ArrayList<>();
                for (PlaceOrderInfoData.ItemListBean itemListBean : dataShop.getItemList()) {
                    FireItemCarData carData = new FireItemCarData();
                    carData.setItemId(itemListBean.getItemId());
                    carData.setItemName(itemListBean.getGoodsName());
                    carData.setQty(itemListBean.getQuantity());
                    carData.setPrice(itemListBean.getStandardPrice());

                    carData.setBrandName(itemListBean.getBrandName());
                    carData.setEggSku(itemListBean.getEggSku());
                    carData.setOeNumber(itemListBean.getOeNumber());
                    carData.setBrandSku(itemListBean.getBrandSku());
                    carData.setShopId(itemListBean.getShopId());
                    carData.setBuryPointDescription(itemListBean.getBuryPointDescription());
                    carData.setThirdCategoryNameBuried(itemListBean.getThirdCategoryNameBuried());

                    carDataList.add(carData);
                }
                fireItShopData.setItemCarData(carDataList);

                shopDataList.add(fireItShopData);
            }
        }

        for (FireItShopData data : shopDataList) {
            FireBaseStatisticUtils.placeOrderStatistic(data.getItemCarData(), data.getOrderAmount(), data.getTax(), data.getOrderNo(), data.getShippingFee(), data.getCoupon(), data.getShopId());
            FacebookPixelStatisticUtils.placeOrderStatistic(data.getOrderAmount(), data.getOrderNo());
            AppsFlyerUtil.purchase(data.getOrderAmount(), data.getOrderNo());
            UxCamUtil.purchase(data.getOrderAmount(), data.getOrderNo());
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // The two numbers are passed on as the new payment method and channel for a PAYMENT_METHOD
        // recalculation; position 0 is not used by that operation.
        calculatePrice(width, height, 1, 0, 0, 0, null, null, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Each time the window gains focus while the user is logged in, the guide may open; the
        // MMKV flag checked in showGuideIfNeeded decides.
        if (hasFocus) {
            if (LoginUtils.checkIsLogin()) {
                showGuideIfNeeded();
            }
        }
    }

    // Scrolls the page by a computed offset, then opens the guide screen with the payment
    // description text. Example: target top 1000 and anchor top 1200 give distance 200; display
    // height 1800 gives offset 1600. With dp2px(128) = 384, scrollView top 150, container top 400
    // and status bar 72, the scroll target is 1000 − 1600 + 384 + 150 + 400 − 72 = 262.
    private void showGuideIfNeeded() {

        boolean showSubOrderGuide = MMKVUtils.getBoolean("showSubOrderGuide");
        if (!showSubOrderGuide) return;

        int anchorTop = guideTargetLayout.getTop();
        int distance = guideAnchorView.getTop() - anchorTop;

        int displayAreaHeight = SystemUtil.getDisplayAreaHeight();

        int offset = displayAreaHeight - distance;

        scrollView.smoothScrollTo(0, anchorTop - offset + SystemUtil.dp2px(128.0f) + scrollView.getTop() + guideContainerLayout.getTop() - SystemUtil.getSystemStatusBarHeight());

        Intent intent = new Intent(hostActivity, GuideSubOrderActivity.class);
        intent.putExtra("content", paymentDescView.getText().toString());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guidePageDismiss(GuideSubOrderEvent event) {
        // Runs on the main thread when a GuideSubOrderEvent arrives, scrolling back to the top
        // after the guide scroll.
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The apply and clear buttons appear only while the field holds non-blank text.
        if (StringUtils.isBlank(s.toString())) {
            couponApplyLayout.setVisibility(View.GONE);
            couponClearView.setVisibility(View.GONE);
        } else {
            couponApplyLayout.setVisibility(View.VISIBLE);
            couponClearView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SubmitEvent event) {
        // Sticky, so an event posted before this screen subscribed is still delivered. It carries
        // the params and an already loaded order, which refreshOrder draws without a new request;
        // events without order data are ignored.
        OrderTranserData orderData = event.getData();
        if (orderData != null && orderData.getSubOrderData() != null) {
            placeOrderParams = orderData.getShopcarIds();
            subOrder = orderData.getSubOrderData();
            refreshOrder();
        }
    }

    // Left empty, so dialogs created with this activity as listener and no callback of their own,
    // such as the alert and invoice notices, trigger nothing here.
    @Override
    public void cancel() {

    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onUrlChanged(String url) {
        // Submits with the received value as the check code, which submitOrder adds only when it
        // is non-blank.
        submitOrder(url, false);
    }

}
