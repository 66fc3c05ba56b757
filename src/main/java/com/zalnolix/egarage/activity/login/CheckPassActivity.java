/*
 * Lets the user choose a new password, either to finish account setup ("setPass") or to reset a
 * forgotten one. On start it fetches the password rules from the server. Those rules then drive
 * three things: an input filter, a maximum length, and a checklist adapter that re-evaluates on
 * every keystroke. Pressing next shows the rules that fail, or sends the password encrypted with
 * DESEncryption to the reset or forget endpoint. The grey `shape` and orange `shapeBlue`
 * backgrounds, plus the error text and underline colour, are toggled from several listeners, so
 * each path sets all of them together.
 */
package com.zalnolix.egarage.activity.login;

import app.util.PrefsUtils;
import app.util.ToastUtils;
import app.adapter.PasswordPatternAdapter;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.uxcam.UXCam;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.http.request.ForgetPasswordRequest;
import com.zalnolix.egarage.model.PasswordPatternData;
import com.zalnolix.egarage.model.request.ResetPassParameter;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.DESEncryption;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.KeyBordUtil;
import com.zalnolix.egarage.util.SoftInputEitextUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.view.MyListView;

import java.util.regex.Pattern;

import app.model.ApiResponse;
import app.manager.ActivityStack;
import app.cache.CacheUtil;
import app.click.ClickBinder;

import retrofit2.Call;
import retrofit2.Response;

public class CheckPassActivity extends BaseActivity {
    private EditText editText;
    private ImageView clearImg;
    private TextView nextButton;
    private TextView errorText;
    private TextView learnTxt;
    private String phone;
    private String prefix;
    private MyListView listView;
    private PasswordPatternAdapter patternAdapter;
    private PasswordPatternData patternData;
    /**
     * The text handed to the adapter when it is built. It stays "" because the adapter is created
     * before anything is typed, and MyTextWatcher pushes later text through setPassword.
     */
    private String input = "";
    private LinearLayout showPass;
    /**
     * True while the field is masked. Each press of the eye icon flips it and swaps both the icon
     * and the transformation method.
     */
    private boolean showReset = true;
    private ImageView showImg;
    private View lineView;
    /**
     * `shape` is the inactive grey button look and `shapeBlue` the active one. Both have a 5dp
     * corner radius and are reused rather than rebuilt on every state change.
     */
    private GradientDrawable shape, shapeBlue;
    private String type;
    private TextView title;

    @Override
    public void initViews() {
        showReset = true;
        shape = CornerUtils.getShapeCorner(getResources().getColor(R.color.list_line), SystemUtil.dp2px(5), 0);
        shapeBlue = CornerUtils.getShapeCorner(getResources().getColor(R.color.color_ec6d20), SystemUtil.dp2px(5), 0);

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        phone = intent.getStringExtra("cellPhone");
        prefix = intent.getStringExtra("prefix");
        showPass = findViewById(R.id.show_pass);
        editText = findViewById(R.id.edt_verify);
        // Marks the password field as a sensitive view so the session-capture library hides its
        // contents.
        UXCam.occludeSensitiveView(editText);
        clearImg = findViewById(R.id.img_clear);
        showImg = findViewById(R.id.img_show);
        title = findViewById(R.id.titleview_back0);
        nextButton = findViewById(R.id.next_btn);
        errorText = findViewById(R.id.error_txt);
        learnTxt = findViewById(R.id.learn_txt);
        listView = findViewById(R.id.pass_list);
        showImg.setBackgroundResource(R.mipmap.icon_show_pass);
        lineView = findViewById(R.id.line);
        // The load is asynchronous, so the rule list, input filters and length limit only appear
        // once the response arrives. Until then `patternAdapter` is null, and every adapter call
        // below is guarded for that.
        loadDictData();
        setViews();
        SoftInputEitextUtil.showSoftInputFromWindow(this, editText);
    }

    private void loadDictData() {
        showLoadingDialog();
        Call<ApiResponse<PasswordPatternData>> call = ServiceProvider.getApiService().getPasswordPattern();
        call.enqueue(new ApiCallback<ApiResponse<PasswordPatternData>>() {
            @Override
            public void onFailure(Call<ApiResponse<PasswordPatternData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<PasswordPatternData>> call, Response<ApiResponse<PasswordPatternData>> response) {
                super.onResponse(call, response);
                // Nothing is set up if the body code is not "200" or the rule list is empty. In
                // that case the screen stays with no checklist and no input filters.
                if (response.body() != null && response.body().getCode().equals("200")) {
                    patternData = response.body().getData();
                    if (!GLListUtil.isEmpty(patternData.getCheckPatternList())) {
                        patternAdapter = new PasswordPatternAdapter(hostActivity, input, patternData.getCheckPatternList(), false);
                        showListDatas();
                    }

                }
                dismissLoading();
            }
        });
    }

    /**
     * Filters run in array order, so a typed chunk is first screened by filterInput and then cut
     * to the server's maximum size. Replacing the filters drops any that were set on the field
     * before.
     */
    private void showListDatas() {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return filterInput(source, start, end, dest, dstart, dend);
            }
        }, new InputFilter.LengthFilter(patternData.getInputMaxSize())});
        listView.setVisibility(View.VISIBLE);
        learnTxt.setVisibility(View.VISIBLE);
        listView.setAdapter(patternAdapter);
        patternAdapter.notifyDataSetChanged();
    }

    private void setViews() {
        if ("setPass".equals(type)) {
            title.setText(getString(R.string.find_account_title));
        } else {
            title.setText(getString(R.string.forget_password));
        }
        // Registering here means ActivityStack.finishAll after a successful reset also closes this
        // screen.
        ActivityStack.getInstance().addActivity(this);
        KeyBordUtil.showSoftKey(this, editText);
        nextButton.setBackground(shape);
        nextButton.setTextColor(getResources().getColor(R.color.title_text_color));
        ClickBinder.bind(nextButton, this);
        ClickBinder.bind(clearImg, this);
        ClickBinder.bind(showImg, this);
        ClickBinder.bind(showPass, this);
        editText.addTextChangedListener(new MyTextWatcher());
        // On any touch the screen clears the previous failure display: it hides the error text,
        // resets the underline, turns the adapter's mismatch markers off, and shows the button as
        // active again.
        editText.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                errorText.setVisibility(View.GONE);
                nextButton.setBackground(shapeBlue);
                nextButton.setTextColor(getResources().getColor(R.color.white));
                editText.setCursorVisible(true);
                lineView.setBackgroundColor(getResources().getColor(R.color.login_line_normal));
                if (patternAdapter != null) {
                    patternAdapter.setShowMismatch(false);
                    patternAdapter.notifyDataSetChanged();
                }
            }
            // Returning false lets the EditText still handle the touch itself, so focus, cursor
            // placement and the keyboard work as usual.
            return false;
        });
    }

    @Override
    public void initListeners() {
        // The layout is inflated here, and the findViewById calls in initViews only find views if
        // this has already run.
        setContentView(R.layout.activity_check_pass);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.img_clear:
                editText.setText("");
                errorText.setVisibility(View.GONE);
                nextButton.setBackground(shape);
                nextButton.setTextColor(getResources().getColor(R.color.title_text_color));
                lineView.setBackgroundColor(getResources().getColor(R.color.login_line_normal));
                break;
            case R.id.img_show:
                if (showReset) {
                    showImg.setBackgroundResource(R.mipmap.icon_hide_pass);
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor at the end after switching masking. The trimmed length is
                    // never longer than the text, so the index stays in range.
                    editText.setSelection(editText.getText().toString().trim().length());
                    showReset = false;
                } else {
                    showImg.setBackgroundResource(R.mipmap.icon_show_pass);
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editText.setSelection(editText.getText().toString().trim().length());
                    showReset = true;
                }
                break;
            case R.id.next_btn:
                // Hides the cursor so the touch listener can show it again when the user returns
                // to the field.
                editText.setCursorVisible(false);
                if (patternAdapter != null) {
                    patternAdapter.setShowMismatch(true);
                    patternAdapter.notifyDataSetChanged();
                }
                // Failing rules only reset the button to grey, while the adapter highlights them.
                // With no adapter (rules never loaded) this check is skipped and the password is
                // sent as typed.
                if (patternAdapter != null && !patternAdapter.allMatched()) {
                    nextButton.setBackground(shape);
                    nextButton.setTextColor(getResources().getColor(R.color.title_text_color));
                } else {
                    String password = editText.getText().toString();
                    // "setPass" sends only the encrypted password through resetPassword. Any other
                    // type sends phone, encrypted password and prefix through forgetPassword.
                    if ("setPass".equals(type)) {
                        submitResetPassword();
                    } else {
                        ForgetPasswordRequest request = null;
                        // The encryption is wrapped in try/catch. If it throws, the exception is
                        // printed and `request` stays null when passed on.
                        try {
                            DESEncryption desEncryption = new DESEncryption(GLConstant.DES_KEY);
                            request = new ForgetPasswordRequest(phone, desEncryption.encrypt(password), prefix);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        submitForgetPassword(request);
                    }
                }
                break;
            case R.id.show_pass:
                finish();
                break;
        }
    }

    /**
     * The password is read from the field again here, not taken from the `password` local in
     * onNoFastClick, so both hold the same text.
     */
    private void submitResetPassword() {
        ResetPassParameter parameter = new ResetPassParameter();
        parameter.setPassword(new DESEncryption(GLConstant.DES_KEY).encrypt(editText.getText().toString()));
        showLoadingDialog();
        ServiceProvider.getApiService().resetPassword(parameter).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    ToastUtils.showMessageToast(hostActivity, getString(R.string.reset_success));
                    // On success the response data's string form is cached as "userToken". Every
                    // activity on the stack is then finished and PASSWORDSTATUS is set to 0.
                    CacheUtil.put("userToken", response.body().getData().toString());
                    ActivityStack.getInstance().finishAll();
                    PrefsUtils.putInt(GLConstant.PASSWORDSTATUS, 0);
                } else if (response.body() != null && "20049022".equals(response.body().getCode())) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(response.body() != null ? response.body().getMessage() : "");
                    lineView.setBackgroundColor(getResources().getColor(R.color.bg_EF3D3D));
                    nextButton.setBackground(shape);
                    nextButton.setTextColor(getResources().getColor(R.color.title_text_color));
                } else {
                    if (response.body() != null) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    }
                }
                dismissLoading();

            }
        });
    }

    private void submitForgetPassword(ForgetPasswordRequest request) {
        showLoadingDialog();
        ServiceProvider.getApiService().forgetPassword(request).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                super.onResponse(call, response);
                // Both the HTTP status and the body code must be 200. On success the login screen
                // opens with the phone passed as "userName", and this screen is not finished.
                if (response.code() == 200 && response.body() != null && response.body().getCode().equals("200")) {
                    ToastUtils.showMessageToast(hostActivity, getString(R.string.forget_success));
                    Intent intent = new Intent(hostActivity, LoginPassActivity.class);
                    intent.putExtra("userName", phone);
                    intent.putExtra("prefix", prefix);
                    startActivity(intent);
                } else if (response.body() != null && "20049022".equals(response.body().getCode())) {
                    lineView.setBackgroundColor(getResources().getColor(R.color.bg_EF3D3D));
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(response.body() != null ? response.body().getMessage() : "");
                    nextButton.setBackground(shape);
                    nextButton.setTextColor(getResources().getColor(R.color.title_text_color));
                } else {
                    if (response.body() != null) {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    }
                }
                dismissLoading();
            }
        });
    }

    /**
     * Left empty, so this screen runs no password-status check of its own.
     */
    @Override
    public void checkPasswordStatus() {

    }

    /**
     * The whole inserted chunk is tested against inputPattern, and a full match is dropped by
     * returning "". For example, with a pattern of \s a typed space is rejected, but a pasted "a
     * b" does not fully match and is kept as is.
     */
    private CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (Pattern.matches(patternData.getInputPattern(), source.toString())) {
            return "";
        } else {
            return source;
        }
    }

    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit hides the server error and sends the current text to the adapter so each
            // rule's match state updates live.
            errorText.setVisibility(View.GONE);
            if (patternAdapter != null) {
                patternAdapter.setPassword(s.toString());
                patternAdapter.notifyDataSetChanged();
            }
            // Blank or whitespace-only text counts as empty: the clear icon hides and the button
            // greys out. Any other text shows the clear icon, the active button and the clicked
            // underline colour.
            if (StringUtils.isBlank(s.toString())) {
                clearImg.setVisibility(View.GONE);
                nextButton.setBackground(shape);
                nextButton.setTextColor(getResources().getColor(R.color.title_text_color));
                lineView.setBackgroundColor(getResources().getColor(R.color.login_line_normal));
            } else {
                clearImg.setVisibility(View.VISIBLE);
                nextButton.setBackground(shapeBlue);
                nextButton.setTextColor(getResources().getColor(R.color.white));
                lineView.setBackgroundColor(getResources().getColor(R.color.login_line_click));
            }
        }
    }
}
