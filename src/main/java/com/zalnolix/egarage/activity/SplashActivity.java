/*
 * Shows the launch screen, which may display a timed advertisement, and then routes to the first
 * real screen. initViews starts a one-time Play install-referrer check on a background executor,
 * migrates the stored network domain and records a page statistic. It then either forwards a
 * scheme-link launch straight to the main screen or fetches launch data. When the first launch
 * entry is within its validity window, a 5-second fallback message is queued while its image
 * loads. A loaded image cancels that message, shows the skip control with a 3-second countdown and
 * schedules goNextPage after 3 seconds, while a failed load moves on at once. goNextPage picks the
 * destination from the stored first-launch flag, language choice, user token and supplier value,
 * then finishes.
 */
package com.zalnolix.egarage.activity;

import com.bumptech.glide.request.target.Target;

import app.util.PrefsUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.chat.ui.SupplierChatActivity;
import com.zalnolix.egarage.model.LaunchData;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.LanguageUtils;
import com.zalnolix.egarage.util.SPManage;
import com.zalnolix.egarage.util.SchemeUtils;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StatusBarUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import app.device.DeviceUtils;

import app.model.ApiResponse;

import app.transform.SizedCropTransform;

import app.cache.CacheUtil;

import app.click.ClickBinder;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.config.AppConfig;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class SplashActivity extends BaseActivity {
    /**
     * Serves as both the fallback message's what and its delay. handleMessage compares what with
     * the literal 5000, so the two must stay equal.
     */
    private final int timeoutMillis = 5000;
    /**
     * Used only to start the referrer connection away from the main thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Key in this activity's private preferences, obtained through getPreferences, that records a
     * finished referrer check.
     */
    private final String REFERRER_CHECKED_KEY = "checkedInstallReferrer";
    private RequestManager imageLoader;
    private RelativeLayout rlSplash;
    private ImageView ivMainAd;
    private LinearLayout llJump;
    private TextView tvJump;
    private List<LaunchData> launchDataList;
    /**
     * Ad-image clicks act only once this is true, which happens after the image has loaded.
     */
    private boolean adShown = false;
    /**
     * Null means no "isFirst" value was stored when initViews ran. goNextPage then takes the
     * first-run route.
     */
    private String firstLaunchFlag;
    /**
     * Runs on the main looper. onDestroy sets it to null, which is why showAdIfValid null-checks
     * it before queuing.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5000) {
                goNextPage();
            }
        }
    };

    private long countdownSeconds;
    private final Handler countdownHandler = new Handler();

    private Runnable goNextRunnable = () -> goNextPageOnUi();

    /**
     * Decrements and then shows the value: starting from 3 it shows 2, 1 and 0 one second apart,
     * and at -1 it stops rescheduling. It only updates text; the navigation comes from
     * goNextRunnable.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds >= 0) {
                updateCountdownText(countdownSeconds);
                countdownHandler.postDelayed(this, 1_000L);
            } else {
                cancelCountdown();
            }
        }
    };

    private void updateLoginStatus() {
        // 更新 SP
        SPManage.saveLoginStatus(!TextUtils.isEmpty(CacheUtil.get("userToken")));
    }

    private void goNextPage() {
        String choicedLanguage = PrefsUtils.getString("selectLanguageAndCountry", null);
        // With no "isFirst" stored, the user goes to country selection if no language has been
        // chosen, otherwise to the guide.
        if (firstLaunchFlag == null) {
            if (choicedLanguage == null) {
                startActivity(new Intent(hostActivity, SelectCountryActivity.class));
            } else {
                startActivity(new Intent(hostActivity, GuideActivity.class));
            }
        } else {
            // A blank token always leads to the main screen. With a token, a stored supplier value
            // opens the supplier chat instead.
            if (StringUtils.isBlank(CacheUtil.get("userToken"))) {
                UIHelper.gotoMainActivity(hostActivity);
            } else {
                String supplier = PrefsUtils.getString("supplier", null);
                if (supplier != null) {
                    startActivity(new Intent(hostActivity, SupplierChatActivity.class));
                } else {
                    UIHelper.gotoMainActivity(hostActivity);
                }
            }
        }
        // Every branch finishes the splash, so going back does not return to it.
        finish();
    }

    /**
     * 获取安装来源
     */
    private void onReferrerClientReady(InstallReferrerClient client) {
        // Called on the executor thread from checkInstallReferrer.
        connectReferrerClient(client);
    }

    private void goNextPageOnUi() {
        runOnUiThread(() -> goNextPage());
    }

    private void loadAdImage(String url) {
        // A GIF is detected only by an all-lowercase or all-uppercase extension, so ".Gif" takes
        // the bitmap path. Both paths crop from the top to the display width by the screen height.
        if (!url.endsWith(".gif") && !url.endsWith(".GIF")) {
            this.imageLoader
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new SizedCropTransform(SystemUtil.getDisplayAreaWidth(), SystemUtil.getScreenHeight(), SizedCropTransform.CropPosition.TOP)))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its default handling after
                            // the listener has moved the screen on.
                            goNextPage();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            showSplashAd();
                            return false;
                        }})
                    .into(ivMainAd);
        } else {
            // RESOURCE disk caching stores the decoded GIF, not the original download.
            this.imageLoader.asGif()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new SizedCropTransform(SystemUtil.getDisplayAreaWidth(), SystemUtil.getScreenHeight(), SizedCropTransform.CropPosition.TOP)))
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            goNextPage();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            showSplashAd();
                            return false;
                        }})
                    .into(ivMainAd);
        }
    }

    private void cancelTimeout() {
        // Removes both the what=5000 fallback message and the posted goNextRunnable, covering the
        // time before and after the image loads.
        this.timeoutHandler.removeMessages(timeoutMillis);
        this.timeoutHandler.removeCallbacks(goNextRunnable);
    }

    private void cancelCountdown() {
        this.countdownHandler.removeCallbacks(countdownRunnable);
    }

    /**
     * 获取启动页广告信息
     */
    private void fetchLaunchData() {
        ServiceProvider.getApiService().getLaunchData("ADVERTISEMENT").enqueue(new ApiCallback<ApiResponse<List<LaunchData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<LaunchData>>> call, Throwable t) {
                // A network failure skips the ad and moves on at once.
                super.onFailure(call, t);
                dismissLoading();
                goNextPage();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<LaunchData>>> call, Response<ApiResponse<List<LaunchData>>> response) {
                ApiResponse<List<LaunchData>> adResponse = response.body();
                // The data is shown only when the body code is "200"; a null body or any other
                // code moves on at once.
                if (adResponse != null && "200".equals(adResponse.getCode())) {
                    launchDataList = adResponse.getData();
                    showAdIfValid();
                    // The start-page statistic carries the first entry's id, and only when that id
                    // is non-zero.
                    if (!GLListUtil.isEmpty(launchDataList) && launchDataList.get(0).getId() != 0L) {
                        StatisticUtil.startPage(launchDataList.get(0).getId() + "", "2412");
                    }
                } else {
                    goNextPage();
                }
            }
        });
    }

    private void showAdIfValid() {
        // A null list and an empty list are handled alike: the skip control is hidden and the
        // screen moves on.
        if (launchDataList == null) {
            llJump.setVisibility(View.GONE);
            goNextPage();
        } else if (launchDataList.size() > 0) {
            long currentTime = System.currentTimeMillis();
            // Both bounds are strict. With a start of 1000 and an end of 2000, a time of 1500
            // shows the ad, but 1000 or 2000 moves on.
            if (currentTime > launchDataList.get(0).getValidDateStart() && launchDataList.get(0).getValidDateEnd() > currentTime) {
                this.adShown = false;
                if (this.timeoutHandler != null) {
                    this.timeoutHandler.sendEmptyMessageDelayed(timeoutMillis, timeoutMillis);
                }
                String adUrl = launchDataList.get(0).getImgUrl();
                // When images cannot be loaded, nothing else is scheduled, and only the 5-second
                // fallback message moves the screen on.
                if (DeviceUtils.canLoadImages()) {
                    // Relative image paths are prefixed with AppConfig.imageHeadUrl.
                    if (!adUrl.startsWith("http")) {
                        adUrl = AppConfig.imageHeadUrl + adUrl;
                    }
                    loadAdImage(adUrl);
                }
            } else {
                llJump.setVisibility(View.GONE);
                goNextPage();
            }
        } else {
            llJump.setVisibility(View.GONE);
            goNextPage();
        }
    }

    private void showSplashAd() {
        // adShown is set first, so a click on the image is honoured as soon as it is displayed.
        // The fallback message is then removed, leaving the 3-second runnable as the only
        // automatic navigation.
        this.adShown = true;
        this.timeoutHandler.removeMessages(timeoutMillis);
        llJump.setVisibility(View.VISIBLE);
        rlSplash.setBackgroundResource(2131100413);
        resetCountdown();
        this.timeoutHandler.postDelayed(goNextRunnable, 3_000L);
    }

    private void updateCountdownText(long seconds) {
        String time = seconds + "";
        tvJump.setText(time);
    }

    private void resetCountdown() {
        // The countdown is cancelled first, so repeated calls never leave two runnables
        // decrementing the same counter.
        cancelCountdown();
        countdownSeconds = 3;
        updateCountdownText(countdownSeconds);
        llJump.setVisibility(View.VISIBLE);
        countdownHandler.postDelayed(countdownRunnable, 1_000L);
    }

    /**
     * 启动谷歌的广告统计
     */
    private void sendInstallReferrer(String referrer) {
        // Hands the referrer to Google Analytics on the main thread by calling
        // CampaignTrackingReceiver directly with a synthetic INSTALL_REFERRER intent.
        new Handler(getMainLooper()).post(new Runnable() {
            public void run() {
                CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
                Intent intent = new Intent("com.android.vending" + ".INSTALL_REFERRER");
                intent.putExtra("referrer", referrer);
                receiver.onReceive(getApplicationContext(), intent);
            }
        });
    }

    /*调用 InstallReferrerClient API 以获取 Google Play 安装推荐数据*/
    void checkInstallReferrer() {
        // Only check the Play Install Referrer once.
        if (getPreferences(Context.MODE_PRIVATE).getBoolean(REFERRER_CHECKED_KEY, /* defValue= */ false)) {
            return;
        }
        // The client is built on the calling thread, and the connection is started on the
        // executor.
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(this).build();
        executor.execute(() -> onReferrerClientReady(client));
    }

    /**
     * Only the OK response reads the referrer, forwards it, saves the checked flag and ends the
     * connection. A RemoteException or any other response leaves the flag unset, so a later launch
     * tries again.
     */
    void connectReferrerClient(final InstallReferrerClient referrerClient) {
        referrerClient.startConnection(
                new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        switch (responseCode) {
                            case InstallReferrerResponse.OK:
                                ReferrerDetails response;
                                try {
                                    response = referrerClient.getInstallReferrer();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                    return;
                                }

                                final String referrerUrl = response.getInstallReferrer();
                                sendInstallReferrer(referrerUrl);

                                // Mark the referrer as checked and close the connection.
                                getPreferences(MODE_PRIVATE)
                                        .edit()
                                        .putBoolean(REFERRER_CHECKED_KEY, true)
                                        .commit();
                                referrerClient.endConnection();
                                break;
                            case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                // API not available.
                                break;
                            case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                // Connection couldn't be established.
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {

                    }
                });
    }

    @Override
    public void initViews() {
        //检查安装来源
        checkInstallReferrer();
        // Tied to this activity's lifecycle. onDestroy uses it to clear the ad image request.
        imageLoader = Glide.with(this);
        tvJump = (TextView) findViewById(R.id.tv_jump);
        llJump = (LinearLayout) findViewById(R.id.ll_jump);
        rlSplash = (RelativeLayout) findViewById(R.id.rl_splash);
        ivMainAd = (ImageView) findViewById(R.id.iv_mainAD);

        // Stores the new domain when none is saved, or replaces the old domain when no "update"
        // string is stored. Any other saved domain is kept.
        if (PrefsUtils.getNetworkDomain() == null) {
            PrefsUtils.saveNetworkDomain("network_domain", "https://www.newdomain.example");
        } else if ("https://www.olddomain.example".equals(PrefsUtils.getNetworkDomain())
                && PrefsUtils.getStringFallback("update", null) == null) {
            //强制修改域名为新的域名
            PrefsUtils.saveNetworkDomain("network_domain", "https://www.newdomain.example");
        }
        StatisticUtil.startPage(null, "2411");

        //如果是链接跳转的启动
        if (SchemeUtils.catchSchemaUri(getIntent())) {
            // A scheme-link launch bypasses the ad: its scheme and encoded query are kept in the
            // static SchemeUtils fields, the extras are cleared, and the main screen opens.
            Uri uri = getIntent().getData();
            String scheme = uri.getScheme();
            String query = uri.getEncodedQuery();
            SchemeUtils.SCHEME = scheme;
            SchemeUtils.QUERY = query;
            final Bundle arguments = getIntent().getExtras();
            if (arguments != null) {
                arguments.clear();
            }
            UIHelper.gotoMainActivity(hostActivity);
            finish();
        } else {
            updateLoginStatus();
            ClickBinder.bind(llJump, this);
            ClickBinder.bind(ivMainAd, this);

            // Read before the fetch, because the fetch callbacks end in goNextPage, which branches
            // on it.
            firstLaunchFlag = PrefsUtils.getString("isFirst", null);
            fetchLaunchData();
        }
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void checkPasswordStatus() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        PrefsUtils.getLanguageCode(newBase, "countryCode");
        PrefsUtils.getCountryOrDefault(newBase, "parameterCountryCode");
        String languageType = PrefsUtils.getLanguageOrEnglish(newBase, "language");
        // Wraps the incoming context with LanguageUtils using the stored language before attaching
        // it, so this activity's resources load in that language.
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase, languageType));
    }

    @Override
    protected void setupStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(2131099810), 0);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the Glide request and both timers, so no load listener or scheduled navigation
        // runs after destruction.
        this.imageLoader.clear(ivMainAd);
        cancelTimeout();
        cancelCountdown();
        this.timeoutHandler = null;
        super.onDestroy();
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ll_jump:
                // Both timers are cancelled before moving on, so goNextPage does not run a second
                // time from a pending callback.
                cancelTimeout();
                cancelCountdown();
                goNextPage();
                break;
            case R.id.iv_mainAD:
                EggStatistics.setIgnoreIds(v.getId());
                if (this.launchDataList == null) {
                    return;
                }

                if (this.launchDataList.size() > 0) {
                    if (this.launchDataList.get(0) == null) {
                        return;
                    }
                    // Clicks that arrive before the ad image has loaded are ignored.
                    if (adShown) {
                        if (firstLaunchFlag == null) {
                            // Only the stored value changes. The field stays null, so a goNextPage
                            // call from this click still takes the first-run route.
                            PrefsUtils.saveString("isFirst", "first");
                        }
                        cancelTimeout();
                        cancelCountdown();
                        String supplier = PrefsUtils.getString("supplier", null);
                        if (supplier != null) {
                            startActivity(new Intent(hostActivity, SupplierChatActivity.class));
                            finish();
                        } else {
                            // With isDump 0, the click moves on as the timers would and returns
                            // without logging the click statistic.
                            if (this.launchDataList.get(0).getIsDump() == 0) {
                                goNextPage();
                                return;
                            }
                            Intent intent = new Intent(hostActivity, MainActivity.class);
                            intent.putExtra("activityUrl", this.launchDataList.get(0).getJumpUrl());
                            intent.putExtra("advName", this.launchDataList.get(0).getStartPageName());
                            intent.putExtra("advId", this.launchDataList.get(0).getId());
                            // A value of 2 adds the shop id and skips the Firebase click event.
                            // Any other non-zero value logs that event with the ad id.
                            if (this.launchDataList.get(0).getIsDump() == 2) {
                                intent.putExtra("shopId", this.launchDataList.get(0).getShopId());
                            } else {
                                String eventId = this.launchDataList.get(0).getId() + "";
                                FireBaseStatisticUtils.clickAd(eventId);
                            }
                            hostActivity.startActivity(intent);
                            finish();
                        }
                        // Runs after the supplier-chat or MainActivity launch, logging a click
                        // statistic with the ad id when that id is non-zero.
                        if (!GLListUtil.isEmpty(launchDataList) && launchDataList.get(0).getId() != 0L) {
                            StatisticUtil.startPage(launchDataList.get(0).getId() + "", "2413");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
