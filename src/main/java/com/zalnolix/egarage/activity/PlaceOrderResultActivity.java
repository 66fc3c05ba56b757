/*
 * Shows the summary screen for one or more just-placed orders. initViews reads the order ids and
 * an optional flag from the launching intent, finds the views and binds clicks. Each onResume, and
 * each PriceChangeEvent delivered to priceChange, fetches the order data for those ids, and
 * setData copies it into the contact, amount, payment and status views. setData also picks one
 * follow-up: a lucky-draw dialog, a one-time points screen, or a business-hours toast. orderData
 * is null until the first fetch succeeds, and setData, the dialogs and the pay-button handler all
 * read it.
 */
package com.zalnolix.egarage.activity;

import app.callback.ActionCancelListener;
import app.dialog2.MessageDialog2;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.PriceChangeEvent;
import com.zalnolix.egarage.model.OrderSucessData;
import com.zalnolix.egarage.model.request.SubmitOrderParams;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.manager.ActivityStack;

import app.model.ApiResponse;

import app.click.ClickBinder;

import org.greenrobot.eventbus.Subscribe;

public class PlaceOrderResultActivity extends BaseActivity {
    /**
     * Ids read from the "orderIds" extra in initViews and replaced by onNewIntent; they are the
     * only input to the order-data request.
     */
    private List<Long> orderIds;
    /**
     * Latest server response for orderIds; null until loadOrderData first succeeds, then
     * overwritten on each successful reload.
     */
    private OrderSucessData orderData;
    private LinearLayout backLayout;
    private TextView titleText;
    private TextView contactText;
    private TextView contactNumberText;
    private TextView addressText;
    private TextView goodsNumberText;
    private TextView subtotalText;
    private TextView couponText;
    private TextView activityDiscountText;
    private TextView shippingFeeText;
    private TextView orderTotalText;
    private TextView statusText;
    private TextView homeButton;
    private TextView allOrdersButton;
    /**
     * Value of the "flag" extra, where only null-ness matters: non-null sends back navigation to
     * the main screen, null just finishes this screen.
     */
    private String flag;
    private RequestUtil requestUtil;
    /**
     * Built with 2 in initViews and used for every amount line in setData.
     */
    private DecimalUtils amountFormatter;
    private TextView goodsCountLabel;
    private TextView goodsUnitLabel;
    private TextView shippingCouponText;
    private LinearLayout payButtonLayout;
    private TextView deliveryNoticeText;
    private TextView vatText;
    private LinearLayout deliveryNoticeLayout;
    /**
     * Set once the points screen has been opened, so later reloads of the same order show the
     * business-hours toast instead of opening it again.
     */
    private boolean pointsShown = false;

    private TextView successTitleText;
    private TextView paymentChannelText;
    private TextView discountText;
    private TextView feeText;
    private TextView feeLabelText;
    private LinearLayout discountLayout;
    private LinearLayout feeLayout;
    private FrameLayout shareLayout;


    /**
     * Sends orderData's order id list to the sell-order endpoint; only a body whose code is "200"
     * triggers a reload, and a failure is left to ApiCallback's own onFailure.
     */
    private void submitSellOrders() {
        SubmitOrderParams params = new SubmitOrderParams();
        params.setSellOrderIdList(orderData.getOrderIdList());
        ServiceProvider.getApiService().submitSellOrderIds(params).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() != null
                        && "200".equals(response.body().getCode())) {
                    // Reloading runs setData again, which re-evaluates the lucky-draw and points
                    // checks with the fresh data.
                    loadOrderData();
                }
            }
        });
    }

    /**
     * Must only run once orderData is set; loadOrderData ensures this by calling it right after
     * the assignment.
     */
    @SuppressLint("SetTextI18n")
    private void setData() {
        String vatText2 = "";
        String vatTextSeparator = "";
        // When VAT-inclusive text is wanted, a newline ends the first line so the smaller second
        // line starts below it; otherwise both extra strings stay empty and only the bold first
        // line is rendered.
        if (orderData.isShowVatIncl()) {
            vatText2 = hostActivity.getString(2131756410);
            vatTextSeparator = "\n";
        }
        TextToolUtil.getBuilder(getResources().getString(2131755342) + vatTextSeparator)
                .setBold()
                .setForegroundColor(hostActivity.getResources().getColor(2131100412))
                .append(vatText2).setProportion(0.8f)
                .setForegroundColor(hostActivity.getResources().getColor(2131099843)).into(vatText);

        // Online and pre-pay orders still in PENDING_PAYMENT get one status text; every other
        // combination of method and status gets the other.
        if ((orderData.getPaymentMethod() == GLConstant.PAY_ONLINE || orderData.getPaymentMethod() == GLConstant.PAY_PRE) && orderData.getPayStatus().equals("PENDING_PAYMENT")) {
            statusText.setText(getString(2131756347));
        } else {
            statusText.setText(getString(2131756255));
        }

        titleText.setText(getString(2131755820));
        successTitleText.setText(Html.fromHtml(orderData.getSuccessTitle()));
        paymentChannelText.setText(orderData.getPaymentMethodChannelName());
        // The discount and fee rows stay hidden unless the amount is above zero, so zero or
        // negative values never show a row.
        if (orderData.getPaymentMethodDiscount() > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            ComponentUtil.setCusPrice("-", discountText, hostActivity, orderData.getPaymentMethodDiscount());
        } else {
            discountLayout.setVisibility(View.GONE);
        }

        if (orderData.getPaymentFee() > 0) {
            feeLayout.setVisibility(View.VISIBLE);
            feeLabelText.setText(getString(2131755089));
            ComponentUtil.setPrice(feeText, hostActivity, orderData.getPaymentFee());
        } else {
            feeLayout.setVisibility(View.GONE);
        }

        // The pay button appears only for unpaid orders paid online or in advance: PAY_ONLINE with
        // status PENDING_PAYMENT shows it, while PAID hides it whatever the method.
        if ("PAID".equals(orderData.getPayStatus())) {
            payButtonLayout.setVisibility(View.GONE);
        } else {
            if (orderData.getPaymentMethod() == GLConstant.PAY_PRE || orderData.getPaymentMethod() == GLConstant.PAY_ONLINE) {
                payButtonLayout.setVisibility(View.VISIBLE);
            } else {
                payButtonLayout.setVisibility(View.GONE);
            }
        }
        // A blank notice hides the whole row rather than leaving an empty label.
        if (StringUtils.isBlank(orderData.getDeliveryTypeNotice())) {
            deliveryNoticeLayout.setVisibility(View.GONE);
        } else {
            deliveryNoticeLayout.setVisibility(View.VISIBLE);
            deliveryNoticeText.setText(orderData.getDeliveryTypeNotice());
        }
        contactText.setText(orderData.getContact());
        contactNumberText.setText(orderData.getContactNumber());
        addressText.setText(orderData.getAddress());

        // The spaces pad the goods count away from the labels on either side of it.
        goodsCountLabel.setText(hostActivity.getString(2131755815) + " ");
        goodsNumberText.setText(" " + orderData.getOrderGoodsNumber() + " ");
        goodsUnitLabel.setText(" " + hostActivity.getString(2131755816));
        // Each amount is the currency symbol, a space and the formatted value; the three
        // deductions (coupon, activity discount, shipping coupon) also get a leading minus sign.
        subtotalText.setText(GLConstant.CURRENCY_SYMBOL + " " + amountFormatter.format(orderData.getSubTotalAmount()));
        couponText.setText("-" + GLConstant.CURRENCY_SYMBOL + " " + amountFormatter.format(orderData.getCouponAmount()));
        activityDiscountText.setText("-" + GLConstant.CURRENCY_SYMBOL + " " + amountFormatter.format(orderData.getActivityDiscountTotal()));
        shippingFeeText.setText(GLConstant.CURRENCY_SYMBOL + " " + amountFormatter.format(orderData.getShippingFee()));
        shippingCouponText.setText("-" + GLConstant.CURRENCY_SYMBOL + " " + amountFormatter.format(orderData.getShippingCouponAmount()));
        orderTotalText.setText(GLConstant.CURRENCY_SYMBOL + " " + amountFormatter.format(orderData.getOrderTotalAmount()));
        // Only one follow-up runs per call: the lucky draw first; otherwise, before the points
        // screen has been shown, that screen if points were earned or else the reminder toast;
        // after it has been shown, only the reminder.
        if (orderData.isCanLuckyDraw()) {
            // 显示抽奖弹框
            showLuckyDraw();
        } else if (!pointsShown) {
            // 报价积分兑换成功弹窗
            if (!StringUtils.isBlank(orderData.getQuotationPoints())) {
                openPointConvertSuccess();
                pointsShown = true;
            } else if (!StringUtils.isBlank(orderData.getBusinessHoursReminder())) {
                ToastUtils.showWarnToast(hostActivity, orderData.getBusinessHoursReminder());
            }
        } else if (!StringUtils.isBlank(orderData.getBusinessHoursReminder())) {
            ToastUtils.showWarnToast(hostActivity, orderData.getBusinessHoursReminder());
        }
    }

    /**
     * 加载订单信息
     */
    private void loadOrderData() {
        // Both callbacks dismiss this loading dialog, so it cannot stay up once the request ends.
        showLoadingDialog();
        ServiceProvider.getApiService().getOrderSuccessData(orderIds).enqueue(new ApiCallback<ApiResponse<OrderSucessData>>() {
            @Override
            public void onFailure(Call<ApiResponse<OrderSucessData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<OrderSucessData>> call, Response<ApiResponse<OrderSucessData>> response) {
                // Success needs HTTP 200, a body, and a body code of "200"; anything else leaves
                // orderData unchanged and shows the server's message when a body exists.
                if (response.code() == 200
                        && response.body() != null
                        && "200".equals(response.body().getCode())) {
                    orderData = response.body().getData();
                    setData();
                } else {
                    // 获取服务器返回的错误信息
                    if (response.body() != null) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    }
                }
                // Dismissed after setData, so the dialog stays up while the views are updated.
                dismissLoading();
            }
        });
    }

    /**
     * The four view ids bound here are exactly the cases handled in onNoFastClick.
     */
    private void bindClickListeners() {
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(homeButton, this);
        ClickBinder.bind(allOrdersButton, this);
        ClickBinder.bind(payButtonLayout, this);
    }

    @Override
    public void initData2(Bundle bundle) {
        super.initData2(bundle);
    }

    /**
     * Does nothing when the draw count is null or 0, so no dialog opens without draws left.
     */
    private void showLuckyDraw() {
        if (orderData.getLuckyDrawCount() == null || orderData.getLuckyDrawCount() == 0) {
            return;
        }
        // The message is the first string, the count padded with spaces in an accent color, then
        // the second string.
        TextToolUtil.Builder messageBuilder = TextToolUtil.getBuilder(getString(2131756471)).append(" " + orderData.getLuckyDrawCount() + " ")
                .setForegroundColor(hostActivity.getResources().getColor(2131099823)).append(getString(2131755191));
        // Confirming opens the draw page with a script built from the id list's toString, e.g. a
        // standard list holding 101 and 102 gives "var sellOrderIdList=[101, 102];"; cancelling
        // submits the orders and reloads.
        MessageDialog2 messageDialog2 = new MessageDialog2(hostActivity, new ActionCancelListener() {
            @Override
            public void onConfirm() {
                // click goto draw page
                UIHelper.go2WebAndOnJs(PlaceOrderResultActivity.this, orderData.getLuckyDrawLink(), "var sellOrderIdList=" + orderData.getOrderIdList() + ";");
            }

            @Override
            public void cancel() {
                submitSellOrders();
            }
        }, getString(2131755599), messageBuilder, getString(2131755125), getString(2131755158));
        messageDialog2.show();
    }

    /**
     * Passes the quotation points under the "point" key, which PointConvertSuccessActivity reads
     * for its label.
     */
    private void openPointConvertSuccess() {
        Intent intent = new Intent(hostActivity, PointConvertSuccessActivity.class);
        intent.putExtra("point", orderData.getQuotationPoints());
        startActivity(intent);
    }

    @Override
    public void initViews() {
        // Registers this screen with the shared activity stack.
        ActivityStack.getInstance().addActivity(this);
        Intent intent = getIntent();
        // Unchecked cast: the extra must hold a serializable List of Long ids.
        orderIds = (List<Long>) intent.getSerializableExtra("orderIds");
        flag = intent.getStringExtra("flag");


        // Three 4 dp rounded backgrounds, each with a fill color and a third color argument; the
        // first goes to the all-orders button, the second (third argument 0) to the pay button,
        // the third to the home button.
        GradientDrawable backgroundDrawable = CornerUtils.getShapeCorner(Color.parseColor("#FFF3F4"), SystemUtil.dp2px(4), hostActivity.getResources().getColor(R.color.color_ec6d20));
        GradientDrawable backgroundDrawable2 = CornerUtils.getShapeCorner(Color.parseColor("#ec6d20"), SystemUtil.dp2px(4), 0);
        GradientDrawable backgroundDrawable3 = CornerUtils.getShapeCorner(Color.parseColor("#FFF5EF"), SystemUtil.dp2px(4), hostActivity.getResources().getColor(R.color.color_ec6d20));

        backLayout = findViewById(R.id.layout_back);
        titleText = findViewById(R.id.tv_title);
        contactText = findViewById(R.id.tv_contact);
        contactNumberText = findViewById(R.id.tv_contact_number);
        addressText = findViewById(R.id.tv_address);
        goodsNumberText = findViewById(R.id.tv_goods_number);
        subtotalText = findViewById(R.id.tv_subtotal);
        couponText = findViewById(R.id.tv_coupon);
        activityDiscountText = findViewById(R.id.tv_activity_discount);
        shippingFeeText = findViewById(R.id.tv_shipping_fee);
        orderTotalText = findViewById(R.id.tv_order_total);
        statusText = findViewById(R.id.tv_status);
        homeButton = findViewById(R.id.tv_home);
        allOrdersButton = findViewById(R.id.tv_all_orders);
        goodsCountLabel = findViewById(R.id.tv_goods_count);
        goodsUnitLabel = findViewById(R.id.tv_express_unit);
        shippingCouponText = findViewById(R.id.tv_shipping_coupon);
        deliveryNoticeText = findViewById(R.id.tv_delivery_notice);
        vatText = findViewById(R.id.tv_vat);
        successTitleText = findViewById(R.id.tv_order_success_title);
        paymentChannelText = findViewById(R.id.tv_payment_channel);
        deliveryNoticeLayout = findViewById(R.id.layout_delivery_notice);

        discountLayout = findViewById(R.id.layout_payment_discount);
        discountText = findViewById(R.id.tv_payment_discount);
        feeLayout = findViewById(R.id.layout_payment_fee);
        feeText = findViewById(R.id.tv_payment_fee);
        feeLabelText = findViewById(R.id.tv_payment_fee_label);

        shareLayout = findViewById(R.id.share_layout);

        // Despite the tv_ prefix of its id, this view is a LinearLayout used as the pay button.
        payButtonLayout = findViewById(R.id.tv_pay);
        payButtonLayout.setBackground(backgroundDrawable2);

        homeButton.setBackground(backgroundDrawable3);
        allOrdersButton.setBackground(backgroundDrawable);

        amountFormatter = new DecimalUtils(2);
        bindClickListeners();
        // onResume uses this instance to load the share URL into shareLayout, so initViews must
        // run before the first onResume.
        requestUtil = new RequestUtil(hostActivity);
    }

    @Override
    public void initListeners() {
        // Sets the layout that every findViewById call in initViews depends on.
        setContentView(R.layout.activity_place_order_result);
    }

    /**
     * Back behaves like the back-layout click; the method returns true for every key code, so no
     * key event reaches default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag != null) {
                UIHelper.toMainActivity(hostActivity);
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the ids are replaced here; the reload happens in the onResume that follows.
        orderIds = (List<Long>) intent.getSerializableExtra("orderIds");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_orders:
                Intent intent;
                intent = new Intent(hostActivity, AllOrderActivity.class);
                hostActivity.startActivity(intent);
                break;
            case R.id.tv_home:
                UIHelper.toMainActivity(hostActivity);
                break;
            case R.id.layout_back:
                if (flag != null) {
                    UIHelper.toMainActivity(hostActivity);
                } else {
                    finish();
                }
                break;
            case R.id.tv_pay:
                // A separate RequestUtil built with this order's ids and total amount, not the
                // field instance used for sharing.
                RequestUtil requestUtil = new RequestUtil(hostActivity,
                        orderData.getOrderIdList(), orderData.getOrderTotalAmount());
                // Online orders outside the SCB_QR_PAYMENT_CURRENT_OR_SAVINGS channel go straight
                // to getPayInfo; every other case first sets the order numbers and goes through
                // getPriceInfo.
                if (orderData.getPaymentMethod() == GLConstant.PAY_ONLINE
                        && orderData.getPaymentChannel() != GLConstant.SCB_QR_PAYMENT_CURRENT_OR_SAVINGS) {
                    requestUtil.getPayInfo(orderData.isCanUpdatePaymentMethod(),
                            "Order Status Pay button", orderData.getPaymentMethod(),
                            orderData.getPaymentChannel());
                } else {
                    // The cast requires getOrderNos to return an ArrayList; any other List type
                    // throws ClassCastException.
                    requestUtil.setOrderNoList((ArrayList<String>) orderData.getOrderNos());
                    requestUtil.getPriceInfo(orderData.getPaymentMethod(),
                            orderData.getPaymentChannel(),
                            "Order Status Pay button",
                            orderData.isCanUpdatePaymentMethod(),
                            orderData.getPaymentMethodChannelName());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so the screen is refreshed each time it comes back to the
        // foreground.
        super.onResume();
        loadOrderData();
        requestUtil.getShareUrl(shareLayout);
    }

    /**
     * Reloads the order data when a non-null price-change event is delivered.
     */
    @Subscribe
    public void priceChange(PriceChangeEvent priceChangeEvent) {
        if (priceChangeEvent != null) {
            loadOrderData();
        }
    }
}
