/*
 * Shows the parts screen for one vehicle model. It reads the vehicle's identity from the launching
 * intent, then builds a tabbed pager of one fragment when the stored country code is "KR" and
 * three otherwise. It fetches the vehicle's serial details and its collected state from the API.
 * The serial details fill the header and produce queryParams, which goes to the fragments and to
 * the search screen. initFragments and initTabs must run before setData, because the pager adapter
 * reads both lists. queryParams stays null until the serial request succeeds, so search taps do
 * nothing before then.
 */
package com.zalnolix.egarage.activity;

import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback.ConversionCallback;

import app.config.AppContextHolder;

import com.google.android.material.tabs.TabLayout;
import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.fragment.EggAllCategoryFragment;
import com.zalnolix.egarage.fragment.EggFavoriteCategoryFragment;
import com.zalnolix.egarage.fragment.FastMovingFragment;
import com.zalnolix.egarage.model.CarSerialData;
import com.zalnolix.egarage.model.EggCollectData;
import com.zalnolix.egarage.model.UpdateCategoryData;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.model.ApiResponse;
import app.click.ClickBinder;
import app.http.ApiCallback;
import app.http.ServiceProvider;

public class EggFrequencyActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public String sourcePage;
    public String vinCode;
    private ImageView brandImage, collectIcon;
    private TextView serialNameView, yearCapacityView, modelView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FastMovingFragment fastMovingFragment;
    private EggAllCategoryFragment allCategoryFragment;
    private EggFavoriteCategoryFragment favoriteCategoryFragment;
    /**
     * Holds the pager pages, in the same order as titles. The adapter indexes both lists with the
     * same position, so they must always grow together.
     */
    private List<Fragment> fragments = null;
    /**
     * Its size is the adapter's page count, so it must match the number of entries in fragments.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private TextView chatNumView;
    private LinearLayout collectLayout;
    private LinearLayout homeLayout;
    private LinearLayout rightLayout;
    private TextView searchView;
    public String vehicleModelId;
    public String vehicleName;
    /**
     * Comes from the server. It is sent back only when un-collecting, so it must come from the
     * latest status or toggle response.
     */
    private long collectId;
    /**
     * Starts false and stays false if the status request fails; a success response or a toggle
     * changes it.
     */
    private boolean isCollected;
    private View guideView;
    public int guideTop;
    private String countryCode;
    /**
     * Stays null until loadCarSerial succeeds; the tv_search case checks this before opening
     * search.
     */
    public String queryParams;
    public String inputMethod;
    private long matchingDuration;
    public HashMap<String, String> additionalData;
    private LinearLayout backLayout;

    @Override
    public void initViews() {
        // Read once here; the "KR" checks in initFragments, initTabs and loadCarSerial all depend
        // on this value.
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        Intent intent = getBaseActivity().getIntent();
        vehicleModelId = intent.getStringExtra("vehicleModelId");
        vehicleName = intent.getStringExtra("vehicleName");
        vinCode = intent.getStringExtra("vinCode");
        sourcePage = intent.getStringExtra("sourcePage");
        inputMethod = intent.getStringExtra("method");
        matchingDuration = intent.getLongExtra("matchingDuration", 0);
        // Statistics and the search screen always receive a method, falling back to this label
        // when the intent has none.
        if (inputMethod == null) {
            inputMethod = "Manual input";
        }
        // Stays null when the extra is absent; the search click forwards it only if it is
        // non-null.
        additionalData = (HashMap<String, String>) intent.getSerializableExtra("vehicleAdditionalData");
        backLayout = findViewById(R.id.ll_back);
        serialNameView = findViewById(R.id.tv_center_title);
        chatNumView = findViewById(R.id.tv_chat_num);
        brandImage = findViewById(R.id.iv_brand);
        collectLayout = findViewById(R.id.ll_right2);
        yearCapacityView = findViewById(R.id.tv_vin_year_capacity);
        modelView = findViewById(R.id.tv_vin_model);
        collectIcon = findViewById(R.id.right_icon);
        viewPager = findViewById(R.id.view_pager);
        homeLayout = findViewById(R.id.ll_home);
        tabLayout = findViewById(R.id.tab_layout);
        searchView = findViewById(R.id.tv_search);
        rightLayout = findViewById(R.id.ll_right);
        guideView = findViewById(R.id.ll_view3);
        // The order matters: fragments and titles must exist before setData creates the adapter.
        // The two requests below are enqueued together and may finish in either order.
        initListener();
        initFragments();
        initTabs();
        setData();
        loadCarSerial();
        loadCollectStatus();
    }

    private void loadCarSerial() {
        // Passed to the success statistic so it can measure from request start to response.
        long startTime = System.currentTimeMillis();
        showLoadingDialog();
        // vehicleModelId must be a numeric string, because Long.parseLong throws on null or
        // non-numeric input before any request is sent.
        ServiceProvider.getApiService().getCarSerial(Long.parseLong(vehicleModelId)).enqueue(new ApiCallback<ApiResponse<CarSerialData>>() {
            @Override
            public void onResponse(Call<ApiResponse<CarSerialData>> call, Response<ApiResponse<CarSerialData>> response) {
                super.onResponse(call, response);
                // Only the body code is checked here, not the HTTP status. dismissLoading below
                // runs whether or not this branch is taken.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    CarSerialData data = response.body().getData();
                    GlideUtils.loadImage(hostActivity, brandImage, data.getBrandImg(), R.drawable.ic_default);
                    yearCapacityView.setText(data.getSerialYearCapacity());
                    modelView.setText(data.getModel());
                    serialNameView.setText(data.getSerialName());

                    // Must run before the setParams calls so they receive the freshly built string
                    // rather than null.
                    buildQueryParams(data);

                    fastMovingFragment.setParams(queryParams);
                    // Under "KR" these two fragments were never created, so this guard keeps the
                    // calls off null fields.
                    if (!"KR".equals(countryCode)) {
                        favoriteCategoryFragment.setParams(queryParams);
                        allCategoryFragment.setParams(queryParams);
                    }
                    // The title set a few lines above is replaced by the VIN when one was passed
                    // in.
                    if (vinCode != null) {
                        serialNameView.setText(vinCode);
                    } else {
                        serialNameView.setText(data.getSerialName());
                    }
                    // Brand and capacity are joined by a space, but capacity and model are not:
                    // brand Foo, capacity 2.0T and model Bar give "Foo 2.0TBar".
                    String vehicleCompactInfo = data.getOeBrandName() + " " + data.getSerialYearCapacity() + data.getModel();
                    if (vinCode != null) {
                        //车辆信息和vinCode成功埋点
                        StatisticUtil.vinCodeStatisticSuc(startTime, vinCode, data.getOeBrandName(), data.getSerialName(), data.getSerialYearCapacity(), vehicleCompactInfo, inputMethod,
                                matchingDuration, sourcePage);
                    }
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse<CarSerialData>> call, Throwable e) {
                super.onFailure(call, e);
                dismissLoading();
            }
        });
    }

    /**
     * Skipped when data is null, which leaves queryParams as it was.
     */
    private void buildQueryParams(CarSerialData data) {
        if (data == null) {
            return;
        }
        // For example, the result is "?vehicleModelName=Foo 2.0TBar&vehicleModelId=42&vinCode=V1"
        // when a VIN exists, or the same string without the last pair. No value is URL-encoded.
        String params = "?";
        String vehicleCompactInfo = data.getOeBrandName() + " " + data.getSerialYearCapacity() + data.getModel();
        params += "vehicleModelName" + "=" + vehicleCompactInfo;
        params += "&" + "vehicleModelId" + "=" + vehicleModelId;

        if (vinCode != null) {
            params += "&vinCode" + "=" + vinCode;
        }
        queryParams = params;
    }

    private void initFragments() {
        // Creates the list only on first use. A second call would append another set of pages.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fastMovingFragment = new FastMovingFragment();
        if (!"KR".equals(countryCode)) {
            allCategoryFragment = new EggAllCategoryFragment();
            favoriteCategoryFragment = new EggFavoriteCategoryFragment();
        }
        // Only the fast-moving fragment gets arguments; the other two receive their data later
        // through setParams.
        Bundle bundle = new Bundle();
        bundle.putString("vehicleModelId", vehicleModelId);
        fastMovingFragment.setArguments(bundle);
        fragments.add(fastMovingFragment);
        if (!"KR".equals(countryCode)) {
            fragments.add(allCategoryFragment);
            fragments.add(favoriteCategoryFragment);
        }
    }

    private void initTabs() {
        // Titles are added in the same order as the fragments in initFragments, and under the same
        // "KR" check.
        titles.add(getString(2131755251));
        if (!"KR".equals(countryCode)) {
            titles.add(getString(2131755055));
            titles.add(getString(2131755668));
        }
        // The selected tab text and its indicator share one color; unselected tabs use the other.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorFF6611));
        tabLayout.setTabTextColors(getResources().getColor(R.color.color666666), getResources().getColor(R.color.colorFF6611));
    }

    private void loadCollectStatus() {
        ServiceProvider.getApiService().getCollectStatus(Long.parseLong(vehicleModelId)).enqueue(new ApiCallback<ApiResponse<EggCollectData>>() {
            @Override
            public void onResponse(Call<ApiResponse<EggCollectData>> call, Response<ApiResponse<EggCollectData>> response) {
                super.onResponse(call, response);
                // Unlike loadCarSerial, this also requires an HTTP 200 status.
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    EggCollectData data = response.body().getData();
                    String collect = data.getIsCollected();
                    // Any value other than "YES", including null, counts as not collected.
                    isCollected = "YES".equals(collect);
                    collectId = data.getCollectId();
                    // The icon follows isCollected, and toggleCollect uses the same two resources.
                    if (isCollected) {
                        collectIcon.setBackgroundResource(2131231006);
                    } else {
                        collectIcon.setBackgroundResource(2131231005);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<EggCollectData>> call, Throwable e) {
                // On failure the icon is left as it is and isCollected keeps its current value.
                super.onFailure(call, e);
            }
        });
    }

    private void toggleCollect() {
        showLoadingDialog();
        UpdateCategoryData data = new UpdateCategoryData();
        // Un-collecting sends the stored collectId; collecting sends none, and the server returns
        // a new id.
        if (isCollected) {
            data.setIsCollect("NO");
            data.setCollectId(collectId);
        } else {
            data.setIsCollect("YES");
        }
        data.setVehicleModelId(Long.parseLong(vehicleModelId));
        ServiceProvider.getApiService().updateCollect(data).enqueue(new ApiCallback<ApiResponse<EggCollectData>>() {
            @Override
            public void onResponse(Call<ApiResponse<EggCollectData>> call, Response<ApiResponse<EggCollectData>> response) {
                super.onResponse(call, response);
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    // The state flips only after the server confirms, so a failed request leaves
                    // the icon and state unchanged.
                    isCollected = !isCollected;
                    collectId = response.body().getData().getCollectId();
                    if (isCollected) {
                        collectIcon.setBackgroundResource(2131231006);
                    } else {
                        collectIcon.setBackgroundResource(2131231005);
                    }
                }
                // Runs on every response, so the dialog closes even when the body reports an
                // error.
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ApiResponse<EggCollectData>> call, Throwable e) {
                super.onFailure(call, e);
                dismissLoading();
            }
        });
    }

    private void initListener() {
        // Each bound view's id has a matching case in onNoFastClick.
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(collectLayout, this);
        ClickBinder.bind(rightLayout, this);
        ClickBinder.bind(homeLayout, this);
        ClickBinder.bind(searchView, this);
    }

    private void setData() {
        viewPager.addOnPageChangeListener(this);
        // Keeps one page on each side of the current one alive, so with three tabs the middle tab
        // holds all of them.
        viewPager.setOffscreenPageLimit(1);
        // The adapter reads the fragments and titles lists, so both must already be filled here.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initListeners() {
        // The findViewById lookups in initViews need this layout to be set first.
        setContentView(R.layout.activity_egg_frequency);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right2:
                // Collecting requires a login; when checkLogin returns false, nothing is sent.
                if (LoginUtils.checkLogin(hostActivity)) {
                    toggleCollect();
                }
                break;
            case R.id.ll_home:
                UIHelper.toMainActivity(hostActivity);
                break;
            case R.id.ll_right:
                // The loading dialog follows the callback's start and finish around the
                // conversation opening.
                UIHelper.gotoConversionActivity(hostActivity, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
                break;
            case R.id.tv_search:
                // This is called before the null check, so it runs on every tap, even when the tap
                // does nothing else.
                EggStatistics.setIgnoreIds(v.getId());
                // A tap before the serial data arrives is ignored instead of opening search
                // without params.
                if (queryParams == null) {
                    return;
                }
                Intent intent = new Intent(hostActivity, VehicleSearchProductActivity.class);
                intent.putExtra("vehicleModelId", vehicleModelId);
                intent.putExtra("vehicleName", vehicleName);
                intent.putExtra("sourcePage", sourcePage);
                intent.putExtra("vinCode", vinCode);
                intent.putExtra("matchingMethod", inputMethod);
                // Forwarded only when the launching intent carried it.
                if (additionalData != null) {
                    intent.putExtra("vehicleAdditionalData", additionalData);
                }

                intent.putExtra("params", queryParams);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the unread count refreshes after returning from chat or search.
        ChatNumUtil.getChatNum(chatNumView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag defaults to true and is cleared before the guide starts, so the guide opens
        // only on the first focus change while the stored flag is still true. By then layout has
        // run, so getTop returns a real position.
        if (PrefsUtils.getBoolean("firstGuide", true)) {
            PrefsUtils.putBoolean("firstGuide", false);
            guideTop = guideView.getTop();
            Intent intent = new Intent(hostActivity, SearchGuideActivity.class);
            // Reads back the guideTop just stored and adds 80dp, so the guide receives the view's
            // top plus that offset, in pixels.
            intent.putExtra("top", ((EggFrequencyActivity) getBaseActivity()).guideTop + SystemUtil.dp2px(80));
            startActivity(intent);
        }
    }

    /**
     * Page events are not used; these three empty methods only satisfy the listener interface.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * The page count comes from titles and the items from fragments, so both lists must have the
     * same length or getItem goes out of range.
     */
    private class FragmentTabAdapter extends FragmentPagerAdapter {

        private FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
