/*
 * Opens the URL passed in the intent in a WebView under a given title, with a back button that
 * closes the screen. The WebView is set up for pinch zoom without on-screen zoom buttons. A
 * loading dialog is shown when each page starts and dismissed when it finishes.
 */
package com.zalnolix.egarage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.click.ClickBinder;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;

import java.lang.reflect.Method;

public class FileViewActivity extends  BaseActivity{
    private WebView webView;
    private String fileUrl;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // The "fileUrl" and "title" extras are used as they are; loadUrl receives the URL without
        // any checks.
        fileUrl = intent.getStringExtra("fileUrl");
        String title=intent.getStringExtra("title");
        LinearLayout backLayout = findViewById(R.id.ll_back);
        webView = findViewById(R.id.wb_file_html);
        TextView titleText=findViewById(R.id.tv_file_title);
        titleText.setText(title);
        ClickBinder.bind(backLayout, this);
        initWebSettings();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_file_view);
    }

    @Override
    public void onNoFastClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_back) {
            finish();
        }
    }
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(false);
        // Text zoom is fixed at 100 percent, so the system font size does not rescale the page.
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.disableDisplayZoomControls(webSettings, new Object[]{false});
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(0);
        }
        // The page client is attached after this call.
        this.webView.loadUrl(this.fileUrl);
        this.initWebViewClient();
    }
    private void initWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default, so links are handled as the base WebViewClient decides.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    // hides the on-screen zoom buttons through reflection
    public void disableDisplayZoomControls(WebSettings webSettings, Object[] args) {
        // Looks the method up by name among the settings object's public methods and calls the
        // first match with false. If no method has that name, nothing happens. Any exception is
        // printed and otherwise ignored.
        Class cls = webSettings.getClass();

        try {
            Class[] classlist = new Class[args.length];
            int len = args.length;

            for (int i = 0; i < len; ++i) {
                classlist[i] = args[i].getClass();
            }

            Method[] methods = cls.getMethods();
            len = methods.length;

            for (int j = 0; j < len; ++j) {
                Method m = methods[j];
                if (m.getName().equals("setDisplayZoomControls")) {
                    try {
                        m.invoke(webSettings, false);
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
}
