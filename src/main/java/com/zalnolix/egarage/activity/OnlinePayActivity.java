/*
 * Hosts a payment web page in a WebView loaded from the "mUrl" intent extra, mirroring the page
 * title into the header and showing a loading dialog while each page loads. The activity itself is
 * exposed to page scripts as "messageHandlers", and its @JavascriptInterface methods are how the
 * page reports statistics and ends the flow: backToMerchant opens the payment result screen with
 * the sales order ids, and changePaymentMethodSuccess opens either the order list or one order's
 * detail. Back navigation, from the key or the header button, walks the WebView history before it
 * closes the activity.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.click.ClickBinder;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.GoogleAnalyticsBean;
import com.zalnolix.egarage.model.PayMethodOrderListData;
import com.zalnolix.egarage.model.PayResultData;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.SslErrorUtil;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class OnlinePayActivity extends BaseActivity {

    private WebView webView;
    private String url;

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // Only the methods of this activity annotated with @JavascriptInterface can be called from
        // the page through "messageHandlers".
        webView.addJavascriptInterface(this,"messageHandlers");
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
        // Together with LOAD_NO_CACHE, this clears cached resources held in memory (false leaves
        // disk files), so the payment page is fetched fresh.
        webView.clearCache(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webView.setHapticFeedbackEnabled(false);
        // Built-in zoom stays enabled for pinch gestures, while the on-screen zoom buttons are
        // hidden.
        disableZoomControls(settings, new Object[]{false});
        // Loading starts only after the settings and the JavaScript interface are in place.
        webView.loadUrl(url);
    }

    /**
     * 通过反射调用 setDisplayZoomControls(false) 隐藏缩放控件
     */
    public void disableZoomControls(WebSettings set, Object[] params) {
        Class<? extends WebSettings> webSettingsClass = set.getClass();
        try {
            Class[] parameterTypes = new Class[params.length];
            for (int i = 0; i < params.length; i++) {
                parameterTypes[i] = params[i].getClass();
            }
            // Invokes the first public method named setDisplayZoomControls with false. Failures
            // are printed and ignored, leaving the controls as they were.
            Method[] m1 = webSettingsClass.getMethods();
            for (Method m : m1) {
                if (m.getName().equals("setDisplayZoomControls")) {
                    try {
                        m.invoke(set, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from page script with a JSON string, which is parsed with Gson into a JsStatisticBean
     * and handed to StatisticUtil.jsStatistic.
     */
    @JavascriptInterface
    public void JSBridgeBigData(String result) {
        StatisticUtil.JsStatisticBean jsStatisticBean = new Gson().fromJson(result, StatisticUtil.JsStatisticBean.class);
        StatisticUtil.jsStatistic(jsStatisticBean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; the default back handling runs only when there is
        // no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews() {
        url = getIntent().getStringExtra("mUrl");
        Log.d("mUrls", url);
        webView = findViewById(R.id.webView);
        LinearLayout backLayout = findViewById(R.id.ll_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        LinearLayout rightLayout = findViewById(R.id.ll_right);
        ImageView ivRight = findViewById(R.id.img_right);
        ivRight.setVisibility(View.VISIBLE);
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(rightLayout, this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header title follows the title of whichever page is loaded.
                tvTitle.setText(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading dialog spans each page load from start to finish, including pages
                // loaded by the override below.
                showLoadingDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The handler and error are passed to SslErrorUtil.setSslError, which is left to
                // proceed with or cancel the load.
                SslErrorUtil.setSslError(hostActivity, handler, error);
            }

        });

        // Runs last, so both clients above are attached before the first loadUrl.
        initWebView();

    }

    @JavascriptInterface
    public void backToMerchant(String string) {
        ArrayList<Long> list = new ArrayList<>();
        // Expects JSON whose salesOrderIds is a comma-separated list of numbers; for example
        // "12,34" becomes [12, 34]. The ids go to the payment result screen after this activity is
        // finished.
        PayResultData payResultData = JSON.parseObject(string, PayResultData.class);
        String salesOrderIds = payResultData.getSalesOrderIds();
        String[] split = salesOrderIds.split(",");
        for (String s : split) {
            list.add(Long.parseLong(s));
        }
        finish();
        UIHelper.toPayResultAct(hostActivity,list);
    }

    @JavascriptInterface
    public void changePaymentMethodSuccess(String string){
        // If there is more than one order id, the order list opens with 0; exactly one opens that
        // order's detail. Any exception, such as unparseable JSON, is caught and the page stays
        // open.
        try{
            PayMethodOrderListData payResultData = JSON.parseObject(string, PayMethodOrderListData.class);
            ArrayList<String> orderIdList = payResultData.getOrderIdList();
            if (orderIdList.size()>1){
                UIHelper.gotoAllOrders(hostActivity,0);
            }else{
                UIHelper.gotoOrderDetailActivity(hostActivity,Long.parseLong(orderIdList.get(0)));
            }
            finish();
        }catch (Exception e){

        }
    }

    @Override
    public void initListeners() {
        // Sets the layout that initViews looks up, so it must run before initViews.
        setContentView(R.layout.activity_online_pay);
    }

    @JavascriptInterface
    public void logGoogleAnalyticsEvent(String result){
        try {
            GoogleAnalyticsBean googleAnalyticsEvent = JSON.parseObject(result, GoogleAnalyticsBean.class);
            FireBaseStatisticUtils.activityStatistic(googleAnalyticsEvent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                // The header back button behaves like the back key.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.ll_right:
                // The right header icon reloads the current page.
                webView.reload();
                break;
        }
    }

}
