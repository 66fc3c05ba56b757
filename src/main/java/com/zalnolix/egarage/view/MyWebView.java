/*
 * A WebView that applies a fixed set of WebSettings and installs its own WebViewClient when it is
 * built, except in the layout editor preview. Navigation requests go through MyWebViewClient,
 * which loads the URL in this same view unless an OverrideUrlCallback claims it, and SSL errors
 * are passed to SslErrorUtil with the stored context. loadHtml and setHtmlData load an HTML
 * string, the back key steps back through history, and scroll offsets go to an optional
 * ScrollListener.
 */
package com.zalnolix.egarage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnolix.egarage.util.SslErrorUtil;

import java.io.File;

public class MyWebView extends WebView {

    private Context context;

    private WebViewCallbackListener callback = null;

    private OverrideUrlCallback overrideUrlCallback = null;


    private ScrollListener scrollListener  = null;

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // isInEditMode is true in the layout editor preview, where the settings and client are
        // skipped; the one-argument constructor chains here, so every constructor path is covered.
        if (!isInEditMode()) {
            init();
        }
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
        // Stored for onReceivedSslError in the inner client.
        context = getContext();
        configureSettings();
        initClient();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    protected void configureSettings() {
        WebSettings set = this.getSettings();
        set.setJavaScriptEnabled(true);
        set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        set.setAllowFileAccess(true);
        set.setBuiltInZoomControls(false);
        set.setBlockNetworkImage(false);
        set.setDefaultTextEncodingName("utf-8");
        set.setDomStorageEnabled(true);
        set.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        set.setDatabaseEnabled(true);
        set.setGeolocationEnabled(true);

        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        set.setLoadsImagesAutomatically(true);
        set.setBlockNetworkImage(false);
        // Each block is gated on the API level where that setting exists.
        if (Build.VERSION.SDK_INT >= 21) {
            set.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 8) {
            set.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT >= 16) {
            set.setAllowFileAccessFromFileURLs(false);//禁止 file url 中的 Javascript 访问其他 file url
            set.setAllowUniversalAccessFromFileURLs(false);//禁止 file url 中的 Javascript 访问任意来源
        }

        // The cache mode is set several times above and the last call wins: LOAD_DEFAULT with an
        // available network, LOAD_CACHE_ONLY with an unavailable one. With no active network at
        // all, the earlier LOAD_CACHE_ONLY stays.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            if (netInfo.isAvailable()) {
                set.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                set.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            }
        }
    }

    public void initClient() {
        this.setWebViewClient(new MyWebViewClient());
    }

    public void loadHtml(String baseUrl, String content) {
        if (Build.VERSION.SDK_INT >= 19) {
            baseUrl = baseUrl.endsWith(File.separator) ? baseUrl : baseUrl + File.separator;
            this.loadDataWithBaseURL(baseUrl,  content, "text/html; charset=utf-8", "utf-8", null);
        } else {
            // Below API 19 the content is loaded without any base URL.
            this.loadData(content, "text/html; charset=utf-8", "utf-8");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while there is history to go back to; otherwise the key goes to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) { // 表示按返回键
            // 时的操作
            goBack(); // 后退
            return true; // 已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface WebViewCallbackListener {

    }

    public void setWebViewCallbackListener(WebViewCallbackListener listener) {
        this.callback = listener;
    }

    public class MyWebViewClient extends WebViewClient {

        public MyWebViewClient() {
        }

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
            SslErrorUtil.setSslError(context, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no callback, every URL is loaded here. With one, the URL is loaded here only
            // when shouldOverrideUrl returns false. Returning true in every case means the WebView
            // never navigates on its own, so all loading goes through loadUrl.
            boolean acceptAll = overrideUrlCallback != null;
            boolean accept = !acceptAll || !overrideUrlCallback.shouldOverrideUrl(view, url);
            if (accept) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    public void setOverrideUrlCallback(OverrideUrlCallback overrideUrlCallback) {
        this.overrideUrlCallback = overrideUrlCallback;
    }

    public interface OverrideUrlCallback {
        boolean shouldOverrideUrl(WebView view, String url);
    }

    public void setHtmlData(String htmlData) {
        // Relative resources in the HTML resolve against the app's assets folder.
        loadHtml("file:///android_asset/", htmlData);
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Offsets are in pixels, and l and t are the new scroll position.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
