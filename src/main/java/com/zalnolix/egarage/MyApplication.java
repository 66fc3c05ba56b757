/*
 * Bootstraps the app process: it applies the stored language to every context, then starts the
 * analytics, crash, push, object storage, chat and statistics SDKs in a set order inside onCreate.
 * The static instance and loader, and the public flags and SDK handles, are shared with the rest
 * of the app. Activity lifecycle callbacks keep ActivityStack in step with live activities and
 * count started ones to detect when the app goes to the background. AppsFlyer attribution and deep
 * links are handled last; a found deep link value is turned into an activity class name and
 * launched as a new task.
 */
package com.zalnolix.egarage;

import app.util.PrefsUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.push.register.GcmRegister;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.wrapper.MessageRevokeTip;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.tencent.mmkv.MMKV;
import com.zalnolix.egarage.chat.ChatManager;
import com.zalnolix.egarage.chat.ChatSettings;
import com.zalnolix.egarage.chat.session.SessionInitializer;
import com.zalnolix.egarage.chat.util.DemoCache;
import com.zalnolix.egarage.chat.util.NimSDKOptionConfig;
import com.zalnolix.egarage.chat.util.Preferences;
import com.zalnolix.egarage.config.ConstantConfig;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.LanguageUtils;
import com.zalnolix.egarage.util.MMKVUtils;
import com.zalnolix.egarage.util.PushUtil;
import com.zalnolix.egarage.util.StatisticHeaders;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UploadImageUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import app.cache.CacheUtil;
import app.config.AppConfig;
import app.config.AppContextHolder;
import app.loading.Loader;
import app.loading.LoaderFactory;
import app.manager.ActivityStack;

public class MyApplication extends AppContextHolder {

    /**
     * 记录打开的Activity个数
     */
    private int startedActivityCount;
    /**
     * Set at the start of onCreate and never cleared, so getInstance returns null only if called
     * before Application.onCreate has run.
     */
    private static MyApplication instance;
    public boolean ready;
    /**
     * Static handle filled by UploadImageUtils.initOss during onCreate; any code reading it
     * earlier sees null.
     */
    public static OSSClient ossClient;
    public FirebaseAnalytics firebaseAnalytics;
    public AppEventsLogger facebookLogger;
    public boolean notificationsEnabled = true;
    public boolean soundEnabled = true;
    public String currentPage = "";
    public String userName;
    private final String appsFlyerTag = "AppsFlyer";

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the stored language is read through the raw base context passed
        // in and not through this object; the wrapped context it returns becomes the application's
        // base context.
        String language = getLanguage(base);
        Context context = LanguageUtils.attachBaseContext(base, language);
        super.attachBaseContext(context);
    }

    private String getLanguage(Context context) {
        String language = PrefsUtils.getLanguageOrEnglish(context, "language");
        return language;
    }

    /**
     * Reads the same "language" preference as attachBaseContext, so both paths resolve the locale
     * identically.
     */
    private void applyLanguage() {
        LanguageUtils.changeAppLanguage(this, PrefsUtils.getLanguageOrEnglish(this, "language"));
    }

    /**
     * Static loader shared by screens; it stays null until initLoader runs near the end of
     * onCreate.
     */
    public static Loader loader;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A system configuration change replaces the resource locale, so the stored language is
        // applied again after super has handled it.
        applyLanguage();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: initPushService calls getInstance() and initAppsFlyer passes instance,
        // so both would see null if this assignment moved later.
        instance = this;
        startedActivityCount = 0;
        CacheUtil.init(this);
        ConstantConfig.init();//初始化静态配置类
        // MMKV has to be initialized before any MMKV read or write, including the background
        // marker written by the activity callbacks registered below.
        MMKV.initialize(this);
        // 初始化facebook服务
        initFirebaseAndFacebook();
        initPushService();
        ossClient = UploadImageUtils.initOss();
        // DemoCache needs its context before initNimSdk, because buildLoginInfo stores the account
        // in DemoCache.
        DemoCache.setContext(this);
        // 初始化网易在线聊天 SDK
        initNimSdk();
        //配置打点服务
        initEggStatistics();
        // 获取设备ID
        EggStatistics.setDeviceId(SystemUtil.getDeviceId(this));
        // Activities are created only after Application.onCreate returns, so registering the
        // callbacks here still counts every activity.
        initLoader();
        registerActivityCallbacks();
        initAppsFlyer();

    }

    public void initLoader(){
        loader = LoaderFactory.with(this).load(R.xml.progress_loader);
    }

    private void initFirebaseAndFacebook(){
       FirebaseApp.initializeApp(this);
       //初始化Firebase服务
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //初始化FaceBook服务
        FacebookSdk.sdkInitialize(this);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        facebookLogger = AppEventsLogger.newLogger(this);
        // A stored userId of 0 means no user; the Facebook user ID is set only for a real ID, for
        // example 42 becomes "42".
        if(PrefsUtils.getLong("userId",0L) != 0L){
            AppEventsLogger.setUserID(PrefsUtils.getLong("userId",0L)+"");
        }
        // Unlike the Facebook branch this runs unconditionally, so with no user Crashlytics
        // receives the string "0".
        FirebaseCrashlytics.getInstance().setUserId(PrefsUtils.getLong("userId",0L)+"");
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    private void initPushService(){
        //消息推送
        PushUtil.initPushService(this);
        GcmRegister.register(MyApplication.getInstance(), "YOUR_GCM_SENDER_ID", "YOUR_GCM_APPLICATION_ID");
    }

    /**
     * 配置打点服务
     */
    private void initEggStatistics(){
        // The statistics endpoint is AppConfig.rootUrl plus the fixed path, and the upload limit
        // preference falls back to 1 when unset.
        EggStatistics.init(this, AppConfig.rootUrl+ "/coaster/web-api/v1/",false,
                PrefsUtils.getInt(GLConstant.UPLOAD_LIMIT ,1));

        // 配置Header
        StatisticHeaders.addHeaders();

        // 配置统计页面过滤 List
        ArrayList<String> fragmentList = new ArrayList<>();
        // Entries are fully qualified class names matched as strings, so renaming or moving any of
        // these fragments silently drops it from the filter.
        fragmentList.add("com.zalnolix.egarage.fragment.EggBrandFragment");
        fragmentList.add("com.zalnolix.egarage.fragment.EggCategoryFragment");
        fragmentList.add("com.zalnolix.egarage.fragment.SearchFragment");
        fragmentList.add("com.zalnolix.egarage.fragment.EggShopCategoryFragment");
        fragmentList.add("com.zalnolix.egarage.fragment.EggSearchOeAndIAMFragment");
        fragmentList.add("com.zalnolix.egarage.fragment.HisVINCodeFragment");
        fragmentList.add("com.zalnolix.egarage.fragment.HisOEOrBrandFragment");
        fragmentList.add("com.zalnolix.egarage.fragment.HisVehicleTypeFragment");
        // 设置Fragment过滤
        EggStatistics.setIgnoreFragments(fragmentList);

        // 配置统计页面过滤 List
        ArrayList<String> activityList = new ArrayList<>();
        // Same string matching as the fragment list: these activities are excluded from page
        // statistics by their exact names.
        activityList.add("com.zalnolix.egarage.activity.MainActivity");
        activityList.add("com.zalnolix.egarage.activity.ShopCarActivity");
        // 设置Activity过滤
        EggStatistics.setIgnoreActivitys(activityList);



    }

    /**
     * 网易云信
     */
    private void initNimSdk() {

        // NIMClient.init runs in every process, while the UI kit, session and chat setup below run
        // only in the main process.
        NIMClient.init(this, buildLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));

        MessageRevokeTip.setContext(this);

        if (NIMUtil.isMainProcess(this)) {

            // 设置app图片/语音等缓存目录 (初始化NimUIKit)
            initNimUIKit();

            // Notifications are switched on first and then set again from ChatSettings below; the
            // later call decides the final state.
            NIMClient.toggleNotification(true);

            SessionInitializer.init();

            // 通知栏配置
            NIMClient.toggleNotification(ChatSettings.isNotificationEnabled());

            ChatManager.getInstance().init(true);

            // toggle revoke message notification
            NIMClient.toggleRevokeMessageNotification(true);
        }

    }

    /**
     * 云信 登录信息
     */
    private LoginInfo buildLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        // Both values must be non-empty; otherwise null is returned and the SDK is initialized
        // without login information.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // Only the cached copy is lowercased: for account "Abc" DemoCache holds "abc" while
            // LoginInfo still receives "Abc".
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * 设置app图片/语音等缓存目录
     */
    private UIKitOptions createUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // The cache directory is the SDK cache directory with "/app" appended.
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/" + "app";
        return options;
    }

    private void initNimUIKit() {
        // 设置app图片/语音等缓存目录
        NimUIKit.init(this, createUIKitOptions());

    }

    private void registerActivityCallbacks() {
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Pairs with the remove in onActivityDestroyed, so ActivityStack holds exactly the
                // activities created and not yet destroyed.
                ActivityStack.getInstance().push(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // When one activity opens another, the new one starts before the old one stops, so
                // the count goes 1, 2, 1 and stays above zero.
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedActivityCount--; // 统计激活的Activity个数
                // Zero means no started activity remains, which is the moment the app goes to the
                // background; the marker is written to MMKV each time this happens.
                if (startedActivityCount == 0) { // 跳到后台了
                   MMKVUtils.putString("activity_app_update", "activity_app_update");
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                ActivityStack.getInstance().remove(activity);
            }
        });
    }

    /**  AppsFlyer start ** */
    private void handleDeepLink(DeepLinkResult deepLinkResult) {

        // Only FOUND continues; NOT_FOUND and ERROR are logged and end the handling.
        DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
        if (dlStatus == DeepLinkResult.Status.FOUND) {
            Log.d(appsFlyerTag,"Deep link found");
        } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
            Log.d(appsFlyerTag,"Deep link not found");
            return;            
        } else {
            // dlStatus == DeepLinkResult.Status.ERROR
            DeepLinkResult.Error dlError = deepLinkResult.getError();
            Log.d(appsFlyerTag,"There was an error getting Deep Link data: " + dlError.toString()); 
            return;
        }

        DeepLink deepLinkObj = deepLinkResult.getDeepLink();

     try {
      // A null deep link makes toString throw, and the catch treats that as "no data" and stops.
      Log.d(appsFlyerTag,"The DeepLink data is: " + deepLinkObj.toString()); 
     }
     catch (Exception e) {
      Log.d(appsFlyerTag,"DeepLink data came back null");
      return; 
     }
     
     // read the deep_link_value param
     String customSubParam;
     try {
      // Without a deep_link_value, or if reading it throws, there is no target page and nothing is
      // opened.
      customSubParam = deepLinkObj.getDeepLinkValue();
      if (customSubParam == null) {
       return;
      }
     } catch (Exception e) {
      return;
     }

     // we're opening target page
     openDeepLinkActivity(customSubParam, deepLinkObj);
    }


    private void openDeepLinkActivity(String targetActivity, DeepLink deepLinkObj){
          // The value must be non-empty: substring(0,1) on an empty string throws
          // StringIndexOutOfBoundsException, which the catch below does not cover. For "aboutUs"
          // this yields "AboutUsActivity".
          String capitalizedTargetActivity = targetActivity.substring(0,1).toUpperCase() + targetActivity.substring(1);
          capitalizedTargetActivity += "Activity";
          
          try {
           // The class is looked up directly under getPackageName(), for example packageName +
           // ".AboutUsActivity"; a name that does not resolve is only logged.
           Class<?> DLTargetActivity = Class.forName(getPackageName()+ "." + capitalizedTargetActivity);
           Log.d(appsFlyerTag,"Looking for class " + DLTargetActivity);
           Intent myIntent = new Intent(getApplicationContext(), DLTargetActivity);
           if (deepLinkObj != null){
            Gson gson = new Gson();
            // The whole DeepLink object is serialized with Gson into the "dl_attrs" extra for the
            // target activity to read.
            myIntent.putExtra("dl_attrs", gson.toJson(deepLinkObj));
           }
           // The launch comes from the application context and not from an activity, so Android
           // requires FLAG_ACTIVITY_NEW_TASK.
           myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           startActivity(myIntent);
          } catch (ClassNotFoundException e) {
       Log.d(appsFlyerTag,"Deep linking failed looking for " + targetActivity);
       e.printStackTrace();
          }        
    }


    private void initAppsFlyer(){

        try {
            // AppsFly
            AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
            // A minimum gap of 0 means every launch is reported as a new session.
            appsFlyer.setMinTimeBetweenSessions(0);
            if(PrefsUtils.getLong("userId",0L) != 0L){
                appsFlyer.setCustomerUserId(PrefsUtils.getLong("userId",0L)+"");
            }
            // The deep link subscription is registered before init and start, so a deep link
            // resolved during start is delivered to handleDeepLink.
            appsFlyer.subscribeForDeepLink(result -> handleDeepLink(result));

            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                    Log.d(appsFlyerTag, "onAppOpenAttribution: This is fake call.");
                }
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    for (String attrName : conversionData.keySet()) {
                        Log.d(appsFlyerTag, "Conversion attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                    // af_status must be present, and is_first_launch too for non-organic installs;
                    // requireNonNull throws if either is missing, and this callback is outside the
                    // surrounding try.
                    String status = Objects.requireNonNull(conversionData.get("af_status")).toString();
                    if (status.equals("Non-organic")) {
                        String value = Objects.requireNonNull(conversionData.get("is_first_launch")).toString();
                        if (value.equals("true")) {
                            Log.d(appsFlyerTag,"Conversion: First Launch");
                        } else {
                            Log.d(appsFlyerTag,"Conversion: Not First Launch");
                        }
                    } else {
                        Log.d(appsFlyerTag,"Conversion: This is an organic install.");
                    }
                }
                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.d(appsFlyerTag,"error getting conversion data: " + errorMessage);
                }
                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.d(appsFlyerTag, "error onAttributionFailure : " + errorMessage);
                }
            };
            // Exceptions from any SDK call in this block are caught below and only printed, so an
            // attribution setup failure never stops startup.
            appsFlyer.init(getString(R.string.appsFlyerKey), conversionListener,this);
            appsFlyer.start(this);
            // SDK debug logging is enabled only in debug builds and only after start has been
            // called.
            if(SystemUtil.isApkInDebug(instance)){
                AppsFlyerLib.getInstance().setDebugLog(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /** AppsFlyer end **/

}
