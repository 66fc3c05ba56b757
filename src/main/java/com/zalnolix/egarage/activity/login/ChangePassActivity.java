/*
 * Lets the user set a new password for the phone number, prefix and code passed in the launching
 * intent. On start it fetches the server's password rules. When they include a check list, the
 * rules install an input filter and a length limit on the field and feed PasswordPatternAdapter,
 * which the text watcher updates on every edit. Submitting first asks the adapter whether every
 * rule matches, then DES-encrypts the text and posts it; success stores the returned token and
 * opens the main screen. The layout is set in initListeners, so that must run before initViews
 * looks up views.
 */
package com.zalnolix.egarage.activity.login;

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

import app.adapter.PasswordPatternAdapter;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.ToastUtils;

import com.netease.nim.uikit.R;
import com.uxcam.UXCam;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.PasswordPatternData;
import com.zalnolix.egarage.model.request.ChangePassParameter;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.DESEncryption;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.KeyBordUtil;
import com.zalnolix.egarage.util.SoftInputEitextUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.MyListView;

import java.util.regex.Pattern;

import app.cache.CacheUtil;
import app.click.ClickBinder;
import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 输入新密码页面
 */
public class ChangePassActivity extends BaseActivity {
    /**
     * Phone number, prefix and the verification code in phoneCode come from the intent in
     * initViews and are sent unchanged with the change request.
     */
    private String cellPhone;
    private String prefix;
    private LinearLayout backLayout;
    /**
     * Tracks whether the password is shown in plain text; the eye button flips it and picks the
     * icon and transformation method from it.
     */
    private boolean passwordVisible = false;
    private EditText passwordInput;
    private ImageView clearButton;
    private ImageView visibilityButton;
    private TextView submitButton;
    private TextView errorText;

    /**
     * Rounded shapes for the idle and active submit button, built once in initViews from two fixed
     * colours with 5dp corners.
     */
    private GradientDrawable normalBackground;
    private GradientDrawable activeBackground;
    private View dividerView;
    private String phoneCode;
    /**
     * Server rules; null until loadPasswordPattern succeeds, and applyInputFilters reads it, so
     * filters are only installed after it is set.
     */
    private PasswordPatternData passwordPattern;
    private TextView patternTipText;
    /**
     * Stays null when the rules fail to load or their check list is empty; every caller checks for
     * null, and onSubmitClick then submits without any client-side rule check.
     */
    private PasswordPatternAdapter patternAdapter;
    private MyListView patternList;
    /**
     * Initial text handed to the adapter when it is built; later text reaches the adapter through
     * the text watcher.
     */
    private String currentInput = "";

    /**
     * Fetches the rules behind a loading dialog that is dismissed on both failure and response,
     * whatever the result code.
     */
    private void loadPasswordPattern() {
        showLoadingDialog();
        ServiceProvider.getApiService().getPasswordPattern().enqueue(new ApiCallback<ApiResponse<PasswordPatternData>>() {
            @Override
            public void onFailure(Call<ApiResponse<PasswordPatternData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<PasswordPatternData>> call, Response<ApiResponse<PasswordPatternData>> response) {
                super.onResponse(call, response);
                // Only a body code of "200" with a non-empty check list builds the checklist;
                // otherwise the list and tip stay hidden and no input filter is installed.
                if(response.body() != null && response.body().getCode().equals("200")) {
                    passwordPattern = response.body().getData();
                    if(!GLListUtil.isEmpty(passwordPattern.getCheckPatternList())) {
                        patternAdapter = new PasswordPatternAdapter(hostActivity, currentInput, passwordPattern.getCheckPatternList(),false);
                        // Runs after passwordPattern is assigned, because both filters read it.
                        applyInputFilters();
                        patternList.setVisibility(View.VISIBLE);
                        patternTipText.setVisibility(View.VISIBLE);
                        patternList.setAdapter(patternAdapter);
                        patternAdapter.notifyDataSetChanged();
                    }
                }
                dismissLoading();

            }
        });
    }


    // Rejects input that matches the server's forbidden-character pattern
    private CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Pattern.matches must match the whole inserted text, so a typed character is tested alone
        // while a pasted string is dropped only if all of it matches; returning "" discards the
        // insertion and returning source keeps it.
        if (Pattern.matches(passwordPattern.getInputPattern(), source.toString())) {
            return "";
        }
        return source;
    }

    /**
     * Wires the submit, clear, eye and back views to onNoFastClick through ClickBinder, and starts
     * the button in its idle style.
     */
    private void setupListeners() {
        submitButton.setBackground(normalBackground);
        submitButton.setTextColor(getResources().getColor(2131099798));
        KeyBordUtil.showSoftKey(this, passwordInput);
        ClickBinder.bind(submitButton, this);
        ClickBinder.bind(clearButton, this);
        ClickBinder.bind(visibilityButton, this);
        ClickBinder.bind(backLayout, this);
        passwordInput.addTextChangedListener(new PasswordTextWatcher());
        // Touching the field clears the error state left by a failed submit and hides the
        // checklist's mismatch marks again.
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    errorText.setVisibility(View.GONE);
                    submitButton.setBackground(activeBackground);
                    submitButton.setTextColor(getResources().getColor(2131100413));
                    passwordInput.setCursorVisible(true);
                    dividerView.setBackgroundColor(getResources().getColor(2131099741));
                    if(patternAdapter != null) {
                        patternAdapter.setShowMismatch(false);
                        patternAdapter.notifyDataSetChanged();
                    }
                }
                // Returning false leaves the event to the EditText, so focus and caret placement
                // still work.
                return false;
            }
        });

    }

    /**
     * Sends the typed password DES-encrypted with GLConstant.DES_KEY together with phone, prefix
     * and code.
     */
    private void submitPassword() {
        ChangePassParameter parameter = new ChangePassParameter();
        parameter.setCellphone(cellPhone);
        String pwd = passwordInput.getText().toString();
        DESEncryption desUtil = new DESEncryption(GLConstant.DES_KEY);
        pwd = desUtil.encrypt(pwd);
        parameter.setPassword(pwd);
        parameter.setPrefix(prefix);
        parameter.setPhoneCode(phoneCode);
        showLoadingDialog();
        ServiceProvider.getApiService().changePassword(parameter).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Dismisses the loading dialog before looking at the result, so every branch
                // leaves it closed.
                dismissLoading();
                // Success needs both HTTP 200 and body code "200"; the body's data is then stored
                // as userToken before the main screen opens.
                if(response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    ToastUtils.showMessageToast(hostActivity, getString(2131755844));
                    CacheUtil.put("userToken", response.body().getData().toString());
                    UIHelper.toMainActivityIndex(hostActivity, "3");
                } else if(response.body() != null && "20049022".equals(response.body().getCode())) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(response.body() != null ? response.body().getMessage() : "");
                    dividerView.setBackgroundColor(getResources().getColor(2131099823));
                    submitButton.setBackground(normalBackground);
                    submitButton.setTextColor(getResources().getColor(2131099798));
                } else if(response.body() != null) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
            }
        });
    }

    /**
     * The pattern filter runs first, then LengthFilter caps the result at the server's
     * inputMaxSize.
     */
    private void applyInputFilters() {
        passwordInput.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> filterInput(source, start, end, dest, dstart, dend),
                new InputFilter.LengthFilter(passwordPattern.getInputMaxSize())
        });
    }

    /**
     * Turns on mismatch marks so unmet rules show, then submits only when the adapter reports
     * every rule met or no adapter exists; otherwise the button returns to its idle style.
     */
    private void onSubmitClick() {
        passwordInput.setCursorVisible(false);
        if(patternAdapter != null) {
            patternAdapter.setShowMismatch(true);
            patternAdapter.notifyDataSetChanged();
        }
        if(patternAdapter == null || patternAdapter.allMatched()) {
            submitPassword();
        } else {
            submitButton.setBackground(normalBackground);
            submitButton.setTextColor(getResources().getColor(2131099798));
        }

    }

    // TextWatcher
    public class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Every edit hides the server error and pushes the full text into the adapter so each
         * rule's tick is recomputed; blank text, as judged by StringUtils.isBlank, hides the clear
         * button and idles the submit button and divider.
         */
        @Override
        public void afterTextChanged(Editable s) {
            errorText.setVisibility(View.GONE);
            if(patternAdapter != null) {
                patternAdapter.setPassword(s.toString());
                patternAdapter.notifyDataSetChanged();
            }
            if(StringUtils.isBlank(s.toString())) {
                clearButton.setVisibility(View.GONE);
                submitButton.setBackground(normalBackground);
                submitButton.setTextColor(getResources().getColor(2131099798));
                dividerView.setBackgroundColor(getResources().getColor(2131099741));
            } else {
                clearButton.setVisibility(View.VISIBLE);
                submitButton.setBackground(activeBackground);
                submitButton.setTextColor(getResources().getColor(2131100413));
                dividerView.setBackgroundColor(getResources().getColor(2131100412));
            }
        }
    }

    @Override
    public void initViews() {
        // Starts masked, matching the closed-eye icon set below.
        passwordVisible = false;
        normalBackground = CornerUtils.getShapeCorner(getResources().getColor(R.color.color_dadada), SystemUtil.dp2px(5.0F), 0);
        activeBackground = CornerUtils.getShapeCorner(getResources().getColor(R.color.color_ec6d20), SystemUtil.dp2px(5.0F), 0);

        Intent intent = getIntent();
        cellPhone = intent.getStringExtra("cellPhone");
        prefix = intent.getStringExtra("prefix");
        phoneCode = intent.getStringExtra("code");
        backLayout = (LinearLayout) findViewById(R.id.left);
        passwordInput = (EditText) findViewById(R.id.password_input);
        // Hides the password field from UXCam session recordings.
        UXCam.occludeSensitiveView(passwordInput);
        clearButton = (ImageView) findViewById(R.id.clear_img);
        visibilityButton = (ImageView) findViewById(R.id.eye_img);
        submitButton = (TextView) findViewById(R.id.next_btn);
        errorText = (TextView) findViewById(R.id.error_text);
        visibilityButton.setBackgroundResource(2131231135);
        dividerView = findViewById(R.id.divider_view);
        patternTipText = (TextView) findViewById(R.id.tv_password_tip);
        patternList = (MyListView) findViewById(R.id.listview);
        // Listeners are attached before loadPasswordPattern, so typing works while the rules are
        // still loading, just without filters or checklist.
        setupListeners();
        SoftInputEitextUtil.showSoftInputFromWindow(this, passwordInput);
        loadPasswordPattern();
    }

    @Override
    public void initListeners() {
        // Sets the layout here; initViews must run after this, since its findViewById calls need
        // these views.
        setContentView(R.layout.activity_change_pass);

    }

    @Override
    public void onNoFastClick(View v) {
        switch(v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.next_btn:
                onSubmitClick();
                break;
            // Clearing the text also fires the text watcher, which updates the checklist; the
            // lines after it reset the error and styling.
            case R.id.clear_img:
                passwordInput.setText("");
                errorText.setVisibility(View.GONE);
                submitButton.setBackground(normalBackground);
                submitButton.setTextColor(getResources().getColor(2131099798));
                dividerView.setBackgroundColor(getResources().getColor(2131099741));
                break;
            case R.id.eye_img:
                // Switches between plain and masked display and swaps the icon, then moves the
                // caret to the end of the trimmed text.
                if(!passwordVisible) {
                    visibilityButton.setBackgroundResource(2131231136);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().trim().length());
                    passwordVisible = true;
                } else {
                    visibilityButton.setBackgroundResource(2131231135);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().trim().length());
                    passwordVisible = false;
                }
                break;
            default:
                break;
        }

    }
}
