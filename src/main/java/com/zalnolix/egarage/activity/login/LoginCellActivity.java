/*
 * Handles phone number entry for several sign-in paths, using views and state from
 * BaseLoginActivity (phoneInput, prefix, loginType, thirdPartId). submitPhone checks the terms
 * flag and the number's format, then picks a server check by path: a third-party id or the "user"
 * type goes to checkPhoneRegistered, the "forgot" type to checkForgotPhone and then
 * checkPhoneAvailable. When a check passes, "user" opens LoginPassActivity; the other paths call
 * sendVerificationCode, which requests the SMS code at once or first runs VerifyCodeActivity,
 * whose result reaches onIntentResult with request code 800. requestPhoneCode then opens
 * PhoneCodeActivity with a "suc" or "fail" flag. Every click and each back key also clear a stored
 * login preference.
 */
package com.zalnolix.egarage.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.model.ApiResponse;

import app.click.ClickBinder;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.VerifyCodeActivity;
import com.zalnolix.egarage.base.BaseLoginActivity;
import com.zalnolix.egarage.http.request.CellPhoneRequest;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.SoftInputEitextUtil;
import com.zalnolix.egarage.util.StringUtils;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import retrofit2.Call;
import retrofit2.Response;

import app.util.PrefsUtils;
import app.util.ToastUtils;

public class LoginCellActivity extends BaseLoginActivity {
    /**
     * User name from the launching intent, sent with the phone number in the forgot-password
     * check.
     */
    private String userName;
    /**
     * Read from the intent with default 0; forwarded to PhoneCodeActivity only when thirdPartId is
     * set.
     */
    private int thirdPartType;

    /**
     * Asks the server whether the number belongs to userName; on success the chain goes on to
     * checkPhoneAvailable, which owns the loading dialog from then on.
     */
    private void checkForgotPhone() {
        ServiceProvider.getApiService().checkUserPhone(userName, phoneInput.getText().toString(), prefix).enqueue(new ApiCallback<ApiResponse<Object>>(hostActivity) {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable e) {
                super.onFailure(call, e);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                super.onResponse(call, response);
                ApiResponse<Object> responseData = response.body();
                // Any non-200 result, code 1101 included, shows the same input error.
                if (responseData == null || !"200".equals(responseData.getCode())) {
                    if (responseData != null && responseData.getCode().equals("1101")) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(2131755544);
                        dismissLoading();
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(2131755544);
                        dismissLoading();
                    }
                } else {
                    checkPhoneAvailable(phoneInput.getText().toString(), prefix + "");
                }
            }
        });
    }

    /**
     * Body code "200" means go on: the third-party path sends a code, the normal path opens the
     * password screen with the number and prefix. Code "1127" shows the server message; any other
     * code shows the error and restyles the button and underline.
     */
    private void checkPhoneRegistered(boolean isThirdpartLogin) {
        ServiceProvider.getApiService().checkCellphone(phoneInput.getText().toString().trim(), prefix, 2)
                .enqueue(new ApiCallback<ApiResponse<Object>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<Object>> call, Throwable e) {
                        super.onFailure(call, e);
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        if (response.body() != null) {
                            if ("200".equals(response.body().getCode())) {
                                if (isThirdpartLogin) {
                                    sendVerificationCode();
                                } else {
                                    Intent intent = new Intent(hostActivity, LoginPassActivity.class);
                                    intent.putExtra("userName", phoneInput.getText().toString());
                                    intent.putExtra("prefix", prefix);
                                    startActivity(intent);
                                }
                            } else if ("1127".equals(response.body().getCode())) {
                                String message = response.body() == null ? "" : response.body().getMessage();
                                ToastUtils.showMessageToast(hostActivity, message);
                            } else {
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(2131755190);
                                nextButton.setBackground(normalBackground);
                                nextButton.setTextColor(getResources().getColor(2131099798));
                                inputUnderline.setBackgroundColor(getResources().getColor(2131099823));
                            }
                        }
                        dismissLoading();
                    }

                });
    }

    /**
     * Requires the whole string to match phonePattern; any exception, such as one from an invalid
     * pattern, counts as not valid.
     */
    private boolean isValidPhone(String phone) {
        try {
            return phone.matches(phonePattern);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * captchaId and ticket are null when the captcha step is off.
     */
    private void requestPhoneCode(String phone, String captchaId, String ticket) {
        showLoadingDialog();
        CellPhoneRequest cellPhoneRequest = new CellPhoneRequest();
        cellPhoneRequest.setCellphone(phone);
        // The prefix is sent with a leading "+", e.g. 44 becomes "+44".
        cellPhoneRequest.setPrefix("+" + prefix);
        cellPhoneRequest.setTicket(ticket);
        cellPhoneRequest.setCaptchaId(captchaId);
        ServiceProvider.getApiService().sendSmsCode(cellPhoneRequest)
                .enqueue(new ApiCallback<ApiResponse<Object>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<Object>> call, Throwable e) {
                        // The raw exception message is shown, and super.onFailure is not called.
                        Toast.makeText(hostActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        // Success opens the code screen with "suc"; code "2001" only shows a toast
                        // and stays here; any other reply still opens the code screen, flagged
                        // "fail", with the server message or an empty one.
                        if (response.code() == 200 && response.body() != null && response.body().getCode().equals("200")) {
                            openPhoneCodeScreen(phone, "suc", response.body().getMessage());
                        } else {
                            if (response.body() != null && "2001".equals(response.body().getCode())) {
                                ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                            } else {
                                openPhoneCodeScreen(phone, "fail", response.body() != null ? response.body().getMessage() : "");
                            }
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * The prefix parameter hides the field of the same name and arrives as a string.
     */
    private void checkPhoneAvailable(String cellPhone, String prefix) {
        ServiceProvider.getApiService().checkPhoneAvailable(cellPhone, prefix).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable e) {
                ToastUtils.showMessageToast(hostActivity, e.getMessage());
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                // Availability leads straight to sending the code; any other reply puts the input
                // into its error state.
                if (response.code() == 200 && response.body() != null && response.body().getCode().equals("200")) {
                    sendVerificationCode();
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getString(2131755190));
                    nextButton.setBackground(normalBackground);
                    nextButton.setTextColor(getResources().getColor(2131099798));
                    inputUnderline.setBackgroundColor(getResources().getColor(2131099823));
                }
                dismissLoading();
            }
        });
    }

    /**
     * The third-party extras are added only when a third-party id is present.
     */
    private void openPhoneCodeScreen(String phone, String flag, String message) {
        Intent intent = new Intent(hostActivity, PhoneCodeActivity.class);
        intent.putExtra("cellPhone", phone);
        intent.putExtra("prefix", prefix);
        intent.putExtra("type", loginType);
        intent.putExtra("flag", flag);
        intent.putExtra("message", message);
        if (thirdPartId != null) {
            intent.putExtra("thirdPartId", thirdPartId);
            intent.putExtra("thirdPartType", thirdPartType);
        }
        startActivity(intent);
    }

    private void submitPhone() {
        if (!agreedToTerms) {
            ToastUtils.showWarnToast(hostActivity, getString(2131755041));
            return;
        }

        String phone = phoneInput.getText().toString();
        // A blank number returns without any message.
        if (StringUtils.isBlank(phone)) {
            return;
        }
        if (!isValidPhone(phone)) {
            //Incorrect input
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(2131755544);
            nextButton.setBackground(normalBackground);
            nextButton.setTextColor(getResources().getColor(2131099798));
            inputUnderline.setBackgroundColor(getResources().getColor(2131099823));
            return;
        }
        // A third-party id takes precedence over loginType; types other than "user" and "forgot"
        // do nothing here.
        if (thirdPartId != null) {
            // No loading dialog is shown for this path, though the check still dismisses one.
            checkPhoneRegistered(true);
        } else if ("user".equals(loginType)) {
            showLoadingDialog();
            checkPhoneRegistered(false);
        } else if ("forgot".equals(loginType)) {
            showLoadingDialog();
            checkForgotPhone();
        }
    }

    private void sendVerificationCode() {
        // GLConstant.VERIFY_CODE_SWITCH decides whether a captcha comes before the SMS request.
        if (!GLConstant.VERIFY_CODE_SWITCH) {
            requestPhoneCode(phoneInput.getText().toString(), null, null);
        } else {
            Intent intent = new Intent(hostActivity, VerifyCodeActivity.class);
            verifyCodeLauncher.launch(intent);
        }
    }

    /**
     * A third-party id overrides the login type; an unlisted type leaves the views as they are.
     */
    private void applyLoginType() {
        if (thirdPartId != null) {
            thirdPartTipView.setVisibility(View.GONE);
            nextButton.setText(getString(R.string.c_getCaptchaSms));
            subtitleView.setVisibility(View.VISIBLE);
            titleView.setText(2131755639);
            subtitleView.setText(getString(2131755909));
            prefixSelector.setVisibility(View.GONE);
        } else {
            switch (loginType) {
                case "user":
                    prefixSelector.setVisibility(View.VISIBLE);
                    titleView.setText(2131755909);
                    subtitleView.setVisibility(View.GONE);
                    break;
                case "forgot":
                    // The forgot path opens the keyboard on the phone field right away.
                    SoftInputEitextUtil.showSoftInputFromWindow(this, phoneInput);
                    prefixSelector.setVisibility(View.GONE);
                    titleView.setText(2131755122);
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(getString(2131755909));
                    break;
            }
        }
    }

    /**
     * Ignores null data, request codes other than 800, and a false result.
     */
    @Override
    public void onIntentResult(Intent data, int requestCode) {
        super.onIntentResult(data, requestCode);
        if (data == null) return;

        if (requestCode != 800) return;
        boolean result = data.getBooleanExtra("result", false);
        String captchaId = data.getStringExtra("captchaId");
        String ticket = data.getStringExtra("ticket");

        if (result) {
            //Pass verification
            requestPhoneCode(phoneInput.getText().toString(), captchaId, ticket);
        }
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        ClickBinder.bind(nextButton, this);
        ClickBinder.bind(prefixSelector, this);
    }

    /**
     * The intent extras are read before applyLoginType and the tip check use the shared state.
     */
    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        thirdPartType = intent.getIntExtra("thirdPartType", 0);
        secondaryView.setVisibility(View.GONE);
        headerTitle.setText(getString(2131755586));
        nextButton.setText(getString(R.string.c_getCaptchaSms));
        applyLoginType();
        // Tip visibility is set again here with a blank check, so this result is what stays after
        // applyLoginType.
        if (!StringUtils.isBlank(thirdPartId)) {
            thirdPartTipView.setVisibility(View.GONE);
        } else {
            thirdPartTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every key is reported as handled; for back, the stored login preference is cleared first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PrefsUtils.saveString(GLConstant.BOSCH_LOGIN, "");
        }
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        // Any click clears the stored login preference before it is dispatched.
        PrefsUtils.saveString(GLConstant.BOSCH_LOGIN, "");
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.nextButton:
                submitPhone();
                break;
            case R.id.ll_right:
                //跳转文字列表
                Intent intent = new Intent(hostActivity, LoginWordActivity.class);
                intent.putExtra("type", "word");
                startActivity(intent);
                break;
        }
    }

}
