/*
 * Second step of password login: the user types a password for the phone number and area prefix
 * passed in the Intent, and pressing the login button starts a chain of three requests.
 * verifyPassword checks the DES-encrypted password. checkIdentity then fetches the account's
 * identity types. Next, either loginWithIdentity logs in at once with the single type, or
 * ChooseIdentityActivity opens so the user can pick one. A successful login passes the token to
 * the LoginFlow presenter, while the error text, underline, clear button and login button look are
 * kept in step with the input and the last result.
 */
package com.zalnolix.egarage.activity.login;

import app.util.ToastUtils;
import app.lifecycle.SimpleView;
import app.entry.LoginFlow;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.uxcam.UXCam;
import com.zalnolix.egarage.activity.ChooseIdentityActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.http.bean.LoginBean;
import com.zalnolix.egarage.http.request.LoginRequest;
import com.zalnolix.egarage.model.ChooseIdentityData;
import com.zalnolix.egarage.model.request.CheckPassParameter;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.DESEncryption;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.KeyBordUtil;
import com.zalnolix.egarage.util.SoftInputEitextUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;

import app.manager.ActivityStack;
import app.model.ApiResponse;
import app.click.ClickBinder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * description:密码登录
 */
public class LoginPassActivity extends BaseActivity implements SimpleView {
    private LinearLayout backLayout;
    private EditText passwordInput;
    private ImageView clearButton;
    private ImageView togglePasswordButton;
    private TextView loginButton;
    private TextView errorText;
    private TextView forgotPasswordText;

    /**
     * Two rounded 5 dp backgrounds built in initViews: normalBackground is the inactive look used
     * while the field is empty or after a failed check, and activeBackground is the look used once
     * there is text to submit.
     */
    private GradientDrawable normalBackground;
    private GradientDrawable activeBackground;
    /**
     * Presenter that carries the login on once the server returns a token; it is created in
     * initListeners3 with this activity as its SimpleView.
     */
    private LoginFlow presenter3;

    /**
     * Whether the password is shown as plain text; only the eye button flips it, and it starts
     * false to match the ic_eye icon set in initViews.
     */
    private boolean passwordVisible = false;
    /**
     * Phone number and area prefix from the starting Intent; both go into every request here, and
     * userName is also passed to the forgot-password page.
     */
    private String userName;
    private String prefix;
    private View inputUnderline;

    @Override
    public void initViews() {
        UXCam.occludeSensitiveView(passwordInput);
        normalBackground = CornerUtils.getShapeCorner(getResources().getColor(R.color.color_dadada), SystemUtil.dp2px(5.0F), 0);
        activeBackground = CornerUtils.getShapeCorner(getResources().getColor(R.color.color_ec6d20), SystemUtil.dp2px(5.0F), 0);
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        prefix = intent.getStringExtra("prefix");
        backLayout = findViewById(R.id.ll_back);
        passwordInput = findViewById(R.id.edpassword1);
        clearButton = findViewById(R.id.iv_ed_clear);
        togglePasswordButton = findViewById(R.id.iv_toggle_password);
        loginButton = findViewById(R.id.next);
        errorText = findViewById(R.id.tv_error_message1);
        forgotPasswordText = findViewById(R.id.tv_forgot_password1);
        togglePasswordButton.setBackgroundResource(R.drawable.ic_eye);
        inputUnderline = findViewById(R.id.view_password_input);
        loginButton.setBackground(normalBackground);
        // Runs after every findViewById above, because the listeners and presenter it sets up use
        // these fields.
        initListeners3();
        SoftInputEitextUtil.showSoftInputFromWindow(LoginPassActivity.this, passwordInput);

    }

    @Override
    public void initListeners() {
        // Sets the layout that initViews searches with findViewById; those lookups only find the
        // views once this has run.
        setContentView(R.layout.activity_loginpass);
    }

    /**
     * SimpleView loading hooks: each keeps the base behaviour and also shows or hides this
     * activity's loading dialog.
     */
    @Override
    public void onShowLoading() {
        super.onShowLoading();
        showLoadingDialog();
    }

    @Override
    public void onDismissLoading() {
        super.onDismissLoading();
        dismissLoading();
    }

    private void initListeners3() {
        // LoginFlow gets this activity both as its view and as its host; it must exist before a
        // login response reaches presenter3 in loginWithIdentity.
        presenter3 = new LoginFlow(this, hostActivity);
        ActivityStack.getInstance().addActivity(this);
        KeyBordUtil.showSoftKey(LoginPassActivity.this, passwordInput);
        // Each view is bound with this activity as handler, and onNoFastClick switches on exactly
        // these ids.
        ClickBinder.bind(loginButton,this);
        ClickBinder.bind(clearButton,this);
        ClickBinder.bind(togglePasswordButton,this);
        ClickBinder.bind(backLayout,this);
        ClickBinder.bind(forgotPasswordText,this);
        passwordInput.addTextChangedListener(new PasswordTextWatcher());
        // On each touch-down the last error is hidden and the button look is rebuilt from the
        // current text, e.g. after a wrong password left the button inactive while the field still
        // holds text, touching the field makes it active again.
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    errorText.setVisibility(View.GONE);
                    if (StringUtils.isBlank(passwordInput.getText().toString())) {
                        loginButton.setBackground(normalBackground);
                        loginButton.setTextColor(getResources().getColor(R.color.color_888));
                    } else {
                        loginButton.setBackground(activeBackground);
                        loginButton.setTextColor(getResources().getColor(R.color.white));
                    }
                    inputUnderline.setBackgroundColor(getResources().getColor(R.color.color_999));
                    passwordInput.setCursorVisible(true);
                }
                // Returning false lets the EditText handle the touch as usual, so it still takes
                // focus and places the cursor.
                return false;
            }
        });
    }


    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
                /**
                 *  点击登录按钮
                 */
            case R.id.next:
                onLoginClick();
                break;
                /**
                 *  输入框X按钮
                 */
            case R.id.iv_ed_clear:
                // Setting empty text also fires PasswordTextWatcher, which hides the clear button;
                // the lines below reset the error, button and underline directly as well.
                passwordInput.setText("");
                errorText.setVisibility(View.GONE);
                loginButton.setBackground(normalBackground);
                loginButton.setTextColor(getResources().getColor(R.color.color_888));
                inputUnderline.setBackgroundColor(getResources().getColor(R.color.color_999));
                break;
                /**
                 *  密码框属于切换按钮
                 */
            case R.id.iv_toggle_password:
                if (!passwordVisible) {
                    togglePasswordButton.setBackgroundResource(R.drawable.ic_see);
                    passwordInput.requestFocus();
                    // Changing the input type switches between masked and plain text; the cursor
                    // is then put back at the end of the existing text so typing continues there.
                    passwordInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordVisible = true;
                } else {
                    togglePasswordButton.setBackgroundResource(R.drawable.ic_eye);
                    passwordInput.requestFocus();
                    passwordInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordVisible = false;
                }
                break;
                /**
                 *  忘记密码
                 */
            case R.id.tv_forgot_password1:
                // Forgot password reuses LoginCellActivity in its "forgot" mode and carries the
                // phone number across.
                Intent intent = new Intent(hostActivity, LoginCellActivity.class);
                intent.putExtra("type", "forgot");
                intent.putExtra("userName", userName);
                startActivity(intent);
                break;
        }

    }


    /**
     *  登录点击了触发
     */
    private void onLoginClick() {
        // An empty password never reaches the server: the error text is shown and the button drops
        // to its inactive look.
        if (StringUtils.isBlank(passwordInput.getText().toString())) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.SC_password_password_error);
            loginButton.setBackground(normalBackground);
            loginButton.setTextColor(getResources().getColor(R.color.color_888));
        } else {
            verifyPassword();
        }
    }

    /**
     *  密码验证
     */
    private void verifyPassword() {
        showLoadingDialog();
        CheckPassParameter passParameter = new CheckPassParameter();
        passParameter.setPrefix(prefix);
        DESEncryption desEncryption = new DESEncryption(GLConstant.DES_KEY);
        // The password is trimmed and DES-encrypted with GLConstant.DES_KEY for this check, while
        // checkIdentity and loginWithIdentity encrypt the text without trimming.
        passParameter.setPassword(desEncryption.encrypt(passwordInput.getText().toString().trim()));
        passParameter.setCellphone(userName);
        ServiceProvider.getApiService().checkPassword(passParameter).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only a body with code "200" moves on to the identity lookup; a missing body or
                // any other code is shown as a wrong password, and the underline also turns to the
                // error colour.
                if (response.body() != null && response.body().getCode().equals("200")) {
                    checkIdentity();
                } else {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.SC_password_password_error);
                    loginButton.setBackground(normalBackground);
                    inputUnderline.setBackgroundColor(getResources().getColor(R.color.color_f64f41));
                    loginButton.setTextColor(getResources().getColor(R.color.color_888));
                    dismissLoading();
                }
                dismissLoading();
            }
        });

    }


    /**
     * Keeps the error text, clear button, underline and login button in step with the field after
     * every edit; only afterTextChanged does any work.
     */
    public class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit hides the last error. Example: after a wrong password the error shows;
            // typing one more character hides it and, since the text is not blank, shows the clear
            // button and the active button look.
            errorText.setVisibility(View.GONE);
            if (StringUtils.isBlank(s.toString())) {
                inputUnderline.setBackgroundColor(getResources().getColor(R.color.color_999));
                clearButton.setVisibility(View.GONE);
                loginButton.setBackground(normalBackground);
                loginButton.setTextColor(getResources().getColor(R.color.color_888));
            } else {
                inputUnderline.setBackgroundColor(getResources().getColor(R.color.color_2b2b2b));
                clearButton.setVisibility(View.VISIBLE);
                loginButton.setBackground(activeBackground);
                loginButton.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }





    /**
     * Runs only after the password check succeeded and decides whether the user must pick an
     * identity before logging in.
     */
    private void checkIdentity() {
        showLoadingDialog();
        ServiceProvider.getApiService().getIdentityInfo(userName, prefix).enqueue(new ApiCallback<ApiResponse<ChooseIdentityData>>(hostActivity) {
            @Override
            public void onFailure(Call<ApiResponse<ChooseIdentityData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<ChooseIdentityData>> call, Response<ApiResponse<ChooseIdentityData>> response) {
                super.onResponse(call, response);
                ApiResponse<ChooseIdentityData> apiResponse = response.body();
                if (apiResponse != null && "200".equals(apiResponse.getCode())) {
                    ChooseIdentityData identityData = apiResponse.getData();
                    List<Integer> data = identityData.getIdentityInfoList();

                    // Exactly one identity logs in at once with it; any other count, including
                    // zero, opens the chooser. Example: a list of [2] calls loginWithIdentity(2),
                    // while [1, 2] opens ChooseIdentityActivity.
                    if (data.size() == 1) {
                        loginWithIdentity(data.get(0));
                        // enqueue in loginWithIdentity returns at once, so the presenter's login
                        // type is already set when the login response arrives.
                        presenter3.setLoginType(data.get(0));
                    } else {
                        DESEncryption desEncryption = new DESEncryption(GLConstant.DES_KEY);
                        // The chooser gets a ready LoginRequest with the encrypted password and no
                        // identity type; since it travels as an Intent extra, LoginRequest must
                        // stay Serializable or Parcelable.
                        LoginRequest passRequest = new LoginRequest(userName, desEncryption.encrypt(passwordInput.getText().toString()), prefix);
                        Intent intent = new Intent(hostActivity, ChooseIdentityActivity.class);
                        intent.putExtra("passParameter", passRequest);
                        startActivity(intent);
                        dismissLoading();
                    }
                } else {
                    // A failed lookup shows the server message when there is a body; otherwise
                    // only the dialog is closed.
                    if (apiResponse != null) {
                        ToastUtils.showMessageToast(hostActivity, apiResponse.getMessage());
                    }
                    dismissLoading();
                }
            }
        });
    }

    /**
     *  密码登录接口
     *
     * @param type
     */
    private void loginWithIdentity(int type) {
        // Sends the phone number, encrypted password, prefix and chosen identity type together as
        // one LoginRequest.
        DESEncryption desEncryption = new DESEncryption(GLConstant.DES_KEY);
        LoginRequest loginRequest = new LoginRequest(userName, desEncryption.encrypt(passwordInput.getText().toString()), prefix);
        loginRequest.setLoginIdentityType(type);

        ServiceProvider.getApiService().loginByPassword(loginRequest).enqueue(new ApiCallback<ApiResponse<LoginBean>>(hostActivity) {
            @Override
            public void onFailure(Call<ApiResponse<LoginBean>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<LoginBean>> call, Response<ApiResponse<LoginBean>> response) {
                super.onResponse(call, response);
                ApiResponse<LoginBean> data = response.body();
                if (data != null) {
                    // Code "200" passes the token with the account's password status and verified
                    // flag to presenter3, which continues the login. "1105" is shown like a wrong
                    // password, and any other code closes the keyboard and toasts the server
                    // message.
                    if ("200".equals(data.getCode())) {
                        LoginBean loginBean = data.getData();
                        String token = loginBean.getToken();
                        presenter3.fetchYunxinToken(loginBean.getPasswordStatus(), loginBean.getVerified(), token);
                    } else if ("1105".equals(data.getCode())) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(R.string.SC_password_password_error);
                        loginButton.setBackground(normalBackground);
                        inputUnderline.setBackgroundColor(getResources().getColor(R.color.color_f64f41));
                        loginButton.setTextColor(getResources().getColor(R.color.color_888));
                        dismissLoading();
                    } else {
                        dismissLoading();
                        SoftInputEitextUtil.hideKeyboard(hostActivity);
                        if (response.body() != null) {
                            ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        }
                    }
                } else {
                    dismissLoading();
                }
            }
        });
    }
}
