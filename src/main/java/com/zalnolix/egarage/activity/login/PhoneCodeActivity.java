/*
 * Runs the screen where a user types an SMS code sent to a phone number given by the caller, or a
 * digit password in the account-deletion flow, and decides what happens once every digit is in.
 * Intent extras read in initViews set the mode: pageType picks the follow-up request, thirdPartId
 * switches phone login to third-party login, and a non-null deleteAccount sends the entry to a
 * password check instead. Sending a code may first go through a captcha screen whose result comes
 * back through resultLauncher, and each successful send starts a 60-second countdown that blocks
 * resend taps through countingDown. Completed input flows from codeView into onCodeFinished, then
 * through checkPhoneCode and either dispatchNextStep or chooseIdentity, into the requests that
 * open the next screen or log in through loginHelper.
 */
package com.zalnolix.egarage.activity.login;

import app.util.ToastUtils;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.ActiveWebActivity;
import com.zalnolix.egarage.activity.ChooseIdentityActivity;
import com.zalnolix.egarage.activity.VerifyCodeActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.CodeErrorEvent;
import com.zalnolix.egarage.http.bean.LoginBean;
import com.zalnolix.egarage.http.request.BindPhoneRequest;
import com.zalnolix.egarage.http.request.CellPhoneRequest;
import com.zalnolix.egarage.http.request.CodeCheckRequest;
import com.zalnolix.egarage.http.request.LoginByPhoneRequest;
import com.zalnolix.egarage.model.ChooseIdentityData;
import com.zalnolix.egarage.model.request.CheckCodeParameter;
import com.zalnolix.egarage.model.request.ThirdLoginParameter;
import com.zalnolix.egarage.util.AppsFlyerUtil;
import com.zalnolix.egarage.util.DateUtil;
import com.zalnolix.egarage.util.DiscountUtil;
import com.zalnolix.egarage.util.FacebookPixelStatisticUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.SoftInputEitextUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.util.UxCamUtil;
import com.zalnolix.egarage.view.SecurityCodeView;

import app.lifecycle.SimpleView;
import app.entry.LoginFlow;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.manager.ActivityStack;
import app.model.ApiResponse;
import app.click.ClickBinder;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Network replies arrive in anonymous ApiCallback subclasses that read and update the fields
 * below, so these fields carry state between the user's taps and the asynchronous responses.
 */
public class PhoneCodeActivity extends BaseActivity implements SimpleView {
    private LinearLayout contentLayout;
    private TextView messageView;
    private TextView resendView;
    private SecurityCodeView codeView;
    /**
     * Created in bindListeners; it finishes a login after a successful login reply through
     * setInvitationCode, fetchYunxinToken or loadRegisterInfo.
     */
    private LoginFlow loginHelper;
    /**
     * Registered in initViews; each captcha result is passed to onCaptchaResult.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Extra "type". It selects the immediate send in initViews, the follow-up in dispatchNextStep
     * and the target screen in openNextPage. A value matched nowhere still gets the code checked,
     * but nothing follows.
     */
    private String pageType;
    private String cellPhone;
    private String prefix;
    /**
     * When non-null, a successful code check goes straight to chooseIdentity and ends in
     * third-party login or in the identity chooser with a third-party parameter.
     */
    private String thirdPartId;
    private int thirdPartType;
    private String webUrl;
    /**
     * Only tested for null. Any non-null value marks the account-deletion flow, which checks the
     * entered digits as a password and uses sendCodeAfterCaptcha after a captcha.
     */
    private String deleteAccount;
    private CountDownTimer countDownTimer = null;
    /**
     * Set true when all digits are entered and false on any edit. dispatchNextStep requires it, so
     * an edit made while checkPhoneCode is in flight drops the follow-up request.
     */
    private boolean codeEntered = false;
    /**
     * Latest complete code. Every later request reuses it and it is forwarded to the next screens,
     * so it must stay unchanged between the check and the follow-up.
     */
    private String phoneCode = "";
    /**
     * True from startCountdown until the timer's onFinish; while set, resend taps are ignored.
     * Cancelling the timer does not clear it.
     */
    private boolean countingDown = false;

    /**
     * Must run after the views are looked up in initViews, because it binds clicks on resendView
     * and contentLayout and sets the code listeners. Screens in the deletion flow go into the
     * account list, so verifyPassword can close them all with finishAccountActivities.
     */
    private void bindListeners() {
        loginHelper = new LoginFlow(this, hostActivity);
        //重新获取验证码
        ClickBinder.bind(resendView, this);
        if (deleteAccount != null) {
            ActivityStack.getInstance().addAccountActivity(this);
        } else {
            ActivityStack.getInstance().addActivity(this);
        }
        ClickBinder.bind(contentLayout, this);
        //定义事件
        codeView.setOnCodeFinishListener(code -> onCodeFinished(code));
        codeView.setOnEditeListener(() -> onCodeEdited());
    }

    /**
     * Puts the resend link into its tappable look: the resend text in the accent colour. It is
     * used at start-up for modes without a running countdown, after a failed send and when the
     * countdown ends; it leaves countingDown untouched.
     */
    private void showResendFailed() {
        int color = hostActivity.getResources().getColor(R.color.color_ec6d20);
        resendView.setText(getString(R.string.resend));
        resendView.setTextColor(color);
    }

    /**
     * Cancels any running timer first, so two timers never write to resendView at once. A
     * cancelled timer gets no onFinish, so countingDown stays true for the new timer.
     */
    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countingDown = true;
        resendView.setTextColor(getResources().getColor(R.color.gray_9e9e9e));
        // 60 * 1000 = 60000 ms in total with a tick every 1000 ms, so the greyed label counts down
        // about once a second for one minute.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // DateUtil.calculateDistance must return a map holding a Long under "second", or
                // the cast fails. Only that seconds part is shown: formatNum00 formats it, the
                // seconds unit is appended and the result fills the countdown_timer pattern.
                Map map = DateUtil.calculateDistance(l);
                String formatText = String.format(getString(R.string.countdown_timer),
                        DiscountUtil.formatNum00(((Long) map.get("second")).longValue()) + getString(R.string.seconds));
                resendView.setText(formatText);
            }

            @Override
            public void onFinish() {
                // Restores the resend text and colour, then clears countingDown so the next tap on
                // resendView starts a new verification.
                showResendFailed();
                countingDown = false;
            }
        };
        countDownTimer.start();
    }

    @Override
    public void initViews() {
        // Registered during setup because AndroidX requires registration before the activity is
        // started; the lambda forwards each captcha result to onCaptchaResult.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onCaptchaResult(result));

        Intent intent = getIntent();
        pageType = intent.getStringExtra("type");
        cellPhone = intent.getStringExtra("cellPhone");
        prefix = intent.getStringExtra("prefix");
        thirdPartId = intent.getStringExtra("thirdPartId");
        String message = intent.getStringExtra("message");
        thirdPartType = intent.getIntExtra("thirdPartType", 0);
        String flag = intent.getStringExtra("flag");
        webUrl = intent.getStringExtra("mUrl");
        deleteAccount = intent.getStringExtra("deleteAccount");

        contentLayout = findViewById(R.id.cl_content_code);
        TextView phoneNumView = findViewById(R.id.tv_phone_num_code);
        messageView = findViewById(R.id.tv_message_code);
        TextView codeTextView = findViewById(R.id.tv_code_code);
        resendView = findViewById(R.id.tv_resend_code);
        codeView = findViewById(R.id.code_view);


        // Builds the shown number from prefix and cellPhone with a plus sign added, so prefix 44
        // and phone 7700 appear as +44 7700 inside the code_message text.
        phoneNumView.setText(String.format(getString(R.string.code_message), "" + "+" + prefix + " " + cellPhone));
        bindListeners();

        // Set before the mode checks, so the changePass or changePhone text replaces it.
        if (deleteAccount != null) {
            codeTextView.setText(getString(R.string.digits_password_please));
        }
        // The two change modes request a fresh code at once. Other modes rely on the caller having
        // sent one already and report the outcome through "flag": suc shows the message and starts
        // the countdown, fail leaves resend tappable. If nothing matches, the resend view keeps
        // its layout state.
        if ("changePass".equals(pageType)) {
            showResendFailed();
            codeTextView.setText(getString(R.string.change_phone_tip));
            startVerification();
        } else if ("changePhone".equals(pageType)) {
            showResendFailed();
            codeTextView.setText(getString(R.string.check_phone_tip));
            startVerification();
        } else if ("suc".equals(flag)) {
            ToastUtils.showMessageToast(hostActivity, message);
            startCountdown();

        } else if ("fail".equals(flag)) {
            showResendFailed();
            ToastUtils.showMessageToast(hostActivity, message);
        }

        // Focuses the first digit box and raises the keyboard so typing can start straight away.
        SoftInputEitextUtil.showSoftInputFromWindow(this, codeView.codeInputs[0]);
    }

    /**
     * With the switch off, the code is requested directly with null captcha data. With it on,
     * VerifyCodeActivity runs first and onCaptchaResult continues the send. The direct path calls
     * sendPhoneCode even when deleteAccount is set.
     */
    private void startVerification() {
        if (!GLConstant.VERIFY_CODE_SWITCH) {
            sendPhoneCode(null, null);
        } else {
            resultLauncher.launch(new Intent(hostActivity, VerifyCodeActivity.class));
        }
    }

    @Override
    public void initListeners() {
        // The layout is set here, not in initViews, and initViews depends on it.
        setContentView(R.layout.activity_phone_code);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer update resendView once the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onNoFastClick(View v) {
        // A tap on the outer layout closes the screen. A resend tap does nothing while the
        // countdown runs; otherwise it starts a new verification, through the captcha when
        // enabled.
        int id = v.getId();
        if (id == R.id.cl_content_code) {
            finish();
        } else if (id == R.id.tv_resend_code) {
            if (countingDown) {
                return;
            }
            startVerification();
        }
    }

    private void onCaptchaResult(ActivityResult result) {
        // Continues only when the captcha screen returned data with result code 800 and a true
        // "result" flag; otherwise nothing is sent and the resend link stays as it was. The
        // captcha id and ticket then go to the deletion-flow send or the phone send.
        int resultCode = result.getResultCode();

        Intent data = result.getData();
        if (data == null) {
            return;
        }
        if (resultCode != 800) {
            return;
        }
        final String captchaId = data.getStringExtra("captchaId");
        String ticket = data.getStringExtra("ticket");
        boolean verifyResult = data.getBooleanExtra("result", false);
        if (verifyResult) {
            if (deleteAccount != null) {
                sendCodeAfterCaptcha(captchaId, ticket);
            } else {
                sendPhoneCode(captchaId, ticket);
            }
        }
    }

    private void sendPhoneCode(String captchaId, String ticket) {
        // Requests a code for the stored phone. The prefix gets a leading plus here, while
        // checkPhoneCode sends it without one. captchaId and ticket are null when the captcha
        // switch is off.
        CellPhoneRequest request = new CellPhoneRequest();
        request.setPrefix("+" + prefix);
        request.setCellphone(cellPhone);
        request.setCaptchaId(captchaId);
        request.setTicket(ticket);
        ServiceProvider.getApiService().sendSmsCode(request).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<Object>> call, @NonNull Response<ApiResponse<Object>> response) {
                // Success needs HTTP 200, a body and a body code of "200". Anything else,
                // including an HTTP error with no body, shows the resend state and toasts the body
                // message, or an empty string when there is no body.
                if (response.code() == 200 && response.body() != null && response.body().getCode().equals("200")) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    startCountdown();
                    // Only the "word" mode reports the code request to the three statistics
                    // helpers.
                    if ("word".equals(pageType)) {
                        FacebookPixelStatisticUtils.oPtGetCode(prefix, cellPhone);
                        FireBaseStatisticUtils.oPtGetCode(prefix, cellPhone);
                        UxCamUtil.oPtGetCode(prefix, cellPhone);
                    }
                } else {
                    showResendFailed();
                    ToastUtils.showMessageToast(hostActivity, response.body() != null ? response.body().getMessage() : "");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<Object>> call, @NonNull Throwable t) {
                // A network failure toasts the exception message and makes resend tappable again
                // without starting the countdown.
                ToastUtils.showMessageToast(hostActivity, t.getMessage());
                showResendFailed();
            }
        });
    }

    private void sendCodeAfterCaptcha(String captchaId, String ticket) {
        // Deletion-flow send: the request carries only the captcha id and ticket, with no prefix
        // or phone. The same success rule and countdown as in sendPhoneCode apply.
        CellPhoneRequest request = new CellPhoneRequest();
        request.setCaptchaId(captchaId);
        request.setTicket(ticket);
        ServiceProvider.getApiService().sendVerificationCode(request).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<Object>> call, @NonNull Response<ApiResponse<Object>> response) {
                if (response.code() == 200 && response.body() != null && response.body().getCode().equals("200")) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    startCountdown();
                } else {
                    showResendFailed();
                    ToastUtils.showMessageToast(hostActivity, response.body() != null ? response.body().getMessage() : "");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<Object>> call, @NonNull Throwable t) {
                ToastUtils.showMessageToast(hostActivity, t.getMessage());
                showResendFailed();
            }
        });
    }

    private void onCodeFinished(String code) {
        // Called by codeView once every digit is filled. The deletion flow checks the digits as a
        // password; other flows check them as an SMS code.
        phoneCode = code;
        codeEntered = true;
        if (deleteAccount != null) {
            verifyPassword();
        } else {
            checkPhoneCode();
        }
    }

    private void verifyPassword() {
        // Shows the loading dialog, which the callback dismisses in every branch. A successful
        // check with a non-blank webUrl opens ActiveWebActivity and closes every activity in the
        // account list, this one included. A rejected check shows the server message and turns the
        // underlines red.
        showLoadingDialog();
        CheckCodeParameter parameter = new CheckCodeParameter();
        parameter.setPassword(phoneCode);
        ServiceProvider.getApiService().verifySafetyCode(parameter).enqueue(new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                if (response.body() != null && response.body().getCode().equals("200")) {
                    if (deleteAccount != null && !StringUtils.isBlank(webUrl)) {
                        Intent intent = new Intent(hostActivity, ActiveWebActivity.class);
                        intent.putExtra("deleteAccount", "deleteAccount");
                        // The response data is appended as a key parameter after "&", so webUrl
                        // needs an existing query string: a URL ending in ?a=1 ends in ?a=1&key=
                        // followed by the data.
                        webUrl = webUrl + "&key=" + response.body().getData();
                        intent.putExtra("activity_url", webUrl);
                        startActivity(intent);
                        ActivityStack.getInstance().finishAccountActivities();
                    }
                } else if (response.body() != null) {
                    messageView.setText(response.body().getMessage());
                    setCodeColor(getResources().getColor(R.color.red_f44336));
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();

            }
        });
    }

    private void onCodeEdited() {
        // Any edit invalidates the completed code and clears the error text; the red underlines
        // stay as they are.
        codeEntered = false;
        messageView.setText("");
    }

    private void setCodeColor(int color) {
        // Colours all four digit underlines; every call in this class passes red to mark a
        // rejected code.
        codeView.underline1.setBackgroundColor(color);
        codeView.underline2.setBackgroundColor(color);
        codeView.underline3.setBackgroundColor(color);
        codeView.underline4.setBackgroundColor(color);
    }

    /**
     * 检测验证码
     */
    private void checkPhoneCode() {
        // First check after the code is complete, outside the deletion flow. On success a
        // third-party id leads to chooseIdentity and anything else to dispatchNextStep; a rejected
        // code shows the server message in red. The loading dialog is dismissed in every branch.
        showLoadingDialog();
        CheckCodeParameter parameter = new CheckCodeParameter();
        parameter.setPrefix(prefix);
        parameter.setCellphone(cellPhone);
        parameter.setPhoneCode(phoneCode);
        ServiceProvider.getApiService().checkPhoneCode(parameter).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() != null && response.body().getCode().equals("200")) {
                    if (thirdPartId != null) {
                        //第三方登录
                        chooseIdentity(thirdPartId);
                    } else {
                        dispatchNextStep();
                    }
                } else if (response.body() != null) {
                    messageView.setText(response.body().getMessage());
                    setCodeColor(getResources().getColor(R.color.red_f44336));
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }
        });
    }

    private void dispatchNextStep() {
        // Reached only when thirdPartId is null. Each branch needs codeEntered, so an edit during
        // the check stops it. forgot and the two change modes verify again with
        // checkCellphoneCode, surePhone binds the phone, and word logs in.
        if ("forgot".equals(pageType) || "changePhone".equals(pageType) || "changePass".equals(pageType)) {
            if (codeEntered) {
                checkCellphoneCode(phoneCode, cellPhone);
            }
        } else if ("surePhone".equals(pageType)) {
            if (codeEntered) {
                bindPhone();
            }
        } else if ("word".equals(pageType)) {
            if (codeEntered) {
                // thirdPartId is null on this path, so chooseIdentity takes the phone-login side.
                chooseIdentity(thirdPartId);
                FacebookPixelStatisticUtils.optFill(prefix, cellPhone, "");
                FireBaseStatisticUtils.optFill(prefix, cellPhone, "");
                UxCamUtil.optFill(prefix, cellPhone, "");
            }
        }
    }

    private void chooseIdentity(String thirdPartId) {
        // The parameter shadows the field, and callers pass the field. Loads the identity types
        // for the phone. Exactly one type logs in at once and leaves the loading dialog to the
        // login callback; any other count opens ChooseIdentityActivity with a parameter holding
        // the entered code, so that screen can finish the login.
        showLoadingDialog();
        ServiceProvider.getApiService().getIdentityInfo(cellPhone, prefix).enqueue(new ApiCallback<ApiResponse<ChooseIdentityData>>(hostActivity) {
            @Override
            public void onResponse(Call<ApiResponse<ChooseIdentityData>> call, Response<ApiResponse<ChooseIdentityData>> response) {
                super.onResponse(call, response);
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    ChooseIdentityData data = response.body().getData();
                    List<Integer> types = data.getIdentityInfoList();
                    if (types.size() == 1) {
                        if (thirdPartId == null) {
                            loginByIdentity(types.get(0));
                            // The login request is queued asynchronously, so the type is stored in
                            // loginHelper before its reply is handled.
                            loginHelper.setLoginType(types.get(0));
                        } else {
                            loginThirdParty();
                        }
                    } else {
                        dismissLoading();
                        Intent intent = new Intent(hostActivity, ChooseIdentityActivity.class);
                        if (thirdPartId == null) {
                            LoginByPhoneRequest codeParameter = new LoginByPhoneRequest(cellPhone, phoneCode, prefix);
                            intent.putExtra("codeParameter", codeParameter);
                        } else {
                            ThirdLoginParameter thirdParameter = new ThirdLoginParameter();
                            thirdParameter.setThirdPartId(thirdPartId);
                            thirdParameter.setThirdPartType(thirdPartType);
                            thirdParameter.setCellphone(cellPhone);
                            thirdParameter.setPhoneCode(phoneCode);
                            thirdParameter.setPrefix(prefix);
                            intent.putExtra("thirdParameter", thirdParameter);
                        }
                        startActivity(intent);
                    }
                } else {
                    if (response.body() != null) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    }
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ChooseIdentityData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }
        });

    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        // Binds the stored phone using the entered code. Success toasts and opens the main
        // activity with index "3". Code 1201 shows the code error and also toasts a second
        // message. Other codes turn the underlines red and toast the server message. A reply with
        // no body only dismisses the dialog.
        showLoadingDialog();
        BindPhoneRequest request = new BindPhoneRequest(cellPhone, phoneCode, prefix);
        ServiceProvider.getApiService().bindPhone(request).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
                ApiResponse body = response.body();
                if (body == null) {
                    dismissLoading();
                    return;
                }
                if ("200".equals(body.getCode())) {
                    ToastUtils.showMessageToast(hostActivity, getString(R.string.operate_success));
                    //跳转首页
                    UIHelper.toMainActivityIndex(hostActivity, "3");
                } else if ("1201".equals(body.getCode())) {
                    messageView.setText(getString(R.string.code_message_error));
                    setCodeColor(getResources().getColor(R.color.red_f44336));
                    ToastUtils.showMessageToast(hostActivity, getString(R.string.phone_num_yet));
                } else {
                    setCodeColor(getResources().getColor(R.color.red_f44336));
                    ToastUtils.showMessageToast(hostActivity, body.getMessage());
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }
        });

    }

    private void checkCellphoneCode(String phoneCode, String cellPhone) {
        // Second verification for forgot and the two change modes, with the prefix sent with a
        // plus. openNextPage runs only on success, so the next screen receives a code that passed
        // this check. A network failure shows the generic code error text.
        showLoadingDialog();
        CodeCheckRequest request = new CodeCheckRequest();
        request.setCellphone(cellPhone);
        request.setPhoneCode(phoneCode);
        request.setPrefix("+" + prefix);
        ServiceProvider.getApiService().checkCellphoneCode(request).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse body = response.body();
                if (body == null) {
                    dismissLoading();
                    return;
                }
                if ("200".equals(body.getCode())) {
                    openNextPage();
                } else {
                    messageView.setText(response.body().getMessage());
                    setCodeColor(getResources().getColor(R.color.red_f44336));
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                messageView.setText(getString(R.string.code_message_error));
                dismissLoading();
            }
        });
    }

    private void openNextPage() {
        // Forwards the code to the screen for the mode. forgot and changePass also pass phone,
        // prefix and type, while changePhone passes only code and type. Other modes open nothing.
        if ("forgot".equals(pageType)) {
            Intent intent = new Intent(hostActivity, CheckPassActivity.class);
            intent.putExtra("type", pageType);
            intent.putExtra("cellPhone", cellPhone);
            intent.putExtra("prefix", prefix);
            intent.putExtra("code", phoneCode);
            startActivity(intent);
        } else if ("changePass".equals(pageType)) {
            Intent intent = new Intent(hostActivity, ChangePassActivity.class);
            intent.putExtra("cellPhone", cellPhone);
            intent.putExtra("prefix", prefix);
            intent.putExtra("type", pageType);
            intent.putExtra("code", phoneCode);
            startActivity(intent);
        } else if ("changePhone".equals(pageType)) {
            Intent intent = new Intent(hostActivity, ChangePhoneActivity.class);
            intent.putExtra("code", phoneCode);
            intent.putExtra("type", pageType);
            startActivity(intent);
        }
    }

    private void loginByIdentity(int identityType) {
        // Phone login with the chosen identity. A 200 reply hands token, password status and
        // verified state to loginHelper and, for a newly registered user, reports the registration
        // with the user id. Code 1201 marks the code as wrong. Code 20049600 with data asks
        // loginHelper to load registration info for that user.
        LoginByPhoneRequest request = new LoginByPhoneRequest(cellPhone, phoneCode, prefix);
        request.setLoginIdentityType(identityType);
        ServiceProvider.getApiService().loginByPhone(request).enqueue(new ApiCallback<ApiResponse<LoginBean>>() {
            @Override
            public void onResponse(Call<ApiResponse<LoginBean>> call, Response<ApiResponse<LoginBean>> response) {
                ApiResponse<LoginBean> body = response.body();
                if (body == null) {
                    dismissLoading();
                    return;
                }
                if ("200".equals(body.getCode())) {
                    LoginBean loginBean = body.getData();
                    String token = loginBean.getToken();
                    int passwordStatus = loginBean.getPasswordStatus();
                    int verified = loginBean.getVerified();
                    loginHelper.setInvitationCode(loginBean.getPopupInvitation());
                    loginHelper.fetchYunxinToken(passwordStatus, verified, token);
                    if (loginBean.isRegister()) {
                        FireBaseStatisticUtils.oPtRegister();
                        FacebookPixelStatisticUtils.oPtRegister();
                        UxCamUtil.oPtRegister();
                        AppsFlyerUtil.register("" + loginBean.getUserId());
                    }
                } else if ("1201".equals(body.getCode())) {
                    messageView.setText(getString(R.string.code_message_error));
                    setCodeColor(getResources().getColor(R.color.red_f44336));
                    dismissLoading();
                }
                // This test runs after the chain above for every reply, whatever code it matched.
                if ("20049600".equals(body.getCode())) {
                    LoginBean loginBean = body.getData();
                    if (loginBean != null) {
                        loginHelper.loadRegisterInfo(loginBean.getUserId());
                    } else {
                        dismissLoading();
                    }
                } else {
                    if (response.body() != null) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    }
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<LoginBean>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }
        });
    }


    private void loginThirdParty() {
        // Third-party login using the id and type from the intent plus the checked phone and code.
        // Its reply codes are handled as in loginByIdentity, without registration reporting, in a
        // single if-else chain.
        ThirdLoginParameter loginParameter = new ThirdLoginParameter();
        loginParameter.setThirdPartId(thirdPartId);
        loginParameter.setThirdPartType(thirdPartType);
        loginParameter.setCellphone(cellPhone);
        loginParameter.setPhoneCode(phoneCode);
        loginParameter.setPrefix(prefix);
        ServiceProvider.getApiService().thirdPartyLogin(loginParameter).enqueue(new ApiCallback<ApiResponse<LoginBean>>() {
            @Override
            public void onResponse(Call<ApiResponse<LoginBean>> call, Response<ApiResponse<LoginBean>> response) {
                ApiResponse<LoginBean> body = response.body();
                if (body == null) {
                    return;
                }
                if ("200".equals(body.getCode())) {
                    LoginBean loginBean = body.getData();
                    String token = loginBean.getToken();
                    int passwordStatus = loginBean.getPasswordStatus();
                    int verified = loginBean.getVerified();
                    loginHelper.setInvitationCode(loginBean.getPopupInvitation());
                    loginHelper.fetchYunxinToken(passwordStatus, verified, token);
                } else if ("1201".equals(body.getCode())) {
                    messageView.setText(response.body() != null ? response.body().getMessage() : "");
                    setCodeColor(getResources().getColor(R.color.red_f44336));
                    dismissLoading();
                } else if ("20049600".equals(body.getCode())) {
                    LoginBean loginBean = body.getData();
                    if (loginBean != null) {
                        loginHelper.loadRegisterInfo(loginBean.getUserId());
                    }
                } else {
                    if (response.body() != null) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    }
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<LoginBean>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }
        });
    }


    @Subscribe
    public void stationFresh(CodeErrorEvent codeErrorEvent) {
        if (null != codeErrorEvent) {
            messageView.setText(getString(R.string.code_message_error));
            setCodeColor(getResources().getColor(R.color.red_f44336));
        }
    }

}
