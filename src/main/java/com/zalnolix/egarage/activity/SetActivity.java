/*
 * Runs the settings screen. It shows and clears the cache size, keeps a push toggle in step with
 * the push channel, shows the default country's flag and selected language's flag, and opens the
 * related screens. Flags reload in every onResume through loadCountryList. onConfirm is the
 * ActionCancelListener callback for the MessageDialog2 built in onContactClick. It unbinds the
 * push tag, optionally opens a logout web page when the BOSCH_LOGIN preference is non-blank, and
 * then calls the logout endpoint with the push device id. Success there leads through onLoginInit
 * to loadConfig, which copies server configuration into shared static and stored settings and
 * finishes the activity.
 */
package com.zalnolix.egarage.activity;

import app.callback.ActionCancelListener;
import app.config.AppConfig;
import app.config.AppContextHolder;
import app.dialog2.MessageDialog2;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.netease.nim.uikit.common.util.PathConstant;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.SetLayoutBinding;
import com.zalnolix.egarage.model.ConfigData;
import com.zalnolix.egarage.model.CountryListData;
import com.zalnolix.egarage.model.SelectLanguageData;
import com.zalnolix.egarage.util.DataCleanManager;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.LoginInitSetting;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.PushUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.model.ApiResponse;

import app.cache.CacheUtil;

import app.click.ClickBinder;

import app.dialog2.MessageDialog;

/**
 * Set up page
 */
@SuppressLint("NonConstantResourceId")
public class SetActivity extends BaseActivity implements ActionCancelListener {
	/**
	 * Holds the last known push channel state, shared by the status query, the toggle listener and
	 * the change callback. The callback redraws the toggle from this value.
	 */
	private boolean pushEnabled;

	/**
	 * Starts as the stored country code read in initViews, where it decides layoutThird's
	 * visibility. It is later overwritten by the default country from loadCountryList, but
	 * visibility is not recomputed then.
	 */
	private String countryCode;

	private SetLayoutBinding binding;

	private void clearCache() {
		DataCleanManager.clearAllCache(hostActivity);
		// Sets the label to a zero size directly instead of measuring the cache again after
		// clearing.
		binding.textFirst.setText("0.00B");
	}


	/**
	 * Errors from measuring are only logged, so on failure the label keeps whatever text it had.
	 */
	private void showCacheSize() {
		try {
			String cacheSize = DataCleanManager.getTotalCacheSize(hostActivity);
			binding.textFirst.setText(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }


	/**
	 * Only an HTTP 200 reply whose body code is "200" reaches showCountryFlag. Running from
	 * onResume lets the flags refresh after returning from the country or language screens.
	 */
	private void loadCountryList() {
		ServiceProvider.getApiService().getCountryList().enqueue(new ApiCallback<ApiResponse<List<CountryListData>>>(hostActivity) {

			@Override
			public void onFailure(Call<ApiResponse<List<CountryListData>>> call, Throwable t) {
				super.onFailure(call, t);
				dismissLoading();
			}

			@Override
			public void onResponse(Call<ApiResponse<List<CountryListData>>> call, Response<ApiResponse<List<CountryListData>>> response) {
				super.onResponse(call, response);
				if (response.code() == 200){
					if (response.body() != null){
						if ("200".equals(response.body().getCode())){
							List<CountryListData> countryList = response.body().getData();
							showCountryFlag(countryList);
						}
					}
				}
				dismissLoading();
			}
		});
	}

	private void showClearCacheDialog(View v) {
		MessageDialog messageDialog = new MessageDialog(this, getResources().getString(R.string.tip_clear_cache));
		// The cache is cleared only when the user confirms; dismissing the dialog leaves it
		// intact.
		messageDialog.setOnConfirmListener(() -> clearCache());
		messageDialog.show();
	}

	private void onLanguageClick(View v) {
		UIHelper.gotoSelectLanguageActivity(hostActivity);
	}

	private void onAboutClick(View v) {
		UIHelper.gotoAboutUsActivity(hostActivity);
	}

	private void onFeedbackClick(View v) {
		// Opens feedback only when checkLogin reports a logged-in user.
		if (LoginUtils.checkLogin(hostActivity)) {
			UIHelper.gotoFeedbackActivity(hostActivity);
		}
	}

	private void onContactClick(View view) {
		TextToolUtil.Builder content = TextToolUtil.getBuilder(getString(R.string.contact_number)).append("");
		// Passing this as the ActionCancelListener routes the dialog's confirm button to onConfirm
		// and its cancel button to cancel.
		MessageDialog2 message = new MessageDialog2(hostActivity, this, "", content, getString(R.string.call_now), getString(R.string.cancel));
		message.show();
	}


	/**
	 * pushEnabled is set before PushUtil reports back, so the callback redraws the toggle in the
	 * requested state.
	 */
	private void setPushChannel (CommonCallback callback, boolean checked) {
		pushEnabled = checked;
		PushUtil.setPushChannelStatus(checked, callback);
	}

	/**
	 * Sends the push service's device id to the logout endpoint. A "200" code continues into
	 * onLoginInit. Any other code with a body shows the server message, and a missing body shows
	 * nothing.
	 */
	private void uploadDeviceId() {
		showLoadingDialog();
	    ServiceProvider.getApiService().logout(PushServiceFactory.getCloudPushService().getDeviceId()).enqueue(new ApiCallback<ApiResponse>() {
			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
				super.onFailure(call, t);
				dismissLoading();
			}

			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				super.onResponse(call, response);
				if (response.body() != null) {
					if ("200".equals(response.body().getCode())) {
						onLoginInit();
					} else {
						ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
					}
				}
				dismissLoading();
			}
		});
	}


	private void unbindPushTag() {
		// The release result is ignored through the empty doNothing callback.
		PushUtil.releaseBindTagPushService(SetActivity::doNothing);
	}

	/**
	 * Copies each config field into GLConstant, AppConfig, CacheUtil and the preferences so other
	 * screens can read it. The activity finishes after both failure and response, even when no
	 * data was applied.
	 */
	private void loadConfig() {
		showLoadingDialog();
		ServiceProvider.getApiService().getConfig().enqueue(new ApiCallback<ApiResponse<ConfigData>>() {
			@Override
			public void onFailure(Call<ApiResponse<ConfigData>> call, Throwable t) {
				super.onFailure(call, t);
				dismissLoading();
				finish();
			}

			@Override
			public void onResponse(Call<ApiResponse<ConfigData>> call, Response<ApiResponse<ConfigData>> response) {
				if (response.code() == 200){
					ApiResponse<ConfigData> apiResponse = response.body();
					if (apiResponse != null) {
						if ("200".equals(apiResponse.getCode())){
							ConfigData configData = apiResponse.getData();
							if (configData != null) {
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
								// The precision number is stored as text, so a precision of 2 is
								// saved as "2".
								GLConstant.CURRENCY_PRECISION = String.valueOf(configData.getCurrencyPrecision());
								PrefsUtils.saveString(GLConstant.PRECISION, String.valueOf(configData.getCurrencyPrecision()));

								PrefsUtils.putInt(GLConstant.UPLOAD_LIMIT, configData.getUploadLimit());
								PrefsUtils.saveString(GLConstant.FILE_URL, configData.getFetchFileUrl());
								GLConstant.USERID_LIST = configData.getTestUserIdList();

								// A null switch keeps the previous value of VERIFY_CODE_SWITCH
								// instead of clearing it.
								if (configData.getVerifyCodeSwitch() != null){
									GLConstant.VERIFY_CODE_SWITCH = configData.getVerifyCodeSwitch();
								}
							}
						}
					}
				}
				dismissLoading();
				finish();

			}
		});
	}



	/**
	 * Checks every country. Each one flagged as default overwrites countryCode and reloads
	 * imageTop, so if several are flagged, the last one wins. A null or empty list leaves both
	 * images as they were.
	 */
	private void showCountryFlag(List<CountryListData> countryList) {
		if (GLListUtil.isEmpty(countryList)) {
			return;
		}
		for (CountryListData countryListData : countryList) {
			if (countryListData.isIsDefault()) {
				countryCode = countryListData.getCountryCode();
				String countryFlag = countryListData.getCountryFlag();
				List<SelectLanguageData> languageList = countryListData.getLanguageList();
				if (!GLListUtil.isEmpty(languageList)) {
					showLanguageFlag(languageList);
				}
				GlideUtils.loadImage(hostActivity, binding.imageTop, countryFlag, hostActivity.getResources().getColor(R.color.weightColor));
			}
		}
	}

	/**
	 * Loads the flag of the first language whose selected value is 1. If none matches, imageBottom
	 * is left unchanged.
	 */
	private void showLanguageFlag(List<SelectLanguageData> languageList) {
		for (SelectLanguageData language: languageList) {
			if (language.getSelected() == 1) {
				GlideUtils.loadImage(hostActivity, binding.imageBottom, language.getCountryFlag(), hostActivity.getResources().getColor(R.color.weightColor));
				break;
			}
		}

	}

	private void initPushToggle() {
		// The initial state comes from PushUtil. The exact string "on" turns the toggle on, and
		// any other reply turns it off. A failed query leaves both the toggle and pushEnabled
		// untouched.
		PushUtil.checkPushChannelStatus(new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				if ("on".equals(response)) {
					binding.toggleButton.setToggleOn();
					pushEnabled = true;
				} else {
					binding.toggleButton.setToggleOff();
					pushEnabled = false;
				}
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {

			}
		});

		// Reused for every toggle change. On success it draws the toggle from pushEnabled; on
		// failure it does nothing.
		CommonCallback commonCallback = new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				if (pushEnabled) {
					binding.toggleButton.setToggleOn();
				} else {
					binding.toggleButton.setToggleOff();
				}
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {

			}
		};
		binding.toggleButton.setOnToggleChanged(checked -> {
			setPushChannel(commonCallback, checked);
		});
	}

	/**
	 * Makes the request only when the BOSCH_LOGIN preference is non-blank. A returned URL opens in
	 * the web screen, and uploadDeviceId then runs whether or not the request succeeded.
	 */
	private void loadWebLink() {
		showLoadingDialog();
		if (!StringUtils.isBlank(PrefsUtils.getString(GLConstant.BOSCH_LOGIN, ""))) {
			ServiceProvider.getApiService().getLogoutWebUrl("EGG_MALL_ANDROID").enqueue(new ApiCallback<ApiResponse<String>>(){
				@Override
				public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
					super.onFailure(call, t);
					uploadDeviceId();
					dismissLoading();
				}

				@Override
				public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
					if (response.body()  != null && "200".equals(response.body().getCode())) {
						UIHelper.go2Web(hostActivity, response.body().getData());
					}
					uploadDeviceId();
					dismissLoading();
				}
			});
		}
	}

	/**
	 * Runs after a successful logout call. It resets login-related settings and then reloads
	 * config, which finishes this screen.
	 */
	public void onLoginInit() {
		LoginInitSetting.initSetting(hostActivity);
		loadConfig();
	}

	/**
	 * These rows use plain click listeners. The title back area, layoutThird and layoutSixth go
	 * through ClickBinder to onNoFastClick instead.
	 */
	public void bindClicks() {
		binding.layoutSecond.setOnClickListener(this::showClearCacheDialog);
		binding.layoutSeventh.setOnClickListener(this::onLanguageClick);
		binding.layoutFirst.setOnClickListener(this::onAboutClick);
		binding.layoutFourth.setOnClickListener(this::onFeedbackClick);
		binding.textSecond.setOnClickListener(this::onContactClick);
	}


	@Override
	public void initViews() {
		countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");

		binding.titleHead.tvTitle.setText(R.string.settings);
		binding.titleHead.getRoot().setBackgroundResource(R.drawable.base_top_res_default);


		//korea
		if ("KR".equals(countryCode)) {
			binding.layoutThird.setVisibility(View.GONE);
		} else {
			binding.layoutThird.setVisibility(View.VISIBLE);
		}

		ClickBinder.bind(binding.titleHead.llLeft, this);
		ClickBinder.bind(binding.layoutThird, this);
		ClickBinder.bind(binding.layoutSixth, this);

		bindClicks();

		// The contact text, whose dialog leads to onConfirm, is shown only to logged-in users.
		if (LoginUtils.checkIsLogin()) {
			binding.textSecond.setVisibility(View.VISIBLE);
		} else {
			binding.textSecond.setVisibility(View.GONE);
		}

		initPushToggle();
		showCacheSize();
	}

	@Override
	public void initListeners() {
		// Must run before initViews, which reads every view through this binding.
		binding = SetLayoutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
	}


	@Override
	public void onNoFastClick(View view) {

		if (view.getId() == R.id.ll_left) {
			finish();
		} else if (view.getId() == R.id.layoutSixth) {
			// Account settings open only when checkLogin reports a logged-in user.
			if (LoginUtils.checkLogin(this)) {
				startActivity(new Intent(hostActivity, AccountsAndSecurityActivity.class));
			}
		} else if (view.getId() == R.id.layoutThird) {
			startActivity(new Intent(hostActivity, ChangeCountryActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadCountryList();
	}

	/**
	 * Unbinds the push tag first. It then takes the web logout path when BOSCH_LOGIN is non-blank,
	 * or goes straight to the logout endpoint otherwise.
	 */
	@Override
	public void onConfirm() {
		unbindPushTag();
		if (!StringUtils.isBlank(PrefsUtils.getString(GLConstant.BOSCH_LOGIN, ""))) {
			loadWebLink();
		} else {
			uploadDeviceId();
		}
	}

	/**
	 * No-op callback handed to the push tag release so that its result is ignored.
	 */
	private static void doNothing() {

	}

	/**
	 * Cancelling the contact dialog takes no action.
	 */
	@Override
	public void cancel() {

	}
}
