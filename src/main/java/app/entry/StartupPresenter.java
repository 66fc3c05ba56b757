/*
 * Runs the start-up requests and their side effects. fetchConfig copies server settings into
 * static fields of GLConstant, AppConfig and PathConstant, and into PrefsUtils, CacheUtil and MMKV
 * storage, then decides whether to show a forced or an optional update dialog. fetchPromotion and
 * fetchTermsAndPolicy pass their data to PromotionTermsView. When the flag is 0 and the server
 * accepts, agreeToTerms chains into registerDevice, which sends the push service device id to the
 * server. Each request is asynchronous through ServiceProvider's API service, and the Activity
 * given at construction supplies toasts, the installed version and the update dialogs.
 */
package app.entry;

import app.config.AppConfig;
import app.dialog2.RateAppHelper;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.lifecycle.PromotionTermsView;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.app.Activity;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.netease.nim.uikit.common.util.PathConstant;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.http.request.BindDeviceIdRequest;
import com.zalnolix.egarage.model.ConfigData;
import com.zalnolix.egarage.model.PromotionData;
import com.zalnolix.egarage.model.TermsAndPolicyData;
import com.zalnolix.egarage.model.TermsParamsData;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.MMKVUtils;
import com.zalnolix.egarage.util.SystemUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.base.BasePresenter;
import app.model.ApiResponse;
import app.cache.CacheUtil;

/**
 * 启动相关请求的 Presenter：全局配置、推广信息、服务条款与隐私政策、推送设备注册、版本更新检查
 */
public class StartupPresenter extends BasePresenter {

    private final PromotionTermsView view;
    private final Activity activity;

    public StartupPresenter(PromotionTermsView view, Activity activity) {
        super(view);
        this.view = view;
        this.activity = activity;
    }

    /**
     * 按 主.次.修订 三段比较版本号
     *
     * @param version1 待比较版本
     * @param version2 参照版本
     * @return true 表示 version1 > version2
     */
    private boolean isNewerVersion(String version1, String version2) {
        // Parts are compared as numbers, not text: "1.10.0" against "1.9.5" becomes 1,10,0 and
        // 1,9,5, the majors tie, and 10 > 9 returns true.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        // 比较主版本号
        if (Integer.parseInt(parts1[0]) > Integer.parseInt(parts2[0])) {
            return true;
        } else if (Integer.parseInt(parts1[0]) < Integer.parseInt(parts2[0])) {
            return false;
        }

        // 比较次版本号
        if (Integer.parseInt(parts1[1]) > Integer.parseInt(parts2[1])) {
            return true;
        } else if (Integer.parseInt(parts1[1]) < Integer.parseInt(parts2[1])) {
            return false;
        }

        // 比较修订版本号
        if (Integer.parseInt(parts1[2]) > Integer.parseInt(parts2[2])) {
            return true;
        } else if (Integer.parseInt(parts1[2]) < Integer.parseInt(parts2[2])) {
            return false;
        }

        return false;
    }

    /**
     * 向服务器注册推送 Device ID
     */
    private void registerDevice() {
        // The device id is read from the cloud push service at call time and sent in a
        // BindDeviceIdRequest.
        view.showLoading();
        ServiceProvider.getApiService().bindDeviceId(new BindDeviceIdRequest(
                PushServiceFactory.getCloudPushService().getDeviceId())
        ).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                view.hideLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
                if (response.body() != null) {
                    if ("200".equals(response.body().getCode())) {
                        view.onDeviceRegistered();
                    } else {
                        // A rejected registration shows the server's message as a toast; a null
                        // body shows nothing.
                        ToastUtils.showMessageToast(activity, response.body().getMessage());
                    }
                }
                // hideLoading follows every response outcome, and the failure path hides it too.
                view.hideLoading();
            }
        });
    }

    /**
     * 检查应用更新（强制更新 > 可选更新 > 无更新）
     *
     * @param releaseVersion    服务端强制更新版本号（可为 null）
     * @param betaReleaseVersion 服务端可选更新版本号（可为 null）
     */
    private void checkAppUpdate(String releaseVersion, String betaReleaseVersion) {
        // The installed version string is the baseline for both checks and must follow the same
        // three-part format that isNewerVersion parses.
        String currentVersion = SystemUtil.getVersion(activity);
        // The forced version is tested first, so when it is newer than the installed one, the
        // optional version is never looked at.
        if (releaseVersion != null && isNewerVersion(releaseVersion, currentVersion)) {
            // 强制更新：新版本 > 当前版本 → 弹强制更新消息框
            RateAppHelper helper = new RateAppHelper(activity, releaseVersion);
            helper.showReminderDialog();
        } else if (betaReleaseVersion != null && isNewerVersion(betaReleaseVersion, currentVersion)) {
            // 可选更新：服务端返回新版本 > 当前版本
            String versionStr = PrefsUtils.getString(PrefsUtils.versionKey, null);
            // A version recorded under versionKey raises the bar: with 2.0.0 installed, an
            // optional 2.1.0 and a recorded 2.1.0 show nothing, while a recorded 2.0.5 shows the
            // rate dialog again.
            if (versionStr != null && isNewerVersion(betaReleaseVersion, versionStr)) {
                // 服务端新版本 > 上次记录的版本 → 重新弹更新弹框
                RateAppHelper helper = new RateAppHelper(activity, betaReleaseVersion);
                helper.showRateDialog();
            } else if (null == versionStr && MyApplication.getInstance().soundEnabled) {
                // 尚无记录的版本（versionStr 为 null）→ 弹出版本升级对话框
                RateAppHelper helper = new RateAppHelper(activity, betaReleaseVersion);
                // With no recorded version, the dialog also depends on MyApplication's
                // soundEnabled flag; a recorded version that is not older than the optional one
                // shows nothing.
                helper.showRateDialog();
            }
        }
    }

    /**
     * 获取推广信息
     * → 成功回调 view.showPromotion()
     */
    public void fetchPromotion() {
        // Runs without a loading state and ignores failures; the view gets the data only when it
        // is non-null.
        ServiceProvider.getApiService().getPromotion()
                .enqueue(new ApiCallback<ApiResponse<PromotionData>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<PromotionData>> call,
                            Response<ApiResponse<PromotionData>> response) {
                        if (response.code() == 200 && response.body() != null
                                && "200".equals(response.body().getCode())) {
                            if (response.body().getData() != null) {
                                view.showPromotion(response.body().getData());
                            }
                            // The application's ready flag is cleared on every successful
                            // response, even when no promotion data came back.
                            MyApplication.getInstance().ready = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<PromotionData>> call, Throwable t) {
                    }
                });
    }

    /**
     * 获取服务条款 & 隐私政策（仅已登录时请求）
     */
    public void fetchTermsAndPolicy() {
        // 未登录时直接跳过，无需调用接口
        if (!LoginUtils.checkIsLogin()) {
            return;
        }
        view.showLoading();
        ServiceProvider.getApiService().listAgreementsNeeded(null)
                .enqueue(new ApiCallback<ApiResponse<List<TermsAndPolicyData>>>() {

                    @Override
                    public void onFailure(Call<ApiResponse<List<TermsAndPolicyData>>> call, Throwable t) {
                        view.hideLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<List<TermsAndPolicyData>>> call,
                                           Response<ApiResponse<List<TermsAndPolicyData>>> response) {
                        if (response.code() == 200 && response.body() != null
                                && "200".equals(response.body().getCode())) {
                            List<TermsAndPolicyData> res = response.body().getData();
                            // The list is passed on even when null, and hideLoading then runs on
                            // every response outcome.
                            view.showTermsAndPolicy(res);
                        }
                        view.hideLoading();
                    }
                });
    }

    /**
     * 提交用户对条款&隐私的选择
     *
     * @param termsAndPolicyIds 条款 ID 列表
     * @param isAgree           同意标记，为 0 时提交成功后注册推送设备
     */
    public void agreeToTerms(List<Long> termsAndPolicyIds, int isAgree) {
        // The flag and the id list are sent as given; loading is shown here and hidden on both
        // callback paths.
        view.showLoading();
        TermsParamsData param = new TermsParamsData();
        param.setIsAgree(isAgree);
        param.setTermsConditionsIdList(termsAndPolicyIds);
        ServiceProvider.getApiService().agreeTerms(param)
                .enqueue(new ApiCallback<ApiResponse>() {

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        view.hideLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.code() == 200 && response.body() != null
                                && "200".equals(response.body().getCode())) {
                            // Device registration is chained only when the server accepted the
                            // submission and the flag was 0; any other flag value stops after
                            // hiding loading.
                            if (isAgree == 0) {
                                // 向服务器上报推送 Device ID
                                registerDevice();
                            }
                        }
                        view.hideLoading();
                    }
                });
    }

    /**
     * 获取全局配置
     * 返回：图片 OSS 前缀、货币单位、联系邮箱、强制/可选更新版本号等
     */
    public void fetchConfig() {
        // Silent request: a failure or a non-success response leaves every previous config value
        // in place.
        ServiceProvider.getApiService().getConfig()
                .enqueue(new ApiCallback<ApiResponse<ConfigData>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ConfigData>> call,
                                          Response<ApiResponse<ConfigData>> response) {
                        if (response.code() == 200) {
                            ApiResponse<ConfigData> responses = response.body();
                            if (responses != null && "200".equals(responses.getCode())) {
                                ConfigData res = responses.getData();
                                if (res != null) {
                                    // 图片 OSS 地址设置
                                    PathConstant.PATH_HEAD = res.getOssimageUrl();
                                    GLConstant.CONTACT_US = res.getContactUs();
                                    GLConstant.EMAIL_ADDRESS = res.getEmailAddress();
                                    // The image prefix is kept in three places, PathConstant,
                                    // AppConfig and the cache under "imageHead", all set from the
                                    // same response value.
                                    AppConfig.imageHeadUrl = res.getOssimageUrl();
                                    AppConfig.imagePartUrl = res.getPartsImgUrl();
                                    CacheUtil.put("imageHead", res.getOssimageUrl());
                                    CacheUtil.put("imagePart", res.getPartsImgUrl());
                                    CacheUtil.put("guarantee", res.getPriceGuaranteeWatermark());
                                    AppConfig.guaranteeUrl = res.getPriceGuaranteeWatermark();
                                    // 货币配置（符号、精度、手机号规则）
                                    GLConstant.CURRENCY_SYMBOL = res.getCurrencyUnit();
                                    GLConstant.CURRENCY = res.getCurrency();
                                    PrefsUtils.saveString(GLConstant.SYMBOL, res.getCurrencyUnit());
                                    PrefsUtils.saveString(GLConstant.TELEPHONE_RULE, res.getTelephoneRule());
                                    // Precision arrives as a number and is stored in its string
                                    // form, both in GLConstant and in preferences.
                                    GLConstant.CURRENCY_PRECISION = String.valueOf(res.getCurrencyPrecision());
                                    PrefsUtils.saveString(GLConstant.PRECISION, String.valueOf(res.getCurrencyPrecision()));
                                    PrefsUtils.putInt(GLConstant.UPLOAD_LIMIT, res.getUploadLimit());
                                    // 应用更新版本（强制 / 可选）
                                    String releaseVersion = res.getForceUpdateVersion();
                                    // Either version may be null; checkAppUpdate skips whichever
                                    // one is missing.
                                    String betaReleaseVersion = res.getOptionalUpdateVersion();
                                    // 文件地址
                                    PrefsUtils.saveString(GLConstant.FILE_URL, res.getFetchFileUrl());
                                    // 清除缓存的更新状态
                                    MMKVUtils.putString("APPLICATION_UPDATE", null);
                                    MMKVUtils.putString("activity_app_update", null);
                                    // 触发版本更新检查（强制更新弹框或可选更新弹框）
                                    checkAppUpdate(releaseVersion, betaReleaseVersion);
                                    // 测试用户 ID 列表
                                    GLConstant.USERID_LIST = res.getTestUserIdList();
                                    // 验证码开关（null 时保持默认值）
                                    if (res.getVerifyCodeSwitch() != null) {
                                        // A null switch keeps the value GLConstant already holds,
                                        // unlike the fields above, which are overwritten even with
                                        // null.
                                        GLConstant.VERIFY_CODE_SWITCH = res.getVerifyCodeSwitch();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ConfigData>> call, Throwable t) {
                    }
                });
    }
}
