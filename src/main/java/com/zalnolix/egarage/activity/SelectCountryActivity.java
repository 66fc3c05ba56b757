/*
 * Lets the user pick a country and a language, then stores the choice and moves on to
 * GuideActivity. loadCountries fetches the list, and applyDefaultCountry shows the country flagged
 * as default together with its selected language through applyDefaultLanguage. The country and
 * language rows open dialogs that take this activity as their listener. onPageSelected applies a
 * country by position, and onPageScrolled applies a language by position. saveAndContinue writes
 * countryCode, langCode and countryId to preferences and applies the locale; the back key is
 * consumed.
 */
package com.zalnolix.egarage.activity;

import app.click.ClickBinder;
import app.dialog2.CountryListDialog;
import app.dialog2.LanguageDialog;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.callback.PageChangeListener;
import com.bumptech.glide.Glide;
import app.model.ApiResponse;
import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.CountryListData;
import com.zalnolix.egarage.model.SelectLanguageData;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.LanguageUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SelectCountryActivity extends BaseActivity implements PageChangeListener {

    private ImageView countryFlagView;

    private TextView countryNameView;

    private LinearLayout countryLayout;

    private ImageView languageFlagView;

    private TextView languageNameView;

    private LinearLayout languageLayout;

    private TextView confirmButton;

    private List<CountryListData> countries;

    private List<SelectLanguageData> languages;

    /**
     * Set together with countryCode in every place, so a non-blank countryCode means this holds
     * that country's id.
     */
    private long countryId;

    private String countryCode;

    /**
     * When a default language is applied or a choice is saved, "id" is stored here as "in".
     */
    String langCode;

    private void initListener() {
        ClickBinder.bind(confirmButton, this);
        ClickBinder.bind(countryLayout, this);
        ClickBinder.bind(languageLayout, this);
    }

    private void loadCountries() {
        showLoadingDialog();
        ServiceProvider.getApiService().getCountryList().enqueue(new ApiCallback<ApiResponse<List<CountryListData>>>(hostActivity) {
            @Override
            public void onFailure(Call<ApiResponse<List<CountryListData>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<CountryListData>>> call, Response<ApiResponse<List<CountryListData>>> response) {
                super.onResponse(call, response);
                // Both the HTTP status and the body's code must be 200; otherwise countries is
                // left as it was and nothing is shown.
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    countries = response.body().getData();
                    applyDefaultCountry();
                }
                dismissLoading();
            }
        });
    }

    /**
     * Reduces the code passed to LanguageUtils. A blank code gives "en". Codes starting with "en"
     * or "th" are cut to that prefix, so "en_GB" gives "en". Anything else, such as "in", passes
     * through unchanged.
     */
    private String normalizeLanguage(String language) {
        if (StringUtils.isBlank(language)) {
            return "en";
        }
        if (language.startsWith("en")) {
            return "en";
        }
        if (language.startsWith("th")) {
            return "th";
        }
        return language;
    }

    /**
     * Only the first country flagged as default is applied. If no country is flagged, nothing is
     * shown and countryCode stays blank, so saveAndContinue returns early. A default country with
     * no languages leaves langCode and the language row unchanged.
     */
    private void applyDefaultCountry() {
        if (GLListUtil.isEmpty(countries)) {
            return;
        }

        for (CountryListData country: countries) {
            if (country.isIsDefault()) {
                countryNameView.setText(country.getCountryName());
                GlideUtils.loadImage(hostActivity, countryFlagView, country.getCountryFlag(), hostActivity.getResources().getColor(R.color.image_place_holder));
                countryCode = country.getCountryCode();
                languages = country.getLanguageList();
                countryId = country.getId();
                if (!GLListUtil.isEmpty(languages)) {
                    applyDefaultLanguage();
                }
                break;
            }
        }
    }

    /**
     * Applies the first language whose selected value is 1. If none matches, the previous langCode
     * and language row remain.
     */
    private void applyDefaultLanguage() {
        for (SelectLanguageData language: languages) {
            if (language.getSelected() == 1) {
                languageNameView.setText(language.getLocalName());
                GlideUtils.loadImage(hostActivity, languageFlagView, language.getCountryFlag(), hostActivity.getResources().getColor(R.color.image_place_holder));
                langCode = language.getLangCode();
                if ("id".equals(langCode)) {
                    langCode = "in";
                }
                break;
            }
        }
    }

    /**
     * Each guard returns silently, so confirm does nothing until both lists are loaded and both
     * codes are set. The "id" to "in" mapping is repeated here because a language picked through
     * onPageScrolled is stored unmapped. The selectLanguageAndCountry marker is written after the
     * locale is applied.
     */
    private void saveAndContinue() {
        if (GLListUtil.isEmpty(countries)) {
            return;
        }
        if (GLListUtil.isEmpty(languages)) {
            return;
        }
        if (StringUtils.isBlank(langCode)) {
            return;
        }
        if (StringUtils.isBlank(countryCode)) {
            return;
        }
        if ("id".equals(langCode)) {
            langCode = "in";
        }
        PrefsUtils.saveLanguage(hostActivity, "countryCode", countryCode);
        PrefsUtils.setLanguage(hostActivity, "language", langCode);
        PrefsUtils.saveString("countryId", String.valueOf(countryId));
        LanguageUtils.setLanguageSetting(getBaseActivity(), normalizeLanguage(langCode));
        PrefsUtils.saveString("selectLanguageAndCountry", "select");
        startActivity(new Intent(hostActivity, GuideActivity.class));
        finish();
    }

    @Override
    public void initViews() {
        countryFlagView = findViewById(R.id.iv_country);
        countryNameView = findViewById(R.id.tv_country);
        languageFlagView = findViewById(R.id.iv_language);
        languageNameView = findViewById(R.id.tv_language);
        confirmButton = findViewById(R.id.tv_confirm);
        countryLayout = findViewById(R.id.ll_country);
        languageLayout = findViewById(R.id.ll_language);
        int screenHeight = SystemUtil.getScreenHeight();
        int screenWidth = SystemUtil.getDisplayAreaWidth();
        final ImageView backgroundImageView = findViewById(R.id.iv_scroll_bg);
        // The background is decoded at the screen's size rather than the drawable's own size.
        Glide.with(hostActivity).load(R.drawable.icon_select_country_bg)
                .override(screenWidth, screenHeight).into(backgroundImageView);
        initListener();
        loadCountries();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_select_country);
    }

    /**
     * The position indexes countries. The country's languages replace the old list, and its
     * selected language is applied when that list is not empty. An empty list makes
     * saveAndContinue stop.
     */
    @Override
    public void onPageSelected(int position) {
        countryCode = countries.get(position).getCountryCode();
        countryId = countries.get(position).getId();
        countryNameView.setText(countries.get(position).getCountryName());
        GlideUtils.loadImage(hostActivity, countryFlagView, countries.get(position).getCountryFlag(), hostActivity.getResources().getColor(R.color.image_place_holder));
            languages = countries.get(position).getLanguageList();
            if (!GLListUtil.isEmpty(languages)) {
                applyDefaultLanguage();
            }

    }

    /**
     * The position indexes languages, which is the list for the country currently shown. langCode
     * is taken as is, without the "id" to "in" mapping.
     */
    @Override
    public void onPageScrolled(int position) {
        langCode = languages.get(position).getLangCode();
        languageNameView.setText(languages.get(position).getLocalName());
        GlideUtils.loadImage(hostActivity, languageFlagView, languages.get(position).getCountryFlag(), hostActivity.getResources().getColor(R.color.image_place_holder));
    }


    /**
     * The no-title feature and the fullscreen flags are set before super.onCreate, because a
     * window feature must be requested before any content is added.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * Consuming the back key means this screen cannot be left with it.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Each dialog opens only when its list is non-empty and is not shown while the activity is
     * finishing. It receives the current code and the full list.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.ll_country:
                if (GLListUtil.isEmpty(countries)) {
                    return;
                }
                CountryListDialog countryListDialog = new CountryListDialog(hostActivity, countryCode, countries);
                countryListDialog.setListener(this);
                if (!isFinishing()) {
                    countryListDialog.show();
                }
                break;
            case R.id.ll_language:
                if (GLListUtil.isEmpty(languages)) {
                    return;
                }
                LanguageDialog languageDialog = new LanguageDialog(hostActivity, langCode, languages);
                languageDialog.setListener(this);
                if (!isFinishing()) {
                    languageDialog.show();
                }
                break;
            case R.id.tv_confirm:
                saveAndContinue();
                break;
        }
    }

    @Override
    public void checkPasswordStatus() {

    }

    @Override
    public void refreshSession() {

    }
}
