package com.zalnolix.egarage.activity;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.dialog2.EmailInputDialog;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityTaxDetailBinding;
import com.zalnolix.egarage.model.TaxInvoiceInfo;
import com.zalnolix.egarage.model.request.ResendEmailParameter;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.StringUtils;

import app.model.ApiResponse;

import app.click.ClickBinder;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows tax invoice details passed in the "taxInfo" extra, and updates them from the edit screen's
 * result.
 */
public class TaxDetailActivity extends BaseActivity {
    private TaxInvoiceInfo taxInvoiceInfo;

    private ActivityResultLauncher<Intent> taxLauncher;
    private ActivityTaxDetailBinding binding;

    private void initData() {
        if (taxInvoiceInfo == null) {
            return;
        }

        // These flags are nullable Booleans; null is treated as false and hides the view.
        if (taxInvoiceInfo.getShowEditApplicationInfo() != null && taxInvoiceInfo.getShowEditApplicationInfo()) {
            binding.tvEditApplicationInfo.setVisibility(View.VISIBLE);
        } else {
            binding.tvEditApplicationInfo.setVisibility(View.GONE);
        }

        if (taxInvoiceInfo.getShowResend() != null && taxInvoiceInfo.getShowResend()) {
            binding.tvResend.setVisibility(View.VISIBLE);
        } else {
            binding.tvResend.setVisibility(View.GONE);
        }

        if (taxInvoiceInfo.getShowInvoiceContent() != null && taxInvoiceInfo.getShowInvoiceContent()) {
            binding.llInvoiceContent.setVisibility(View.VISIBLE);
        } else {
            binding.llInvoiceContent.setVisibility(View.GONE);
        }

        // The help text is replaced only when it is non-blank; otherwise the layout text stays.
        if (!StringUtils.isBlank(taxInvoiceInfo.getInvoiceHelpDescription())) {
            binding.tvInvoiceHelp.setText(taxInvoiceInfo.getInvoiceHelpDescription());
        }

        if (taxInvoiceInfo.isSellerNeedProvideInvoice()) {
            binding.tvContactUs.setVisibility(View.VISIBLE);
        } else {
            binding.tvContactUs.setVisibility(View.GONE);
        }

    }

    private void initListener() {
        ClickBinder.bind(binding.tvEditApplicationInfo, this);
        ClickBinder.bind(binding.tvResend, this);
        ClickBinder.bind(binding.includeTitle.llBack, this);
        ClickBinder.bind(binding.tvContactUs, this);
    }

    private void handleTaxResult(int resultCode, Intent result) {
        // Only result code 400 with a non-null "taxInfo" extra replaces the info. initData is not
        // rerun, so the visibility flags keep their earlier state.
        if (resultCode == 400) {
            if (result.getSerializableExtra("taxInfo") != null) {
                taxInvoiceInfo = (TaxInvoiceInfo) result.getSerializableExtra("taxInfo");
                showTaxInfo(taxInvoiceInfo);
            }
        }
    }

    private void onResultReceived(ActivityResult result) {
        handleTaxResult(result.getResultCode(), result.getData());
    }

    private void resendEmail(String email) {
        showLoadingDialog();
        ResendEmailParameter parameter = new ResendEmailParameter();
        // The order id is sent as its string form.
        parameter.setOrderId(taxInvoiceInfo.getOrderId() + "");
        parameter.setEmail(email);
        ServiceProvider.getApiService().resendInvoiceEmail(parameter).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // The stored email and its label change only on code "200". A failure
                    // dismisses the dialog without any message.
                    taxInvoiceInfo.setEmail(email);
                    binding.tvEmail.setText(email);
                } else if (response.body() != null) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
                dismissLoading();
            }
        });
    }

    private void showTaxInfo(TaxInvoiceInfo taxInvoiceInfo) {
        if (taxInvoiceInfo == null) {
            return;
        }

        // A blank status hides the whole status row.
        if (StringUtils.isBlank(taxInvoiceInfo.getShowInvoiceStatus())) {
            binding.llInvoiceStatus.setVisibility(View.GONE);
        } else {
            binding.llInvoiceStatus.setVisibility(View.VISIBLE);
            binding.tvInvoiceStatus.setText(taxInvoiceInfo.getShowInvoiceStatus());
        }

        if (taxInvoiceInfo.getApplyTime() != null) {
            binding.tvApplyTime.setText(DateForMateUtils.getApplyTimeFormat(taxInvoiceInfo.getApplyTime() + ""));
        }
        binding.tvTaxId.setText(taxInvoiceInfo.getTaxId());
        // Type 2 picks one label; every other value, including unknown ones, picks the other.
        if (taxInvoiceInfo.getTaxIdType() == 2) {
            binding.tvTaxIdType.setText(getString(2131755570));
        } else {
            binding.tvTaxIdType.setText(getString(2131755515));
        }
        binding.tvFullName.setText(taxInvoiceInfo.getFullName());
        binding.tvBranchNo.setText(taxInvoiceInfo.getBranchNo());
        binding.tvBillingAddress.setText(taxInvoiceInfo.getBillingAddress());
        binding.tvPostCode.setText(taxInvoiceInfo.getBillingPostCode());
        binding.tvEmail.setText(taxInvoiceInfo.getEmail());
    }

    @Override
    public void initViews() {
        // The launcher has to be registered during creation, before the activity is started, which
        // is why this runs in initViews.
        taxLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onResultReceived(result));
        // The extra may be null, in which case initData and showTaxInfo both return early and the
        // layout defaults stay.
        taxInvoiceInfo = (TaxInvoiceInfo) getIntent().getSerializableExtra("taxInfo");
        binding.includeTitle.tvActivityName.setText(getString(2131756140));
        binding.tvContactUs.setText(GLConstant.CONTACT_US);
        initListener();
        initData();

        showTaxInfo(taxInvoiceInfo);
    }

    @Override
    public void initListeners() {
        // The binding is created here, and initViews depends on it already being set.
        binding = ActivityTaxDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_application_info://修改申请信息
                Intent intent1 = new Intent(hostActivity, RequestTaxActivity.class);
                intent1.putExtra("taxInfo", taxInvoiceInfo);
                intent1.putExtra("type", 3);//3 修改信息
                taxLauncher.launch(intent1);
                break;
            case R.id.tv_resend:
                // The dialog is prefilled with the current email; cancel does nothing.
                EmailInputDialog emailInputDialog = new EmailInputDialog(this, taxInvoiceInfo.getEmail(), new EmailInputDialog.OnEmailConfirmListener() {
                    @Override
                    public void onConfirm(String emailInput) {
                        resendEmail(emailInput);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                emailInputDialog.show();
                break;
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_contact_us:
                ContactUtils.callPhoneDia(hostActivity);
                break;
            default:
                break;
        }
    }
}
