/*
 * Shows one return or exchange order and lets the user confirm it. initViews takes the order id
 * from the intent, either directly or from the businessId of an extraMap JSON string. loadDetail
 * fetches the order. On a "200" response with data, showDetail fills the header for a goods return
 * or a goods exchange, then fills the goods list, the status timeline and the gift list.
 * updateStatusText picks the status caption from the order stage and that stage's sub-status. The
 * action button calls confirmSubmit, which posts the confirmation and opens the success dialog.
 */
package com.zalnolix.egarage.activity.change;

import app.util.StorageUtils;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.ReturnOrRefundDetailGoodsAdapter;
import com.zalnolix.egarage.adapter.ReturnOrRefundDetailLogisticsAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityApplyProductDetailBinding;
import com.zalnolix.egarage.http.bean.ReturnOrRefundDetailBean;
import com.zalnolix.egarage.http.bean.ReturnOrRefundDetailLogisticsBean;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ReturnRefundItemAdapter;

import retrofit2.Call;
import retrofit2.Response;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.click.ClickBinder;
import app.model.ApiResponse;

public class ApplyProductDetailActivity extends BaseActivity {
    private ActivityApplyProductDetailBinding binding;// 数据绑定
    /**
     * Stays null when the intent carries neither a usable id nor parseable extraMap JSON;
     * loadDetail then does nothing, and no request is ever sent.
     */
    private String saleReturnOrderId;
    /**
     * Written only by the loadDetail callback and read by confirmSubmit, so the confirm action
     * depends on a detail response having arrived first.
     */
    private ReturnOrRefundDetailBean detailBean;
    private DecimalUtils decimalUtils;

    @Override
    public void initViews() {
        binding.titleHead.getRoot().setBackgroundResource(2131230976);
        decimalUtils = new DecimalUtils(0);
        // A non-blank direct "saleReturnOrderId" extra wins, and extraMap is only parsed when that
        // extra is blank.
        if (!StorageUtils.isBlank(getIntent().getStringExtra("saleReturnOrderId"))) {
            saleReturnOrderId = getIntent().getStringExtra("saleReturnOrderId");
        } else {
            try {
                String extraStr = getIntent().getStringExtra("extraMap");
                if (extraStr != null) {
                    // For "extraMap:{\"businessId\":\"15\"}" the split keeps the text after the
                    // marker, so the JSON parse below yields businessId "15". A string without the
                    // marker is parsed whole.
                    if (extraStr.contains("extraMap:")) {//截取extraMap中的内容
                        extraStr = extraStr.split("extraMap:")[1];
                    }
                    JSONObject jsonObject = new JSONObject(extraStr);
                    saleReturnOrderId = jsonObject.getString("businessId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ClickBinder.bind(binding.titleHead.llLeft, this);
        initClickListeners();
        // Must come after the id has been resolved, because loadDetail reads saleReturnOrderId.
        loadDetail();
    }

    private void initClickListeners() {
        ClickBinder.bind(binding.actionText, this);
    }

    /**
     * Does nothing when no id is set. Otherwise shows the loader, then fills the screen only when
     * the response code is "200" and data is non-null. Other responses leave the screen unfilled.
     */
    private void loadDetail() {
        if (StorageUtils.isBlank(saleReturnOrderId)) {
            return;
        }
        showLoadingDialog();
        // The id is a String but the request takes a long, so the extra or businessId must hold a
        // decimal number.
        ServiceProvider.getApiService().getReturnOrderDetail(Long.parseLong(saleReturnOrderId)).enqueue(new ApiCallback<ApiResponse<ReturnOrRefundDetailBean>>() {
            @Override
            public void onResponse(Call<ApiResponse<ReturnOrRefundDetailBean>> call, Response<ApiResponse<ReturnOrRefundDetailBean>> response) {
                super.onResponse(call, response);
                dismissLoading();
                ApiResponse<ReturnOrRefundDetailBean> resultBean = response.body();
                // A null body or any other code only dismisses the loader and leaves the screen
                // unfilled.
                if (resultBean != null && "200".equals(resultBean.getCode())) {
                    detailBean = resultBean.getData();
                    if (detailBean == null) {
                        return;
                    }
                    detailBean.dealGiftList();
                    showDetail(detailBean);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ReturnOrRefundDetailBean>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }
        });
    }

    /**
     * Any returnType other than the two handled values skips the header, footer and status text,
     * but the address label and the three lists below are still filled.
     */
    private void showDetail(ReturnOrRefundDetailBean detailBean) {
        String returnType = detailBean.getReturnType();
        String saleReturnOrderNo = detailBean.getSaleReturnOrderNo();
        String cause = detailBean.getCause();
        String logisticsNo = detailBean.getLogisticsNo();
        binding.titleHead.tvTitle.setText(getResources().getString(2131755799));
        // A goods return uses statusReturnLayout and keeps the amount footer visible. An exchange
        // uses statusLayout, shows the logistics number in its time field and hides the footer.
        if (returnType.equals("RETURN_GOODS")) {//退货
            binding.statusReturnLayout.contentLayout.setVisibility(View.VISIBLE);
            binding.typeLayout.extraText.setText(getResources().getString(2131755787));
            binding.typeLayout.labelText.setText(getResources().getString(2131755779));
            binding.typeLayout.valueText.setText(saleReturnOrderNo == null ? "" : saleReturnOrderNo);
            binding.changeReasonLayout.labelText.setText(getResources().getString(2131755788));
            binding.changeReasonLayout.valueText.setText(cause == null ? "" : cause);
            binding.footerLayout.setVisibility(View.VISIBLE);
            // A null amount shows a single space, so the footer keeps its line instead of
            // collapsing.
            if (detailBean.getReturnOrderAmount() != null) {
                binding.valueText.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(detailBean.getReturnOrderAmount().doubleValue()));
            } else {
                binding.valueText.setText(" ");
            }
            binding.actionText.setText(getResources().getString(2131755780));
            updateStatusText(detailBean);
        } else if (returnType.equals("RETURN_CHANGE")) {//换货
            binding.statusLayout.contentLayout.setVisibility(View.VISIBLE);
            binding.statusLayout.timeText.setText(logisticsNo == null ? "" : logisticsNo);
            binding.typeLayout.extraText.setText(getResources().getString(2131755786));
            binding.typeLayout.labelText.setText(getResources().getString(2131755789));
            binding.typeLayout.valueText.setText(saleReturnOrderNo == null ? "" : saleReturnOrderNo);
            binding.changeReasonLayout.labelText.setText(getResources().getString(2131755770));
            binding.changeReasonLayout.valueText.setText(cause == null ? "" : cause);
            binding.actionText.setText(getResources().getString(2131755786));
            binding.footerLayout.setVisibility(View.GONE);
            updateStatusText(detailBean);
        }

        binding.addressLayout.firstText.setText(getResources().getString(2131756143));
        //商品
        if (detailBean.getSaleReturnOrderItems() != null && detailBean.getSaleReturnOrderItems().size() > 0) {
            ReturnOrRefundDetailGoodsAdapter returnOrRefundDetailGoodsAdapter = new ReturnOrRefundDetailGoodsAdapter(hostActivity, R.layout.item_return_or_refund_detail_goods, detailBean.getSaleReturnOrderItems());
            // Turns off the list's own vertical scrolling; the same setup is repeated for the
            // timeline list below.
            LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            binding.secondRecyclerView.setLayoutManager(layoutManager);
            binding.secondRecyclerView.setAdapter(returnOrRefundDetailGoodsAdapter);
        }

        if (detailBean.getShowStatuses() != null && detailBean.getShowStatuses().size() > 0) {
            // The reverse acts in place on the list held by detailBean, so the adapter shows the
            // statuses in the opposite order to the one received.
            List<ReturnOrRefundDetailLogisticsBean> showStatuses = detailBean.getShowStatuses();
            //处理下倒序排序
            Collections.reverse(showStatuses);
            ReturnOrRefundDetailLogisticsAdapter returnOrRefundDetailLogisticsAdapter = new ReturnOrRefundDetailLogisticsAdapter(hostActivity, R.layout.item_return_or_refund_detail_logistics, showStatuses, returnType);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(hostActivity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            binding.firstRecyclerView.setLayoutManager(layoutManager1);
            binding.firstRecyclerView.setAdapter(returnOrRefundDetailLogisticsAdapter);
        }

        // The gift section is hidden when the list is empty and shown with its own adapter
        // otherwise.
        if (GLListUtil.isEmpty(detailBean.getFreeGiftSkuList())) {
            binding.bottomLayout.setVisibility(View.GONE);
        } else {
            binding.bottomLayout.setVisibility(View.VISIBLE);
            ReturnRefundItemAdapter returnRefundItemAdapter = new ReturnRefundItemAdapter(hostActivity, detailBean.getFreeGiftSkuList());
            binding.listView.setAdapter(returnRefundItemAdapter);
        }
    }

    /**
     * 以下都是关键字
     * AUDIT 审核
     * QUALITY 质检
     * SETTLEMENT 结算
     * DELIVERY 发货
     * RECEIVED 签收
     */
    private void updateStatusText(ReturnOrRefundDetailBean detailBean) {
        // Both status views receive the same caption, and only the one made visible for the return
        // type is seen. An unknown stage or sub-status leaves the captions unchanged.
        switch (detailBean.getReturnOrderStatus()) {
            case "AUDIT":
                String auditStatus = detailBean.getAuditStatus();
                if ("PENDING".equals(auditStatus)) {
                    binding.statusReturnLayout.returnText.setText(getResources().getString(2131755782));
                    binding.statusLayout.titleText.setText(getResources().getString(2131755782));
                } else if ("APPROVED".equals(auditStatus)) {
                    binding.statusReturnLayout.returnText.setText(getResources().getString(2131755619));
                    binding.statusLayout.titleText.setText(getResources().getString(2131755619));
                } else if ("REJECTED".equals(auditStatus)) {
                    binding.statusReturnLayout.returnText.setText(getResources().getString(2131755625));
                    binding.statusLayout.titleText.setText(getResources().getString(2131755625));
                }
                break;
            case "QUALITY":
                String qualityStatus = detailBean.getQualityStatus();
                if ("TO_THE_QUALITY".equals(qualityStatus)) {
                    binding.statusReturnLayout.returnText.setText(getResources().getString(2131755619));
                    binding.statusLayout.titleText.setText(getResources().getString(2131755619));
                } else if ("QUALITY_APPROVED".equals(qualityStatus)) {
                    binding.statusReturnLayout.returnText.setText(getResources().getString(2131755765));
                    binding.statusLayout.titleText.setText(getResources().getString(2131755765));
                } else if ("QUALITY_REJECTED".equals(qualityStatus)) {
                    binding.statusReturnLayout.returnText.setText(getResources().getString(2131755764));
                    binding.statusLayout.titleText.setText(getResources().getString(2131755764));
                }
                break;
            case "SETTLEMENT":
                String settlementStatus = detailBean.getSettlementStatus();
                if ("WAIT".equals(settlementStatus)) {
                    binding.statusReturnLayout.returnText.setText(getResources().getString(2131755765));
                    binding.statusLayout.titleText.setText(getResources().getString(2131755765));
                } else if ("FINISH".equals(settlementStatus)) {
                    binding.statusReturnLayout.returnText.setText(getResources().getString(2131755776));
                    binding.statusLayout.titleText.setText(getResources().getString(2131755776));
                }
                break;
            // This stage sets only statusLayout, so during delivery a goods return keeps whatever
            // caption its visible statusReturnLayout already has.
            case "DELIVERY":
                String deliveryStatus = detailBean.getDeliveryStatus();
                if ("WAITING_FOR_DELIVERED".equals(deliveryStatus)) {
                    binding.statusLayout.titleText.setText(getResources().getString(2131755765));
                } else if ("ALREADY_DELIVERED".equals(deliveryStatus)) {
                    binding.statusLayout.titleText.setText(getResources().getString(2131755801));
                }
                break;
            case "RECEIVED":
                String receivedStatus = detailBean.getReceivedStatus();
                if ("WAITING_FOR_RECEIVING".equals(receivedStatus)) {
                    binding.statusReturnLayout.returnText.setText(getResources().getString(2131755765));
                    binding.statusLayout.titleText.setText(getResources().getString(2131755765));
                } else if ("ALREADY_RECEIVED".equals(receivedStatus)) {
                    binding.statusReturnLayout.returnText.setText(getResources().getString(2131755785));
                    binding.statusLayout.titleText.setText(getResources().getString(2131755785));
                }
                break;
        }
    }

    @Override
    public void initListeners() {
        // Inflates the binding and sets it as the content view. initViews dereferences binding, so
        // this has to run before it.
        binding = ActivityApplyProductDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onNoFastClick(View v) {
        // Handles the back arrow and the action button, which initViews and initClickListeners
        // bound to this activity.
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.action_text:
                confirmSubmit();
                break;
        }
    }

    /**
     * Reads the id from detailBean rather than from saleReturnOrderId, so it relies on a
     * successful loadDetail. Only a "200" code opens the success dialog; any other outcome just
     * dismisses the loader.
     */
    public void confirmSubmit() {
        showLoadingDialog();
        ServiceProvider.getApiService().confirmReturnOrder(detailBean.getSaleReturnOrderId()).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                final ApiResponse resultBean = response.body();
                dismissLoading();
                if (resultBean != null && "200".equals(resultBean.getCode())) {
                    showSuccessDialog();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                dismissLoading();
            }


        });
    }

    /**
     * Builds a cancelable dialog from an inflated layout. The click handlers are attached after
     * show(), which works because they act on views of that same layout.
     */
    public void showSuccessDialog() {//申请售后Dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        //    获取dialog布局
        final View dialogView = View.inflate(hostActivity, 2131493138, null);
//    获取布局控件
        final TextView continueButton = (TextView) dialogView.findViewById(R.id.custom_dialog_service_apply_success_check);
        final TextView downLoadButton = (TextView) dialogView.findViewById(R.id.custom_dialog_service_apply_go_shopping);

//    设置dialog布局
        builder.setView(dialogView);
        builder.setCancelable(true);
//    显示dialog
        builder.create().show();
        // One button opens the main activity. The other opens the main activity with index "2".
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.toMainActivity(hostActivity);
            }
        });
//    跳转到主页
        downLoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.toMainActivityIndex(hostActivity, "2");
            }
        });
    }
}
