/*
 * Lets the user switch the app's country: it loads the country list, marks the server's default,
 * and asks for confirmation when another entry is tapped. On confirmation it takes that country's
 * native language. A logged-in user is first logged out on the server, and then the country code
 * and id are saved. The server config is then reloaded into static fields and preferences, the
 * language is applied, a ChangeLanguageEvent is posted, and the main screen opens. countryCode,
 * countryId and languageCode carry the choice across these asynchronous steps.
 */
package com.zalnolix.egarage.activity;

import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.view.View;
import android.widget.AdapterView;

import app.callback.ActionCancelListener;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.netease.nim.uikit.common.util.PathConstant;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityChangeCountryBinding;
import com.zalnolix.egarage.event.ChangeLanguageEvent;
import com.zalnolix.egarage.model.ConfigData;
import com.zalnolix.egarage.model.CountryListData;
import com.zalnolix.egarage.model.SelectLanguageData;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.LanguageUtils;
import com.zalnolix.egarage.util.LoginInitSetting;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import app.model.ApiResponse;

import app.cache.CacheUtil;

import java.util.List;

import app.adapter.CountryListAdapter;

import retrofit2.Call;
import retrofit2.Response;

import app.dialog2.MessageDialog2;

import org.greenrobot.eventbus.EventBus;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.config.AppConfig;

import app.click.ClickBinder;

public class ChangeCountryActivity extends BaseActivity {

    /**
     * Null until loadCountries succeeds; list positions match the adapter rows, so click positions
     * index it directly.
     */
    private List<CountryListData> countryList;
    /**
     * First holds the default country's code for the adapter, then the confirmed country's code to
     * save.
     */
    private String countryCode;
    /**
     * Native language of the confirmed country; if no entry matches it keeps its earlier value,
     * and normalizeLanguage turns a blank value into "en".
     */
    private String languageCode;
    private ActivityChangeCountryBinding binding;
    /**
     * Set only on confirmation and saved as a string, so id 12 is stored as "12".
     */
    private long countryId;

    @Override
    public void initViews() {
        binding.titleHead.tvTitle.setText(getString(R.string.select_country_area));
        ClickBinder.bind(binding.titleHead.llLeft, this);
        loadCountries();
    }

    @Override
    public void initListeners() {
        // initViews reads views through this binding, so this must run before initViews.
        binding = ActivityChangeCountryBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onNoFastClick(View v) {
        // Only the title-bar left button is bound, so it is the only id handled.
        if (v.getId() == R.id.ll_left) {
            finish();
        }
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
                // Any other outcome leaves the list empty on screen and just closes the dialog.
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    countryList = response.body().getData();
                    selectDefaultCountry();
                }
                dismissLoading();
            }
        });
    }

    private void selectDefaultCountry() {
        if (GLListUtil.isEmpty(countryList))
            return;

        // The loop does not stop at the first match, so if two entries are flagged default the
        // later one's code wins; with none flagged, countryCode stays null and the adapter still
        // gets the list.
        for (CountryListData data : countryList) {
            if (data.isIsDefault()) {
                countryCode = data.getCountryCode();
            }
        }
        setupCountryList();
    }

    private void onCountryItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the country the server flags as default does nothing, so the dialog opens only
        // for a real change.
        if (countryList.get(position).isIsDefault())
            return;
        showCountryConfirm(position);
    }

    private void setupCountryList() {
        CountryListAdapter adapter = new CountryListAdapter(hostActivity, countryCode, countryList);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener((parent, view, position, id) -> onCountryItemClick(parent, view, position, id));
    }

    private void showCountryConfirm(int position) {
        String content;
        // Logged-in users get a different prompt because confirming will also log them out.
        if (LoginUtils.checkIsLogin()) {
            content = getString(R.string.select_country_prompt1);
        } else {
            content = getString(R.string.select_country_prompt);
        }
        new MessageDialog2(hostActivity, new ActionCancelListener() {
            @Override
            public void onConfirm() {
                countryCode = countryList.get(position).getCountryCode();
                countryId = countryList.get(position).getId();
                List<SelectLanguageData> language = countryList.get(position).getLanguageList();
                // Later entries with nativeLanguage 1 overwrite earlier ones, so the last such
                // entry wins.
                for (SelectLanguageData data : language) {
                    if (data.getNativeLanguage() == 1) {
                        languageCode = data.getLangCode();
                    }
                }
                // A logged-in user is logged out on the server before the new country is saved; a
                // guest saves at once.
                if (LoginUtils.checkIsLogin()) {
                    submitCountryChange();
                } else {
                    saveCountrySetting();
                }
            }

            @Override
            public void cancel() {

            }
        }, content, null, getString(R.string.cancel), getString(R.string.ensure)).show();
    }

    private void submitCountryChange() {
        showLoadingDialog();
        // The push service's device id goes with the logout request.
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        ServiceProvider.getApiService().logout(deviceId)
                .enqueue(new ApiCallback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        super.onResponse(call, response);
                        // Only a body code of "200" goes on to saveCountrySetting; another code
                        // shows the message, a null body does nothing, and in both cases the
                        // country is not changed.
                        if (null != response.body()) {
                            if ("200".equals(response.body().getCode())) {
                                saveCountrySetting();
                            } else {
                                ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                            }
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * Resets the login settings and stores the new country code and id before loadConfig runs,
     * using the values left by the last confirmation.
     */
    public void saveCountrySetting() {
        LoginInitSetting.initSetting(hostActivity);
        PrefsUtils.saveLanguage(hostActivity, "countryCode", countryCode);
        PrefsUtils.saveString("countryId",String.valueOf(countryId));
        loadConfig();
    }

    private void loadConfig() {
        showLoadingDialog();
        ServiceProvider.getApiService().getConfig()
                .enqueue(new ApiCallback<ApiResponse<ConfigData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<ConfigData>> call, Throwable t) {
                        super.onFailure(call, t);
                        // On failure the main screen opens without applying the language or
                        // posting ChangeLanguageEvent.
                        dismissLoading();
                        UIHelper.toMainActivity(hostActivity);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<ConfigData>> call, Response<ApiResponse<ConfigData>> response) {
                        // Config values are copied only when HTTP 200, body code "200" and
                        // non-null data are all present; otherwise the earlier static values and
                        // stored preferences stay as they were.
                        if (response.code() == 200) {
                            ApiResponse<ConfigData> apiResponse = response.body();
                            if (null != apiResponse && "200".equals(apiResponse.getCode())) {
                                ConfigData configData = apiResponse.getData();
                                if (null != configData) {
                                    PathConstant.PATH_HEAD = configData.getOssimageUrl();
                                    GLConstant.CONTACT_US = configData.getContactUs();
                                    GLConstant.EMAIL_ADDRESS = configData.getEmailAddress();
                                    AppConfig.imageHeadUrl = configData.getOssimageUrl();
                                    AppConfig.imagePartUrl = configData.getPartsImgUrl();
                                    CacheUtil.put("imageHead", configData.getOssimageUrl());
                                    CacheUtil.put("imagePart", configData.getPartsImgUrl());
                                    CacheUtil.put("guarantee", configData.getPriceGuaranteeWatermark());
                                    AppConfig.guaranteeUrl = configData.getPriceGuaranteeWatermark();
                                    GLConstant.CURRENCY_SYMBOL = configData.getCurrencyUnit();
                                    GLConstant.CURRENCY = configData.getCurrency();
                                    PrefsUtils.saveString(GLConstant.SYMBOL, configData.getCurrencyUnit());
                                    PrefsUtils.saveString(GLConstant.TELEPHONE_RULE, configData.getTelephoneRule());
                                    // The integer precision is kept as a string both here and in
                                    // preferences, so 2 becomes "2".
                                    GLConstant.CURRENCY_PRECISION = String.valueOf(configData.getCurrencyPrecision());
                                    PrefsUtils.saveString(GLConstant.PRECISION, String.valueOf(configData.getCurrencyPrecision()));
                                    PrefsUtils.putInt(GLConstant.UPLOAD_LIMIT, configData.getUploadLimit());
                                    PrefsUtils.saveString(GLConstant.FILE_URL, configData.getFetchFileUrl());
                                    GLConstant.USERID_LIST = configData.getTestUserIdList();
                                }
                            }
                        }
                        // The language change runs whatever the config outcome was, as long as a
                        // response arrived.
                        dismissLoading();
                        // A language code of "id" is passed on as "in"; other codes reach
                        // normalizeLanguage unchanged.
                        if("id".equals(languageCode)){
                            languageCode = "in";
                        }
                        LanguageUtils.setLanguageSetting(getBaseActivity(), normalizeLanguage(languageCode));
                        EventBus.getDefault().post(new ChangeLanguageEvent());
                        UIHelper.toMainActivity(hostActivity);
                    }
                });
    }

    /**
     * Matches by prefix, so a blank value gives "en", "en-US" gives "en", "th_TH" gives "th", and
     * "in" is returned as it is.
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
}
