/*
 * Shows a shop's credit bill: a header with remaining credit, total credit and amount due, loaded
 * once by loadBillDetail, above a two-tab pager holding InvoiceFragment and NotInvoiceFragment.
 * The shop id comes from the "shopId" extra, or failing that from a JSON "extraMap" extra.
 * onPageSelected records the current tab. The app bar's offset listener uses that tab to enable
 * pull-to-refresh only in the visible fragment, and only while the bar is fully expanded. The
 * right button opens HistoryBillActivity for the same shop, and the credit label opens an
 * explanation dialog.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback.ActionCancelListener;
import app.click.ClickBinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.fragment.InvoiceFragment;
import com.zalnolix.egarage.fragment.NotInvoiceFragment;
import com.zalnolix.egarage.model.BillDetailData;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.PatternUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.TextToolUtil;

import app.dialog2.MessageDialog2;

import app.model.ApiResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BillDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ActionCancelListener {

    public TextView titleText;
    private LinearLayout backLayout;
    private LinearLayout rightLayout;
    private TextView rightText;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView creditLabel; //信用额度
    private TextView dueLabel; //应还款
    private TextView pendingLabel; //待出账
    private TextView creditValueText; // 信用额度值
    private TextView totalCreditText; // 总额度
    private TextView dueAmountText; // 应还款金额
    private TextView overCreditText; // 逾期
    private TextView temporaryLimitText;
    /**
     * Zero means no id was found. The extraMap lookup in initViews only runs in that case. The
     * value is sent unchanged to getBillDetail and passed to HistoryBillActivity.
     */
    public long shopId;
    private final List<Fragment> fragments = new ArrayList<>();
    private InvoiceFragment invoiceFragment;
    private NotInvoiceFragment notInvoiceFragment;

    private DecimalUtils decimalFormat;
    /**
     * Index of the selected pager page: 0 for invoiceFragment and 1 for notInvoiceFragment,
     * matching their order in fragments.
     */
    private int currentTab = 0;
    private BillDetailData billData;

    @Override
    public void initViews() {
        decimalFormat = new DecimalUtils(GLConstant.DECIMAL_NONE);
        shopId = getIntent().getLongExtra("shopId", 0);
        // Fallback for when the id arrives in "extraMap". The text after the "extraMap:" marker,
        // or the whole string if there is no marker, is parsed as JSON. Its "businessId" is used
        // only if PatternUtil accepts it as a number. For example, extraMap:{"businessId":"42"}
        // gives shopId 42. Malformed JSON or a missing key raises a JSONException, which is caught
        // and leaves shopId at 0.
        if (shopId == 0) {
            try {
                String extraMap = getIntent().getStringExtra("extraMap");
                if (!StringUtils.isBlank(extraMap)) {
                    String extra;
                    if (extraMap.contains("extraMap:")) {
                        extra = extraMap.split("extraMap:")[1];
                    } else {
                        extra = extraMap;
                    }
                    JSONObject obj = new JSONObject(extra);
                    String businessId = obj.getString("businessId");
                    if (PatternUtil.isNumber(businessId)) {
                        shopId = Long.parseLong(businessId);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        backLayout = findViewById(R.id.ll_btn_left);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        rightLayout = findViewById(R.id.ll_right);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabs);
        appBarLayout = findViewById(R.id.appBarLayout);
        creditLabel = findViewById(R.id.tv_left_title);
        creditValueText = findViewById(R.id.tv_left_content);
        dueLabel = findViewById(R.id.tv_right_title);
        pendingLabel = findViewById(R.id.tv_right_content);
        totalCreditText = findViewById(R.id.tv_bottom_left_content);
        dueAmountText = findViewById(R.id.tv_bottom_right_content);
        temporaryLimitText = findViewById(R.id.tv_temporary_limit);
        overCreditText = findViewById(R.id.tv_over_credit);
        // loadBillDetail runs last because its callback writes into the header views found above.
        setListeners();
        setupViewPager();
        loadBillDetail();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_bill_details);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_btn_left) {
            finish();
        } else if (id == R.id.ll_right) {
            Intent intent = new Intent(hostActivity, HistoryBillActivity.class);
            intent.putExtra("shopId", shopId);
            startActivity(intent);
        } else if (id == R.id.tv_left_title) {
            if (!isFinishing()) {
                // The dialog is only built while the activity is not finishing. It shows the
                // credit definition in color_34c57a with one confirm button. This activity is
                // passed as its listener, and its onConfirm and cancel do nothing.
                TextToolUtil.Builder creditTips = TextToolUtil.getBuilder(getString(R.string.bill_crdeot_define)).setForegroundColor(getResources().getColor(R.color.color_34c57a));
                Dialog dialog = new MessageDialog2(hostActivity, this, null, creditTips, getString(R.string.i_know), null);
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }


    /**
     * The null checks keep existing fragment instances, but each call adds both to fragments
     * again. initViews calls it once, and the order of the adds fixes which fragment sits at tab 0
     * and which at tab 1.
     */
    private void setupViewPager() {
        if (invoiceFragment == null) {
            invoiceFragment = new InvoiceFragment();
        }
        if (notInvoiceFragment == null) {
            notInvoiceFragment = new NotInvoiceFragment();
        }
        fragments.add(invoiceFragment);
        fragments.add(notInvoiceFragment);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        // These two listeners keep the TabLayout and the ViewPager in step both ways: swiping
        // moves the tab indicator, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }


    private class TabPagerAdapter extends FragmentPagerAdapter {

        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two fragments added in setupViewPager, because getItem
            // indexes fragments directly.
            return 2;
        }
    }


    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        final boolean enable;
        // AppBarLayout reports 0 when fully expanded and a negative offset as it collapses, so the
        // fragment's refresh is only enabled with the header fully open.
        if (offset < 0) {
            enable = false;
        } else {
            enable = true;
        }
        setFragmentRefreshEnabled(enable);
    }


    private void bindBillData(BillDetailData data) {
        // When over credit, the large figure is replaced by a shorter overdue text at 19sp instead
        // of 31sp, and the over-credit badge is shown.
        if (data.isOverCredit()) {
            overCreditText.setVisibility(View.VISIBLE);
        } else {
            overCreditText.setVisibility(View.GONE);
        }
        creditLabel.setText(getString(R.string.edit_of_thirty) + " (" + GLConstant.CURRENCY_SYMBOL + ")");
        if (data.isOverCredit()) {
            creditValueText.setTextSize(19);
            creditValueText.setText(hostActivity.getString(R.string.overdue_repayment));
        } else {
            creditValueText.setTextSize(31);
            creditValueText.setText(decimalFormat.format(data.getSurplusCredit()));
        }
        dueLabel.setText(getString(R.string.staying_in_huankuan) + " (" + GLConstant.CURRENCY_SYMBOL + ")");
        pendingLabel.setText(getString(R.string.undetermined_chuzhang) + " (" + GLConstant.CURRENCY_SYMBOL + ")");
        totalCreditText.setText(decimalFormat.format(data.getTotalCredit()));
        // The due figure is the sum of the due repayment and the pending orders amount. For
        // example, 300 due plus 120 pending shows as 420, formatted by decimalFormat.
        dueAmountText.setText(decimalFormat.format(data.getDuePayAmount() + data.getPendingOrdersAmount()));
        if (data.isIncludeTemporaryLimit()) {
            temporaryLimitText.setVisibility(View.VISIBLE);
            temporaryLimitText.setText("(" + hostActivity.getString(R.string.include_temp_credit) + ")");
        } else {
            temporaryLimitText.setVisibility(View.GONE);
        }
    }

    /**
     * 启用或禁用当前页Fragment的下拉刷新
     */
    private void setFragmentRefreshEnabled(boolean enable) {
        // Only the fragment on the current tab is switched; the other keeps its state. A fragment
        // whose refreshLayout does not exist yet is skipped.
        if (currentTab == 0) {
            if (invoiceFragment != null && invoiceFragment.refreshLayout != null) {
                invoiceFragment.refreshLayout.setEnabled(enable);
            }
        } else if (currentTab == 1) {
            if (notInvoiceFragment != null && notInvoiceFragment.refreshLayout != null) {
                notInvoiceFragment.refreshLayout.setEnabled(enable);
            }
        }
    }

    private void setListeners() {
        viewPager.addOnPageChangeListener(this);
        rightText.setText(getString(R.string.history_bill));
        ClickBinder.bind(rightLayout,this);
        ClickBinder.bind(backLayout,this);
        ClickBinder.bind(creditLabel,this);

        // The cast selects the offset-listener type for the lambda, which forwards every offset
        // change to onAppBarOffsetChanged.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, offset) -> onAppBarOffsetChanged(appBarLayout1, offset));
    }


    @Override
    public void onConfirm() {

    }

    @Override
    public void cancel() {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Read by setFragmentRefreshEnabled on the next app bar offset change.
        currentTab = position;
    }


    /**
     * Loads the header figures for shopId. On failure, or on any answer other than HTTP 200 with
     * body code "200", the views keep their layout defaults and only the loading dialog is
     * dismissed.
     */
    public void loadBillDetail() {
        showLoadingDialog();
        ServiceProvider.getApiService().getBillDetail(shopId).enqueue(new ApiCallback<ApiResponse<BillDetailData>>() {
            @Override
            public void onFailure(Call<ApiResponse<BillDetailData>> call, Throwable t) {
                dismissLoading();
            }

            @Override
            public void onResponse(@NonNull Call<ApiResponse<BillDetailData>> call, @NonNull Response<ApiResponse<BillDetailData>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body() != null && "200".equals(response.body().getCode())) {
                        billData = response.body().getData();
                        bindBillData(billData);
                    }
                }
                dismissLoading();
            }
        });

    }
}
