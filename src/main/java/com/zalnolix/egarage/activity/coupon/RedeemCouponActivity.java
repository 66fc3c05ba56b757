/*
 * Takes a coupon code typed by the user and submits it for redemption. A text watcher shows or
 * hides the clear button and swaps the submit button's background as the field becomes blank or
 * filled, while the click handler refuses blank submissions. On a "200" reply the screen shows a
 * success toast and, two seconds later, finishes with RESULT_OK. Any other reply with a body shows
 * the server's message, and a network failure adds nothing beyond the base callback.
 */
package com.zalnolix.egarage.activity.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.ToastUtils;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.RedeemCouponData;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;

import app.model.ApiResponse;

import app.click.ClickBinder;

import retrofit2.Call;
import retrofit2.Response;

public class RedeemCouponActivity extends BaseActivity {
    private TextView submitButton;
    private ImageView clearButton;
    /**
     * Two rounded backgrounds built once in initListener and swapped by the watcher.
     */
    private GradientDrawable disabledBackground;
    private GradientDrawable enabledBackground;
    private EditText codeInput;
    private LinearLayout backLayout;

    public class CodeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This only changes appearance. The blank check in onNoFastClick is what actually
            // stops an empty submit.
            if (StringUtils.isBlank(s.toString())) {
                clearButton.setVisibility(View.GONE);
                submitButton.setBackground(disabledBackground);
            } else {
                clearButton.setVisibility(View.VISIBLE);
                submitButton.setBackground(enabledBackground);
            }
        }
    }

    private void initListener() {
        disabledBackground = CornerUtils.getShapeCorner(Color.parseColor("#DEDCDA"), SystemUtil.dp2px(4), 0);
        enabledBackground = CornerUtils.getShapeCorner(Color.parseColor("#ec6d20"), SystemUtil.dp2px(4), 0);
        // Starts in the disabled look because the field is empty when the screen opens.
        submitButton.setBackground(disabledBackground);
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(submitButton, this);
        ClickBinder.bind(clearButton, this);
        codeInput.addTextChangedListener(new CodeTextWatcher());
        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit -> {
                if (StringUtils.isBlank(codeInput.getText().toString())) return;
                submitRedeemCode();
            }
            // Clearing the text fires the watcher, which hides this button again and restores the
            // disabled background.
            case R.id.iv_clear -> codeInput.setText("");
            case R.id.ll_title_back -> finish();
        }
    }

    private void submitRedeemCode() {
        // The field text is sent exactly as typed, without trimming.
        ServiceProvider.getApiService().redeemCoupon(codeInput.getText().toString()).enqueue(new ApiCallback<ApiResponse<RedeemCouponData>>() {
            @Override
            public void onFailure(Call<ApiResponse<RedeemCouponData>> call, Throwable t) {
                // Failure is left entirely to ApiCallback. The screen stays open and the code
                // stays in the field for another try.
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ApiResponse<RedeemCouponData>> call, Response<ApiResponse<RedeemCouponData>> response) {
                super.onResponse(call, response);
                ApiResponse<RedeemCouponData> body = response.body();
                if (null != body) {
                    if ("200".equals(body.getCode())) {
                        ToastUtils.showMessageToast(hostActivity, getString(R.string.toast_redeem_merchandise_successful_message));
                        // The result is set only after the 2000 ms delay. The Handler posts to the
                        // looper of the thread running onResponse.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }, 2000);
                    } else {
                        if (response.body() != null) {
                            ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initViews() {
        submitButton = findViewById(R.id.tv_submit);
        clearButton = findViewById(R.id.iv_clear);
        codeInput = findViewById(R.id.et_code_input);
        backLayout = findViewById(R.id.ll_title_back);
        ((TextView)findViewById(R.id.tv_title_content)).setText(R.string.RedeemCoupon_86);
        // initListener uses the views found above, so it must run after they are looked up.
        initListener();
    }

    @Override
    public void initListeners() {
        // Inflates the layout whose views initViews looks up.
        setContentView(R.layout.redeem_coupon_layout);
    }
}
