/*
 * Shows a picture verification page in a WebView and returns its outcome to the caller. The page
 * URL joins the network domain from preferences, a fixed path, a fixed source tag and the stored
 * language code. The page calls back into this activity, which is exposed to script as
 * messageHandlers. jmCaptchaCancel just closes, while jmCaptchaSuccess returns result code 800
 * with the captchaId and ticket from its JSON message. onDestroy blanks, detaches and destroys the
 * WebView that onCreate built.
 */
package com.zalnolix.egarage.activity;

import app.util.PrefsUtils;
import app.config.AppContextHolder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.util.SslErrorUtil;

import java.lang.reflect.Method;

public class VerifyCodeActivity extends AppCompatActivity {
    private WebView webView;

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // With no cache, the verification page is fetched fresh on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A fixed text zoom keeps the page's text size independent of the system font scale.
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //隐藏界面缩放按钮
        disableZoomControls(webSettings);
        //防止部分图片不显示
        webSettings.setBlockNetworkImage(false);
        //允许https页面混合加载http图片等被动内容，脚本仍需https
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Every @JavascriptInterface method of this activity becomes callable from page script
        // under the name messageHandlers.
        webView.addJavascriptInterface(this, "messageHandlers");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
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
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The handler is passed to SslErrorUtil, so this callback itself neither proceeds
                // nor cancels.
                SslErrorUtil.setSslError(getApplicationContext(), handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 判断是否为 HTTP/HTTPS 链接
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // 在当前 WebView 中加载链接
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // 其他类型的链接不加载
                return true;
            }
        });

        String baseUrl = PrefsUtils.getNetworkDomain();
        // langCode is read from stored preferences, while the source parameter stays fixed.
        String verifyCodeUrl = baseUrl + "/app-h5/views/repair/pictureVerify.html?source=EGG_MALL_ANDROID&langCode=" + PrefsUtils.getLanguageCode(AppContextHolder.getContext(), "langCode");

        webView.loadUrl(verifyCodeUrl);
    }


    /**
     * Finds setDisplayZoomControls by name among the public methods, calls it with false and stops
     * at the first match. If there is no such method nothing happens, and reflection errors are
     * only printed.
     */
    public void disableZoomControls(WebSettings webSettings) {

        Class clazz = webSettings.getClass();
        try {
            Method[] methodSetDisplayZoomControls = clazz.getMethods();
            for (Method item : methodSetDisplayZoomControls) {
                if (item.getName().equals("setDisplayZoomControls")) {
                    try {
                        item.invoke(webSettings, false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called by page script on a WebView thread rather than the main thread. It ignores the
     * message and closes without setting a result.
     */
    @JavascriptInterface
    public void jmCaptchaCancel(String message) {
        finish();
    }

    @JavascriptInterface
    public void jmCaptchaSuccess(String message) {
        Log.d("jmCaptchaSuccess", message);
        // A message without captchaId or ticket yields null extras, and malformed JSON makes
        // parsing throw before any result is set.
        JSONObject messageData = JSON.parseObject(message);
        String captchaId = messageData.getString("captchaId");
        String ticket = messageData.getString("ticket");
        Intent intent = new Intent();
        intent.putExtra("result", true);
        intent.putExtra("captchaId", captchaId);
        intent.putExtra("ticket", ticket);
        // The caller receives result code 800 with result=true; finish follows so that the result
        // is delivered.
        setResult(800, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifycode);
        LinearLayout linearLayout = findViewById(R.id.webview_ll);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Empties the container so that the WebView added below is its only child and fills it.
        linearLayout.removeAllViews();
        // WebView 使用应用上下文创建，并动态添加到布局中
        webView = new WebView(AppContextHolder.getContext());
        webView.setLayoutParams(layoutParams);
        linearLayout.addView(webView);
        initWebView();
    }


    @Override
    protected void onDestroy() {
        // Clients are detached and a blank page is loaded so that no callback reaches this
        // finishing activity. The view is removed from its parent before destroy, and the field is
        // nulled so this guard skips any later run.
        if (webView != null) {
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            // 加载空页面
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            LinearLayout linearLayoutParent = (LinearLayout) webView.getParent();
            linearLayoutParent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colour 0 is fully transparent, so the layout behind shows through the page background.
        webView.setBackgroundColor(0);
    }
}
