/*
 * Runs a login made of chained steps, each one started from inside a network or SDK callback.
 * fetchYunxinToken stores the token and flags and signs in to chat. Then it fetches authentication
 * data, saves user info, resolves the pricing identity, applies language and preference settings,
 * loads the app config and finally navigates. Because the later steps read the fields inside
 * callbacks, setLoginType, setInvitationCode and setAddressPending need to be called before
 * fetchYunxinToken. loadRegisterInfo is a separate entry that opens a registration screen chosen
 * by application status.
 */
package app.entry;

import app.base.BasePresenter;
import app.model.ApiResponse;
import app.cache.CacheUtil;
import app.config.AppConfig;
import org.greenrobot.eventbus.EventBus;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.lifecycle.SimpleView;
import app.manager.ActivityStack;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.app.Activity;
import android.content.Intent;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.netease.nim.uikit.common.util.PathConstant;
import com.netease.nim.uikit.lanuage.SP;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.uxcam.UXCam;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.SelectIdentityActivity;
import com.zalnolix.egarage.activity.login.KoreaRegisterAccountActivity;
import com.zalnolix.egarage.activity.login.KoreaRegisterRejectActivity;
import com.zalnolix.egarage.activity.login.KoreaRegisterSuccessActivity;
import com.zalnolix.egarage.activity.login.LoginAddressStepTwoActivity;
import com.zalnolix.egarage.chat.ChatSettings;
import com.zalnolix.egarage.chat.model.NimUIKit;
import com.zalnolix.egarage.chat.ui.SupplierChatActivity;
import com.zalnolix.egarage.chat.util.DemoCache;
import com.zalnolix.egarage.chat.util.Preferences;
import com.zalnolix.egarage.event.LoginStateChangeEvent;
import com.zalnolix.egarage.model.AuthenticationData;
import com.zalnolix.egarage.model.ConfigData;
import com.zalnolix.egarage.model.IdentityIData;
import com.zalnolix.egarage.model.RegisterInfoData;
import com.zalnolix.egarage.model.YunxinToken;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.LanguageUtils;
import com.zalnolix.egarage.util.PushUtil;
import com.zalnolix.egarage.util.SPManage;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.StatisticHeaders;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UxCamUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LoginFlow extends BasePresenter {

    private final Activity activity;
    /**
     * Zero unless the three-argument constructor sets it. A non-zero value sends a non-supplier
     * login to the second address step in navigateAfterLogin.
     */
    private int addressStep;
    /**
     * Read inside callbacks. 2 routes to supplier chat and stops on chat-token errors. 1 falls
     * back to authentication when the chat-token call or chat login fails.
     */
    private int loginType;
    /**
     * -1 means the value is not stored; any other value is written to prefs in applyLoginSettings.
     */
    private int passwordStatus;
    /**
     * Written to prefs only when it equals 1.
     */
    private int applyCertificate;
    private String userToken;
    /**
     * Always written to prefs in applyLoginSettings, as 0 if setInvitationCode was never called.
     */
    private int invitationCode;
    /**
     * When true, skips the address step even if addressStep is non-zero.
     */
    private boolean addressPending;
    private AuthenticationData authenticationData;
    /**
     * Hold the country code and language stored before this login. saveUserInfo captures them
     * before overwriting, and applyLoginSettings compares the new values against them.
     */
    private String countryCode;
    private String language;

    /**
     * Use this form when the second address step may follow login.
     */
    public LoginFlow(SimpleView view, Activity activity, int addressStep) {
        super(view);
        this.activity = activity;
        this.addressStep = addressStep;
    }

    /**
     * Leaves addressStep at 0, so navigation never goes to the address step.
     */
    public LoginFlow(SimpleView view, Activity activity) {
        super(view);
        this.activity = activity;
    }

    /**
     * Fetches the pricing identities and records in "canDrict" whether any exist. A single
     * identity is saved as the selection and login continues. Several identities go to
     * showIdentitySelection. An empty list or a non-200 reply stores false and continues. A
     * network failure also continues but leaves "canDrict" unchanged.
     */
    private void loadIdentities() {
        ServiceProvider.getApi().getIdentityList().enqueue(new ApiCallback<ApiResponse<List<IdentityIData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<IdentityIData>>> call, Throwable t) {
                super.onFailure(call, t);
                continueLogin();
                view.onDismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<IdentityIData>>> call, Response<ApiResponse<List<IdentityIData>>> response) {
                super.onResponse(call, response);
                if (response.code() == 200 && response.body() != null
                        && "200".equals(response.body().getCode())) {
                    List<IdentityIData> identities = response.body().getData();
                    if (!GLListUtil.isEmpty(identities)) {
                        PrefsUtils.putBoolean("canDrict", true);
                        if (identities.size() == 1) {
                            PrefsUtils.saveString("priceId", String.valueOf(identities.get(0).getPriceId()));
                            PrefsUtils.saveString("selectIdentity", identities.get(0).getPriceIdentityName());
                            continueLogin();
                        } else {
                            showIdentitySelection(identities);
                        }
                    } else {
                        PrefsUtils.putBoolean("canDrict", false);
                        continueLogin();
                    }
                } else {
                    PrefsUtils.putBoolean("canDrict", false);
                    continueLogin();
                }
                // Runs for every response branch, including the one where showIdentitySelection
                // opened the picker.
                view.onDismissLoading();
            }
        });
    }

    /**
     * Needs userToken, which fetchYunxinToken sets. Only an HTTP 200, a "200" body code and
     * non-null data lead to onLoginSuccess. Every other outcome, network failure included, hides
     * loading and shows the login-failure toast, and the chain stops there.
     */
    private void loadAuthentication() {
        ServiceProvider.getApi().getAuthentication(userToken).enqueue(new ApiCallback<ApiResponse<AuthenticationData>>() {
            @Override
            public void onFailure(Call<ApiResponse<AuthenticationData>> call, Throwable t) {
                view.onDismissLoading();
                ToastUtils.showMessageToast(activity, activity.getString(R.string.login_failure));
            }

            @Override
            public void onResponse(Call<ApiResponse<AuthenticationData>> call, Response<ApiResponse<AuthenticationData>> response) {
                if (response.code() == 200) {
                    ApiResponse<AuthenticationData> baseEntity = response.body();
                    if (baseEntity != null && "200".equals(baseEntity.getCode())) {
                        // Kept in the field because saveUserInfo reads it next.
                        authenticationData = baseEntity.getData();
                        if (authenticationData != null) {
                            onLoginSuccess();
                        } else {
                            view.onDismissLoading();
                            ToastUtils.showMessageToast(activity, activity.getString(R.string.login_failure));
                        }
                    } else {
                        view.onDismissLoading();
                        ToastUtils.showMessageToast(activity, activity.getString(R.string.login_failure));
                    }
                } else {
                    view.onDismissLoading();
                    ToastUtils.showMessageToast(activity, activity.getString(R.string.login_failure));
                }
            }
        });
    }

    // 登录成功处理
    private void onLoginSuccess() {
        ToastUtils.showMessageToast(activity, activity.getString(R.string.login_success));
        saveUserInfo(); // 保存用户信息
        SPManage.saveLoginStatus(true); // 保存登录状态
        StatisUtils.statisticDevice(activity);
        // Runs after saveUserInfo so the pre-login countryCode and language are already captured
        // when applyLoginSettings, reached from here, compares against them.
        loadIdentities();
    }

    private void updateNotificationConfig() {
        // 设置消息提醒
        NIMClient.toggleNotification(ChatSettings.isNotificationEnabled());
        // 更新配置项
        StatusBarNotificationConfig config = ChatSettings.getNotificationConfig();
        // If no config has been saved yet, falls back to the default from DemoCache and saves it
        // back, so later reads find one.
        if (config == null) {
            config = DemoCache.getNotificationConfig();
            ChatSettings.setNotificationConfig(config);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    /**
     * Reapplies the app language when this login changed it. For the same country, it is applied
     * only if the stored language differs from the one held before login. For a different country,
     * it is applied if the language differs, or if it is unchanged but is not "en". Example: the
     * country changes and the language stays "ko", which is equal but not "en", so it is
     * reapplied. Each reapply also sets AppConfig.debugMode to true.
     */
    private void applyLoginSettings() {
        if (PrefsUtils.getCountryOrDefault(activity, "countryCode").equals(countryCode)) {
            if (!language.equals(PrefsUtils.getLanguageOrEnglish(activity, "language"))) {
                AppConfig.debugMode = true;
                LanguageUtils.setLanguageSetting(activity, PrefsUtils.getLanguageOrEnglish(activity, "language"));
            }
        } else {
            if (!language.equals(PrefsUtils.getLanguageOrEnglish(activity, "language"))) {
                AppConfig.debugMode = true;
                LanguageUtils.setLanguageSetting(activity, PrefsUtils.getLanguageOrEnglish(activity, "language"));
            } else if (!"en".equals(language)) {
                AppConfig.debugMode = true;
                LanguageUtils.setLanguageSetting(activity, PrefsUtils.getLanguageOrEnglish(activity, "language"));
            }
        }
        PrefsUtils.saveString(GLConstant.LOGIN_STATUS, GLConstant.LOGIN_STATUS);
        PushUtil.bindDeviceId();
        // Example: a passwordStatus of -1 keeps whatever PASSWORDSTATUS value prefs already hold.
        if (passwordStatus != -1) {
            PrefsUtils.putInt(GLConstant.PASSWORDSTATUS, passwordStatus);
        }
        PrefsUtils.putInt(GLConstant.INVITATION_CODE, invitationCode);
        if (applyCertificate == 1) {
            PrefsUtils.putInt(GLConstant.APPLAY_CERTIFICATE, applyCertificate);
        }
        // Loading the config is the last step before navigation.
        loadAppConfig();
    }

    /**
     * Picks the first identity flagged as last checked. Its price id and name are saved only if no
     * "priceId" is stored yet, and then login continues. If no identity is flagged,
     * SelectIdentityActivity opens with "fromdrict" set to "login", and this class does not call
     * continueLogin in that case.
     */
    private void showIdentitySelection(List<IdentityIData> identities) {
        boolean showDefaultSelection = true;

        for (IdentityIData identity : identities) {
            if (identity.isLastCheck()) {
                if (PrefsUtils.getString("priceId", null) == null) {
                    PrefsUtils.saveString("priceId", String.valueOf(identity.getPriceId()));
                    PrefsUtils.saveString("selectIdentity", identity.getPriceIdentityName());
                }
                showDefaultSelection = false;
                continueLogin();
                break;
            }
        }

        if (showDefaultSelection) {
            Intent intent = new Intent(activity, SelectIdentityActivity.class);
            intent.putExtra("fromdrict", "login");
            activity.startActivity(intent);
        }
    }

    /**
     * Copies the server config into static constants, AppConfig, CacheUtil and prefs. It then
     * navigates on every outcome: success, failure, an error code or null data.
     */
    private void loadAppConfig() {
        view.onShowLoading();
        ServiceProvider.getApi().getConfig().enqueue(new ApiCallback<ApiResponse<ConfigData>>() {
            @Override
            public void onFailure(Call<ApiResponse<ConfigData>> call, Throwable t) {
                navigateAfterLogin();
                view.onDismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<ConfigData>> call, Response<ApiResponse<ConfigData>> response) {
                if (response.code() == 200) {
                    ApiResponse<ConfigData> baseEntity = response.body();
                    if (baseEntity != null && "200".equals(baseEntity.getCode())) {
                        ConfigData data = baseEntity.getData();
                        if (data != null) {
                            PathConstant.PATH_HEAD = data.getOssimageUrl();
                            GLConstant.CONTACT_US = data.getContactUs();
                            GLConstant.EMAIL_ADDRESS = data.getEmailAddress();
                            AppConfig.imageHeadUrl = data.getOssimageUrl();
                            AppConfig.imagePartUrl = data.getPartsImgUrl();
                            CacheUtil.put("imageHead", data.getOssimageUrl());
                            CacheUtil.put("imagePart", data.getPartsImgUrl());
                            CacheUtil.put("guarantee", data.getPriceGuaranteeWatermark());
                            AppConfig.guaranteeUrl = data.getPriceGuaranteeWatermark();
                            GLConstant.CURRENCY_SYMBOL = data.getCurrencyUnit();
                            GLConstant.CURRENCY = data.getCurrency();
                            PrefsUtils.saveString(GLConstant.SYMBOL, data.getCurrencyUnit());
                            PrefsUtils.saveString(GLConstant.TELEPHONE_RULE, data.getTelephoneRule());
                            // Precision is kept as a string in both places, e.g. 2 becomes "2".
                            GLConstant.CURRENCY_PRECISION = data.getCurrencyPrecision() + "";
                            PrefsUtils.saveString(GLConstant.PRECISION, data.getCurrencyPrecision() + "");
                            PrefsUtils.putInt(GLConstant.UPLOAD_LIMIT, data.getUploadLimit());
                            PrefsUtils.saveString(GLConstant.FILE_URL, data.getFetchFileUrl());
                            GLConstant.USERID_LIST = data.getTestUserIdList();
                            // A null switch keeps the previous VERIFY_CODE_SWITCH value.
                            if (data.getVerifyCodeSwitch() != null) {
                                GLConstant.VERIFY_CODE_SWITCH = data.getVerifyCodeSwitch();
                            }
                        }
                    }
                }
                navigateAfterLogin();
                view.onDismissLoading();
            }
        });
    }

    // 保存用户信息到缓存和 Prefs
    private void saveUserInfo() {
        CacheUtil.put("userToken", userToken);
        PrefsUtils.saveString("phone", authenticationData.getCellphone());
        PrefsUtils.putLong("userId", authenticationData.getUserId());
        PrefsUtils.saveString(GLConstant.CUSTOMER_TYPE_NAME, authenticationData.getCustomerTypeName());
        // Reads the pre-login country and language before the writes below overwrite them, and
        // applyLoginSettings compares against these.
        countryCode = PrefsUtils.getCountryOrDefault(activity, "countryCode");
        language = PrefsUtils.getLanguageOrEnglish(activity, "language");
        PrefsUtils.saveLanguage(activity, "countryCode", authenticationData.getCountry().getCountryCode());
        PrefsUtils.saveString("countryId", String.valueOf(authenticationData.getCountry().getCountryId()));

        String lastLoginLangCode = authenticationData.getLastLoginLangCode();
        // Normalises the server's language code. A blank code uses the device locale's language,
        // "id" becomes "in", and a regional suffix is dropped, so "pt-BR" becomes "pt".
        if (StringUtils.isBlank(lastLoginLangCode)) {
            lastLoginLangCode = activity.getResources().getConfiguration().locale.getLanguage();
        } else {
            if ("id".equals(lastLoginLangCode)) {
                lastLoginLangCode = "in";
            }
            if (lastLoginLangCode.contains("-")) {
                lastLoginLangCode = lastLoginLangCode.split("-")[0];
            }
        }
        // Writes the same language to both PrefsUtils and SP so the two stores agree.
        PrefsUtils.setLanguage(activity, "language", lastLoginLangCode);
        SP.putLanguage(activity, "language", lastLoginLangCode);
        SP.putCountryCode(activity, "countryCode", authenticationData.getCountry().getCountryCode());

        // The analytics user ids are read back from prefs, so they reflect the userId saved above,
        // or 0 if none is stored.
        FirebaseCrashlytics.getInstance().setUserId(PrefsUtils.getLong("userId", 0L) + "");
        AppEventsLogger.setUserID(PrefsUtils.getLong("userId", 0L) + "");
        UXCam.setUserIdentity(PrefsUtils.getLong("userId", 0L) + "");
        FireBaseStatisticUtils.oPtLogin();
        UxCamUtil.oPtLogin();
    }

    private void continueLogin() {
        applyLoginSettings();
    }

    private void fetchAuthentication() {
        loadAuthentication();
    }

    /**
     * Supplier logins (type 2) open SupplierChatActivity and set the "supplier" flag. Other logins
     * finish the current screen and open LoginAddressStepTwoActivity when addressStep is non-zero
     * and no address is pending. Otherwise a LoginStateChangeEvent is posted and every activity on
     * the stack is finished.
     */
    private void navigateAfterLogin() {
        StatisticHeaders.addHeaders();
        view.onDismissLoading();

        if (loginType == 2) {
            Intent intent = new Intent(activity, SupplierChatActivity.class);
            activity.startActivity(intent);
            PrefsUtils.saveString("supplier", "supplier");
        } else {
            if (addressStep != 0 && !addressPending) {
                activity.finish();
                Intent intent = new Intent(activity, LoginAddressStepTwoActivity.class);
                activity.startActivity(intent);
            } else {
                EventBus.getDefault().post(new LoginStateChangeEvent());
                ActivityStack.getInstance().finishAll();
            }
        }
    }

    /**
     * Status 0 opens the registration form, 1 the success screen and 3 the rejection screen, each
     * with the user id and data. Any other status opens nothing.
     */
    private void navigateRegisterStatus(RegisterInfoData data, long userId) {
        int status = data.getApplyStatus();
        if (status == 0) {
            Intent intent = new Intent(activity, KoreaRegisterAccountActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("data", data);
            activity.startActivity(intent);
        } else if (status == 1) {
            Intent intent = new Intent(activity, KoreaRegisterSuccessActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("data", data);
            activity.startActivity(intent);
        } else if (status == 3) {
            Intent intent = new Intent(activity, KoreaRegisterRejectActivity.class);
            intent.putExtra("data", data);
            intent.putExtra("userId", userId);
            activity.startActivity(intent);
        }
    }

    public void loadRegisterInfo(final long userId) {
        ServiceProvider.getApi().getRegisterInfo(userId).enqueue(new ApiCallback<ApiResponse<RegisterInfoData>>() {
            @Override
            public void onFailure(Call<ApiResponse<RegisterInfoData>> call, Throwable t) {
                view.onDismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<RegisterInfoData>> call, Response<ApiResponse<RegisterInfoData>> response) {
                // Only a "200" body code leads to navigation; loading is dismissed on every
                // outcome.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    RegisterInfoData data = response.body().getData();
                    navigateRegisterStatus(data, userId);
                }
                view.onDismissLoading();
            }
        });
    }

    /**
     * Entry point of the login chain. Stores the password status, certificate flag and user token
     * that later steps read, then requests the chat token.
     */
    public void fetchYunxinToken(int passwordStatus, int applyCertificate, String mUserToken) {
        this.passwordStatus = passwordStatus;
        this.applyCertificate = applyCertificate;
        this.userToken = mUserToken;
        ServiceProvider.getApi().getYunxinToken(mUserToken).enqueue(new ApiCallback<ApiResponse<YunxinToken>>() {
            @Override
            public void onFailure(Call<ApiResponse<YunxinToken>> call, Throwable t) {
                // On a network failure, only loginType 1 continues to authentication; other types
                // stop with loading hidden.
                if (loginType == 1) {
                    fetchAuthentication();
                }
                view.onDismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<YunxinToken>> call, Response<ApiResponse<YunxinToken>> response) {
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    String key = response.body().getData().getYunxinAppKey();
                    // A blank app key keeps any previously saved chat key.
                    if (!StringUtils.isBlank(key)) {
                        PrefsUtils.saveChatKey("chat_key", key);
                    }
                    String yunxinAccessToken = response.body().getData().getToken();
                    String yunxinAccId = response.body().getData().getYunxinAccId();
                    loginYunxin(yunxinAccessToken, yunxinAccId);
                } else {
                    // A rejected reply ends the flow for suppliers with the server's message.
                    // Every other login type continues to authentication without chat.
                    if (loginType == 2) {
                        view.onDismissLoading();
                        if (response.body() != null) {
                            ToastUtils.showMessageToast(activity, response.body().getMessage());
                        }
                    } else {
                        fetchAuthentication();
                    }
                }
            }
        });
    }

    /**
     * Signs in with the saved chat app key. Success stores the account, refreshes notification
     * settings and continues to authentication. On failure or exception, only loginType 1
     * continues; other types just hide loading.
     */
    public void loginYunxin(final String token, final String accountId) {
        NimUIKit.login(new LoginInfo(accountId, token, PrefsUtils.getChatKey()), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                Preferences.saveUserToken(token);
                Preferences.saveUserAccount(accountId);
                DemoCache.setAccount(accountId);
                updateNotificationConfig();
                fetchAuthentication();
            }

            @Override
            public void onFailed(int code) {
                if (loginType == 1) {
                    fetchAuthentication();
                } else {
                    view.onDismissLoading();
                }
            }

            @Override
            public void onException(Throwable t) {
                if (loginType == 1) {
                    fetchAuthentication();
                } else {
                    view.onDismissLoading();
                }
            }
        });
    }

    public void setAddressPending(boolean addressPending) {
        this.addressPending = addressPending;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setInvitationCode(int invitationCode) {
        this.invitationCode = invitationCode;
    }

}
