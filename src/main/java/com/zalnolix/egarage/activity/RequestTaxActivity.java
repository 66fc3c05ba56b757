/*
 * Collects tax invoice details in a six-field form, and the "type" extra decides where the result
 * goes. Type 1 hands the form back through setResult(900) with no network call. Every other type
 * submits it to submitTaxInvoice; type 3 then returns result 400, and the others post a
 * RequestTaxEvent. Types 2 and 3 always prefill from the user's authentication data, merged into
 * the passed `taxInfo`; other types use the `taxInfo` extra when present, else authentication.
 * Error labels are shown when a field fails validation on focus loss or submit, and any edit hides
 * them again.
 */
package com.zalnolix.egarage.activity;

import app.cache.CacheUtil;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityRequestTaxBinding;
import com.zalnolix.egarage.event.RequestTaxEvent;
import com.zalnolix.egarage.model.AuthenticationData;
import com.zalnolix.egarage.model.TaxInvoiceInfo;
import com.zalnolix.egarage.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class RequestTaxActivity extends BaseActivity {
    private ActivityRequestTaxBinding binding;
    /**
     * True means tax ID type 2 (option two). It decides whether a branch number is required and
     * which type buildResult sends.
     */
    private boolean isTaxIdTypeTwo = true;
    private TaxInvoiceInfo taxInfo;
    /**
     * 0 when the extra is missing; 0 is not 1, so such a form is submitted to the server and posts
     * RequestTaxEvent.
     */
    private int requestType;
    private final String emailRegex = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

    @Override
    public void initViews() {
        Intent intent = getIntent();
        requestType = intent.getIntExtra("type", 0);
        taxInfo = (TaxInvoiceInfo) intent.getSerializableExtra("taxInfo");

        binding.titleBar.tvTitle.setText(R.string.tax_request);

        // Passing `taxInfo` lets fillFromAuthentication keep its order and status fields while
        // overwriting the form fields.
        if (requestType == 2 || requestType == 3) {
            loadAuthentication(taxInfo);
        } else {
            if (taxInfo != null) {
                fillForm(taxInfo);
            } else {
                loadAuthentication(null);
            }
        }

        initListener();
    }

    @Override
    public void initListeners() {
        binding = ActivityRequestTaxBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @SuppressLint("NonConstantResourceId")
    private void initListener() {
        // The text watchers below hide each field's error label whenever the user edits that
        // field.
        binding.typeGroup.setOnCheckedChangeListener(this::onTaxTypeChanged);
        binding.submitButton.setOnClickListener(this::onSubmitClicked);

        // Listen to input changes to hide labels
        binding.fourthInput.addTextChangedListener(new FieldValidationWatcher(binding.fourthLabel));
        binding.sixthInput.addTextChangedListener(new FieldValidationWatcher(binding.sixthLabel));
        binding.fifthInput.addTextChangedListener(new FieldValidationWatcher(binding.fifthLabel));
        binding.firstInput.addTextChangedListener(new FieldValidationWatcher(binding.firstLabel));
        binding.secondInput.addTextChangedListener(new FieldValidationWatcher(binding.secondLabel));
        // The view id is never 0 (a view with no id returns -1), so the email label becomes GONE
        // and collapses its space, while the other labels become INVISIBLE and keep theirs.
        binding.thirdInput.addTextChangedListener(new FieldValidationWatcher(binding.thirdLabel, binding.thirdInput.getId()));

        binding.titleBar.llLeft.setOnClickListener(this::onCloseClicked);

        // Focus listeners only show a label when the field is left holding an invalid value; they
        // never hide one.
        binding.sixthInput.setOnFocusChangeListener(this::onTaxIdFocusChanged);
        binding.fifthInput.setOnFocusChangeListener(this::onBranchFocusChanged);
        binding.secondInput.setOnFocusChangeListener(this::onPostCodeFocusChanged);
        binding.thirdInput.setOnFocusChangeListener(this::onEmailFocusChanged);
    }

    private void onTaxTypeChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.option_one -> {
                isTaxIdTypeTwo = false;
                // The branch number is optional for type 1, so an empty branch field's error label
                // is hidden on switching.
                if (StringUtils.isBlank(binding.fifthInput.getText().toString())) {
                    binding.fifthLabel.setVisibility(View.INVISIBLE);
                }
                binding.optionOne.setChecked(true);
            }
            case R.id.option_two -> {
                isTaxIdTypeTwo = true;
                binding.optionTwo.setChecked(true);
            }
        }
    }

    private void onSubmitClicked(View v) {
        validateAndSubmit();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onTaxIdFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            // The tax ID must be exactly 13 characters after trimming; e.g. 12 digits shows the
            // label.
            if (StringUtils.isBlank(binding.sixthInput.getText().toString())
                    || binding.sixthInput.getText().toString().trim().length() != 13) {
                binding.sixthLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onBranchFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Type 2 needs exactly 5 characters. Type 1 accepts an empty field, but a filled one
            // must still be 5 characters.
            if (isTaxIdTypeTwo) {
                if (StringUtils.isBlank(binding.fifthInput.getText().toString())
                        || binding.fifthInput.getText().toString().trim().length() != 5) {
                    binding.fifthLabel.setVisibility(View.VISIBLE);
                }
            } else {
                if (!StringUtils.isBlank(binding.fifthInput.getText().toString())
                        && binding.fifthInput.getText().toString().trim().length() != 5) {
                    binding.fifthLabel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void onPostCodeFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            // The post code must be exactly 5 characters after trimming.
            if (StringUtils.isBlank(binding.secondInput.getText().toString())
                    || binding.secondInput.getText().toString().trim().length() != 5) {
                binding.secondLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onEmailFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            // The email is matched untrimmed, so a trailing space fails the pattern.
            if (StringUtils.isBlank(binding.thirdInput.getText().toString())
                    || !binding.thirdInput.getText().toString().matches(emailRegex)) {
                binding.thirdLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void validateAndSubmit() {
        // Every check runs, with no early return, so all invalid fields show their labels in one
        // pass.
        boolean isValid = true;
        if (StringUtils.isBlank(binding.fourthInput.getText().toString())) {
            binding.fourthLabel.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (StringUtils.isBlank(binding.sixthInput.getText().toString())
                || binding.sixthInput.getText().toString().trim().length() != 13) {
            binding.sixthLabel.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // Type 2: an empty branch, or one that is not 5 characters, is an error.
        if ((StringUtils.isBlank(binding.fifthInput.getText().toString())
                || binding.fifthInput.getText().toString().trim().length() != 5) && isTaxIdTypeTwo) {
            binding.fifthLabel.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (!StringUtils.isBlank(binding.fifthInput.getText().toString()) && binding.fifthInput.getText().toString().trim().length() != 5 && !isTaxIdTypeTwo) {
            binding.fifthLabel.setVisibility(View.VISIBLE);
            isValid = false;
        }
        // Applies the filled-but-not-5 rule for both types. With the checks above, type 1 allows
        // an empty branch or 5 characters, and type 2 allows only 5.
        if (!StringUtils.isBlank(binding.fifthInput.getText().toString()) && binding.fifthInput.getText().toString().trim().length() != 5) {
            binding.fifthLabel.setVisibility(View.VISIBLE);
            isValid = false;
        }

        if (StringUtils.isBlank(binding.firstInput.getText().toString())) {
            binding.firstLabel.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (StringUtils.isBlank(binding.secondInput.getText().toString()) || binding.secondInput.getText().toString().trim().length() != 5) {
            binding.secondLabel.setVisibility(View.VISIBLE);
            isValid = false;
        }

        if (StringUtils.isBlank(binding.thirdInput.getText().toString()) || !binding.thirdInput.getText().toString().matches(emailRegex)) {
            binding.thirdLabel.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // Nothing is sent or returned while any field is invalid.
        if (isValid) {
            buildResult();
        }
    }

    private void buildResult() {
        Intent intent = new Intent();
        TaxInvoiceInfo taxInvoiceInfo = new TaxInvoiceInfo();
        // Option two maps to tax ID type 2 and option one to type 1, matching fillForm.
        if (isTaxIdTypeTwo) {
            taxInvoiceInfo.setTaxIdType(2);
        } else {
            taxInvoiceInfo.setTaxIdType(1);
        }
        // Field text is stored untrimmed; trimming above served only the length checks.
        taxInvoiceInfo.setFullName(binding.fourthInput.getText().toString());
        taxInvoiceInfo.setTaxId(binding.sixthInput.getText().toString());
        taxInvoiceInfo.setBranchNo(binding.fifthInput.getText().toString());
        taxInvoiceInfo.setBillingAddress(binding.firstInput.getText().toString());
        taxInvoiceInfo.setBillingPostCode(binding.secondInput.getText().toString());
        taxInvoiceInfo.setEmail(binding.thirdInput.getText().toString());

        // Carries order id, apply time and display flags from the incoming `taxInfo`. When it is
        // null, these stay at TaxInvoiceInfo's defaults.
        if (taxInfo != null) {
            taxInvoiceInfo.setOrderId(taxInfo.getOrderId());
            taxInvoiceInfo.setShowEditApplicationInfo(taxInfo.getShowEditApplicationInfo());
            taxInvoiceInfo.setShowRequest(taxInfo.getShowRequest());
            taxInvoiceInfo.setApplyTime(taxInfo.getApplyTime());
            taxInvoiceInfo.setShowInvoiceStatus(taxInfo.getShowInvoiceStatus());
            taxInvoiceInfo.setShowInvoiceContent(taxInfo.getShowInvoiceContent());
            taxInvoiceInfo.setShowResend(taxInfo.getShowResend());
        }

        intent.putExtra("taxInfo", taxInvoiceInfo);

        // Type 1 returns the form to the caller with result code 900 and makes no request.
        if (requestType == 1) {
            setResult(900, intent);
            finish();
        } else {
            submitTaxInfo(taxInvoiceInfo, intent);
        }
    }

    private void submitTaxInfo(TaxInvoiceInfo taxInvoiceInfo, Intent intent) {
        showLoadingDialog();
        ServiceProvider.getApiService().submitTaxInvoice(taxInvoiceInfo).enqueue(new ApiCallback<>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // Type 3 reports the edit to the caller with result 400; other types broadcast
                    // RequestTaxEvent through EventBus. Both then finish.
                    if (requestType == 3) {
                        ToastUtils.showMessageToast(hostActivity, getString(R.string.tax_edit_success));
                        setResult(400, intent);
                    } else {
                        EventBus.getDefault().post(new RequestTaxEvent());
                        ToastUtils.showMessageToast(hostActivity, getString(R.string.need_tax_invoice_submit_hint));
                    }
                    finish();
                } else if (response.body() != null) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
                dismissLoading();
            }
        });
    }

    private void loadAuthentication(TaxInvoiceInfo originalTax) {
        showLoadingDialog();

        // The user token is read from CacheUtil under "userToken".
        ServiceProvider.getApiService().getAuthentication(CacheUtil.get("userToken")).enqueue(new ApiCallback<>() {
            @Override
            public void onFailure(Call<ApiResponse<AuthenticationData>> call, Throwable t) {
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<AuthenticationData>> call, Response<ApiResponse<AuthenticationData>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    AuthenticationData authenticationData = response.body().getData();
                    fillFromAuthentication(authenticationData, originalTax);
                } else {
                    // A non-"200" answer leaves the fields empty but selects option one, which
                    // makes the branch number optional.
                    binding.optionOne.setChecked(true);
                }
                dismissLoading();
            }
        });
    }

    /**
     * The seven form-related fields are overwritten on the passed object itself, so `taxInfo`
     * keeps the other fields of `originalTax`, such as the order id.
     */
    private void fillFromAuthentication(AuthenticationData authenticationData, TaxInvoiceInfo originalTax) {
        if (originalTax == null) {
            taxInfo = new TaxInvoiceInfo();
        } else {
            taxInfo = originalTax;
        }
        taxInfo.setTaxIdType(authenticationData.getTaxIdType());
        taxInfo.setTaxId(authenticationData.getVatNumber());
        taxInfo.setFullName(authenticationData.getShopName());
        taxInfo.setBranchNo(authenticationData.getBranchNo());
        taxInfo.setBillingPostCode(authenticationData.getTaxPostCode());
        taxInfo.setBillingAddress(authenticationData.getBillingAddress());
        taxInfo.setEmail(authenticationData.getEmail());

        fillForm(taxInfo);
    }

    /**
     * Tax ID type 1 selects option one; any other value, including 2, selects option two. When
     * called from a network response, initListener has already run, so each setText hides its
     * label and setChecked triggers onTaxTypeChanged.
     */
    private void fillForm(TaxInvoiceInfo authenticationData) {
        binding.sixthInput.setText(authenticationData.getTaxId());

        if (authenticationData.getTaxIdType() == 1) {
            isTaxIdTypeTwo = false;
            binding.optionOne.setChecked(true);
        } else {
            isTaxIdTypeTwo = true;
            binding.optionTwo.setChecked(true);
        }
        binding.fourthInput.setText(authenticationData.getFullName());
        binding.fifthInput.setText(authenticationData.getBranchNo());
        binding.firstInput.setText(authenticationData.getBillingAddress());
        binding.secondInput.setText(authenticationData.getBillingPostCode());
        binding.thirdInput.setText(authenticationData.getEmail());
    }

    /**
     * Hides its label after every edit, whatever the new text; labels come back only through focus
     * loss or validateAndSubmit.
     */
    static class FieldValidationWatcher implements TextWatcher {
        private final TextView targetView;

        /**
         * Stays 0 with the one-argument constructor, which gives INVISIBLE; any other value gives
         * GONE.
         */
        private int hideOnText;

        public FieldValidationWatcher(TextView targetView) {
            this.targetView = targetView;
        }

        public FieldValidationWatcher(TextView targetView, int hideOnText) {
            this.targetView = targetView;
            this.hideOnText = hideOnText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (hideOnText != 0) {
                targetView.setVisibility(View.GONE);
            } else {
                targetView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
