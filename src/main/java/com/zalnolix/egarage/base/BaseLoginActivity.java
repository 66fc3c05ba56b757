/*
 * initViews sets up the shared screen: it registers the captcha launcher, reads the extras, finds
 * the views, watches the number field and requests the country list, whose reply picks the default
 * country through selectCountry. Subclasses fill in the texts and actions through the protected
 * fields and the initData, bindClickListeners and onIntentResult hooks.
 */
package com.zalnolix.egarage.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.CountryListData;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;

import java.util.List;

import app.adapter.CountryCodeAdapter;
import app.click.ClickBinder;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.manager.ActivityStack;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Phone-number entry shared by the login screens: country prefix and its phone rule, the number
 * field, the terms check and the captcha launcher. The "type" and "thirdPartId" extras are read here.
 */
public abstract class BaseLoginActivity extends BaseActivity {
    protected EditText phoneInput;
    protected TextView headerTitle, titleView, subtitleView, prefixSelector, errorText, nextButton;
    protected View inputUnderline, rightLayout, secondaryView, thirdPartTipView;
    protected GradientDrawable normalBackground, activeBackground;
    /**
     * prefix and phonePattern stay null until a country is chosen or the default arrives from
     * loadCountries; loginType and thirdPartId are null when the extras are absent.
     */
    protected String prefix, phonePattern, loginType, thirdPartId;
    protected boolean agreedToTerms;
    protected ActivityResultLauncher<Intent> verifyCodeLauncher;
    /**
     * Null until the country list loads; the prefix dialog needs it.
     */
    private List<CountryListData> countries;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_base_login);
        // AndroidX needs launchers registered before the activity starts, so this is done during
        // setup; the result code is passed on as onIntentResult's second argument.
        verifyCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), r -> onIntentResult(r.getData(), r.getResultCode()));
        ActivityStack.getInstance().addActivity(this);
        loginType = getIntent().getStringExtra("type");
        thirdPartId = getIntent().getStringExtra("thirdPartId");
        headerTitle = findViewById(R.id.tv_title);
        titleView = findViewById(R.id.tv_login_title);
        subtitleView = findViewById(R.id.tv_login_subtitle);
        prefixSelector = findViewById(R.id.tv_country_code);
        phoneInput = findViewById(R.id.et_phone);
        inputUnderline = findViewById(R.id.phone_divide);
        errorText = findViewById(R.id.tv_error_prompt);
        nextButton = findViewById(R.id.nextButton);
        rightLayout = findViewById(R.id.ll_right);
        secondaryView = findViewById(R.id.ll_switch_login);
        thirdPartTipView = findViewById(R.id.ll_terms);
        normalBackground = CornerUtils.getShapeCorner(getResources().getColor(R.color.color_dadada), SystemUtil.dp2px(5.0F), 0);
        activeBackground = CornerUtils.getShapeCorner(getResources().getColor(R.color.color_ec6d20), SystemUtil.dp2px(5.0F), 0);
        nextButton.setBackground(normalBackground);
        ((CheckBox) findViewById(R.id.cb_agree)).setOnCheckedChangeListener((b, checked) -> agreedToTerms = checked);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit hides the error prompt and resets the underline colour, then the
                // button's look follows whether the text is blank; only the look changes, not
                // whether the button can be clicked.
                boolean blank = StringUtils.isBlank(s.toString());
                errorText.setVisibility(View.GONE);
                inputUnderline.setBackgroundColor(getResources().getColor(R.color.color_999));
                nextButton.setBackground(blank ? normalBackground : activeBackground);
                nextButton.setTextColor(getResources().getColor(blank ? R.color.color_888 : R.color.white));
            }
        });
        bindClickListeners();
        loadCountries();
    }

    @Override
    public void initData2(Bundle savedInstanceState) {
        // The framework hook forwards to initData, the no-argument hook subclasses override; the
        // saved state is not passed on.
        initData();
    }

    public void initData() {
    }

    /**
     * Views bound here report taps to onNoFastClick; a subclass that overrides this should call
     * super to keep the back and prefix bindings.
     */
    public void bindClickListeners() {
        ClickBinder.bind(findViewById(R.id.backButton), this);
        ClickBinder.bind(prefixSelector, this);
    }

    /**
     * The captcha result; requestCode is the result code VerifyCodeActivity set (800 on a pass).
     */
    public void onIntentResult(Intent data, int requestCode) {
    }

    @Override
    public void onNoFastClick(View v) {
        // Before the list has loaded, or if its request failed, countries is null and the tap does
        // nothing.
        if (v == prefixSelector && countries != null) {
            // The adapter is built from the same list, so the tapped index i picks the matching
            // country.
            new AlertDialog.Builder(this).setAdapter(new CountryCodeAdapter(this, countries), (d, i) -> selectCountry(countries.get(i))).show();
        }
    }

    private void selectCountry(CountryListData country) {
        // prefix keeps the bare area code and the label adds the plus, e.g. area code 44 is shown
        // as +44.
        prefix = country.getAreaCode();
        phonePattern = country.getMobileRule();
        prefixSelector.setText("+" + prefix);
    }

    /**
     * The country flagged default (the one the app runs for) is preselected.
     */
    private void loadCountries() {
        ServiceProvider.getApiService().getCountryList().enqueue(new ApiCallback<ApiResponse<List<CountryListData>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<CountryListData>>> call, Response<ApiResponse<List<CountryListData>>> response) {
                // Only a body with code "200" and non-null data is used; any other reply leaves
                // countries null and no prefix chosen.
                if (response.body() != null && "200".equals(response.body().getCode()) && response.body().getData() != null) {
                    countries = response.body().getData();
                    // The loop does not stop at the first match, so if several countries are
                    // flagged default the last one wins.
                    for (CountryListData country : countries) {
                        if (country.isIsDefault()) {
                            selectCountry(country);
                        }
                    }
                }
            }
        });
    }
}
