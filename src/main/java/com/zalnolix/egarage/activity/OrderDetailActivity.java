/*
 * Shows one order's detail page. The order id comes from the launching intent, either directly or
 * from a JSON extraMap, and loadOrderDetail fetches an OrderDetailBean that bindOrderDetail and
 * updateActionVisibility turn into text, amounts and button visibility. Each successful change
 * request (cancel, cancel with reason, price confirm), each pull-to-refresh, each resume and each
 * PriceChangeEvent calls loadOrderDetail again, so the page is redrawn from the server response
 * rather than patched locally. The load path writes orderDetail and orderStatus, and the click
 * handler reads them, returning early while orderDetail is still null. refreshPending stops a pull
 * from starting a second load while one is running, and a CountDownTimer2 drives the cancel
 * deadline text.
 */
package com.zalnolix.egarage.activity;

import app.util.PrefsUtils;
import app.util.StorageUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import app.callback.ActionCancelListener;
import app.callback.ConversionCallback;
import app.callback.StatusListener;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.chat.extensions.OrderAttachMent;
import com.zalnolix.egarage.databinding.OrderDetailLayoutBinding;
import com.zalnolix.egarage.event.PriceChangeEvent;
import com.zalnolix.egarage.event.RequestTaxEvent;
import com.zalnolix.egarage.http.bean.OrderDetailBean;
import com.zalnolix.egarage.http.bean.OrderItemBean;
import com.zalnolix.egarage.model.OrderCancelReasonData;
import com.zalnolix.egarage.model.OrderInfoData;
import com.zalnolix.egarage.model.TaxInvoiceInfo;
import com.zalnolix.egarage.model.request.CancelReasonParameter;
import com.zalnolix.egarage.model.request.ModifyPriceParameter;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.CopyUtils;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.LanguageUtils;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.MyTouchListView;
import com.zalnolix.egarage.view.TagTextView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.OrderItemAdapter;
import app.adapter.OrderSimpleItemAdapter;

import app.refresh.PtrCheckUtil;
import app.refresh.RefreshHandler;

import retrofit2.Call;
import retrofit2.Response;

import app.timer.CountDownTimer2;
import app.timer.TimerListener;

import app.dialog2.CancelReasonDialog;
import app.dialog2.CancelStatusDialog;
import app.dialog2.MessageDialog2;

import app.config.AppConfig;
import app.config.AppContextHolder;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.model.ApiResponse;

import app.manager.ActivityStack;

import app.click.ClickBinder;

import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情页面
 */
@SuppressLint("SetTextI18n")
public class OrderDetailActivity extends BaseActivity implements RefreshHandler {
    private TextView promotionDiscountView;
    private TextView shippingCouponView;
    private TextView goodsTotalText;
    private TextView shippingFeeText;
    private TextView couponDiscountText;
    private TextView orderAmountText;
    private LinearLayout backLayout;
    private LinearLayout chatEntryLayout;
    private TextView chatNumView;
    private TagTextView orderTagView;
    private LinearLayout chatLayout;
    private LinearLayout contactLayout;
    private LinearLayout sellerLayout;
    private View dividerView;
    private MyTouchListView itemList;
    private MyTouchListView freeGiftList;
    private LinearLayout freeGiftLayout;
    /**
     * Latest order from loadOrderDetail. It is null until the first successful response, which is
     * why most click cases return early on null. It is replaced as a whole on each reload, never
     * edited field by field here.
     */
    private OrderDetailBean orderDetail;
    private TextView orderStatusText;
    private TextView payActionButton;
    private TextView contactActionView;
    private TextView orderDateText;
    private TextView contactNameText;
    private TagTextView shopTagView;
    private TextView contactNumberText;
    private LinearLayout remarkLayout;
    private TextView remarkText;
    private ImageView shopLogoView;
    private TextView shopNameView;
    private LinearLayout homeLayout;
    /**
     * Reminder text from the intent. showTips shows it as a toast when reminderMethod is TOAST, as
     * a got-it dialog for any other method, and not at all when it is blank.
     */
    private String tips;
    private String reminderMethod;
    /**
     * Order id as a string, from the sellOrderId extra or the businessId field of extraMap. The
     * cancel, cancel-reason and invoice paths run it through Long.parseLong, which throws
     * NumberFormatException for null or non-numeric text.
     */
    private String sellOrderId;
    private TextView deliveryTypeText;
    private LinearLayout officialShopLayout;
    private TextView officialShopDescText;
    private TextView alertText;
    private LinearLayout trackingLayout;
    private TextView trackingNoText;
    private LinearLayout deliveryDateLayout;
    private TextView deliveryDateText;
    private PtrFrameLayout refreshLayout;
    private LinearLayout pointsLayout;
    private TextView pointsText;
    private TextView userPointText;
    private TextView nonVatText;
    private LinearLayout shippingTimeOptionLayout;
    private TextView shippingTimeOptionText;
    private TextView paymentFeeContentText;
    private TextView cancelStatusText;
    private TextView cancelCountdownText;
    /**
     * Cancel deadline timer. updateCancelStatus cancels the previous timer before making a new
     * one, so repeated reloads don't leave two timers writing the same text. onDestroy cancels it
     * as well.
     */
    private CountDownTimer2 countDownTimer;
    private LinearLayout cancelHistoryLayout;
    /**
     * Kept after showing so a reload with needRefresh true can push fresh cancel history into the
     * open dialog. The countdown's onFinish also checks it and skips its own reload while the
     * dialog is showing.
     */
    private CancelStatusDialog cancelStatusDialog;
    /**
     * Reasons from the last successful loadCancelReasons call, read by showCancelReasonDialog when
     * it builds the picker.
     */
    private List<OrderCancelReasonData> cancelReasons;
    /**
     * Status that drives the actions: newOrderStatus for own-shop orders and thirdOrderStatus for
     * others. bindOrderDetail sets it, and updateCancelStatus and the pay and cancel click cases
     * read it.
     */
    private String orderStatus;
    private TextView shippingFeePolicyText;

    private TextView bannerText;
    private TextView vatInclText;
    /**
     * One-shot flag. requestTax sets it, showInvoiceTipDialog clears it when it shows the tip, and
     * a click on the invoice entry clears it too. So one event yields at most one invoice tip.
     */
    private boolean showInvoiceTip = false;
    /**
     * Shared formatter built with 2 in initViews and used for every currency line in
     * bindOrderDetail. It is null until initViews runs.
     */
    private DecimalUtils amountFormat;
    private TextView shippingTimeTipsText;

    /**
     * Rounded green background created in initViews and applied to chatLayout in initListener.
     * initViews assigns it before it calls initListener, and that order is required.
     */
    private GradientDrawable drawable;
    /**
     * Copied from orderDetail in bindOrderDetail just before showOrderItems, which hands it to the
     * item adapter.
     */
    private String newOrderStatus;
    private LinearLayout paymentDiscountLayout;
    private TextView paymentDiscountText;
    private TextView paymentFeeLabel;
    private TextView paymentFeeView;
    private TextView shipByTypeText;
    private LinearLayout shipByTypeLayout;
    /**
     * Inflated in initListeners, which also makes its root the content view. initViews needs that
     * done first, both for its findViewById calls and for the binding.button references in the
     * bind and listener code.
     */
    private OrderDetailLayoutBinding binding;
    /**
     * True only after a detail load has finished, whether it succeeded or failed. It is false
     * while a load is running and before the first one, and onRefreshBegin uses it to avoid
     * overlapping requests.
     */
    private boolean refreshPending;
    private LinearLayout paymentFeeLayout;
    /**
     * Read once in initViews from preferences. The value KR hides the contact layout and lets the
     * cancel button show for the listed statuses.
     */
    private String countryCode;
    private LinearLayout serviceFeeInvoiceLayout;
    private TextView serviceFeeInvoiceText;
    private TextView paymentChannelText;
    /**
     * Kept so that a new invoice tip is not stacked on one that is still showing.
     */
    private MessageDialog2 invoiceDialog;
    /**
     * Set in onResume and sent with both the ENTER and the LEAVE statistics events, so the two
     * events carry the same start time.
     */
    private long resumeTime;

    /**
     * 手动调价订单项，提交手动修改价格
     */
    private void submitPriceModify() {
        // Sends the order's current orderAmount back unchanged with the order id. The pay button
        // reaches this only when getConfirmModifyPrice is 1. The loading dialog is closed on every
        // outcome, failures included.
        showLoadingDialog();
        ModifyPriceParameter parameter = new ModifyPriceParameter();
        parameter.setAmount(orderDetail.getOrderAmount());
        parameter.setOrderId(sellOrderId);

        ServiceProvider.getApiService().modifyOrderPrice(parameter).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                super.onResponse(call, response);
                // Code 200 shows a success toast and reloads, so the pay label and status update.
                // Code 20045102 shows the server message as a warning toast, and any other code
                // shows it as a plain toast. A null body shows nothing, but the loading dialog
                // still closes.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    ToastUtils.showSuccessToast(hostActivity, getString(R.string.pay_action_modified_success));
                    loadOrderDetail(null);
                } else if (response.body() != null && "20045102".equals(response.body().getCode())) {
                    ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                } else if (response.body() != null) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
                dismissLoading();
            }
        });
    }

    /**
     * 加载取消原因
     */
    private void loadCancelReasons() {
        // Fetches the reasons for this order and opens the picker only if the list is non-empty.
        // An empty list, a non-200 code or a failure just closes the loading dialog, with no
        // message to the user.
        showLoadingDialog();
        ServiceProvider.getApiService().getCancelReasons(Long.parseLong(sellOrderId)).enqueue(new ApiCallback<ApiResponse<List<OrderCancelReasonData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<OrderCancelReasonData>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<OrderCancelReasonData>>> call, Response<ApiResponse<List<OrderCancelReasonData>>> response) {
                super.onResponse(call, response);
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    cancelReasons = response.body().getData();
                    if (!GLListUtil.isEmpty(cancelReasons)) {
                        showCancelReasonDialog();
                    }
                }
                dismissLoading();
            }
        });
    }

    /**
     * 加载配送司机角色位置信息
     */
    private void loadOrderInfo() {
        showLoadingDialog();
        // Unlike the other calls here, this request carries no order id.
        ServiceProvider.getApiService().getOrderInfo().enqueue(new ApiCallback<ApiResponse<OrderInfoData>>() {
            @Override
            public void onFailure(Call<ApiResponse<OrderInfoData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<OrderInfoData>> call, Response<ApiResponse<OrderInfoData>> response) {
                super.onResponse(call, response);
                // The driver screen opens only when the HTTP status and the body code are both 200
                // and the sell order list is non-empty. In every other case the tap on the contact
                // action ends silently after the loading dialog closes.
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    OrderInfoData orderInfoData = response.body().getData();
                    if (orderInfoData != null) {
                        if (!GLListUtil.isEmpty(orderInfoData.getSellOrderList())) {
                            openDriverPosition(orderInfoData);
                        }
                    }
                }
                dismissLoading();
            }
        });
    }

    /**
     * 显示订单项
     */
    private void showOrderItems(List<OrderItemBean> orderItemBeanList) {
        // New adapters are built on each bind rather than updated. They use newOrderStatus, which
        // bindOrderDetail assigns just before this call, and the shop-enabled flag.
        OrderItemAdapter itemAdapter = new OrderItemAdapter(hostActivity, orderItemBeanList, newOrderStatus, orderDetail.isShopEnable());
        itemList.setAdapter(itemAdapter);

        // The gift section hides when the free gift list is empty. Otherwise it gets its own
        // simpler adapter. loadOrderDetail calls dealGiftList before binding, so this reads the
        // processed list.
        if (GLListUtil.isEmpty(orderDetail.getFreeGiftSkuList())) {
            freeGiftLayout.setVisibility(View.GONE);
        } else {
            freeGiftLayout.setVisibility(View.VISIBLE);
            OrderSimpleItemAdapter orderSimpleItemAdapter = new OrderSimpleItemAdapter(hostActivity, orderDetail.getFreeGiftSkuList());
            freeGiftList.setAdapter(orderSimpleItemAdapter);
        }
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // This activity is the handler, so a pull calls onRefreshBegin and checkCanDoRefresh.
        // Horizontal drags don't start a refresh, and the header takes 500 ms to close.
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);

        // The classic header serves both as the header view and as a UI handler, so it receives
        // pull progress to draw its own state.
        PtrClassicDefaultHeader ptrFrameHeader = new PtrClassicDefaultHeader(this);
        refreshLayout.setHeaderView(ptrFrameHeader);
        refreshLayout.addPtrUIHandler(ptrFrameHeader);
    }

    /**
     * 根据原因取消订单
     */
    private void cancelOrderWithReason(CancelReasonParameter parameter) {
        // The parameter built by the reason dialog gets the order id here, so the dialog never
        // needs to know it.
        parameter.setOrderId(Long.parseLong(sellOrderId));
        cancelOrderRequest(parameter);
    }

    /**
     * 直接取消订单
     */
    private void cancelOrder() {
        // Cancels without a reason, from the cancel status dialog's onCancel callback. Success
        // reloads the detail, and a non-200 body shows the server message.
        showLoadingDialog();
        ServiceProvider.getApiService().cancelOrder(Long.parseLong(sellOrderId)).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                super.onResponse(call, response);
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    loadOrderDetail(null);
                } else if (response.body() != null) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
                dismissLoading();
            }
        });
    }

    /**
     * 显示地址
     */
    private void showAddress() {
        String title = "";
        // For ship-by type 4 the address tag gets the copy label, matching the tv_address click
        // case, which copies the address only for that type. Other types get empty tag text, and a
        // null address is shown as an empty string.
        if (orderDetail.getShipByType() == 4) {
            title = getString(R.string.copy);
        }
        shopTagView.setTagText(title, orderDetail.getReceiveFullAddressShow() != null ? orderDetail.getReceiveFullAddressShow() : "", false);
    }

    /**
     * 提醒弹框显示
     */
    private void showTipDialog(String content) {
        // Blank content shows nothing. Otherwise a non-cancelable dialog with a single got-it
        // button is shown, unless the activity is already finishing.
        if (StringUtils.isBlank(content)) {
            return;
        }

        TextToolUtil.Builder builder = TextToolUtil.getBuilder(content).setForegroundColor(getResources().getColor(R.color.color_4d4d4d));
        MessageDialog2 messageDialog = new MessageDialog2(hostActivity, "", builder, getString(R.string.got_it), null);
        messageDialog.setCancelable(false);
        if (!isFinishing()) {
            messageDialog.show();
        }
    }

    /**
     * 更新自主取消状态
     */
    private void updateCancelStatus() {
        // Because && binds tighter than ||, the cancel-history check applies only to CANCELLED.
        // CONFIRMED, CREATED, CANCEL_APPLYING and CANCEL_REFUSED show button1 in KR without it.
        // Outside KR, button1 is always hidden.
        if (countryCode.equals("KR") && ("CONFIRMED".equals(orderStatus) || "CREATED".equals(orderStatus)
                || "CANCEL_APPLYING".equals(orderStatus) || "CANCEL_REFUSED".equals(orderStatus) || "CANCELLED".equals(orderStatus) && orderDetail.getCancelHistory() != null)) {
            binding.button1.setVisibility(View.VISIBLE);
        } else {
            binding.button1.setVisibility(View.GONE);
        }

        // The history block needs both a history object and a current status. A status value
        // outside the five handled below leaves cancelStatusText with whatever text it had before.
        if (orderDetail.getCancelHistory() == null || orderDetail.getCancelHistory().getCurrentCancelStatus() == null) {
            cancelHistoryLayout.setVisibility(View.GONE);
        } else {
            cancelHistoryLayout.setVisibility(View.VISIBLE);
            OrderDetailBean.CancelStatus cancelHistory = orderDetail.getCancelHistory();
            String currentCancelStatus = cancelHistory.getCurrentCancelStatus();
            long overTime = cancelHistory.getOverTime();

            if ("CREATE".equals(currentCancelStatus)) {
                cancelStatusText.setText(getString(R.string.txt_create));
            } else if ("PENDING".equals(currentCancelStatus)) {
                cancelStatusText.setText(getString(R.string.txt_pending));
            } else if ("REFUSED".equals(currentCancelStatus)) {
                cancelStatusText.setText(getString(R.string.txt_refused));
            } else if ("CANCEL".equals(currentCancelStatus)) {
                cancelStatusText.setText(getString(R.string.txt_cancelled));
            } else if ("FINISH".equals(currentCancelStatus)) {
                cancelStatusText.setText(getString(R.string.order_finished));
            }

            // The countdown shows only while overTime is still in the future. Example: an overTime
            // 90,000 ms ahead gives a 90,000 ms timer with 1,000 ms ticks, and each tick writes
            // DateForMateUtils' text followed by the left label.
            if (overTime - System.currentTimeMillis() > 0) {
                cancelCountdownText.setVisibility(View.VISIBLE);
                //设置倒计时
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer2(overTime - System.currentTimeMillis(), 1000);
                if (overTime - System.currentTimeMillis() > 0) {
                    countDownTimer.start();
                }
                countDownTimer.setOnCountDownTimerListener(new TimerListener() {
                    @Override
                    public void onTick(long end) {
                        String cancelReasonTime = DateForMateUtils.getCancelReasonTime(end);
                        cancelCountdownText.setText(cancelReasonTime + " " + getString(R.string.left));
                    }

                    @Override
                    public void onFinish() {
                        // When the deadline passes, the page reloads to pick up the new status. If
                        // the cancel status dialog is showing, the reload is left to that dialog's
                        // onTimeout, which reloads with needRefresh true.
                        if (cancelStatusDialog == null || !cancelStatusDialog.isShowing()) {
                            loadOrderDetail(null);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                cancelCountdownText.setVisibility(View.GONE);
            }
        }

        // The change-payment-method link follows the server flag on every bind, so it can
        // disappear after a reload.
        if (orderDetail.isCanUpdatePaymentMethod()) {
            binding.orderInfo.changePaymentMethod.setVisibility(View.VISIBLE);
        } else {
            binding.orderInfo.changePaymentMethod.setVisibility(View.GONE);
        }
    }

    /**
     * 更新订单视觉元素
     */
    private void updateActionVisibility() {
        //韩国隐藏联系入口
        if (countryCode.equals("KR")) {
            contactLayout.setVisibility(View.GONE);
        } else {
            contactLayout.setVisibility(View.VISIBLE);
        }

        // Own-shop orders never show seller chat. Other orders show it only while
        // isAvailableSellerChat is true.
        if (GLConstant.OWN_SHOP == orderDetail.getShopType()) {
            chatLayout.setVisibility(View.GONE);
        } else {
            if (orderDetail.isAvailableSellerChat()) {
                chatLayout.setVisibility(View.VISIBLE);
            } else {
                chatLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 去除支付按钮的drawable
     */
    private void clearPayDrawable() {
        // Used only when the pay button shows the price confirmation label, so that label appears
        // without any icon.
        payActionButton.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 显示订单编号
     */
    private void showOrderNo(String content) {
        // Order number shown with a copy tag. The tv_order_no click copies the same number.
        orderTagView.setTagText(getString(R.string.copy), content, true);
    }

    /**
     * 显示发票提示
     */
    private void showInvoiceTipDialog(String content) {
        // Shows only when the content is non-blank and showInvoiceTip is set. The flag is cleared
        // before the dialog is built, so later binds for the same event don't repeat the tip. If
        // an earlier invoice dialog is still open, no new one is made, but the flag is used up
        // anyway.
        if (StringUtils.isBlank(content)) {
            return;
        }

        if (!showInvoiceTip) {
            return;
        }
        showInvoiceTip = false;

        // The dialog's cancel and confirm callbacks do nothing. The dialog is non-cancelable, so
        // only its got-it button closes it.
        TextToolUtil.Builder builder = TextToolUtil.getBuilder(content).setForegroundColor(getResources().getColor(R.color.color_2cc5a8));
        if (invoiceDialog == null || !invoiceDialog.isShowing()) {
            invoiceDialog = new MessageDialog2(hostActivity, new ActionCancelListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void onConfirm() {

                }
            }, "", builder, getString(R.string.got_it), null);
            invoiceDialog.setCancelable(false);
            if (!isFinishing()) {
                invoiceDialog.show();
            }
        }
    }

    /**
     * 订单绑定
     */
    private void bindOrderDetail() {
        //的发票信息为null, 则不需要做服务费发票处理
        if (orderDetail.getServiceFeeInvoice() == null) {
            serviceFeeInvoiceLayout.setVisibility(View.GONE);
        } else {
            //的发票信息为false, 显示为无服务费发票
            if (orderDetail.getServiceFeeInvoice()) {
                // True and false choose different labels, but the layout shows in both cases. Only
                // a null value hides it, as handled above.
                serviceFeeInvoiceText.setText(hostActivity.getString(R.string.order_service_fee_yes));
            } else {
                serviceFeeInvoiceText.setText(hostActivity.getString(R.string.order_service_fee_no));
            }
            serviceFeeInvoiceLayout.setVisibility(View.VISIBLE);
        }

        //配送时间Tips
        if (!StringUtils.isBlank(orderDetail.getShippingTimeTips())) {
            // When tips exist, an info icon is put on the right, sized to its minimum dimensions.
            // The view stays clickable either way, but the shipping_time_tips click opens a dialog
            // only when tips are non-blank.
            Drawable eikonMing = AppCompatResources.getDrawable(hostActivity, R.drawable.icon_eikon_ming_s);
            if (eikonMing != null) {
                eikonMing.setBounds(0, 0, eikonMing.getMinimumWidth(), eikonMing.getMinimumHeight());
                shippingTimeTipsText.setCompoundDrawables(null, null, eikonMing, null);
            }
        } else {
            shippingTimeTipsText.setCompoundDrawables(null, null, null, null);
        }

        //发票信息
        if (orderDetail.getInvoiceInfo() != null && orderDetail.getInvoiceInfo().getShowRequest() != null
                && orderDetail.getInvoiceInfo().getShowRequest()) {
            // The invoice request button shows only when getShowRequest is explicitly true. Null
            // invoice info or a null flag hides it.
            binding.button5.setVisibility(View.VISIBLE);
        } else {
            binding.button5.setVisibility(View.GONE);
        }

        // Example: with showVatIncl the label reads order_total, a newline, then the VAT text in a
        // second color. Without it, the appended part and the separator are both empty strings, so
        // only the bold total label shows.
        String vatInclContent = orderDetail.isShowVatIncl() ? hostActivity.getString(R.string.order_vat_incl) : "";
        String splitLine = orderDetail.isShowVatIncl() ? "\n" : "";
        TextToolUtil.getBuilder(getResources().getString(R.string.order_total) + splitLine).setBold().
                setForegroundColor(hostActivity.getResources().getColor(R.color.color_4d4d4d))
                .append(vatInclContent).setForegroundColor(hostActivity.getResources().getColor(R.color.color_2cc5a8)).into(vatInclText);

        GlideUtils.loadImageCircle(hostActivity, shopLogoView, orderDetail.getShopLogo(), R.drawable.icon_more_seller_logo, hostActivity.getResources().getColor(R.color.colorE7E7E7));
        shopNameView.setText(orderDetail.getShopName());

        // Must be set before showOrderItems, which passes newOrderStatus on to the item adapter.
        newOrderStatus = orderDetail.getNewOrderStatus();
        showOrderItems(orderDetail.getOrderItemList());
        showOrderNo(orderDetail.getSellOrderNo());

        // createTime is turned into a string and formatted by DateForMateUtils, with a language
        // flag from LanguageUtils.isTai.
        String dateFormat = DateForMateUtils.getDateFormat(String.valueOf(orderDetail.getCreateTime()), LanguageUtils.isTai(hostActivity));
        orderDateText.setText(dateFormat);
        contactNameText.setText(orderDetail.getContact());
        showAddress();

        if (!StringUtils.isBlank(orderDetail.getOfficialShopOrderDescription())) {
            officialShopLayout.setVisibility(View.VISIBLE);
            officialShopDescText.setText(orderDetail.getOfficialShopOrderDescription());
        } else {
            officialShopLayout.setVisibility(View.GONE);
        }

        contactNumberText.setText(orderDetail.getContactNumber());

        // The payment discount row appears only for a positive amount and is shown with a minus
        // prefix. Zero or a negative value hides the row.
        if (orderDetail.getPaymentMethodDiscount() > 0) {
            paymentDiscountLayout.setVisibility(View.VISIBLE);
            ComponentUtil.setCusPrice("-", paymentDiscountText, hostActivity, orderDetail.getPaymentMethodDiscount());
        } else {
            paymentDiscountLayout.setVisibility(View.GONE);
        }

        // The payment fee row and its note appear only for a positive fee. When the fee shows but
        // the note content is blank, the note row is hidden on its own.
        if (orderDetail.getPaymentFee() > 0) {
            paymentFeeLayout.setVisibility(View.VISIBLE);
            paymentFeeLabel.setText(getString(R.string.com_payment_fee));
            ComponentUtil.setPrice(paymentFeeView, hostActivity, orderDetail.getPaymentFee());

            if (!StringUtils.isBlank(orderDetail.getPaymentFeeContent())) {
                paymentFeeContentText.setVisibility(View.VISIBLE);
                paymentFeeContentText.setText(orderDetail.getPaymentFeeContent());
            } else {
                paymentFeeContentText.setVisibility(View.GONE);
            }
        } else {
            paymentFeeLayout.setVisibility(View.GONE);
            paymentFeeContentText.setVisibility(View.GONE);
        }

        paymentChannelText.setText(orderDetail.getPaymentMethodChannelName());

        if (StringUtils.isBlank(orderDetail.getShipByTypeName())) {
            shipByTypeLayout.setVisibility(View.GONE);
        } else {
            shipByTypeLayout.setVisibility(View.VISIBLE);
            shipByTypeText.setText(orderDetail.getShipByTypeName());
        }

        if (StringUtils.isBlank(orderDetail.getShippingFeePolicy())) {
            shippingFeePolicyText.setVisibility(View.GONE);
        } else {
            shippingFeePolicyText.setVisibility(View.VISIBLE);
            shippingFeePolicyText.setText(orderDetail.getShippingFeePolicy());
        }

        if (!StringUtils.isBlank(orderDetail.getRemark())) {
            remarkText.setText(orderDetail.getRemark());
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        //自营
        if (GLConstant.OWN_SHOP == orderDetail.getShopType()) {
            orderStatus = orderDetail.getNewOrderStatus();
        } else {
            orderStatus = orderDetail.getThirdOrderStatus();
        }

        // Pay button cases, mirrored by the tv_pay click. A shipped order with ship-by type 2 or 4
        // gets the received label. A CREATED order paid in advance or online shows the
        // pending-payment label until payStatus is PAID. A CREATED order with another method shows
        // the price confirmation label only when getConfirmModifyPrice is 1. Every other case
        // hides button2.
        if ((orderDetail.getShipByType() == 2 || orderDetail.getShipByType() == 4) && "SHIPPED".equals(orderStatus)) {
            binding.button2.setVisibility(View.VISIBLE);
            payActionButton.setText(getString(R.string.order_received));
        } else if ("CREATED".equals(orderStatus)) {
            if (orderDetail.getPaymentMethod() == GLConstant.PAY_PRE || orderDetail.getPaymentMethod() == GLConstant.PAY_ONLINE) {
                if ("PAID".equals(orderDetail.getPayStatus())) {
                    binding.button2.setVisibility(View.GONE);
                } else {
                    //等待支付
                    binding.button2.setVisibility(View.VISIBLE);
                    payActionButton.setText(getString(R.string.pal_pending_action));
                }
            } else {
                if (orderDetail.getConfirmModifyPrice() == 1) {
                    binding.button2.setVisibility(View.VISIBLE);
                    payActionButton.setText(getString(R.string.pay_action_modify));
                    clearPayDrawable();
                } else {
                    binding.button2.setVisibility(View.GONE);
                }
            }
        } else {
            binding.button2.setVisibility(View.GONE);
        }

        if (StringUtils.isBlank(orderDetail.getTrackingNo())) {
            trackingLayout.setVisibility(View.GONE);
        } else {
            trackingLayout.setVisibility(View.VISIBLE);
            trackingNoText.setText(orderDetail.getTrackingNo());
        }

        if (StringUtils.isBlank(orderDetail.getDeliveryDate())) {
            deliveryDateLayout.setVisibility(View.GONE);
        } else {
            deliveryDateLayout.setVisibility(View.VISIBLE);
            deliveryDateText.setText(orderDetail.getDeliveryDate());
        }

        // The status label is the server's display name, separate from the status codes used for
        // buttons. updateCancelStatus runs after orderStatus has been set above because it reads
        // that value.
        String orderStatusShowName = orderDetail.getOrderStatusShowName();
        orderStatusText.setText(orderStatusShowName);
        updateCancelStatus();

        // The contact action hides for EGG_BUY orders and for INVOICED or CANCELLED status, and
        // shows otherwise.
        if ("EGG_BUY".equals(orderDetail.getEggOrderType())
                || "INVOICED".equals(orderStatus) || "CANCELLED".equals(orderStatus)) {
            contactActionView.setVisibility(View.GONE);
        } else {
            contactActionView.setVisibility(View.VISIBLE);
        }

        // Only the three known delivery constants change this text. Any other value leaves the
        // previous text in place.
        if (orderDetail.getExpectedDeliveryType() == GLConstant.TWO_HOUR) {
            deliveryTypeText.setText(hostActivity.getString(R.string.picking_type_2_hours));
        } else if (orderDetail.getExpectedDeliveryType() == GLConstant.FOUR_HOUR) {
            deliveryTypeText.setText(hostActivity.getString(R.string.picking_type_4_hours));
        } else if (orderDetail.getExpectedDeliveryType() == GLConstant.NEXT_DAY) {
            deliveryTypeText.setText(hostActivity.getString(R.string.picking_type_next_day));
        }

        // Discount lines get a leading minus sign. Every amount line is built as currency symbol,
        // a space, then the shared formatter's output for the value.
        promotionDiscountView.setText("-" + GLConstant.CURRENCY_SYMBOL + " " + amountFormat.format(orderDetail.getPromotionDiscount()));
        shippingCouponView.setText("-" + GLConstant.CURRENCY_SYMBOL + " " + amountFormat.format(orderDetail.getShippingCouponAmount()));
        goodsTotalText.setText(GLConstant.CURRENCY_SYMBOL + " " + amountFormat.format(orderDetail.getGoodsTogether()));

        // Drawables are cleared first so that a help icon from an earlier bind doesn't remain when
        // the line falls back to seller-arranged or plain amount text.
        shippingFeeText.setCompoundDrawables(null, null, null, null);
        // Seller-arranged text wins for ship-by type 2 with isDefinedBySeller. Otherwise, a policy
        // link turns the line into colored text with a help icon, filled with the ship-by type
        // name. Without a link, the plain fee amount is shown. The tv_shipping_fee click opens
        // getShippingFeePolicyLink.
        if ((orderDetail.getShipByType() == 2) && orderDetail.isDefinedBySeller()) {
            shippingFeeText.setText(getString(R.string.section_seller_arrange));
        } else if (!StringUtils.isBlank(orderDetail.getShippingFeePolicyLink())) {
            shippingFeeText.setTextColor(hostActivity.getResources().getColor(R.color.color_ec6d20));
            Drawable drawable = AppCompatResources.getDrawable(hostActivity, R.drawable.selector_help_icon);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            shippingFeeText.setCompoundDrawables(null, null, drawable, null);
            shippingFeeText.setText(String.format(hostActivity.getString(R.string.shipping_fee_define_by_shop_rate), " " + orderDetail.getShipByTypeName()));
        } else {
            shippingFeeText.setText(GLConstant.CURRENCY_SYMBOL + " " + amountFormat.format(orderDetail.getShippingFee()));
        }

        dividerView.setVisibility(View.VISIBLE);
        couponDiscountText.setText("-" + GLConstant.CURRENCY_SYMBOL + " " + amountFormat.format(orderDetail.getCouponDiscount()));
        orderAmountText.setText(GLConstant.CURRENCY_SYMBOL + " " + amountFormat.format(orderDetail.getOrderAmount()));
        // The user point text is hidden again on every bind. getUserPoint is requested for it only
        // in the leave-review branch below.
        userPointText.setVisibility(View.GONE);

        // A null getCanReview hides the review button. A value of 2 shows the view-review label,
        // and any other value shows the leave-review label plus a getUserPoint request with 14
        // that targets userPointText.
        if (orderDetail.getCanReview() == null) {
            binding.button4.setVisibility(View.GONE);
        } else {
            binding.button4.setVisibility(View.VISIBLE);
            if (orderDetail.getCanReview() == 2) {
                binding.button4.setText(getString(R.string.review_order_detail));
            } else {
                binding.button4.setText(getString(R.string.order_detail_leave_a_review));
                //收集积分显示
                new RequestUtil(hostActivity).getUserPoint(14, userPointText, null);
            }
        }

        // The earned points row shows when the points string is non-blank, with the string
        // formatted into earned_points.
        if (StringUtils.isBlank(orderDetail.getPoints())) {
            pointsLayout.setVisibility(View.GONE);
        } else {
            pointsLayout.setVisibility(View.VISIBLE);
            pointsText.setText(String.format(getString(R.string.earned_points), orderDetail.getPoints()));
        }

        // The info icon beside the non-VAT text appears only when a description exists. The
        // non_vat_desc click shows that same description in a dialog.
        if (!StringUtils.isBlank(orderDetail.getCalculateNonVatDescription())) {
            Drawable drawable = AppCompatResources.getDrawable(hostActivity, R.drawable.icon_eikon_ming_s);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            nonVatText.setCompoundDrawables(null, null, drawable, null);
        } else {
            nonVatText.setCompoundDrawables(null, null, null, null);
        }

        if (StringUtils.isBlank(orderDetail.getShippingTimeOptionText())) {
            shippingTimeOptionLayout.setVisibility(View.GONE);
        } else {
            shippingTimeOptionLayout.setVisibility(View.VISIBLE);
            shippingTimeOptionText.setText(orderDetail.getShippingTimeOptionText());
        }

        // Runs last, so the invoice tip appears after the rest of the page is bound. It still does
        // nothing unless a RequestTaxEvent has set showInvoiceTip.
        if (orderDetail.getInvoiceInfo() != null) {
            showInvoiceTipDialog(orderDetail.getInvoiceInfo().getNeedShopInvoiceContent());
        }
    }

    /**
     * 显示取消原因对话框
     */
    private void showCancelReasonDialog() {
        // The submitted parameter goes to cancelOrderWithReason, which adds the order id and sends
        // the request.
        CancelReasonDialog cancelReasonDialog = new CancelReasonDialog(hostActivity, CancelReasonDialog.Style.CANCEL_REASON, cancelReasons);
        cancelReasonDialog.setOnSubmitListener(this::cancelOrderWithReason);
        if (!isFinishing()) {
            cancelReasonDialog.show();
        }
    }

    /**
     * 显示状态列表对话框
     */
    private void showCancelStatusDialog() {
        // No history, or an empty status list, means no dialog. The dialog is kept in
        // cancelStatusDialog so later reloads and the countdown can see it.
        OrderDetailBean.CancelStatus cancelHistory = orderDetail.getCancelHistory();
        if (cancelHistory == null || GLListUtil.isEmpty(cancelHistory.getCancelStatusList())) {
            return;
        }
        cancelStatusDialog = new CancelStatusDialog(hostActivity, CancelStatusDialog.Style.CANCEL_STATUS, cancelHistory);
        if (!isFinishing()) {
            cancelStatusDialog.show();
        }
        // On timeout, the page reloads with needRefresh true so the open dialog gets fresh
        // history. Cancel sends the reasonless cancel, refuse opens a chat with the order's shop,
        // and the time action loads cancel reasons.
        cancelStatusDialog.setListener(new StatusListener() {
            @Override
            public void onTimeout() {
                loadOrderDetail(true);
            }

            @Override
            public void onCancel() {
                cancelOrder();
            }

            @Override
            public void onRefuse() {
                openConversation(orderDetail.getShopId());
            }

            @Override
            public void onTimeClick() {
                loadCancelReasons();
            }
        });
    }

    /**
     * 显示提示吐司或者弹框
     */
    private void showTips() {
        // Called from initListener on first start and from onNewIntent, so tips carried by a new
        // intent appear even when the activity is reused.
        if (StringUtils.isBlank(tips)) {
            return;
        }
        if ("TOAST".equals(reminderMethod)) {
            ToastUtils.showMessageToast(hostActivity, tips);
            return;
        }
        TextToolUtil.Builder builder = TextToolUtil.getBuilder(tips);
        MessageDialog2 messageDialog = new MessageDialog2(hostActivity, "", builder, getString(R.string.got_it), null);
        if (!isFinishing()) {
            messageDialog.show();
        }
        messageDialog.setCallback(new ActionCancelListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * 进行取消订单请求
     */
    private void cancelOrderRequest(CancelReasonParameter parameter) {
        // Success reloads the page, and a non-200 body shows the server message. A failure only
        // closes the loading dialog.
        showLoadingDialog();
        ServiceProvider.getApiService().cancelOrderWithReason(parameter).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                super.onResponse(call, response);
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    loadOrderDetail(null);
                } else if (response.body() != null) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
                dismissLoading();
            }
        });
    }

    /**
     * 打开会话
     */
    private void openConversation(long shopId) {
        OrderAttachMent tp = new OrderAttachMent();
        tp.setOrderId(sellOrderId);

        // No order card is sent, and no chat is opened, when the order has no items or its first
        // item is null.
        if (GLListUtil.isEmpty(orderDetail.getOrderItemList())) {
            return;
        }

        if (orderDetail.getOrderItemList().get(0) == null) {
            return;
        }

        String skuImg = orderDetail.getOrderItemList().get(0).getThumb();
        // Example: a thumb of a/b.png becomes AppConfig.imageHeadUrl followed by a/b.png, a thumb
        // starting with http is kept as it is, and null becomes an empty string.
        if (skuImg == null) {
            skuImg = "";
        } else if (!skuImg.startsWith("http")) {
            skuImg = AppConfig.imageHeadUrl + skuImg;
        }
        tp.setOrderImg(skuImg);
        tp.setOrderNum(orderDetail.getSellOrderNo());
        // The loading dialog spans from the callback's onStart to its onFinish while the
        // conversation opens.
        UIHelper.gotoConversionActivityAttach(this, null, tp, shopId, new ConversionCallback() {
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

    /**
     * 显示配送司机位置页面
     */
    private void openDriverPosition(OrderInfoData orderInfoData) {
        // loadOrderInfo already checks for null before calling this, so the guard matters only for
        // other callers. The whole order info and this order's number are passed on.
        if (orderInfoData == null) {
            return;
        }
        Intent intent = new Intent(hostActivity, com.zalnolix.egarage.activity.DriverPositionActivity.class);
        intent.putExtra("orderlist", orderInfoData);
        intent.putExtra("order", orderDetail.getSellOrderNo());
        startActivity(intent);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The status label gets a 12 dp rounded light background. The banner and alert texts get
        // fixed strings.
        GradientDrawable drawable = CornerUtils.getShapeCorner(Color.parseColor("#FFF1E9"), SystemUtil.dp2px(12.0f), 0);
        orderStatusText.setBackground(drawable);

        bannerText.setText(getString(R.string.by_default));
        alertText.setText(getResources().getString(R.string.mode_unkown));
    }

    /**
     * 监听
     */
    private void initListener() {
        // Uses the drawable field assigned earlier in initViews. The views bound below are the
        // ones whose ids the switch in onNoFastClick handles.
        chatLayout.setBackground(drawable);

        contactLayout.setBackground(CornerUtils.getShapeCorner(hostActivity.getResources().getColor(R.color.color_0f6dff), SystemUtil.dp2px(4.0f), 0));
        officialShopLayout.setBackground(CornerUtils.getShapeCorner(Color.parseColor("#FFF9E2"), SystemUtil.dp2px(4.0f), 0));
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(chatEntryLayout, this);
        ClickBinder.bind(chatLayout, this);
        ClickBinder.bind(homeLayout, this);
        ClickBinder.bind(contactActionView, this);
        ClickBinder.bind(payActionButton, this);
        ClickBinder.bind(sellerLayout, this);
        ClickBinder.bind(contactLayout, this);
        ClickBinder.bind(shippingFeeText, this);
        ClickBinder.bind(binding.button4, this);
        ClickBinder.bind(orderTagView, this);
        ClickBinder.bind(shopTagView, this);
        ClickBinder.bind(binding.button1, this);
        ClickBinder.bind(binding.button3, this);
        ClickBinder.bind(nonVatText, this);
        ClickBinder.bind(shippingTimeTipsText, this);
        ClickBinder.bind(binding.button5, this);
        ClickBinder.bind(binding.orderInfo.changePaymentMethod, this);

        // Tips from the launching intent are shown only after views and click bindings are ready.
        showTips();
    }

    /**
     * 加载订单详情
     *
     * @param needRefresh True表示需要更新取消状态弹框数据
     */
    public void loadOrderDetail(Boolean needRefresh) {
        // Clearing the flag first makes onRefreshBegin finish at once instead of starting a second
        // request. Both callbacks set it back to true and close the refresh header, so a failed
        // load can be retried by pulling.
        refreshPending = false;
        showLoadingDialog();
        ServiceProvider.getApiService().getOrderDetail(sellOrderId).enqueue(new ApiCallback<ApiResponse<OrderDetailBean>>() {
            @Override
            public void onFailure(@NonNull Call<ApiResponse<OrderDetailBean>> call, @NonNull Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
                refreshPending = true;
                refreshLayout.refreshComplete();
            }

            @Override
            public void onResponse(@NonNull Call<ApiResponse<OrderDetailBean>> call, @NonNull Response<ApiResponse<OrderDetailBean>> response) {
                // Only HTTP 200 with body code 200 and non-null data replaces orderDetail. Any
                // other response leaves the previous order on screen untouched, though the header
                // still closes.
                dismissLoading();
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    OrderDetailBean data = response.body().getData();
                    if (data != null) {
                        orderDetail = data;
                        // dealGiftList runs before binding, so showOrderItems sees the processed
                        // gift list.
                        orderDetail.dealGiftList();
                        bindOrderDetail();
                        // needRefresh true comes only from the cancel status dialog's timeout.
                        // Null and false skip the dialog update.
                        if (needRefresh != null && needRefresh) {
                            if (cancelStatusDialog != null) {
                                cancelStatusDialog.setCancelStatus(orderDetail.getCancelHistory());
                            }
                        }
                        // Runs after the bind, so chat and contact visibility follow the new shop
                        // type and chat flag.
                        updateActionVisibility();
                    }
                }

                refreshPending = true;
                refreshLayout.refreshComplete();
            }
        });
    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        // countryCode is read first because the bind methods compare it with equals.
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        ActivityStack.getInstance().keepActivity(this);
        drawable = CornerUtils.getShapeCorner(Color.parseColor("#89CC45"), SystemUtil.dp2px(4.0f), 0);
        tips = getIntent().getStringExtra("tips");
        reminderMethod = getIntent().getStringExtra("reminderMethod");
        amountFormat = new DecimalUtils(2);

        // The id comes from the sellOrderId extra when it is non-blank, otherwise from businessId
        // in the extraMap JSON. Example: text ending in extraMap:{"businessId":"42"} is cut after
        // the marker, parsed, and yields 42. A JSON error is printed and leaves sellOrderId unset.
        if (!StorageUtils.isBlank(getIntent().getStringExtra("sellOrderId"))) {
            sellOrderId = getIntent().getStringExtra("sellOrderId");
        } else {
            try {
                String extraMap = getIntent().getStringExtra("extraMap");
                if (!StringUtils.isBlank(extraMap)) {
                    if (extraMap.contains("extraMap:")) {
                        extraMap = extraMap.split("extraMap:")[1];
                    }
                    JSONObject jsonObject = new JSONObject(extraMap);
                    sellOrderId = jsonObject.getString("businessId");
                }
                Log.d("businessId", extraMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // These lookups search the content view that initListeners set from the binding.
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        alertText = (TextView) findViewById(R.id.tv_alert);
        chatEntryLayout = (LinearLayout) findViewById(R.id.ll_right);
        chatNumView = (TextView) findViewById(R.id.tv_chat_num);
        orderTagView = (TagTextView) findViewById(R.id.tv_order_no);
        shippingFeeText = (TextView) findViewById(R.id.tv_shipping_fee);
        orderStatusText = (TextView) findViewById(R.id.tv_status);
        orderDateText = (TextView) findViewById(R.id.tv_order_time);
        contactNameText = (TextView) findViewById(R.id.tv_buyer);
        shopTagView = (TagTextView) findViewById(R.id.tv_address);
        contactNumberText = (TextView) findViewById(R.id.tv_contact_number);
        promotionDiscountView = (TextView) findViewById(R.id.tv_promotion_discount);
        itemList = (MyTouchListView) findViewById(R.id.item_list);

        dividerView = findViewById(R.id.divider_promotion);
        orderAmountText = (TextView) findViewById(R.id.tv_order_amount);
        goodsTotalText = (TextView) findViewById(R.id.tv_amount);
        couponDiscountText = (TextView) findViewById(R.id.tv_coupon_discount);
        remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        deliveryTypeText = (TextView) findViewById(R.id.tv_delivery_type);

        shopLogoView = (ImageView) findViewById(R.id.iv_avatar);
        shopNameView = (TextView) findViewById(R.id.tv_name);
        shippingCouponView = (TextView) findViewById(R.id.tv_shipping_fee_discount);

        homeLayout = (LinearLayout) findViewById(R.id.ll_home);
        contactActionView = (TextView) findViewById(R.id.tv_contact_shop);
        vatInclText = (TextView) findViewById(R.id.tv_vat_tip);
        paymentChannelText = (TextView) findViewById(R.id.payment_channel);

        bannerText = (TextView) findViewById(R.id.banner);
        shipByTypeLayout = (LinearLayout) findViewById(R.id.layout_ship_by_type);
        shipByTypeText = (TextView) findViewById(R.id.ship_by_type);
        shippingFeePolicyText = (TextView) findViewById(R.id.shipping_fee_policy);
        paymentDiscountLayout = (LinearLayout) findViewById(R.id.payment_discount_layout);
        paymentDiscountText = (TextView) findViewById(R.id.payment_discount);
        paymentFeeLayout = findViewById(R.id.payment_fee_layout);
        paymentFeeLabel = findViewById(R.id.payment_fee);
        paymentFeeView = findViewById(R.id.payment_fee_amount);
        sellerLayout = (LinearLayout) findViewById(R.id.ll_seller);
        payActionButton = (TextView) findViewById(R.id.tv_pay);

        chatLayout = (LinearLayout) findViewById(R.id.ll_left);
        contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.refresh_layout);

        officialShopLayout = (LinearLayout) findViewById(R.id.layout_official_shop_order_desc);
        officialShopDescText = (TextView) findViewById(R.id.tv_official_shop_order_desc_value);

        serviceFeeInvoiceLayout = findViewById(R.id.ll_invoice_difference);
        serviceFeeInvoiceText = findViewById(R.id.tv_invoice_difference);

        // track
        trackingLayout = (LinearLayout) findViewById(R.id.tv_logistics_tracking);
        trackingNoText = (TextView) findViewById(R.id.tv_tracking_no);
        deliveryDateText = (TextView) findViewById(R.id.tv_delivery_date);
        deliveryDateLayout = findViewById(R.id.delivery_date_layout);

        //积分
        pointsLayout = findViewById(R.id.layout_points);
        pointsText = findViewById(R.id.tv_points);
        userPointText = findViewById(R.id.tv_user_point);
        nonVatText = findViewById(R.id.non_vat_desc);

        cancelStatusText = findViewById(R.id.tv_cancel_status);
        cancelCountdownText = findViewById(R.id.tv_cancel_countdown);
        cancelHistoryLayout = findViewById(R.id.layout_cancel_history);

        shippingTimeOptionText = findViewById(R.id.tv_shipment_time_option_text);
        shippingTimeOptionLayout = findViewById(R.id.layout_shipment_time_option_text);
        freeGiftLayout = findViewById(R.id.free_gift_layout);
        freeGiftList = findViewById(R.id.gift_list);
        paymentFeeContentText = findViewById(R.id.payment_fee_content);

        shippingTimeTipsText = findViewById(R.id.shipping_time_tips);

        // Order matters here. initListener applies the drawable field and binds binding views, and
        // its closing showTips call needs the tips and reminderMethod values read above.
        initRefresh();
        initData();
        initListener();
    }

    @Override
    public void initListeners() {
        // The binding's root becomes the content view, so the findViewById calls in initViews
        // search this layout. initViews depends on this having run first.
        binding = OrderDetailLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * 刷新操作
     *
     * @param frame PtrFrameLayout
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A load starts only if none is running. Otherwise the header closes at once so the pull
        // doesn't hang. The first load comes from onResume, not from a pull.
        if (refreshPending) {
            refreshPending = false;
            loadOrderDetail(null);
        } else {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the cancel countdown so its ticks and its finish reload don't run after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 被唤醒
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityStack.getInstance().keepActivity(this);
        // sellOrderId is overwritten from the new intent, possibly with null, before the extraMap
        // fallback. Here the fallback runs for any non-null extraMap, and a JSON error is printed.
        sellOrderId = intent.getStringExtra("sellOrderId");

        tips = intent.getStringExtra("tips");
        reminderMethod = intent.getStringExtra("reminderMethod");

        if (StringUtils.isBlank(sellOrderId)) {
            try {
                String extraMap = intent.getStringExtra("extraMap");
                if (extraMap != null) {
                    if (extraMap.contains("extraMap:")) {
                        extraMap = extraMap.split("extraMap:")[1];
                    }
                    JSONObject jsonObject = new JSONObject(extraMap);
                    sellOrderId = jsonObject.getString("businessId");
                }
                Log.d("extraMap", extraMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The detail itself is reloaded in onResume, which Android calls after onNewIntent when a
        // reused activity comes back to the front.
        showTips();
    }

    /**
     * 点击
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        // Cases that read orderDetail return early while it is null, that is, before the first
        // successful load.
        switch (v.getId()) {
            case R.id.tv_address:
                if (orderDetail == null) {
                    return;
                }
                // Copies only for ship-by type 4, matching the copy tag set in showAddress. Other
                // types do nothing on tap.
                if (orderDetail.getShipByType() == 4) {
                    CopyUtils.toCopy(hostActivity, orderDetail.getReceiveFullAddressShow());
                    ToastUtils.showMessageToast(hostActivity, getString(R.string.copied));
                }
                break;
            case R.id.ll_left:
                if (orderDetail == null) {
                    return;
                }
                openConversation(orderDetail.getShopId());
                break;
            case R.id.ll_contact:
                if (orderDetail == null) {
                    return;
                }
                // Opens a conversation with a fixed shop id of 1 instead of the order's own shop
                // id.
                openConversation(1L);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_home:
                UIHelper.toMainActivity(hostActivity);
                break;
            case R.id.ll_right:
                UIHelper.gotoConversionActivity(hostActivity, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
                break;
            case R.id.tv_order_no:
                if (orderDetail == null) {
                    return;
                }
                CopyUtils.toCopy(hostActivity, orderDetail.getSellOrderNo());
                ToastUtils.showMessageToast(hostActivity, getString(R.string.copied));
                break;
            case R.id.tv_contact_shop:
                // Fetches order info, and may open the driver position screen if the sell order
                // list is non-empty.
                loadOrderInfo();
                break;
            case R.id.tv_shipping_fee:
                if (orderDetail == null) {
                    return;
                }
                UIHelper.go2Web(hostActivity, orderDetail.getShippingFeePolicyLink());
                break;
            case R.id.tv_pay:
                if (orderDetail == null) {
                    return;
                }
                // Same branching as the pay label in bindOrderDetail. A shipped order with ship-by
                // type 2 or 4 opens the signature screen. Online payment on any channel except the
                // excluded QR constant fetches pay info. Otherwise getConfirmModifyPrice of 1
                // submits the price, and anything else fetches price info with a one-item order
                // number list.
                if ((orderDetail.getShipByType() == 2 || orderDetail.getShipByType() == 4) && "SHIPPED".equals(orderStatus)) {
                    Intent intent = new Intent(hostActivity, com.zalnolix.egarage.activity.SignatureActivity.class);
                    intent.putExtra("sellOrderId", sellOrderId);
                    intent.putExtra("orderNo", orderDetail.getSellOrderNo());
                    startActivity(intent);
                } else if (orderDetail.getPaymentMethod() == GLConstant.PAY_ONLINE && orderDetail.getPaymentChannel() != GLConstant.SCB_QR_PAYMENT_CURRENT_OR_SAVINGS) {
                    List<Long> sellOrderIds = new ArrayList<>();
                    sellOrderIds.add(orderDetail.getSellOrderId());
                    new RequestUtil(hostActivity, sellOrderIds, orderDetail.getOrderAmount()).getPayInfo(orderDetail.isCanUpdatePaymentMethod(), "ORDER DETAIL", orderDetail.getPaymentMethod(), orderDetail.getPaymentChannel());
                } else {
                    if (orderDetail.getConfirmModifyPrice() == 1) {
                        submitPriceModify();
                    } else {
                        ArrayList<String> orderNoList = new ArrayList<>();
                        orderNoList.add(orderDetail.getSellOrderNo());
                        List<Long> sellOrderIds = new ArrayList<>();
                        sellOrderIds.add(orderDetail.getSellOrderId());
                        RequestUtil requestUtil = new RequestUtil(hostActivity, sellOrderIds, orderDetail.getOrderAmount());
                        requestUtil.setOrderNoList(orderNoList);

                        requestUtil.getPriceInfo(orderDetail.getPaymentMethod(), orderDetail.getPaymentChannel(), "ORDER DETAIL",
                                orderDetail.isCanUpdatePaymentMethod(), orderDetail.getPaymentMethodChannelName());
                    }
                }
                break;
            case R.id.submit_review:
                if (orderDetail == null) {
                    return;
                }
                Intent reviewIntent = new Intent(hostActivity, com.zalnolix.egarage.activity.ReviewActivity.class);
                reviewIntent.putExtra("orderId", sellOrderId);
                reviewIntent.putExtra("reviewEntrance", 3);
                // The review flag is true only when getCanReview is 2, matching the view-review
                // label shown in bindOrderDetail.
                reviewIntent.putExtra("review", orderDetail.getCanReview() == 2);
                startActivity(reviewIntent);
                break;
            case R.id.change_payment_method:
                if (orderDetail == null) {
                    return;
                }
                ArrayList<String> sellOrderNoList = new ArrayList<>();
                sellOrderNoList.add(sellOrderId);
                UIHelper.changePayMethod(hostActivity, sellOrderNoList, orderDetail.getPaymentMethod(), orderDetail.getPaymentChannel(),
                        "Order Detail", orderDetail.getPaymentMethodChannelName());
                break;
            case R.id.button_one_right:
                if (orderDetail == null) {
                    return;
                }
                new RequestUtil(hostActivity, sellOrderId).reOrder();
                break;
            case R.id.non_vat_desc:
                if (orderDetail == null) {
                    return;
                }
                if (!StringUtils.isBlank(orderDetail.getCalculateNonVatDescription())) {
                    showTipDialog(orderDetail.getCalculateNonVatDescription());
                }
                break;
            case R.id.btn_cancel:
                if (orderDetail == null) {
                    return;
                }
                // Orders still CONFIRMED or CREATED go straight to picking a reason. Any other
                // status opens the cancel status dialog, which shows nothing without history.
                if (!"CONFIRMED".equals(orderStatus) && !"CREATED".equals(orderStatus)) {
                    showCancelStatusDialog();
                } else {
                    loadCancelReasons();
                }
                break;
            case R.id.shipping_time_tips:
                if (orderDetail == null) {
                    return;
                }
                if (!StringUtils.isBlank(orderDetail.getShippingTimeTips())) {
                    showTipDialog(orderDetail.getShippingTimeTips());
                }
                break;
            case R.id.button_three:
                if (orderDetail == null) {
                    return;
                }
                // Clears any pending invoice tip; a later RequestTaxEvent sets it again. The
                // invoice info gets this order's id. With neither taxId nor applyTime set, the
                // request screen opens with type 2; otherwise the detail screen opens.
                showInvoiceTip = false;
                TaxInvoiceInfo taxInvoiceInfo = orderDetail.getInvoiceInfo();
                taxInvoiceInfo.setOrderId(Long.parseLong(sellOrderId));
                if (orderDetail.getInvoiceInfo().getTaxId() == null && orderDetail.getInvoiceInfo().getApplyTime() == null) {
                    //申请发票
                    Intent intent = new Intent(hostActivity, com.zalnolix.egarage.activity.RequestTaxActivity.class);
                    intent.putExtra("taxInfo", taxInvoiceInfo);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    //查看发票
                    Intent intent = new Intent(hostActivity, com.zalnolix.egarage.activity.TaxDetailActivity.class);
                    intent.putExtra("taxInfo", taxInvoiceInfo);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The stored time pairs this ENTER event with the LEAVE event sent in onStop.
        resumeTime = System.currentTimeMillis();
        StatisUtils.statisticPagers(MyApplication.getInstance(), "ORDER_DETAIL", 12, 12, "ENTER", resumeTime);
        super.onResume();
        // Chat count and order detail are refreshed on every resume. That covers the first start
        // and every return from screens this page opens, such as payment, review and invoice.
        ChatNumUtil.getChatNum(chatNumView);
        loadOrderDetail(null);
    }

    @Override
    protected void onStop() {
        StatisUtils.statisticPagers(MyApplication.getInstance(), "ORDER_DETAIL", 12, 12, "LEAVE", resumeTime);
        super.onStop();
    }

    /**
     * 检查是否可以刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return PtrCheckUtil.canPullDown(ptrFrameLayout, content, header);
    }

    @Subscribe
    public void priceChange(PriceChangeEvent event) {
        if (event == null) {
            return;
        }
        // A non-null price change event triggers a full reload, which redraws amounts and the pay
        // button.
        loadOrderDetail(null);
    }

    /**
     * 申请发票
     */
    @Subscribe
    public void requestTax(RequestTaxEvent requestTaxEvent) {
        if (requestTaxEvent == null) {
            return;
        }
        // Only sets the flag. The tip dialog appears on the next successful bind, such as the
        // reload done in onResume.
        showInvoiceTip = true;
    }

}
