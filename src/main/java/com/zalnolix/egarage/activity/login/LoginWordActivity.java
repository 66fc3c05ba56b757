/*
 * First step of phone login: the user enters a phone number, and once the terms are accepted and
 * the number matches phonePattern, the server checks it with checkCellphone. On success an SMS
 * code is requested. This happens directly, or, when GLConstant.VERIFY_CODE_SWITCH is on, only
 * after VerifyCodeActivity returns a passed human check with a captcha id and ticket. The SMS
 * result then opens PhoneCodeActivity. The input fields, prefix, buttons, flags and
 * verifyCodeLauncher are inherited from BaseLoginActivity.
 */
package com.zalnolix.egarage.activity.login;

import app.util.PrefsUtils;
import app.util.ToastUtils;
import app.dialog2.MessageDialog;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.VerifyCodeActivity;
import com.zalnolix.egarage.base.BaseLoginActivity;
import com.zalnolix.egarage.http.request.CellPhoneRequest;
import com.zalnolix.egarage.util.FacebookPixelStatisticUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.util.UxCamUtil;

import app.model.ApiResponse;
import app.click.ClickBinder;

import retrofit2.Call;
import retrofit2.Response;

/**
 * description:输入手机号码
 */
public class LoginWordActivity extends BaseLoginActivity {

    /**
     * Set from the "home" extra; when present, leaving this page goes to the main activity at
     * index 0 instead of just finishing.
     */
    private String homePage;

    @Override
    public void onIntentResult(Intent data, int requestCode) {
        super.onIntentResult(data, requestCode);
        if (data == null) {
            return;
        }
        // Result of the human check launched in startVerification; only a result flagged true
        // sends the SMS request, using the captcha id and ticket it returned, so a failed or
        // cancelled check leaves the page unchanged.
        if (requestCode == 800) {
            boolean successful = data.getBooleanExtra("result", false);
            String captchaId = data.getStringExtra("captchaId");
            String ticket = data.getStringExtra("ticket");
            if (successful) {
                requestCaptchaCode(phoneInput.getText().toString(), captchaId, ticket);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        homePage = getIntent().getStringExtra("home");
        // Only the presence of the "invalidToken" extra matters; its value is never read.
        if (getIntent().getStringExtra("invalidToken") != null) {
            MessageDialog dialog = new MessageDialog(hostActivity, getString(R.string.c_your_point_of_sale_device_was_deleted));
            dialog.show();
        }
        ClickBinder.bind(nextButton,this);
        ClickBinder.bind(rightLayout,this);
    }

    @Override
    public void initViews() {
        super.initViews();
        secondaryView.setVisibility(View.VISIBLE);
        thirdPartTipView.setVisibility(View.VISIBLE);
        subtitleView.setText(getString(R.string.c_loginSubTitle));
        nextButton.setText(getString(R.string.c_getCaptchaSms));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears the saved login preference and then leaves the same way the back
        // button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回按钮事件处理
            PrefsUtils.saveString(GLConstant.BOSCH_LOGIN, "");
            if (homePage != null) {
                UIHelper.toMainActivityIndex(hostActivity, String.valueOf(0));
            }else {
                finish();
            }
        }
        return true;
    }



    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        // Every click clears the saved login preference before the click itself is handled.
        PrefsUtils.saveString(GLConstant.BOSCH_LOGIN, "");
        int id = v.getId();
        if (id == R.id.nextButton) {//点击“下一步”动作
            proceedToCodeVerify();
        } else if (id == R.id.backButton) {//点击返回
            if (homePage == null) {
                finish();
            }else {
                UIHelper.toMainActivityIndex(this, String.valueOf(0));
            }
        } else if (id == R.id.ll_right) {
            // The right-hand link switches to LoginCellActivity in its "user" mode.
            Intent intent = new Intent(hostActivity, LoginCellActivity.class);
            intent.putExtra("type", "user");
            startActivity(intent);
        }
    }

    /**
     * 手机号点击验证按钮了
     */
    private void proceedToCodeVerify() {
        // Checks run in order: terms accepted, number not blank, number matches phonePattern; a
        // blank number is ignored with no message.
        if (!agreedToTerms) {
            ToastUtils.showWarnToast(hostActivity, getString(R.string.Common_you_have_to_agree));
            return;
        }
        String phoneNumber = phoneInput.getText().toString();
        if (StringUtils.isBlank(phoneNumber)) {
            return;
        }
        if (!matchesPattern(phoneNumber)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.transportContact_phone_error);
            nextButton.setBackground(normalBackground);
            nextButton.setTextColor(getResources().getColor(R.color.color_888));
            inputUnderline.setBackgroundColor(getResources().getColor(R.color.color_f64f41));
        } else {
            sendVerifyCode(phoneNumber);
        }
    }

    private void sendVerifyCode(String phoneNumber) {
        showLoadingDialog();
        // Only code "200" goes on to startVerification; otherwise the server message, or an empty
        // string when there is no body, is toasted.
        ServiceProvider.getApiService().checkCellphone(phoneNumber, prefix, 1).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                dismissLoading();
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    startVerification();
                } else {
                    String error = response.body() == null ? "" : response.body().getMessage();
                    ToastUtils.showMessageToast(hostActivity, error);
                }
            }
        });
    }

    private boolean matchesPattern(String inputString) {
        try {
            // Any exception from matching, such as one raised by an invalid phonePattern, counts
            // as no match, so the phone error is shown.
            return inputString.matches(phonePattern);
        } catch (Exception e) {
            return false;
        }
    }


    private void startVerification() {
        // With the switch off, the SMS is requested with a null captcha id and ticket; with it on,
        // the request waits for the result in onIntentResult.
        if (!GLConstant.VERIFY_CODE_SWITCH) {
            requestCaptchaCode(phoneInput.getText().toString(), null, null);
        } else {
            verifyCodeLauncher.launch(new Intent(hostActivity, VerifyCodeActivity.class));//登录时候人机验证
        }
    }



    private void openPhoneCodePage(String number, String type, String message) {
        Intent intent = new Intent(hostActivity, PhoneCodeActivity.class);
        intent.putExtra("cellPhone", number);
        intent.putExtra("prefix", prefix);
        // type is always "word" for this page; whether the SMS request succeeded travels in
        // "flag".
        intent.putExtra("type", "word");
        intent.putExtra("flag", type);
        intent.putExtra("message", message);
        startActivity(intent);
    }


    private void requestCaptchaCode(String phoneNumber, String captchaId, String ticket) {
        showLoadingDialog();
        CellPhoneRequest cellPhoneRequest = new CellPhoneRequest();
        cellPhoneRequest.setCellphone(phoneNumber);//手机号
        // The SMS request gets the prefix with a leading plus, e.g. a prefix of "86" is sent as
        // "+86", while checkCellphone received it bare.
        cellPhoneRequest.setPrefix("+" + prefix);//区号
        cellPhoneRequest.setCaptchaId(captchaId);
        cellPhoneRequest.setTicket(ticket);
        ServiceProvider.getApiService().sendSmsCode(cellPhoneRequest).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                // A network failure toasts the throwable's message without calling super.
                Toast.makeText(hostActivity, t.getMessage(), Toast.LENGTH_LONG).show();
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                // Code "200" opens the code page with flag "suc" and records the request in
                // analytics. "2001" only toasts the server message and stays here. Any other code
                // or a missing body still opens the code page, with flag "fail" and the message or
                // an empty string.
                if (response.body() == null || !"200".equals(response.body().getCode())) {
                    if (response.body() != null && "2001".equals(response.body().getCode())) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    } else {
                        openPhoneCodePage(phoneNumber, "fail", response.body() == null ? "" : response.body().getMessage());
                    }
                } else {
                    openPhoneCodePage(phoneNumber, "suc", response.body().getMessage());
                    FacebookPixelStatisticUtils.oPtGetCode(prefix, phoneNumber);//埋点统计
                    FireBaseStatisticUtils.oPtGetCode(prefix, phoneNumber);//埋点统计
                    UxCamUtil.oPtGetCode(prefix, phoneNumber);//埋点统计
                }
                dismissLoading();
            }
        });
    }


}
