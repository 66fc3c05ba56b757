/*
 * Shows a web page in a WebView that fills a container view, taking its address from a deep-link
 * query, an "extraMap" JSON extra or an "activity_url" extra. When the page's host matches
 * AppConfig.rootUrl, the page gets session and locale query parameters, this activity is
 * registered as the "messageHandlers" JavaScript object, and an eGarage variable block plus a
 * NativeBridge wrapper are re-injected as the page loads. The @JavascriptInterface methods run off
 * the UI thread, so work that needs the main thread goes through runOnUiThread or the main-looper
 * handler's message codes. EventBus subscribers push vehicle and VIN results back into the page
 * through javascript: URLs. Enter and leave statistics are logged in initData and onStop, and
 * onResume rebuilds the WebView whenever the cached token has changed.
 */
package com.zalnolix.egarage.activity;

import app.util.PrefsUtils;
import app.util.StorageUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.ConversionCallback;
import app.callback.ShareListener;
import app.config.AppConfig;
import app.config.AppContextHolder;
import app.dialog2.DialogActions;
import app.dialog2.DialogHelper;
import app.dialog2.ShareDialog;
import app.entry.WebViewPhotoHandler;
import app.lifecycle.BaseView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.activity.egg_search.SearchProductActivity;
import com.zalnolix.egarage.activity.vehicle.VehicleBrandActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.config.ConstantConfig;
import com.zalnolix.egarage.event.PictureNoEvent;
import com.zalnolix.egarage.event.PlaceOrderSuccess;
import com.zalnolix.egarage.event.VehicleEvent;
import com.zalnolix.egarage.event.VinCodeScanEvent;
import com.zalnolix.egarage.model.GiftTipsData;
import com.zalnolix.egarage.model.GoogleAnalyticsBean;
import com.zalnolix.egarage.model.InquireParameter;
import com.zalnolix.egarage.model.PromotionShareData;
import com.zalnolix.egarage.model.WebViewTakePicData;
import com.zalnolix.egarage.model.request.PlaceOrderParams;
import com.zalnolix.egarage.photo.CameraActivity;
import com.zalnolix.egarage.util.FacebookPixelStatisticUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GiftToastUtil;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.PermissionUtil;
import com.zalnolix.egarage.util.ShareUtils;
import com.zalnolix.egarage.util.SslErrorUtil;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.util.UxCamUtil;

import app.cache.CacheUtil;

import app.click.ClickBinder;

import permission.CameraPermissionCallback;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * initListeners sets the layout and initViews looks up views from it, so initViews can only work
 * once initListeners has run.
 */
public class ActiveWebActivity extends BaseActivity implements BaseView {
    private TextView titleView;
    private RelativeLayout titleBar;
    private TextView rightTextView;
    private LinearLayout closeButton;
    private ImageView reloadButton;
    private LinearLayout webContainer;
    // bosch js桥
    private String jsScript;
    private GiftTipsData giftTips;
    /**
     * Read in initViews with a default of true, so unless a caller passes false, finish closes the
     * screen at once instead of stepping back through the WebView history.
     */
    private boolean canDirectBack;
    // web页面
    private WebView webView;
    // 跳转页面的调用地址
    private String activityUrl;
    // 统计数据
    private long enterTime;
    /**
     * Replaced by each photo, cart-order or direct-order flow, so only the handler from the latest
     * flow is kept here.
     */
    private WebViewPhotoHandler bridge;
    private String advName;
    private long advId;
    private String titleName;
    private PromotionShareData promotionShare;
    private String shareLink;
    private String shareTitle;
    private String appVersion;
    /**
     * Token snapshot taken in initViews; onResume compares it with the cached token to decide
     * whether to rebuild and reload the page.
     */
    private String userToken2;
    private String langCode;
    private String priceId;
    /**
     * titleColor and bgColor are written by changeNaviColor on the bridge thread and read only
     * when message 100 is handled on the main thread.
     */
    private String titleColor;
    private String bgColor;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    try {
                        // parseColor throws on a string it cannot read. If bgColor parses but
                        // titleColor fails, the background has already changed and the text keeps
                        // its old colour.
                        titleBar.setBackgroundColor(Color.parseColor(bgColor));
                        titleView.setTextColor(Color.parseColor(titleColor));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    break;
                case 200:
                    confirmOrder();
                    break;
                case 300:
                    gotoChat();
                    break;
                case 500:
                    submitOrder();
                    break;
                case 600:
                    // giftTips is set by showFreeGiftTips before this code is sent, with a 1900 ms
                    // delay.
                    GiftToastUtil.showGiftToast(giftTips.getFreeGiftTips(), giftTips.getGiftSkuPicList());
                    break;
                case 700:
                    // A blank link hides the share button again, so a later showShareButton call
                    // with no link removes it.
                    if (StringUtils.isBlank(shareLink)) {
                        rightTextView.setVisibility(View.GONE);
                    } else {
                        rightTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shared by gotoShopDetailPage and gotoGoodsDetailPage, so a tap on either one blocks both for
     * the next 800 ms.
     */
    private long lastClickTime;
    /**
     * Set by placeOrder and read by submitOrder when message 500 arrives.
     */
    private List<Long> shoppingCartIds;
    private long bannerId;

    /**
     * Set by confirmQuotation and consumed by confirmOrder. submitOrder uses its own local object
     * and leaves this field alone.
     */
    private PlaceOrderParams placeOrderParams;
    /**
     * Defines window.NativeBridge(name, message), which evaluates messageHandlers.<name>(message).
     * For example, NativeBridge("gotoCart", "x") calls gotoCart on this activity.
     */
    private final String nativeBridgeScript = "javascript:window.NativeBridge = function(name,message){return eval(\"messageHandlers.\"+name+\"(message)\")}";

    /**
     * The callback receives this activity. The static openCameraPage below is how it reaches the
     * private gotoCamera.
     */
    private void checkCameraPermission() {
        PermissionUtil.permissionCamera(this, new CameraPermissionCallback(this));
    }

    // 相机权限回调的入口
    public static void openCameraPage(ActiveWebActivity activeWebActivity) {
        activeWebActivity.gotoCamera();
    }

    private void gotoCamera() {
        Intent intent = new Intent(hostActivity, CameraActivity.class);
        intent.putExtra("take_type", 1);
        intent.putExtra("webViewInquire", "webViewInquire");
        startActivity(intent);
    }

    /**
     * The "webViewInquire" type is the same tag vehicleSelect requires on an incoming VehicleEvent
     * before it answers the page.
     */
    private void gotoSelectVehicle() {
        hostActivity.startActivity(new Intent(hostActivity, VehicleBrandActivity.class)
                .putExtra("type", "webViewInquire"));
    }

    /**
     * Does nothing here. The page picks up a new session only through the token check in onResume.
     */
    @Override
    public void refreshSession() {
    }

    @Override
    public void checkPasswordStatus() {

    }

    /**
     * Up to three address sources apply in order. A deep link's activity_url query is read first;
     * a parsable extraMap then overrides it; the plain activity_url extra is used only if both
     * left the address empty.
     */
    private void initData() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                activityUrl = uri.getQueryParameter("activity_url");
            }
        }
        String extraMap = getIntent().getStringExtra("extraMap");
        if (!StorageUtils.isBlank(extraMap)) {
            try {
                String map;
                // Accepts both a prefixed form and raw JSON. For example, extraMap:{"url":"A"}
                // splits to {"url":"A"}, giving "A". On a JSON error the address from the deep
                // link is kept.
                if (extraMap.contains("extraMap:")) {
                    map = extraMap.split("extraMap:")[1];
                } else {
                    map = extraMap;
                }
                JSONObject jsonObject = new JSONObject(map);
                activityUrl = jsonObject.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so a failed extraMap falls through to the
        // plain extra.
        if (TextUtils.isEmpty(activityUrl)) {
            activityUrl = getIntent().getStringExtra("activity_url");
        }
        // 添加统计数据
        enterTime = System.currentTimeMillis();
        //埋点：活动落地页
        String activity_id = StatisUtils.getActivityId(activityUrl);
        // Without an id in the address, the enter event is logged with id 0, matching the leave
        // event that onStop logs in the same case.
        if (activityUrl != null && activity_id != null) {
            StatisUtils.statisticPagers(MyApplication.getInstance(), "ACTIVITY_PAGE", Long.parseLong(activity_id), 12, "ENTER", enterTime);
        }else{
            StatisUtils.statisticPagers(MyApplication.getInstance(), "ACTIVITY_PAGE", 0L, 12, "ENTER", enterTime);
        }
        // 如果从启动页跳过来 添加统计
        if (advName != null && advId > 0) {
            StatisUtils.statisticAdvPagers(MyApplication.getInstance(), "START_PAGE", "ENTER", enterTime, advId);
        }
        // Appended to every injection. JSBridgeUpdateOrderIdList may later replace this field, but
        // the back handling reads the intent extra instead.
        jsScript = getIntent().getStringExtra("js");
    }

    /**
     * These are the three view ids that onNoFastClick switches on.
     */
    private void initListener() {
        ClickBinder.bindClick(reloadButton, this);
        ClickBinder.bindClick(closeButton, this);
        ClickBinder.bindClick(rightTextView, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * JavaScript close calls also end up here through runOnUiThread. With canDirectBack false they
     * step back through history while any exists, and only close the screen from the first page.
     */
    @Override
    public void finish() {
        if (canDirectBack) {
            super.finish();
            return;
        }
        // 如果按返回键，当前页小于1，则关闭页面
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }
    }

    /**
     * Builds a fresh WebView each time it is called (from initViews and from onResume on a token
     * change), replacing whatever the container held. Cache, form data and history are cleared, so
     * back navigation starts from this load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("all")
    private void initWebView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webContainer.removeAllViews();
        this.webView = new WebView(this);
        this.webView.setLayoutParams(params);
        webContainer.addView(webView);
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置支持viewport
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);
        // Combined with clearCache above, every load fetches from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextZoom(100);
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);    //设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Called through reflection so the build still runs on a settings class that lacks this
        // setter.
        disableDisplayZoomControls(webSettings);

        // 允许加载网络图片
        webSettings.setBlockNetworkImage(false);
        //设置允许加载不安全的图片
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Only a page of the app's own server gets the bridge.
        if (isOwnHost(activityUrl)) {
            // Registered before the first loadUrl, because an interface added to a WebView becomes
            // visible to pages only from the next load on.
            webView.addJavascriptInterface(this, "messageHandlers");
        }

        // Reloads activityUrl as it stands now, including any quotationId that
        // JSBridgePassQuotationId appended earlier.
        loadActivityUrl();
        setWebClients();
    }

    /**
     * Scans the public methods for the name setDisplayZoomControls, invokes the first match with
     * false and stops. If no method matches, nothing changes; any failure is printed and ignored.
     */
    public void disableDisplayZoomControls(WebSettings webSettings) {
        Class webSettingsClass = webSettings.getClass();
        try {
            Method[] ms = webSettingsClass.getMethods();
            for (Method m : ms) {
                if (m.getName().equals("setDisplayZoomControls")) {
                    try {
                        m.invoke(webSettings, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setWebClients() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Runs on every progress step, so the script is injected several times per load.
                // Each run reassigns eGarage and NativeBridge, so repeats just overwrite them.
                injectEggVariables(view.getUrl());
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A titleName extra always wins over the document title.
                if (titleName != null) {
                    titleView.setText(titleName);
                } else {
                    titleView.setText(title);
                }
                // firebase统计
                String activityId = StatisUtils.getActivityId(activityUrl);
                // A title equal to the literal {{title}} is not reported; any other title is. A
                // missing activity id is sent as "0", and bannerId is sent as 0 when no extra was
                // given.
                if (!"{{title}}".equals(title)) {
                    FireBaseStatisticUtils.activityStatistic(activityId == null ? "0" : activityId, title, bannerId + "");
                    UxCamUtil.activityStatistic(activityId == null ? "0" : activityId, title);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                injectEggVariables(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Whether the load proceeds or is cancelled is decided inside SslErrorUtil, which
                // receives the handler.
                SslErrorUtil.setSslError(hostActivity, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true drops any non-http(s) link; for example, a "tel:" link does
                // nothing. http and https links fall through to the default, which loads them in
                // this WebView.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * True when the address is on the host of the app's server, the only pages that get the session.
     */
    private boolean isOwnHost(String url) {
        return url != null && AppConfig.rootUrl != null
                && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(AppConfig.rootUrl).getHost());
    }

    /**
     * Pages on other hosts get neither the variables nor NativeBridge. countryId, countryCode and
     * userId are read fresh on each call, while token, version, langCode and priceId come from the
     * snapshot fields. The token is passed through encodeURIComponent inside the page.
     */
    private void injectEggVariables(String url) {
        if (!isOwnHost(url)) {
            return;
        }
        webView.loadUrl("javascript:var eGarage = {countryId:'" + getCountryId() + "',userToken:encodeURIComponent('"
                + userToken2 + "'),JSBridgeAppVersion:'" + appVersion + "',langCode:'"
                + langCode + "',touristId:'" + ConstantConfig.touristId + "',countryCode:'" + getCountryCode() + "',userId:'" + PrefsUtils.getLong("userId",0L) + "',priceId:'" + priceId
                + "'};var JSBridgePlatform = 'EGG_MALL_ANDROID';" + (jsScript == null ? "" : jsScript));
        // A separate load, so NativeBridge is defined even when the first script's appended
        // jsScript fails.
        webView.loadUrl(nativeBridgeScript);
    }

    /**
     * countryId defaults to "1001" here, whereas getCountryId (used in injection) defaults to "".
     * The token comes straight from the cache.
     */
    private void loadActivityUrl() {
        String countryId = PrefsUtils.getString("countryId", "1001");
        long userId = PrefsUtils.getLong("userId", 0L);
        String params = "token=" + CacheUtil.get("userToken") + "&countryId=" + countryId +
                "&langCode=" + PrefsUtils.getLanguageCode(AppContextHolder.getContext(), "langCode") + "&touristId="
                + ConstantConfig.touristId + "&businessPlatform=EGG_MALL_ANDROID" + "&userId=" + userId
                + "&priceId=" + getPriceId()
                + "&countryCode=" + getCountryCode()
                + "&appVersion=" + appVersion;

        advName = getIntent().getStringExtra("advName");
        String titleUrl = activityUrl;
        // Only own-host addresses get the parameters. "…/p?id=5" becomes "…/p?id=5&token=…" and
        // "…/p" becomes "…/p?token=…". Other addresses load unchanged.
        if (!StringUtils.isBlank(titleUrl) && isOwnHost(titleUrl)) {
            if (activityUrl.contains("?")) {
                titleUrl = activityUrl + "&" + params;
            } else {
                titleUrl = activityUrl + "?" + params;
            }
        }
        webView.loadUrl(titleUrl);
    }

    public String getCountryId() {
        return PrefsUtils.getString("countryId", "");
    }

    public String getCountryCode() {
        return PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
    }

    public String getLangCode() {
        return PrefsUtils.getLanguageCode(AppContextHolder.getContext(), "langCode");
    }

    /**
     * Turns a missing priceId into "", so the query and the injected script never contain the word
     * null.
     */
    public String getPriceId() {
        if (PrefsUtils.getString("priceId", null) != null) {
            return PrefsUtils.getString("priceId", null);
        }
        return "";
    }

    public String getUserToken() {
        return CacheUtil.get("userToken");
    }

    /**
     * Runs on the main thread through message 500. The two "1" arguments fill the slots that
     * JSBridgeInvokeTakePhoto fills with the page's limit and containerId, and entrance is always
     * "1".
     */
    private void submitOrder() {
        bridge = new WebViewPhotoHandler(webView, ActiveWebActivity.this, this,
                "1", "1");
        PlaceOrderParams placeOrderParams = new PlaceOrderParams();
        placeOrderParams.setShoppingCartIds(shoppingCartIds);
        placeOrderParams.setEntrance(String.valueOf(1));
        bridge.submitShopCartOrder(placeOrderParams);
    }

    /**
     * Drops a call that comes less than 800 ms after the last accepted one. Calls at uptime 10000
     * and 10500 give a diff of 500, so the second is ignored; a call at 10900 gives 900 and goes
     * through.
     */
    @JavascriptInterface
    public void gotoShopDetailPage(String returnId) {
        long l = SystemClock.uptimeMillis();
        long diff = l - lastClickTime;
        if (0 < diff && diff < 800) {
            return;
        }
        lastClickTime = l;
        UIHelper.toShopDetail(hostActivity, Long.parseLong(returnId), "WebView");
    }

    @JavascriptInterface
    public void lineShare(String url) {
        try {
            Uri uri = Uri.parse("https://line.me/R/share?text=" + url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON string array such as ["a","b"], posts it in a PictureNoEvent and then closes,
     * subject to finish's back-history rule.
     */
    @JavascriptInterface
    public void goToCategory(String save) {
        List<String> cat = new Gson().fromJson(save, new TypeToken<List<String>>() {
        }.getType());
        PictureNoEvent pictureNoEvent = new PictureNoEvent();
        pictureNoEvent.setList(cat);
        EventBus.getDefault().post(pictureNoEvent);
        runOnUiThread(this::finish);
    }

    @JavascriptInterface
    public void deletedSku(String message) {
        StatisticUtil.single("closeTime", "closeTime", "1912", 3);
    }

    @JavascriptInterface
    public void JSBridgeClosePageConfirm(String message) {
        runOnUiThread(this::finish);
    }

    @JavascriptInterface
    public void JSBridgeClosePage(String message) {
        runOnUiThread(this::finish);
    }

    @JavascriptInterface
    public void JSBridgeInvokeTakePhoto(String params) {
        WebViewTakePicData webViewTakePicData = JSON.parseObject(params, WebViewTakePicData.class);
        bridge = new WebViewPhotoHandler(webView, ActiveWebActivity.this, this,
                webViewTakePicData.getLimit(), webViewTakePicData.getContainerId());
        bridge.showSourceDialog();
    }

    @JavascriptInterface
    public void JSBridgeInvokeScanVinCode(String message) {
        runOnUiThread(this::checkCameraPermission);
    }

    @JavascriptInterface
    public void JSBridgeInvokeSelectVehicle(String message) {
        runOnUiThread(this::gotoSelectVehicle);
    }

    @JavascriptInterface
    public void JSBridgeUpdateOrderIdList(String param) {
        Gson gson = new Gson();
        HashMap hashMap = gson.fromJson(param, HashMap.class);
        jsScript = "var sellOrderIdList=" + hashMap.get("sellOrderIdList") + ";";
    }

    @JavascriptInterface
    public void JSBridgePassQuotationId(String params) {
        if (activityUrl.contains("?")) {
            activityUrl = activityUrl + "&" + "quotationId=" + params;
        } else {
            activityUrl = activityUrl + "?" + "quotationId=" + params;
        }
    }

    @JavascriptInterface
    public void JSBridgeBigData(String params) {
        Gson gson = new Gson();
        StatisticUtil.JsStatisticBean jsStatisticBean = gson.fromJson(params, StatisticUtil.JsStatisticBean.class);
        StatisticUtil.jsStatistic(jsStatisticBean);
    }

    @JavascriptInterface
    public void JSBridgeGotoChat(String message) {
        handler.sendEmptyMessage(300);
    }

    @JavascriptInterface
    public void redirectToCart(String channelTabIndex) {
        UIHelper.toMainActivityIndex(hostActivity, "2");
    }

    @JavascriptInterface
    public void confirmQuotation(String params) {
        placeOrderParams = JSON.parseObject(params, PlaceOrderParams.class);
        handler.sendEmptyMessage(200);
    }

    @JavascriptInterface
    public void getBoschToken(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String token = jsonObject.getString("token");
            String errorMsg = jsonObject.getString("errorMsg");
            if (!"null".equals(token) && !StringUtils.isBlank(token)) {
                Intent intent = new Intent();
                intent.putExtra("token", token);
                // 设置返回数据
                setResult(RESULT_OK, intent);
            } else {
                ToastUtils.showMessageToast(hostActivity, errorMsg);
            }
            finish();
        } catch (JSONException ox) {
            ox.printStackTrace();
        }
    }

    @JavascriptInterface
    public void logoutBosch(String param) {
        runOnUiThread(this::finish);
    }

    @JavascriptInterface
    public void backToHome(String param) {
        runOnUiThread(this::finish);
    }

    @JavascriptInterface
    public void sendToClipboard(String text) {
        copyWithConfirm(text);
    }

    private void copyWithConfirm(String text) {
        DialogHelper.showConfirmDialog(hostActivity, new DialogActions() {
            @Override
            public void setPositiveAction(String positiveAction) {
                super.setPositiveAction(positiveAction);
                copyToClipboard(text);
            }
        }, "@eggmall");
    }

    private void copyToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(hostActivity.CLIPBOARD_SERVICE);
        // The clip label is fixed. A null clipboard service skips the copy silently.
        ClipData clip = ClipData.newPlainText("Label", content);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    @JavascriptInterface
    public void showShareButton(String params) {
        try {
            promotionShare = JSON.parseObject(params, PromotionShareData.class);
            if (promotionShare != null) {
                shareLink = promotionShare.getShareLink();
                shareTitle = promotionShare.getShareTitle();
                handler.sendEmptyMessage(700);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void logGoogleAnalyticsEvent(String params) {
        try {
            GoogleAnalyticsBean googleAnalyticsBean = JSON.parseObject(params, GoogleAnalyticsBean.class);
            FacebookPixelStatisticUtils.activityStatistic(googleAnalyticsBean);
            FireBaseStatisticUtils.activityStatistic(googleAnalyticsBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void changeNaviColor(String title) {
        try {
            JSONObject jsonObject = new JSONObject(title);
            titleColor = jsonObject.getString("titleColor");
            bgColor = jsonObject.getString("bgColor");
            handler.sendEmptyMessage(100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                String jsScript = getIntent().getStringExtra("js");
                if (jsScript != null && !jsScript.isEmpty() && jsScript.contains("sellOrderIdList")) {
                    webView.loadUrl("javascript:handleClosePage()");
                } else {
                    finish();
                }
                break;
            case R.id.btn_reload:
                webView.loadUrl("javascript:window.location.reload(true)");
                break;
            case R.id.tv_right:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    private void showShareDialog() {
        // The dialog is not shown once the activity is finishing. Each share sets its channel on
        // the shared promotionShare before logging it.
        ShareDialog shareDialog = new ShareDialog(ActiveWebActivity.this, shareLink, shareTitle, null, promotionShare, null);
        if (!isFinishing()) {
            shareDialog.show();
        }
        shareDialog.setListener(new ShareListener() {
            @Override
            public void onConfirmShare() {
                ShareUtils.facebookShare(hostActivity, shareTitle, shareLink);
                promotionShare.setChannel("Facebook");
                FireBaseStatisticUtils.sharePromotion(promotionShare);
            }

            @Override
            public void onCustomShare() {
                ShareUtils.platformShare(hostActivity, shareTitle, shareLink);
                promotionShare.setChannel("More");
                FireBaseStatisticUtils.sharePromotion(promotionShare);
            }
        });
    }

    /**
     * Uses the same fixed "1" arguments as submitOrder, but places the order from the page's
     * quotation parameters.
     */
    private void confirmOrder() {
        bridge = new WebViewPhotoHandler(webView, ActiveWebActivity.this, this,
                "1", "1");
        bridge.submitDirectOrder(placeOrderParams);
    }

    private void gotoChat() {
        // The callbacks tie the loading dialog to the chat start and finish. The 1L argument is
        // passed as given.
        UIHelper.gotoConversionActivityAttach(ActiveWebActivity.this, null, null,
                1L, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                }, null);
    }

    @SuppressLint("WrongConstant")
    @JavascriptInterface
    public void showFreeGiftTips(String params) {
        try {
            giftTips = JSON.parseObject(params, GiftTipsData.class);
            if (giftTips != null) {
                handler.sendEmptyMessageDelayed(600, 1900);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void gotoGoodsDetailPage(String productId) {
        long l = SystemClock.uptimeMillis();
        long diff = l - lastClickTime;
        if (0 < diff && diff < 800) {
            return;
        }
        lastClickTime = l;
        UIHelper.gotoGoodDetailActivity(hostActivity, productId, null, null);
    }

    @JavascriptInterface
    public void gotoSearchProduct(String param) {
        Intent intent = new Intent(hostActivity, SearchProductActivity.class);
        intent.putExtra("shareProduct", "share");
        hostActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoOrderList(String param) {
        UIHelper.gotoAllOrders(hostActivity, 0);
    }

    @JavascriptInterface
    public void promptUserApplyWorkshop(String status) {
        // The status must consist only of digits. For example, "2" opens verification with status
        // 2, while "a1" is ignored.
        if (status != null && status.matches("^[0-9]*$")) {
            Intent intent = new Intent(hostActivity, ShopVerificationActivity.class);
            intent.putExtra("status", Integer.parseInt(status));
            intent.putExtra("type", "addCar");
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void gotoCart(String param) {
        startActivity(new Intent(hostActivity, ShopCarActivity.class));
    }

    @JavascriptInterface
    public void gotoLoginPage(String param) {
        // Does nothing when a user is already logged in.
        if (!LoginUtils.checkIsLogin()) {
            UIHelper.gotoLoginActivity(ActiveWebActivity.this);
        }
    }

    @JavascriptInterface
    public void goToPointsDetail(String param) {
        String countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        if ("KR".equals(countryCode)) {
            return;
        }
        if (LoginUtils.checkLogin(this)) {
            startActivity(new Intent(hostActivity, MyPointDetailActivity.class));
        }
    }

    @JavascriptInterface
    public void placeOrder(String param) {
        // Expects a JSON array such as [11,12]. A null or empty list posts nothing, so no order is
        // attempted.
        shoppingCartIds = JSON.parseArray(param, Long.class);
        if (!GLListUtil.isEmpty(shoppingCartIds)) {
            handler.sendEmptyMessage(500);
        }
    }

    // 下单成功回调
    @Subscribe
    public void placeOrderSuccess(PlaceOrderSuccess orderSuccess) {
        finish();
    }

    @Override
    public void initViews() {
        appVersion = SystemUtil.getVersion(AppContextHolder.getContext());
        userToken2 = getUserToken();
        langCode = getLangCode();
        priceId = getPriceId();
        Intent intent = getIntent();
        advName = intent.getStringExtra("advName");
        advId = intent.getLongExtra("advId", 0L);
        titleName = intent.getStringExtra("titleName");
        canDirectBack = getIntent().getBooleanExtra("canDirectBack", true);
        bannerId = intent.getLongExtra("bannerId", 0L);
        titleBar = findViewById(R.id.title);
        titleView = findViewById(R.id.tv_header_title);
        webContainer = findViewById(R.id.ll_check_web_panel);
        closeButton = findViewById(R.id.ib_back);
        rightTextView = findViewById(R.id.tv_right);
        rightTextView.setVisibility(View.GONE);
        rightTextView.setBackgroundResource(R.mipmap.ic_webview_share);
        reloadButton = findViewById(R.id.btn_reload);
        reloadButton.setVisibility(View.VISIBLE);
        initData();
        initListener();
        initWebView();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_web_active);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vehicleSelect(VehicleEvent vehicleEvent) {
        if (!"webViewInquire".equals(vehicleEvent.getType())) {
            return;
        }
        String vehicleName = vehicleEvent.getVehicleName();
        long vehicleModelId = vehicleEvent.getVehicleModelId();
        InquireParameter inquireParameter = new InquireParameter();
        inquireParameter.setVehicleModelName(vehicleName);
        inquireParameter.setVehicleModelId(vehicleModelId + "");
        String result = JSON.toJSONString(inquireParameter);
        webView.loadUrl("javascript:JSBridgeVehicleSelected(" + result + ")");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scanVinCode(VinCodeScanEvent vinCodeScanEvent) {
        String vinCode = vinCodeScanEvent.getVinCode();
        String params = vinCodeScanEvent.getParams();
        long vehicleModelId = vinCodeScanEvent.getVehicleModelId();
        InquireParameter inquireParameter = new InquireParameter();
        inquireParameter.setVehicleModelName(params);
        inquireParameter.setVehicleModelId(vehicleModelId + "");
        inquireParameter.setVinCode(vinCode);
        String result = JSON.toJSONString(inquireParameter);
        webView.loadUrl("javascript:JSBridgeVehicleSelected(" + result + ")");
    }

    @Override
    protected void onStop() {
        // 添加统计
        //埋点：活动落地页
        String activity_id = StatisUtils.getActivityId(activityUrl);
        if (activity_id != null) {
            StatisUtils.statisticPagers(MyApplication.getInstance(), "ACTIVITY_PAGE", Long.parseLong(activity_id), 12, "LEAVE", enterTime);
        }else{
            StatisUtils.statisticPagers(MyApplication.getInstance(), "ACTIVITY_PAGE", 0L, 12, "LEAVE", enterTime);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 销毁webView
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        // 取消发送消息
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!CacheUtil.get("userToken").equals(userToken2)) {
            userToken2 = getUserToken();
            langCode = getLangCode();
            priceId = getPriceId();
            if(webView != null) {
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.destroy();
                webView = null;
            }
            initWebView();
        }
    }

    @Override
    public void onBackPressed() {
        String jsScript = getIntent().getStringExtra("js");
        if (jsScript != null && !jsScript.isEmpty() && jsScript.contains("sellOrderIdList")) {
            webView.loadUrl("javascript:handleClosePage()");
        } else {
            super.onBackPressed();
        }
    }
}
