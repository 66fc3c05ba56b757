/*
 * Drives a phone-number login screen. The user picks a country, enters a number that must match
 * that country's regex, requests an SMS code and then submits the number and code. The country
 * list is fetched once during setup, and its default entry fills areaCode, mobileRule and the
 * flag; the country dialog later replaces them. Sending a code goes through a cellphone check,
 * then either straight to the SMS request or first through the captcha activity, whose result
 * comes back through the registered launcher. Submitting checks the code on the server, then logs
 * in by phone and hands the token and account state to the LoginFlow object, while two text
 * watchers and a 60-second countdown keep button looks and error labels in step with the inputs.
 */
package com.zalnolix.egarage.activity.login;

import app.adapter.CountryCodeAdapter;
import app.click.ClickBinder;
import app.entry.LoginFlow;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.lifecycle.SimpleView;
import app.manager.ActivityStack;
import app.model.ApiResponse;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.VerifyCodeActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.http.bean.LoginBean;
import com.zalnolix.egarage.http.request.CellPhoneRequest;
import com.zalnolix.egarage.http.request.LoginByPhoneRequest;
import com.zalnolix.egarage.model.CountryListData;
import com.zalnolix.egarage.model.request.CheckCodeParameter;
import com.zalnolix.egarage.util.AppsFlyerUtil;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.DateUtil;
import com.zalnolix.egarage.util.DiscountUtil;
import com.zalnolix.egarage.util.FacebookPixelStatisticUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UxCamUtil;
import com.zalnolix.egarage.view.MyListView;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The click dispatcher switches on view ids, which is why the non-constant-resource-id lint check
 * is suppressed for the whole class.
 */
@SuppressLint("NonConstantResourceId")
public class LoginAddressStepOneActivity extends BaseActivity implements SimpleView {
    private ActivityResultLauncher<Intent> verifyCodeLauncher;
    private LinearLayout phoneLayout;
    private LinearLayout titleLayout;
    private LinearLayout backLayout;
    private TextView titleText;
    private View spacerView;
    private TextView countryCodeText;
    private ImageView countryArrowIcon;
    private EditText phoneInput;
    private ImageView clearPhoneIcon;
    private ImageView countryFlagImage;
    private TextView nextButton;
    private LinearLayout dialogContainer;
    private TextView errorText;
    private View phoneDivider;
    private TextView sendCodeButton;
    private EditText codeInput;
    private View codeDivider;
    private TextView codeErrorText;
    /**
     * Regular expression of the selected country. It is null until the country list arrives or a
     * country is picked, and in that state isPhoneValid returns false.
     */
    private String mobileRule;
    /**
     * Stays null if the country request fails, and the country click case then shows no dialog.
     * Entries' default flags are rewritten in place whenever a country is selected.
     */
    private List<CountryListData> countryList;
    private GradientDrawable nextButtonNormalBackground;
    private GradientDrawable nextButtonActiveBackground;
    private GradientDrawable sendCodeEnabledBackground;
    private GradientDrawable sendCodeDisabledBackground;
    /**
     * Non-null once a countdown has started; startCountDown cancels the previous timer so that two
     * never tick at once.
     */
    private CountDownTimer codeCountDownTimer = null;
    /**
     * True from startCountDown until the timer's onFinish. While it is set, the send-code click
     * returns before any request is made.
     */
    private boolean isCounting = false;
    private LoginFlow loginPresenter;
    /**
     * Dialling code without a plus sign, e.g. "63". The SMS request prefixes "+", giving "+63",
     * while the code check and the login send it bare.
     */
    private String areaCode;
    private LayoutInflater layoutInflater;

    /**
     * Verifies the typed SMS code on the server. The loading dialog opened here is left open on
     * success so that loginByPhone runs under it, and every other outcome closes it. A body with a
     * non-200 code shows the server message under the code field and turns its divider to the
     * violation color; a missing body falls back to the HTTP status message as a toast.
     */
    private void checkPhoneCode() {
        showLoadingDialog();
        CheckCodeParameter checkCodeParameter = new CheckCodeParameter();
        checkCodeParameter.setPrefix(areaCode);
        checkCodeParameter.setCellphone(phoneInput.getText().toString().trim());
        checkCodeParameter.setPhoneCode(codeInput.getText().toString().trim());
        ServiceProvider.getApiService().checkPhoneCode(checkCodeParameter).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() != null && response.body().getCode().equals("200")) {
                    loginByPhone();
                } else if (response.body() != null) {
                    codeErrorText.setVisibility(View.VISIBLE);
                    codeErrorText.setText(response.body().getMessage());
                    codeDivider.setBackgroundColor(hostActivity.getResources().getColor(R.color.color_violation));
                    dismissLoading();
                } else {
                    ToastUtils.showMessageToast(hostActivity, response.message());
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Requests the SMS. captchaId and ticket are null when the captcha switch is off and come from
     * the captcha screen otherwise. The button is made unclickable for the duration, and
     * resetSendCodeButton binds its click handler again in both callbacks.
     */
    private void sendSmsCode(String captchaId, String ticket) {
        showLoadingDialog();
        sendCodeButton.setClickable(false);
        CellPhoneRequest cellPhoneRequest = new CellPhoneRequest();
        cellPhoneRequest.setPrefix("+" + areaCode);
        cellPhoneRequest.setCellphone(phoneInput.getText().toString().trim());
        cellPhoneRequest.setCaptchaId(captchaId);
        cellPhoneRequest.setTicket(ticket);
        ServiceProvider.getApiService().sendSmsCode(cellPhoneRequest).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(@NonNull Call<ApiResponse<Object>> call, @NonNull Throwable t) {
                ToastUtils.showMessageToast(hostActivity, t.getMessage());
                resetSendCodeButton();
                dismissLoading();
            }

            @Override
            public void onResponse(@NonNull Call<ApiResponse<Object>> call, @NonNull Response<ApiResponse<Object>> response) {
                // Success needs HTTP 200 plus body code "200", and only then does the countdown
                // start. The server message is toasted on either branch, as empty text when there
                // is no body.
                if (response.code() == 200 && response.body() != null && response.body().getCode().equals("200")) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    startCountDown();
                } else {
                    ToastUtils.showMessageToast(hostActivity, response.body() != null ? response.body().getMessage() : "");
                }
                // Also runs right after startCountDown on success; the timer's ticks then repaint
                // the button with the countdown label.
                resetSendCodeButton();
                dismissLoading();
            }
        });
    }

    /**
     * Fetches countries once, from initViews, and this callback alone is constructed with
     * hostActivity. Only an HTTP 200 with body code "200" stores the list and applies its default
     * entry; otherwise countryList keeps its previous value.
     */
    private void loadCountryList() {
        ServiceProvider.getApiService().getCountryList().enqueue(new ApiCallback<ApiResponse<List<CountryListData>>>(hostActivity) {
            @Override
            public void onFailure(Call<ApiResponse<List<CountryListData>>> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ApiResponse<List<CountryListData>>> call, Response<ApiResponse<List<CountryListData>>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    if (response.body() != null && "200".equals(response.body().getCode())) {
                        countryList = response.body().getData();
                        selectDefaultCountry();
                    }
                }
            }
        });
    }

    /**
     * First step of sending a code: asks the server to check the typed number against the current
     * areaCode. Body code "200" continues to goToVerifyOrSend, and anything else toasts the server
     * message or empty text. Loading is dismissed before the branch, so the dialog that
     * sendSmsCode opens next is a fresh one.
     */
    private void requestSmsCode() {
        showLoadingDialog();
        ServiceProvider.getApiService().checkCellphone(phoneInput.getText().toString().trim(), areaCode, 3).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                dismissLoading();
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    goToVerifyOrSend();
                } else {
                    String message = response.body() == null ? "" : response.body().getMessage();
                    ToastUtils.showMessageToast(hostActivity, message);
                }
                dismissLoading();
            }
        });
    }

    /**
     * Registers the captcha launcher, which the Activity Result API allows only before the
     * activity is started. It then builds the four button backgrounds once, so the watchers and
     * the countdown only swap them rather than rebuilding them, and puts the next button in its
     * normal background.
     */
    private void initData() {
        verifyCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onVerifyResult);
        ActivityStack.getInstance().addActivity(this);
        loginPresenter = new LoginFlow(this, hostActivity, 1);
        nextButtonNormalBackground = CornerUtils.getShapeCorner(getResources().getColor(R.color.colorEBECF2), SystemUtil.dp2px(5), 0);
        nextButtonActiveBackground = CornerUtils.getShapeCorner(getResources().getColor(R.color.color_ec6d20), SystemUtil.dp2px(5), 0);
        sendCodeDisabledBackground = CornerUtils.getShapeCorner(getResources().getColor(R.color.colorFFFFFF), SystemUtil.dp2px(4), getResources().getColor(R.color.color999999));
        sendCodeEnabledBackground = CornerUtils.getShapeCorner(getResources().getColor(R.color.colorFFFFFF), SystemUtil.dp2px(4), getResources().getColor(R.color.color_ec6d20));
        nextButton.setBackground(nextButtonNormalBackground);
        titleText.setText(getString(R.string.S2030));
    }

    /**
     * Any exception from matches counts as invalid. A null mobileRule throws NullPointerException
     * and a malformed rule throws PatternSyntaxException, so both return false, e.g. before the
     * country list has loaded.
     */
    private boolean isPhoneValid(String phone) {
        try {
            return phone.matches(mobileRule);
        } catch (Exception e) {
            return false;
        }
    }

    // Sends the SMS code once the captcha screen reports a passed check
    private void onVerifyResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        // Only result code 800 with data attached is accepted. Any other return, such as a back
        // press, leaves the screen unchanged and sends nothing.
        if (data == null || resultCode != 800) return;
        // The "result" extra defaults to false, so a missing flag also blocks the send.
        boolean continueFlow = data.getBooleanExtra("result", false);
        String captchaId = data.getStringExtra("captchaId");
        String ticket = data.getStringExtra("ticket");
        if (continueFlow) {
            sendSmsCode(captchaId, ticket);
        }
    }

    /**
     * Applies the tapped entry as the new country. It marks the entry default and clears the flag
     * on all others so that selectDefaultCountry would find this one, then swaps code, regex and
     * flag. It empties the phone field, since a number typed for the old rule may not fit the new
     * one, and resets the next button to its idle look.
     */
    private void onCountrySelected(AlertDialog dialog, AdapterView parent, View view, int position, long id) {
        CountryListData countryListData = countryList.get(position);
        countryListData.setIsDefault(true);
        areaCode = countryListData.getAreaCode();
        countryCodeText.setText("+" + areaCode);
        mobileRule = countryListData.getMobileRule();
        GlideUtils.loadImageCircle(hostActivity, countryFlagImage, countryListData.getCountryFlag(), R.drawable.ic_default, hostActivity.getResources().getColor(R.color.color666666));
        phoneInput.setText("");
        errorText.setVisibility(View.GONE);
        nextButton.setBackground(nextButtonNormalBackground);
        nextButton.setTextColor(getResources().getColor(R.color.colorB4BBC7));
        clearOtherDefaults(position);
        dialog.dismiss();
    }

    /**
     * Logs in with the number, the code and the bare areaCode once checkPhoneCode has passed. Body
     * code "200" records the address flag, fires the registration trackers for new accounts, then
     * passes password status, verification state and token to loginPresenter.fetchYunxinToken.
     */
    private void loginByPhone() {
        LoginByPhoneRequest request = new LoginByPhoneRequest(phoneInput.getText().toString().trim(), codeInput.getText().toString().trim(), areaCode);
        request.setLoginIdentityType(1);
        ServiceProvider.getApiService().loginByPhone(request).enqueue(new ApiCallback<ApiResponse<LoginBean>>() {
            @Override
            public void onFailure(Call<ApiResponse<LoginBean>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<LoginBean>> call, Response<ApiResponse<LoginBean>> response) {
                ApiResponse<LoginBean> body = response.body();
                if (body != null) {
                    if ("200".equals(body.getCode())) {
                        LoginBean loginBean = body.getData();
                        String token = loginBean.getToken();
                        int isSetPassword = loginBean.getPasswordStatus();
                        int verified = loginBean.getVerified();
                        // setAddressPending is only ever called with true; a false isExistAddress
                        // leaves the presenter's value as it was.
                        if (loginBean.isExistAddress()) {
                            loginPresenter.setAddressPending(loginBean.isExistAddress());
                        }
                        // Registration events go out only for accounts this login created, with
                        // the user id turned into a string for AppsFlyerUtil.register.
                        if (loginBean.isRegister()) {
                            FireBaseStatisticUtils.oPtRegister();
                            FacebookPixelStatisticUtils.oPtRegister();
                            UxCamUtil.oPtRegister();
                            AppsFlyerUtil.register(loginBean.getUserId() + "");
                        }
                        loginPresenter.setInvitationCode(loginBean.getPopupInvitation());
                        loginPresenter.fetchYunxinToken(isSetPassword, verified, token);
                    } else if ("1201".equals(body.getCode())) {
                        codeErrorText.setVisibility(View.VISIBLE);
                        errorText.setText(getString(R.string.S2037));
                        codeDivider.setBackgroundColor(getResources().getColor(R.color.color_violation));
                        dismissLoading();
                    }
                    // This check stands apart from the chain above, so codes 200 and 1201 also
                    // reach the final else, which toasts the body message and dismisses loading.
                    // Code 20049600 instead loads registration info for the returned user id, or
                    // dismisses loading when no data came back.
                    if ("20049600".equals(body.getCode())) {
                        LoginBean bean = body.getData();
                        if (bean != null) {
                            loginPresenter.loadRegisterInfo(bean.getUserId());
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
            }
        });
    }

    /**
     * Binds every clickable view to onNoFastClick through ClickBinder. The phone watcher gets the
     * clear icon and the code watcher gets null, which is how InputWatcher tells the two fields
     * apart.
     */
    private void initListener() {
        sendCodeButton.setClickable(true);
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(countryArrowIcon, this);
        ClickBinder.bind(countryCodeText, this);
        ClickBinder.bind(countryFlagImage, this);
        ClickBinder.bind(sendCodeButton, this);
        ClickBinder.bind(nextButton, this);
        ClickBinder.bind(clearPhoneIcon, this);
        phoneInput.addTextChangedListener(new InputWatcher(clearPhoneIcon));
        codeInput.addTextChangedListener(new InputWatcher(null));
    }

    /**
     * Shows the country list in a non-cancelable dialog. The user leaves it only by tapping an
     * entry, which onCountrySelected applies before closing the dialog; the click dispatcher calls
     * this only when countryList is non-null.
     */
    public void showCountryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = layoutInflater.inflate(R.layout.item_coutry_code, dialogContainer, false);
        ListView listView = (MyListView) view.findViewById(R.id.package_region);
        CountryCodeAdapter countryCodeAdapter = new CountryCodeAdapter(hostActivity, countryList);
        listView.setAdapter(countryCodeAdapter);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        listView.setOnItemClickListener((parent, v, position, id) -> {
            onCountrySelected(dialog, parent, v, position, id);
        });
        // The window height is set after show(), at 60% of the display height, e.g. a 2000 px
        // display gives a 1200 px dialog.
        Display d = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.height = (int) (d.getHeight() * 0.6);
            attributes.gravity = Gravity.CENTER_HORIZONTAL;
            dialogWindow.setAttributes(attributes);
        }
    }

    /**
     * Sets the layout here. initViews then looks views up, so it depends on this having run first.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        setContentView(R.layout.activity_login_address_step_one);
    }

    /**
     * Every view must be found before initData, initListener and loadCountryList run, because each
     * of them touches these fields.
     */
    @Override
    public void initViews() {
        layoutInflater = LayoutInflater.from(hostActivity);

        phoneLayout = findViewById(R.id.ll_phone_hint);
        titleLayout = findViewById(R.id.title_layout);
        titleText = findViewById(R.id.tv_title);
        backLayout = findViewById(R.id.common_back);
        spacerView = findViewById(R.id.top_space);
        countryCodeText = findViewById(R.id.tv_country_code);
        countryArrowIcon = findViewById(R.id.iv_country_arrow);
        phoneInput = findViewById(R.id.et_phone);
        clearPhoneIcon = findViewById(R.id.iv_clear_phone);
        countryFlagImage = findViewById(R.id.iv_country_iamge);
        nextButton = findViewById(R.id.tv_next);
        dialogContainer = findViewById(R.id.message_container);
        errorText = findViewById(R.id.tv_error_prompt);
        phoneDivider = findViewById(R.id.phone_divide);
        sendCodeButton = findViewById(R.id.tv_send_code);
        codeInput = findViewById(R.id.et_phone_code);
        codeDivider = findViewById(R.id.code_divide);
        codeErrorText = findViewById(R.id.tv_error_prompt_code);

        initData();
        initListener();
        loadCountryList();
    }

    /**
     * Measured widths are only non-zero after layout, so the spacer margins are computed here, and
     * again on each focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        adjustDividerMargin(phoneLayout.getMeasuredWidth(), titleLayout.getMeasuredWidth());
    }

    /**
     * SimpleView callback; it forwards to dismissLoading so that the same loading dialog the
     * requests open gets closed.
     */
    @Override
    public void onDismissLoading() {
        super.onDismissLoading();
        dismissLoading();
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);

        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            // The three country views share one action, and without a loaded list the click does
            // nothing.
            case R.id.iv_country_arrow:
            case R.id.iv_country_iamge:
            case R.id.tv_country_code:
                if (countryList != null) {
                    showCountryDialog();
                }
                break;
            case R.id.iv_clear_phone:
                phoneInput.setText("");
                clearPhoneIcon.setVisibility(View.GONE);
                break;
            case R.id.tv_next:
                onNextClick();
                break;
            // The send-code guards run in order. A missing rule or an empty number returns
            // silently, and a number that does not match the rule shows the format error and marks
            // the phone divider. An active countdown then blocks a resend.
            case R.id.tv_send_code:
                if (StringUtils.isBlank(mobileRule)) {
                    return;
                }
                if (StringUtils.isBlank(phoneInput.getText().toString().trim())) {
                    return;
                }
                if (!phoneInput.getText().toString().trim().matches(mobileRule)) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.S1127);
                    nextButton.setBackground(nextButtonNormalBackground);
                    nextButton.setTextColor(getResources().getColor(R.color.colorB4BBC7));
                    phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_violation));
                    return;
                }
                if (isCounting) {
                    return;
                }
                requestSmsCode();
                break;
            default:
                break;
        }
    }

    /**
     * Both fields must be non-blank, and an empty one returns without feedback. The phone is
     * validated through isPhoneValid, which also turns a missing rule into the format error,
     * before the code is checked on the server.
     */
    private void onNextClick() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            return;
        }
        if (StringUtils.isBlank(code)) {
            return;
        }
        if (!isPhoneValid(phone)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.S1127);
            nextButton.setBackground(nextButtonNormalBackground);
            nextButton.setTextColor(getResources().getColor(R.color.colorB4BBC7));
            phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_violation));
            return;
        }
        checkPhoneCode();
    }

    /**
     * Leaves the selected index alone and sets every other entry's default flag to false, so after
     * a selection exactly one entry is default.
     */
    private void clearOtherDefaults(int selectedIndex) {
        for (int i = 0; i < countryList.size(); i++) {
            if (i != selectedIndex) {
                countryList.get(i).setIsDefault(false);
            }
        }
    }

    /**
     * Applies the first entry flagged default and stops. When no entry is flagged, areaCode,
     * mobileRule and the shown code stay as they were until a country is picked.
     */
    private void selectDefaultCountry() {
        for (CountryListData country : countryList) {
            if (country.isIsDefault()) {
                areaCode = country.getAreaCode();
                mobileRule = country.getMobileRule();
                countryCodeText.setText("+" + areaCode);
                GlideUtils.loadImageCircle(hostActivity, countryFlagImage, country.getCountryFlag(), R.drawable.ic_default, hostActivity.getResources().getColor(R.color.color666666));
                break;
            }
        }
    }

    /**
     * Offsets the spacer by half of each neighbour's width plus 8 dp. For example, a 240 px phone
     * hint and a 160 px title give a left margin of 120 px and a right margin of 80 px, each plus
     * 8 dp converted to pixels.
     */
    private void adjustDividerMargin(int leftWidth, int rightWidth) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spacerView.getLayoutParams();
        layoutParams.leftMargin = leftWidth / 2 + SystemUtil.dp2px(8);
        layoutParams.rightMargin = rightWidth / 2 + SystemUtil.dp2px(8);
        spacerView.setLayoutParams(layoutParams);
    }

    /**
     * With GLConstant.VERIFY_CODE_SWITCH off, the SMS is sent at once with null captcha fields.
     * With it on, the captcha activity opens and onVerifyResult continues the flow.
     */
    private void goToVerifyOrSend() {
        if (!GLConstant.VERIFY_CODE_SWITCH) {
            sendSmsCode(null, null);
        } else {
            verifyCodeLauncher.launch(new Intent(hostActivity, VerifyCodeActivity.class));
        }
    }

    /**
     * Runs a 60-second timer that ticks every second. isCounting is set before the timer starts,
     * so a click during the countdown is ignored.
     */
    private void startCountDown() {
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
        isCounting = true;
        sendCodeButton.setTextColor(getResources().getColor(R.color.color999999));
        codeCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long l) {
                // The remaining milliseconds go through DateUtil.calculateDistance, and only its
                // "second" entry is shown after the send-code label, formatted by
                // DiscountUtil.formatNum00. Each tick also reapplies the disabled background and
                // grey text.
                Map<String, Long> time = DateUtil.calculateDistance(l);
                String text = getString(R.string.S1124) + "( " + DiscountUtil.formatNum00(time.get("second")) + " )";
                sendCodeButton.setBackground(sendCodeDisabledBackground);
                sendCodeButton.setTextColor(getResources().getColor(R.color.color999999));
                sendCodeButton.setText(text);
            }
            @Override
            public void onFinish() {
                resetSendCodeButton();
                isCounting = false;
            }
        }.start();
    }

    /**
     * Restores the send-code label, the orange text and the enabled border, then binds the click
     * handler again through ClickBinder.
     */
    private void resetSendCodeButton() {
        int color = hostActivity.getResources().getColor(R.color.color_ec6d20);
        sendCodeButton.setText(getString(R.string.S1124));
        sendCodeButton.setTextColor(getResources().getColor(R.color.color_ec6d20));
        sendCodeButton.setBackground(sendCodeEnabledBackground);
        ClickBinder.bind(sendCodeButton, this);
        sendCodeButton.setTextColor(color);
    }

    // Shared by both inputs; a non-null clear button marks the phone field
    public class InputWatcher implements TextWatcher {
        private final ImageView clearButton;

        public InputWatcher(ImageView clearButton) {
            this.clearButton = clearButton;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Any edit to either field clears both error labels and returns both dividers to the
         * neutral color. For the phone field, blank text hides the clear icon and greys the send
         * button, and non-blank text shows and enables them. For the code field, the next button
         * turns active only when the code is non-blank and the phone field has at least one
         * character.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            errorText.setVisibility(View.GONE);
            codeErrorText.setVisibility(View.GONE);
            phoneDivider.setBackgroundColor(getResources().getColor(R.color.colorE7E7E7));
            codeDivider.setBackgroundColor(getResources().getColor(R.color.colorE7E7E7));
            if (StringUtils.isBlank(editable.toString())) {
                if (clearButton != null) {
                    clearButton.setVisibility(View.GONE);
                    sendCodeButton.setBackground(sendCodeDisabledBackground);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.color999999));
                } else {
                    nextButton.setBackground(nextButtonNormalBackground);
                }
            } else {
                if (clearButton != null) {
                    clearButton.setVisibility(View.VISIBLE);
                    sendCodeButton.setBackground(sendCodeEnabledBackground);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.color_ec6d20));
                } else {
                    // Uses the raw length, so a phone field holding only spaces counts as filled
                    // here, while onNextClick trims it and returns.
                    if (phoneInput.getText().toString().length() > 0) {
                        nextButton.setBackground(nextButtonActiveBackground);
                    } else {
                        nextButton.setBackground(nextButtonNormalBackground);
                    }
                }
            }
        }
    }
}
