/*
 * Shows the current points balance and an expiring-points notice above three tabbed fragment
 * pages. initViews reads the stored country code and switches the title and visible sections for
 * "KR". It then binds clicks, builds the tabs and starts loadPoints, which fills the balance from
 * the server. The rule and help entries open a single message dialog, and the describe text opens
 * a web page once points data has loaded.
 */
package com.zalnolix.egarage.activity;

import app.config.AppContextHolder;
import app.callback.ActionCancelListener;
import app.dialog2.MessageDialog2;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.fragment.PointAllFragment;
import com.zalnolix.egarage.fragment.PointConsumedFragment;
import com.zalnolix.egarage.fragment.PointObtainedFragment;
import com.zalnolix.egarage.model.CurrentPointData;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.StatusBarUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;

import app.click.ClickBinder;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import app.model.ApiResponse;

public class PointsActivity extends BaseActivity {
    private TextView titleText;
    private TextView pointsText;
    private LinearLayout backLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<String> tabTitles;
    private CurrentPointData pointData;
    private TextView describeText;
    private TextView expiringText;
    private LinearLayout ruleLayout;
    private LinearLayout helpLayout;
    /**
     * Holds the last info dialog so showMessageDialog can skip opening a second one while it is
     * still showing.
     */
    private MessageDialog2 loadingDialog2;
    private LinearLayout expiringLayout;
    /**
     * "KR" hides the describe link, the rule entry and the expiring notice, and selects a
     * different title.
     */
    private String countryCode;

    private void initListener() {
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(ruleLayout, this);
        ClickBinder.bind(helpLayout, this);
        ClickBinder.bind(describeText, this);
        // Posted so alignTitle runs after layout, when the title has a real width; called directly
        // it could read 0.
        titleText.post(this::alignTitle);

    }


    private void loadPoints() {
        showLoadingDialog();
        ServiceProvider.getApiService().getCurrentPoint(null).enqueue(new ApiCallback<ApiResponse<CurrentPointData>>() {
            @Override
            public void onFailure(@NonNull Call<ApiResponse<CurrentPointData>> call, @NonNull Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(@NonNull Call<ApiResponse<CurrentPointData>> call, @NonNull Response<ApiResponse<CurrentPointData>> response) {
                if (response.body() != null
                        && "200".equals(response.body().getCode())) {
                    pointData = response.body().getData();
                    // The early return skips the final dismissLoading, so the dialog is dismissed
                    // here first.
                    if (pointData == null) {
                        dismissLoading();
                        return;
                    }
                    // The points value arrives as a string and must parse as a long; a non-numeric
                    // value makes parseLong throw.
                    String points = ComponentUtil.getStringFormat(hostActivity, Long.parseLong(pointData.getPoints()));
                    pointsText.setText(points);
                    if ("KR".equals(countryCode)) {
                        expiringLayout.setVisibility(View.GONE);
                    } else {
                        // The notice appears only when some points are expiring; the expiry time
                        // is formatted as day-month-year and placed with the count into the
                        // template string.
                        if (pointData.getExpiringPoints() > 0) {
                            expiringLayout.setVisibility(View.VISIBLE);
                            String time = DateForMateUtils.getTimeRule(String.valueOf(pointData.getExpiredTime()), "dd-MM-yyyy");
                            expiringText.setText(String.format(getString(2131755961), pointData.getExpiringPoints() + "", time));
                        } else {
                            expiringLayout.setVisibility(View.GONE);
                        }
                    }
                }
                dismissLoading();
            }
        });
    }

    /**
     * tabTitles is filled before the adapter is set, because the adapter takes its page count from
     * the list's size.
     */
    private void setupTabs() {
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(2131755053));
        tabTitles.add(getString(2131755731));
        tabTitles.add(getString(2131755293));

        PointsPagerAdapter adapter = new PointsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(2131100413));
        tabLayout.setTabTextColors(Color.parseColor("#CCFFFFFF"), getResources().getColor(2131100413));
        // A limit of 3 exceeds the two neighbours any of the three pages can have, so all three
        // fragments stay alive once created.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Places the describe text 12 dp to the right of a title centered on screen: with a 1080 px
     * screen, a 300 px title and 3x density, the left margin is 540 + 150 + 36 = 726 px.
     */
    private void alignTitle() {
        int titleWidth = titleText.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) describeText.getLayoutParams();
        layoutParams.leftMargin = SystemUtil.getDisplayAreaWidth() / 2 + titleWidth / 2 + SystemUtil.dp2px(12);
        describeText.setLayoutParams(layoutParams);
    }

    /**
     * A blank message does nothing, and while a dialog is already showing no new one is created.
     */
    private void showMessageDialog(String message) {
        if (StringUtils.isBlank(message)) {
            return;
        }
        TextToolUtil.Builder messageBuilder = TextToolUtil.getBuilder(message)
                .setForegroundColor(getResources().getColor(2131099843));
        if (loadingDialog2 == null || !loadingDialog2.isShowing()) {

            loadingDialog2 = new MessageDialog2(hostActivity, null, messageBuilder,
                    getString(R.string.got_it), null);
            loadingDialog2.setCancelable(false);
            // On a finishing activity the show call is skipped, but the dialog is still created
            // and stored.
            if (!isFinishing()) {
                loadingDialog2.show();
            }
            // Both callback methods are empty, so pressing the button runs no extra action here.
            loadingDialog2.setCallback(new ActionCancelListener() {
                @Override
                public void cancel() {
                }

                @Override
                public void onConfirm() {
                }
            });
        }
    }

    @Override
    protected void setupStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(2131099810), 0);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    public void initViews() {
        // Read from preferences under the "countryCode" key; initViews and loadPoints both branch
        // on it.
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        tabLayout = findViewById(R.id.tabs);
        backLayout = findViewById(R.id.layout_back);
        titleText = findViewById(R.id.tv_title);
        viewPager = findViewById(R.id.vp_pager);
        pointsText = findViewById(R.id.tv_points);

        ruleLayout = findViewById(R.id.layout_rule);
        helpLayout = findViewById(R.id.layout_help);
        describeText = findViewById(R.id.tv_describe);
        expiringText = findViewById(R.id.tv_expiring);
        expiringLayout = findViewById(R.id.layout_expiring);
        if ("KR".equals(countryCode)) {
            titleText.setText(getString(2131755669));
            describeText.setVisibility(View.GONE);
            ruleLayout.setVisibility(View.GONE);
        } else {
            titleText.setText(getString(2131755959));
            describeText.setVisibility(View.VISIBLE);
            ruleLayout.setVisibility(View.VISIBLE);
        }
        // Click binding and tab setup need the views found above, and loadPoints writes into them.
        initListener();
        setupTabs();
        loadPoints();
    }


    @Override
    public void initListeners() {
        setContentView(R.layout.activity_points);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.tv_describe:
                // The link comes from loaded data, so taps before loadPoints succeeds do nothing.
                if (pointData != null) {
                    UIHelper.go2Web(hostActivity, pointData.getPointsDescribeUrl());
                }
                break;
            case R.id.layout_rule:
                showMessageDialog(getString(2131756457));
                break;
            case R.id.layout_help:
                showMessageDialog(getString(2131755960));
                break;
        }
    }

    /**
     * Supplies one fragment per tab; the page count follows tabTitles, but getItem only covers
     * positions 0 to 2, so a new title needs a matching branch.
     */
    class PointsPagerAdapter extends FragmentPagerAdapter {
        private PointsPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return PointAllFragment.newInstance();
            } else if (position == 1) {
                return PointObtainedFragment.newInstance();
            } else if (position == 2) {
                return PointConsumedFragment.newInstance();
            }
            // Reached only for a position beyond the three titles.
            return null;
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

}
