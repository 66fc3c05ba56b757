/*
 * Shows a dialog-styled verification prompt in one of two modes, chosen by whether the "type"
 * extra is present. Without it, the screen invites the user to start verification: submit opens
 * the verification flow with the "status" extra, and leave calls the cancel API. With it, the
 * screen reports a failed verification: resubmit calls the submit API and opens the flow only on
 * code "200", and "not now" dismisses a dialog held in a static field set through setDialog.
 * Opening the screen also resets a stored preference to 0 and fills a refund-audit text view
 * through RequestUtil.
 */
package com.zalnolix.egarage.activity;

import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import app.click.ClickBinder;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Response;

public class ShopVerificationActivity extends BaseActivity {

    private TextView tipView, headerView, submitButton, cancelButton, titleView;
    private LinearLayout buttonLayout;
    private String type;
    /**
     * This dialog is static, so the one set by setDialog is shared by every instance of the screen
     * until it is replaced.
     */
    private static Dialog dialog;

    private int status;

    private void initData() {
        // A non-null type selects the failed-verification wording and hides the tip line; null
        // selects the first-time prompt wording.
        if (type != null) {
            headerView.setText(getString(R.string.shop_verification));

            titleView.setText(getString(R.string.shop_verify_fail_title));
            tipView.setVisibility(View.GONE);
            submitButton.setText(hostActivity.getString(R.string.resubmit));
            cancelButton.setText(hostActivity.getString(R.string.not_now));
        } else {
            headerView.setText(getString(R.string.string_2105291604140));

            titleView.setText(getString(R.string.shop_check));
            tipView.setText(getString(R.string.shop_verify_after));
            submitButton.setText(hostActivity.getString(R.string.submit_verify));
            cancelButton.setText(hostActivity.getString(R.string.leave));
        }
    }

    private void initListener() {
        ClickBinder.bind(submitButton, this);
        ClickBinder.bind(cancelButton, this);
        ClickBinder.bind(buttonLayout, this);
    }

    /**
     * On code "200" the screen closes and the verification flow opens with the current status. Any
     * other code shows the server's message, and a failure or a null body leaves the screen open
     * with no toast.
     */
    private void submitVerification() {
        ServiceProvider.getApiService().requestSubmitVerification()
                .enqueue(new ApiCallback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.body() != null) {
                            if ("200".equals(response.body().getCode())) {
                                finish();
                                UIHelper.toVertifyAct(hostActivity, status);
                            } else {
                                ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                            }
                        }
                    }
                });
    }

    private void setSubmitBackground() {
        // The submit button gets a solid colour with 4dp corners.
        GradientDrawable drawable = CornerUtils.getShapeCorner(getResources().getColor(R.color.color_ec6d20), SystemUtil.dp2px(4), 0);
        submitButton.setBackground(drawable);
    }

    /**
     * The cancel result is not used; the caller finishes the screen right after the request is
     * queued.
     */
    private void cancelVerification() {
        ServiceProvider.getApiService().requestCancelVerification().enqueue(new ApiCallback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            }
        });
    }

    public static void setDialog(Dialog dialog) {
        ShopVerificationActivity.dialog = dialog;
    }

    @Override
    public void initViews() {
        // The preference is set to 0 every time this screen opens.
        PrefsUtils.putInt(GLConstant.APPLAY_CERTIFICATE, 0);
        Intent intent = getIntent();
        // A missing "status" extra defaults to 1, and that value is passed on to toVertifyAct.
        status = intent.getIntExtra("status", 1);
        type = intent.getStringExtra("type");

        // Taps outside the dialog-styled window do not close it, so one of the buttons must be
        // used.
        setFinishOnTouchOutside(false);
        submitButton = findViewById(R.id.btn_submit);
        cancelButton = findViewById(R.id.btn_no);
        buttonLayout = findViewById(R.id.ll_pop);
        tipView = findViewById(R.id.tv_tips);
        titleView = findViewById(R.id.tv_head);
        headerView = findViewById(R.id.tv_title);
        TextView refundAuditView = findViewById(R.id.tv_refund_audit);

        setSubmitBackground();
        initListener();
        initData();
        new RequestUtil(hostActivity).getUserPoint(11, refundAuditView, null);
    }

    @Override
    public void checkPasswordStatus() {

    }

    @Override
    public void initListeners() {
        setContentView(R.layout.dialog_shop_verification);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                // In prompt mode, submit goes straight to the verification flow without calling
                // the API; in failed mode, the screen closes only if the resubmit call succeeds.
                if (type == null) {
                    UIHelper.toVertifyAct(hostActivity, status);

                    finish();
                } else {
                    submitVerification();
                }
                break;
            case R.id.btn_no:
                // In prompt mode, the cancel request is queued; otherwise the shared dialog is
                // dismissed if one is set. The screen closes in both cases.
                if (type == null) {
                    cancelVerification();
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                finish();
                break;
            case R.id.ll_pop:
                finish();
                break;
        }
    }

}
