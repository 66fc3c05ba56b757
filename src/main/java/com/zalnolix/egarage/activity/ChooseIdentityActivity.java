/*
 * Finishes a login that an earlier page has already prepared, once the user picks identity type 1
 * or 2. The launch intent carries either a partner token or one of three serialized requests:
 * password, verification code or third-party. submitLogin checks these in that order and uses the
 * first that is present. Each request is sent with the chosen identity type. A "200" reply passes
 * passwordStatus, verified and token to presenter2.fetchYunxinToken. A "20049600" reply with data
 * hands the user id to presenter2.loadRegisterInfo. presenter2 drives the loading dialog back
 * through the SimpleView callbacks.
 */
package com.zalnolix.egarage.activity;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.entry.LoginFlow;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.lifecycle.SimpleView;

import app.manager.ActivityStack;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.CodeErrorEvent;
import com.zalnolix.egarage.http.bean.LoginBean;
import com.zalnolix.egarage.http.request.LoginByPhoneRequest;
import com.zalnolix.egarage.http.request.LoginRequest;
import com.zalnolix.egarage.model.request.ThirdLoginParameter;
import com.zalnolix.egarage.util.AppsFlyerUtil;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.FacebookPixelStatisticUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.SoftInputEitextUtil;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UxCamUtil;

import app.model.ApiResponse;

import app.click.ClickBinder;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user choose the identity type to log in with.
 */
public class ChooseIdentityActivity extends BaseActivity implements SimpleView {

    /**
     * Tapping this button sets identity type 1; typeTwoButton sets type 2.
     */
    private TextView typeOneButton;
    private TextView typeTwoButton;

    /**
     * Built in initData with this activity as its SimpleView, so it can call onShowLoading and
     * onDismissLoading.
     */
    private LoginFlow presenter2;

    private LinearLayout backLayout;

    private LoginRequest passLoginRequest; // Common login with password
    private LoginByPhoneRequest phoneLoginRequest; // Login with verification code
    private ThirdLoginParameter thirdLoginParameter; // Third-party login
    /**
     * From the "isBoschLogin" extra; when true, the intent's token fields are used directly and no
     * login request is sent.
     */
    private boolean partnerLogin;

    /**
     * Along with token and verified, read from the intent and only used on the partner path; the
     * network callbacks use their own locals from the response.
     */
    private int passwordStatus;
    private String token;

    private int verified;

    /**
     * Written by the button handler before submitLogin, and copied into whichever request gets
     * sent.
     */
    private int identityType;


    private void initData() {
        // Must exist before any button tap, since the click handler calls presenter2.setLoginType.
        presenter2 = new LoginFlow(this, hostActivity);
    }

    private void initListener() {
        ClickBinder.bind(typeOneButton, this);
        ClickBinder.bind(typeTwoButton, this);
        ClickBinder.bind(backLayout, this);
    }

    private void loginWithPassword() {
        showLoadingDialog();
        // The serialized request from the intent is changed in place so the server receives the
        // identity the user chose.
        passLoginRequest.setLoginIdentityType(identityType);
        ServiceProvider.getApiService().loginByPassword(passLoginRequest).enqueue(new ApiCallback<ApiResponse<LoginBean>>(hostActivity) {
            @Override
            public void onFailure(Call<ApiResponse<LoginBean>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<LoginBean>> call, Response<ApiResponse<LoginBean>> response) {
                super.onResponse(call, response);
                ApiResponse<LoginBean> loginResponse = response.body();
                if (loginResponse != null) {
                    if ("200".equals(loginResponse.getCode())) {
                        LoginBean loginBean = loginResponse.getData();
                        // The token and status values are read from the response here, not from
                        // the intent.
                        String token = loginBean.getToken();
                        int passwordStatus = loginBean.getPasswordStatus();
                        int verified = loginBean.getVerified();
                        // The loading dialog stays up, and presenter2 continues the login from
                        // this point.
                        presenter2.fetchYunxinToken(passwordStatus, verified, token);
                    } else {
                        dismissLoading();
                        SoftInputEitextUtil.hideKeyboard(hostActivity);
                        if (response.body() != null)
                            ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    }
                }
            }
        });
    }
    /**
     * Unlike the password path, an unrecognised error code here posts CodeErrorEvent and closes
     * this page instead of showing a toast.
     */
    private void loginWithCode() {
        showLoadingDialog();
        phoneLoginRequest.setLoginIdentityType(identityType);
        ServiceProvider.getApiService().loginByPhone(phoneLoginRequest).enqueue(new ApiCallback<ApiResponse<LoginBean>>() {
            @Override
            public void onFailure(Call<ApiResponse<LoginBean>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<LoginBean>> call, Response<ApiResponse<LoginBean>> response) {
                ApiResponse<LoginBean> loginResponse = response.body();
                if (loginResponse != null) {
                    if ("200".equals(loginResponse.getCode())) {
                        LoginBean loginBean = loginResponse.getData();
                        String token = loginBean.getToken();
                        int passwordStatus = loginBean.getPasswordStatus();
                        int verified = loginBean.getVerified();
                        // A login that also created an account fires the registration analytics
                        // events before the login continues.
                        if (loginBean.isRegister()) {
                            FireBaseStatisticUtils.oPtRegister();
                            FacebookPixelStatisticUtils.oPtRegister();
                            UxCamUtil.oPtRegister();
                            AppsFlyerUtil.register(loginBean.getUserId() + "");
                        }
                        presenter2.fetchYunxinToken(passwordStatus, verified, token);
                    } else if ("20049600".equals(loginResponse.getCode())) {
                        LoginBean loginBean = loginResponse.getData();
                        if (loginBean != null) {
                            presenter2.loadRegisterInfo(loginBean.getUserId());
                        } else {
                            dismissLoading();
                        }
                    } else {
                        // Posts the event first and then finishes, so whichever page subscribes to
                        // CodeErrorEvent can react to the bad code once the user lands back there.
                        EventBus.getDefault().post(new CodeErrorEvent());
                        dismissLoading();
                        finish();
                    }
                }
            }
        });
    }
    /**
     * Follows the same code handling as loginWithCode, but other failures show the server message
     * and keep this page open.
     */
    private void loginWithThirdParty() {
        showLoadingDialog();
        thirdLoginParameter.setLoginIdentityType(identityType);
        ServiceProvider.getApiService().thirdPartyLogin(thirdLoginParameter).enqueue(new ApiCallback<ApiResponse<LoginBean>>() {
            @Override
            public void onFailure(Call<ApiResponse<LoginBean>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<LoginBean>> call, Response<ApiResponse<LoginBean>> response) {
                ApiResponse<LoginBean> responseBody = response.body();
                if (responseBody != null) {
                    if ("200".equals(responseBody.getCode())) {
                        LoginBean loginBean = responseBody.getData();
                        String token = loginBean.getToken();
                        int passwordStatus = loginBean.getPasswordStatus();
                        int verified = loginBean.getVerified();
                        presenter2.fetchYunxinToken(passwordStatus, verified, token);
                    } else if ("20049600".equals(responseBody.getCode())) {
                        LoginBean loginBean = responseBody.getData();
                        if (loginBean != null) {
                            presenter2.loadRegisterInfo(loginBean.getUserId());
                        }
                    } else {
                        if (response.body() != null)
                            ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        dismissLoading();
                    }
                }
            }
        });
    }


    private void submitLogin() {
        // Partner login: reuse the token passed in the intent
        if (partnerLogin) {
            // Defaults apply when extras are missing: passwordStatus 0, verified -1 and a null
            // token.
            presenter2.fetchYunxinToken(passwordStatus, verified, token);
            return;
        }

        // Login with password
        if (passLoginRequest != null) {
            // Only one request type is expected; if several extras were set, the password request
            // wins over code and third-party.
            loginWithPassword();
            return;
        }
        // Login with verification code
        if (phoneLoginRequest != null) {
            loginWithCode();
            return;
        }

        // Third-party login
        if (thirdLoginParameter != null) {
            loginWithThirdParty();
        }
    }

    @Override
    public void initViews() {
        // Adds this page to the app-wide ActivityStack.
        ActivityStack.getInstance().addActivity(this);
        backLayout = findViewById(R.id.ll_back_btn);

        Intent intent = getIntent();
        // Each extra is cast to its request type; an absent extra leaves the field null, and
        // submitLogin uses that null to skip the path.
        passLoginRequest = (LoginRequest)intent.getSerializableExtra("passParameter");
        phoneLoginRequest = (LoginByPhoneRequest)intent.getSerializableExtra("codeParameter");
        thirdLoginParameter = (ThirdLoginParameter)intent.getSerializableExtra("thirdParameter");
        partnerLogin = intent.getBooleanExtra("isBoschLogin", false);

        passwordStatus = intent.getIntExtra("passwordStatus", 0);
        token = intent.getStringExtra("token");
        verified = intent.getIntExtra("verified", -1);

        typeOneButton = findViewById(R.id.tv_type_one);
        typeTwoButton = findViewById(R.id.tv_type_two);

        GradientDrawable typeTwoShape = CornerUtils.getShapeCorner(getResources().getColor(2131099775), SystemUtil.dp2px(20.0F), 0);

        typeTwoButton.setBackground(typeTwoShape);


        initListener();
        initData();

    }

    @Override
    public void initListeners() {
        // Sets the layout that the findViewById calls in initViews depend on.
        setContentView(R.layout.activity_choose_identity);
    }

    @Override
    public void onShowLoading() {
        // Called by presenter2 through SimpleView, so the presenter's steps share the activity's
        // loading dialog.
        super.onShowLoading();
        showLoadingDialog();
    }

    @Override
    public void onDismissLoading() {
        super.onDismissLoading();
        dismissLoading();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type_one:
                // The identity type is stored and passed to presenter2 before submitLogin, so both
                // the request and the presenter carry the same type.
                identityType = 1;
                presenter2.setLoginType(identityType);
                submitLogin();
                break;
            case R.id.tv_type_two:
                identityType = 2;
                presenter2.setLoginType(identityType);
                submitLogin();
                break;
            case R.id.ll_back_btn:
                finish();
                break;
        }
    }
}
