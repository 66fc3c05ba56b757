/*
 * Collects a report text and a phone or email contact, checks them, and posts them as one feedback
 * request. On a "200" reply it closes the screen. The view binding is created in initListeners and
 * used by initSubmitButton, so that call must come first. The phone region prefix stored in
 * preferences is shown next to the phone field.
 */
package com.zalnolix.egarage.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityFeedbackBinding;
import com.zalnolix.egarage.http.request.FeedBackRequest;
import com.zalnolix.egarage.util.GLConstant;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Response;

import app.util.ImageLoader;
import app.util.PrefsUtils;
import app.util.ToastUtils;

public class FeedbackActivity extends BaseActivity {

    private ActivityFeedbackBinding binding;

    @Override
    public void initViews() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        ImageLoader.initToolbar(hostActivity, mToolbar, R.mipmap.icon_back);

        TextView textView = findViewById(R.id.tv_feedback_report);
        // Uses the saved prefix if present, else "66", and shows it with a leading "+", for
        // example "+66".
        String regionName = PrefsUtils.getString(GLConstant.PREFIX, "66");
        textView.setText("+" + regionName);
        tvTitle.setText(getString(R.string.report_title));
        initSubmitButton();
    }

    @Override
    public void initListeners() {
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        // The binding is inflated here, so initSubmitButton in initViews only works if this has
        // run before it.
        setContentView(binding.getRoot());
    }

    public void initSubmitButton() {
        binding.submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    private void onSubmitClick(View view) {
        String report = binding.titleEdit.getText().toString().trim();
        String phoneNum = binding.contentEdit.getText().toString().trim();
        String email = binding.contactEdit.getText().toString().trim();
        if (validateInput(report,phoneNum,email)) {
            // When both contacts are filled, the phone wins; the email is sent only when the phone
            // field is blank.
            String contactInfo = TextUtils.isEmpty(phoneNum) ? email : phoneNum;
            submitFeedback(new FeedBackRequest(report, contactInfo));
        }
    }
    /**
     * Checks run in order, and the first failure shows its toast and returns false. The report is
     * required, at least one contact is needed, and a given email must contain "@", so "a.b" is
     * rejected and "x@" passes.
     */
    private boolean validateInput(String report, String phoneNum, String email) {
        if (TextUtils.isEmpty(report)) {
            ToastUtils.showMessageToast(hostActivity, getResources().getString(R.string.report_error));
            return false;
        }
        if (TextUtils.isEmpty(phoneNum)&&TextUtils.isEmpty(email)){
            ToastUtils.showMessageToast(hostActivity, getResources().getString(R.string.error_contact_info));
            return  false;
        }
        if (!TextUtils.isEmpty(email)) {
            if (!email.contains("@")) {
                ToastUtils.showToastById(hostActivity, R.string.error_email);
                return false;
            }
        }
        return true;
    }
    private void submitFeedback(FeedBackRequest request) {
        showLoadingDialog();
        ServiceProvider.getApiService().submitFeedback(request).enqueue(new ApiCallback<ApiResponse>(hostActivity) {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                super.onFailure(call, throwable);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
                ApiResponse data = response.body();
                // A null body shows no message and leaves the form as it is; only the dialog is
                // closed.
                if (data != null) {
                    if ("200".equals(data.getCode())) {
                        ToastUtils.showMessageToast(hostActivity, getResources().getString(R.string.report_success));
                        // The screen finishes on success, and the dialog is still dismissed just
                        // after.
                        finish();
                    } else {
                        ToastUtils.showMessageToast(hostActivity, data.getMessage());
                    }
                }
                dismissLoading();
            }
        });
    }
}
