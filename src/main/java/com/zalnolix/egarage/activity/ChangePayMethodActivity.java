/*
 * initViews reads the orders and the current method from the intent, shows the list and requests
 * the available methods. Taps only change the selection held in payType and payChannel. The
 * confirm button sends that selection through updatePayMethod, and a successful reply leads to
 * pay. Both requests build their body from parameter(), so they always carry the current
 * selection. Once pay opens a payment screen, onStop closes this one.
 */
package com.zalnolix.egarage.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.PayMethodListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityChangePayMethodBinding;
import com.zalnolix.egarage.event.PriceChangeEvent;
import com.zalnolix.egarage.model.PayMethodItemData;
import com.zalnolix.egarage.model.UpdatePayMethodData;
import com.zalnolix.egarage.model.request.PaymentMethodParameter;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.RequestUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickBinder;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the payment methods open to the orders, saves the one picked and goes on to pay with it
 * (online page or payment details); methods paid later just close the screen.
 */
public class ChangePayMethodActivity extends BaseActivity {
    private ActivityChangePayMethodBinding binding;
    private PayMethodListAdapter adapter;
    /**
     * Filled once from the "orderIdList" extra; parameter() hands this same list to every request.
     */
    private final List<Long> orderIds = new ArrayList<>();
    /**
     * The method and channel currently picked; they start from the intent and change with each
     * list tap.
     */
    private int payType;
    private int payChannel;
    /**
     * Passed on unchanged to the payment page requests.
     */
    private String sourcePage;
    /**
     * Set once payment starts, so onStop can close the screen when it is covered.
     */
    private boolean paying;

    @Override
    public void initListeners() {
        // initViews uses binding, so this inflation has to happen first.
        binding = ActivityChangePayMethodBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // The extra must be present and every id numeric; otherwise this throws while the screen
        // opens.
        for (String id : intent.getStringArrayListExtra("orderIdList")) {
            orderIds.add(Long.parseLong(id));
        }
        // Missing extras default both values to 0.
        payType = intent.getIntExtra("payType", 0);
        payChannel = intent.getIntExtra("payChannel", 0);
        sourcePage = intent.getStringExtra("sourcePage");
        binding.titleHead.tvTitle.setText(R.string.pay_action_modify);
        binding.payButton.setText(R.string.confirm);
        adapter = new PayMethodListAdapter(R.layout.item_change_pay_method, payType, payChannel);
        adapter.setOnItemClickListener((a, v, position) -> {
            PayMethodItemData item = adapter.getItem(position);
            payType = item.getPaymentMethod();
            // A method without a channel is stored as channel 0, the same value as a missing
            // intent extra.
            payChannel = item.getPaymentChannel() == null ? 0 : item.getPaymentChannel();
            adapter.setSelectedPayment(payType, payChannel);
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        binding.recyclerView.setAdapter(adapter);
        ClickBinder.bind(binding.titleHead.llLeft, this);
        ClickBinder.bind(binding.payButton, this);
        // The first list request uses the intent's method and channel.
        loadPayMethods();
    }

    private PaymentMethodParameter parameter() {
        PaymentMethodParameter parameter = new PaymentMethodParameter();
        parameter.setOrderIdList(orderIds);
        parameter.setPaymentMethod(payType);
        parameter.setPaymentChannel(payChannel);
        return parameter;
    }

    private void loadPayMethods() {
        showLoadingDialog();
        ServiceProvider.getApiService().listPaymentMethods(parameter()).enqueue(new ApiCallback<ApiResponse<List<PayMethodItemData>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<PayMethodItemData>>> call, Response<ApiResponse<List<PayMethodItemData>>> response) {
                dismissLoading();
                // Only code "200" fills the list. Other codes show the server message, and a
                // missing body just hides the loading dialog.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    adapter.setList(response.body().getData());
                } else if (response.body() != null) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<PayMethodItemData>>> call, Throwable t) {
                // The base ApiCallback handles the failure before the dialog is dismissed.
                super.onFailure(call, t);
                dismissLoading();
            }
        });
    }

    private void updatePayMethod() {
        showLoadingDialog();
        ServiceProvider.getApiService().updatePaymentMethod(parameter()).enqueue(new ApiCallback<ApiResponse<UpdatePayMethodData>>() {
            @Override
            public void onResponse(Call<ApiResponse<UpdatePayMethodData>> call, Response<ApiResponse<UpdatePayMethodData>> response) {
                dismissLoading();
                // Success also requires data, since pay reads the total, the order numbers and the
                // flags from it.
                if (response.body() != null && "200".equals(response.body().getCode()) && response.body().getData() != null) {
                    ToastUtils.showSuccessToast(hostActivity, getString(R.string.pay_action_modified_success));
                    // EventBus subscribers learn that the order prices may have changed.
                    EventBus.getDefault().post(new PriceChangeEvent());
                    pay(response.body().getData());
                } else if (response.body() != null) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UpdatePayMethodData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }
        });
    }

    /** Online and prepaid orders go on to their payment page, as the order's pay button does; this screen closes once it is covered. */
    private void pay(UpdatePayMethodData data) {
        RequestUtil requestUtil = new RequestUtil(hostActivity, orderIds, data.getOrderTotalAmount());
        // Set before the branch, so whichever payment screen opens, stopping this screen then
        // closes it.
        paying = true;
        // Online payment on any channel except the excluded QR one requests pay info. Online
        // payment on that QR channel, or prepaid, goes through getPriceInfo with the order
        // numbers. Any other method only closes the screen.
        if (payType == GLConstant.PAY_ONLINE && payChannel != GLConstant.SCB_QR_PAYMENT_CURRENT_OR_SAVINGS) {
            requestUtil.getPayInfo(data.isCanUpdatePaymentMethod(), sourcePage, payType, payChannel);
        } else if (payType == GLConstant.PAY_ONLINE || payType == GLConstant.PAY_PRE) {
            requestUtil.setOrderNoList(data.getOrderNos());
            requestUtil.getPriceInfo(payType, payChannel, sourcePage, data.isCanUpdatePaymentMethod(), data.getPaymentMethodChannelName());
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing here means going back from the payment page skips this screen; before payment
        // starts, stopping leaves it open.
        if (paying) {
            finish();
        }
    }

    @Override
    public void onNoFastClick(View v) {
        // Only the title back area and the pay button are bound, so these two branches cover every
        // click.
        if (v == binding.titleHead.llLeft) {
            finish();
        } else if (v == binding.payButton) {
            updatePayMethod();
        }
    }
}
