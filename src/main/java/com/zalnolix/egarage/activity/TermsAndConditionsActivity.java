/*
 * Shows the terms documents for one terms type. It reads type, source and countryId from the
 * launching intent, fetches the matching agreements, and builds one tab per entry of the first
 * returned group, while a single shared WebView shows the document for the selected tab.
 * initListeners sets the content view, so it has to run before initViews looks up views, starts
 * the request and configures the WebView. The network callback fills termsList2, which the
 * page-change listener later indexes by tab position. Pages in the WebView can report statistics
 * back through the messageHandlers JavaScript object.
 */
package com.zalnolix.egarage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.fragment.TermsConditionFragment;
import com.zalnolix.egarage.model.TermsAndPolicyData;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.SslErrorUtil;
import com.zalnolix.egarage.util.StatisticUtil;

import app.click.ClickBinder;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 條款和條件
 */
public class TermsAndConditionsActivity extends BaseActivity {

    /**
     * One WebView shared by every tab, so switching tabs reloads it with a new URL; the fragments
     * in the pager hold no page of their own.
     */
    private WebView webView;
    private TextView titleView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    /**
     * Terms type from the "type" extra, 0 when absent, and sent as the type argument of both
     * request variants.
     */
    private int type;
    /**
     * Only checked against null: any non-null "source" extra makes loadTerms call
     * listAgreementsNeeded instead of listAgreementsByParent.
     */
    private String source;
    /**
     * 0 when the extra is missing, which loadTerms turns into a null country argument.
     */
    private long countryId;
    /**
     * Data from the last successful response. Only its first element is used, and onPageSelected
     * indexes that element's terms list by tab position.
     */
    private List<TermsAndPolicyData> termsList2;


    /**
     * Adds one title per entry to tabTitles and one empty TermsConditionFragment to a freshly
     * created fragments list, so the adapter's getCount and getItem line up index by index.
     */
    private void addFragments(List<TermsAndPolicyData.TermsConditionListBean> termsList) {
        fragments = new ArrayList<>();
        for (TermsAndPolicyData.TermsConditionListBean termsAndPolicyData : termsList) {
            tabTitles.add(termsAndPolicyData.getTermsName());
            TermsConditionFragment termsConditionFragment = new TermsConditionFragment();
            fragments.add(termsConditionFragment);
        }

    }

    /**
     * Shows the loading dialog, picks the request from source and countryId, and on success fills
     * the title, tabs and first page.
     */
    private void loadTerms() {
        showLoadingDialog();
        Call<ApiResponse<List<TermsAndPolicyData>>> call;
        if (source != null) {
            call = ServiceProvider.getApiService().listAgreementsNeeded(type);
        } else {
            // For example, countryId 0 sends (type, null), while countryId 12 sends (type, 12).
            call = ServiceProvider.getApiService().listAgreementsByParent(type, countryId == 0 ? null : countryId);
        }
        call.enqueue(new ApiCallback<ApiResponse<List<TermsAndPolicyData>>>() {

            @Override
            public void onFailure(Call<ApiResponse<List<TermsAndPolicyData>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<TermsAndPolicyData>>> call, Response<ApiResponse<List<TermsAndPolicyData>>> response) {
                super.onResponse(call, response);

                // Needs both a body and an application code equal to the string "200"; anything
                // else only hides the dialog.
                if (null != response.body() && "200".equals(response.body().getCode())) {
                    termsList2 = response.body().getData();
                    if (!GLListUtil.isEmpty(termsList2)) {
                        // The first group supplies the toolbar title and the tabs. Its first
                        // entry's page is loaded right away, because onPageSelected is not called
                        // for the initially shown tab.
                        titleView.setText(termsList2.get(0).getTermsName());
                        setupViewPager(termsList2.get(0).getTermsConditionList());
                        String promotionUrl = termsList2.get(0).getTermsConditionList().get(0).getPromotionUrl();
                        String termsHtmlUrl = termsList2.get(0).getTermsConditionList().get(0).getTermsHtmlUrl();
                        // promotionUrl wins whenever it is non-null, even if empty; termsHtmlUrl
                        // is used only when promotionUrl is null.
                        webView.loadUrl(promotionUrl == null ? termsHtmlUrl : promotionUrl);
                    }
                }

                // Runs after every response, successful or not, so the dialog from loadTerms is
                // always hidden; the WebView shows its own dialog once a page starts loading.
                dismissLoading();
            }

        });

    }

    private void setupViewPager(List<TermsAndPolicyData.TermsConditionListBean> termsList) {
        addFragments(termsList);
        TermsPagerAdapter adapter = new TermsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps every tab's fragment alive; for example, 4 terms give a limit of 4, so swiping
        // never destroys a page.
        viewPager.setOffscreenPageLimit(termsList.size());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes the same list the tabs were built from, so selecting tab 2
                // loads the third entry's promotion or HTML URL.
                String promotionUrl = termsList2.get(0).getTermsConditionList().get(position).getPromotionUrl();
                String termsHtmlUrl = termsList2.get(0).getTermsConditionList().get(position).getTermsHtmlUrl();
                webView.loadUrl(promotionUrl == null ? termsHtmlUrl : promotionUrl);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // Extras are read before loadTerms runs, because the request is built from them.
        type = intent.getIntExtra("type", 0);
        source = intent.getStringExtra("source");
        countryId = intent.getLongExtra("countryId", 0);

        LinearLayout backView = findViewById(R.id.view_toolbar_back);
        titleView = findViewById(R.id.tv_toolbar_title);
        viewPager = findViewById(R.id.vp_terms_conditions);
        tabLayout = findViewById(R.id.tab_layout);
        webView = findViewById(R.id.wv_terms_conditions);
        tabTitles = new ArrayList<>();
        ClickBinder.bind(backView, this);

        // The Retrofit callback is delivered later on the main thread, after initViews returns, so
        // initWebView has configured the WebView before the callback calls loadUrl.
        loadTerms();

        initWebView();
    }


    @Override
    public void initListeners() {
        // Sets the layout here; every findViewById in initViews depends on this having run first.
        setContentView(R.layout.terms_and_conditions_activity);
    }

    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        // The toolbar back area is the only view bound to clicks here, and it simply closes the
        // screen.
        if (view.getId() == R.id.view_toolbar_back) {
            finish();
        }
    }


    /**
     * Serves pages from the activity's fragments list and labels from tabTitles, so the TabLayout
     * shows each terms name.
     */
    class TermsPagerAdapter extends FragmentPagerAdapter {
        TermsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    /**
     * 初始化Webview的配置
     */
    private void initWebSettings() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Exposes this activity to page scripts as messageHandlers; only @JavascriptInterface
        // methods, here JSBridgeBigData, can be called from JavaScript.
        webView.addJavascriptInterface(this, "messageHandlers");
        //设置 WebView 具备本地存储能力
        webSettings.setDomStorageEnabled(true);
        //防止加载缓存数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // With false, disk cache files are kept, but LOAD_NO_CACHE above stops loads from using
        // them.
        webView.clearCache(false);
        webSettings.setSupportZoom(true);
        // 设置支持屏幕的缩放功能
        webSettings.setBuiltInZoomControls(true);
        webView.setHapticFeedbackEnabled(false);
        // Pinch zoom stays on through the built-in controls, while the on-screen zoom buttons are
        // hidden reflectively below.
        disableDisplayZoomControls(webSettings, new Object[]{false});
    }

    /**
     * Called from page JavaScript on a WebView background thread. Gson maps the JSON string onto
     * JsStatisticBean, which is passed to StatisticUtil.
     */
    @JavascriptInterface
    public void JSBridgeBigData(String json) {
        StatisticUtil.JsStatisticBean jsBean = new Gson().fromJson(json, StatisticUtil.JsStatisticBean.class);
        StatisticUtil.jsStatistic(jsBean);
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with onPageStarted, so each tab switch shows a spinner until the new
                // document has finished loading.
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();

            }

            @Override
            public void onReceivedSslError(WebView drawable, SslErrorHandler handler, SslError error) {
                // Whether to proceed or cancel is left to SslErrorUtil, which receives the handler
                // and the error.
                SslErrorUtil.setSslError(hostActivity, handler, error);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Followed links are loaded into this same WebView rather than handed to another
                // app.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        initWebSettings();
    }

    // Hides the on-screen zoom buttons via reflection when the method is available.
    public void disableDisplayZoomControls(WebSettings object, Object[] args) {
        Class<? extends WebSettings> settingsClass = object.getClass();
        try {
            Class[] argTypes = new Class[args.length];
            int argCount = args.length;
            int i;
            for (i = 0; i < argCount; ++i) {
                argTypes[i] = args[i].getClass();
            }
            // Finds setDisplayZoomControls by name among the public methods of the runtime
            // settings class, calls it with false and stops at the first match; if no method
            // matches, nothing changes.
            for (Method method : settingsClass.getMethods()) {
                if (method.getName().equals("setDisplayZoomControls")) {
                    try {
                        method.invoke(object, false);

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

}
