/*
 * Shows a tax invoice's details from a TaxInvoiceInfo passed in the intent, and lets the user edit
 * the application, resend the invoice email or call for help. initListeners inflates the view
 * binding and sets the content. initViews then registers the result launcher, reads the info,
 * binds clicks, sets badge and section visibility through initData, and fills labels through
 * showTaxInfo. Editing launches RequestTaxActivity, and a result code of 400 that carries
 * "taxInfo" replaces the held info and refreshes the labels. Resending opens an email dialog
 * prefilled with the current address; on a "200" code the new address is stored in the info and
 * shown.
 */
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

public class TaxDetailActivity extends BaseActivity {
    /**
     * Null when the intent lacks "taxInfo". It is replaced by an edit result, and its email is
     * updated after a successful resend.
     */
    private TaxInvoiceInfo taxInvoiceInfo;

    /**
     * Registered in initViews. AndroidX requires registration before the activity is started.
     */
    private ActivityResultLauncher<Intent> taxLauncher;
    private ActivityTaxDetailBinding binding;

    private void initData() {
        if (taxInvoiceInfo == null) {
            return;
        }

        // The flags are Boolean wrappers, and null is treated like false, which hides the badge or
        // section.
        if (taxInvoiceInfo.getShowEditApplicationInfo() != null && taxInvoiceInfo.getShowEditApplicationInfo()) {
            binding.firstBadge.setVisibility(View.VISIBLE);
        } else {
            binding.firstBadge.setVisibility(View.GONE);
        }

        if (taxInvoiceInfo.getShowResend() != null && taxInvoiceInfo.getShowResend()) {
            binding.secondBadge.setVisibility(View.VISIBLE);
        } else {
            binding.secondBadge.setVisibility(View.GONE);
        }

        if (taxInvoiceInfo.getShowInvoiceContent() != null && taxInvoiceInfo.getShowInvoiceContent()) {
            binding.secondSection.setVisibility(View.VISIBLE);
        } else {
            binding.secondSection.setVisibility(View.GONE);
        }

        // The help text is replaced only when it is non-blank; otherwise the label keeps its text
        // from the layout.
        if (!StringUtils.isBlank(taxInvoiceInfo.getInvoiceHelpDescription())) {
            binding.tenthLabel.setText(taxInvoiceInfo.getInvoiceHelpDescription());
        }

        if (taxInvoiceInfo.isSellerNeedProvideInvoice()) {
            binding.eleventhLabel.setVisibility(View.VISIBLE);
        } else {
            binding.eleventhLabel.setVisibility(View.GONE);
        }

    }

    private void initListener() {
        ClickBinder.bind(binding.firstBadge, this);
        ClickBinder.bind(binding.secondBadge, this);
        ClickBinder.bind(binding.titleBar.llLeft, this);
        ClickBinder.bind(binding.eleventhLabel, this);
    }

    private void handleTaxResult(int resultCode, Intent result) {
        // Only result code 400 is handled, and other codes, including a cancel, are ignored. Only
        // the labels are refreshed; the visibility set by initData stays as it was.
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
        // The numeric order id is sent as a decimal string.
        parameter.setOrderId(taxInvoiceInfo.getOrderId() + "");
        parameter.setEmail(email);
        ServiceProvider.getApiService().resendInvoiceEmail(parameter).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                // A failed request only dismisses the loading dialog, with no message.
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                // On "200" the model and the label are both updated, so reopening the dialog
                // prefills the new address.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    taxInvoiceInfo.setEmail(email);
                    binding.ninthLabel.setText(email);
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

        // A blank status hides the whole first section.
        if (StringUtils.isBlank(taxInvoiceInfo.getShowInvoiceStatus())) {
            binding.firstSection.setVisibility(View.GONE);
        } else {
            binding.firstSection.setVisibility(View.VISIBLE);
            binding.firstLabel.setText(taxInvoiceInfo.getShowInvoiceStatus());
        }

        if (taxInvoiceInfo.getApplyTime() != null) {
            // The apply time is formatted from its string form. A null time leaves the label
            // unchanged.
            binding.secondLabel.setText(DateForMateUtils.getApplyTimeFormat(taxInvoiceInfo.getApplyTime() + ""));
        }
        binding.fourthLabel.setText(taxInvoiceInfo.getTaxId());
        // A tax id type of 2 picks one label string; any other value picks the other.
        if (taxInvoiceInfo.getTaxIdType() == 2) {
            binding.thirdLabel.setText(getString(2131755570));
        } else {
            binding.thirdLabel.setText(getString(2131755515));
        }
        binding.fifthLabel.setText(taxInvoiceInfo.getFullName());
        binding.sixthLabel.setText(taxInvoiceInfo.getBranchNo());
        binding.seventhLabel.setText(taxInvoiceInfo.getBillingAddress());
        binding.eighthLabel.setText(taxInvoiceInfo.getBillingPostCode());
        binding.ninthLabel.setText(taxInvoiceInfo.getEmail());
    }

    @Override
    public void initViews() {
        taxLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onResultReceived(result));
        // The info arrives as a Serializable extra under "taxInfo", the same key used for the edit
        // result.
        taxInvoiceInfo = (TaxInvoiceInfo) getIntent().getSerializableExtra("taxInfo");
        binding.titleBar.tvTitle.setText(getString(2131756140));
        // This label shows the contact constant, and clicking it opens the phone dialler through
        // ContactUtils.
        binding.eleventhLabel.setText(GLConstant.CONTACT_US);
        initListener();
        initData();

        showTaxInfo(taxInvoiceInfo);
    }

    @Override
    public void initListeners() {
        // The binding is null until this runs, and initViews dereferences it throughout.
        binding = ActivityTaxDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.first_badge://修改申请信息
                Intent intent1 = new Intent(hostActivity, RequestTaxActivity.class);
                intent1.putExtra("taxInfo", taxInvoiceInfo);
                intent1.putExtra("type", 3);//3 修改信息
                taxLauncher.launch(intent1);
                break;
            case R.id.second_badge:
                // The dialog is prefilled with the current email. Confirming resends to the
                // entered address, and cancelling does nothing.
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
            case R.id.ll_left:
                finish();
                break;
            case R.id.eleventh_label_0852:
                ContactUtils.callPhoneDia(hostActivity);
                break;
            default:
                break;
        }
    }
}
