/*
 * Shows the user's coupons as three tabs (unused, used and overdue), each backed by its own
 * fragment in a ViewPager. tabTitles and fragments are filled in the same order, and
 * CouponPagerAdapter indexes both by position. The right-hand title action opens
 * RedeemCouponActivity through an activity-result launcher. A RESULT_OK from it switches to the
 * first tab and sets needRefresh, and onResume then selects that tab again. onResume and onStop
 * send ENTER and LEAVE page statistics that share one enter time.
 */
package com.zalnolix.egarage.activity.coupon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityCouponBinding;
import com.zalnolix.egarage.fragment.CouponOverdueFragment;
import com.zalnolix.egarage.fragment.CouponUnUsedFragment;
import com.zalnolix.egarage.fragment.CouponUsedFragment;
import com.zalnolix.egarage.util.StatisUtils;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickBinder;

public class CouponActivity extends BaseActivity {
    public String title;
    public String tabTitle1;
    public String tabTitle2;
    public String tabTitle3;
    private LinearLayout backLayout;
    private LinearLayout redeemLayout;
    /**
     * Position i here must match tabTitles position i, because getCount uses the title count while
     * getItem indexes this list.
     */
    List<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> tabTitles = new ArrayList<>();
    //兑换优惠券需要刷新
    public boolean needRefresh;
    public long redeemCouponId;
    private ActivityResultLauncher<Intent> redeemLauncher;

    private ActivityCouponBinding binding;
    private long pageEnterTime;

    @Override
    public void initViews() {

        // The result launcher has to be registered before the activity is started, so this call
        // belongs in setup and not in the click handler.
        redeemLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onRedeemResult(result));

        redeemCouponId = getIntent().getLongExtra("redeemCouponId", 0);
        backLayout = findViewById(com.zalnolix.egarage.R.id.title_back_layout);
        TextView titleTv = findViewById(com.zalnolix.egarage.R.id.title_text);
        // R here is the imported library R, unlike the fully qualified com.zalnolix.egarage.R ids
        // used for the back layout and title.
        redeemLayout = findViewById(R.id.ll_right);
        title = getString(2131755667);
        tabTitle1 = getResources().getString(2131755312);
        tabTitle2 = getResources().getString(2131756389);
        tabTitle3 = getResources().getString(2131755837);
        titleTv.setText(title);

        initListener();
        tabTitles.add(tabTitle1);
        tabTitles.add(tabTitle2);
        tabTitles.add(tabTitle3);
        addFragments();

        CouponPagerAdapter couponPagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(couponPagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // With three pages, a limit of 3 keeps every fragment alive when the user switches tabs.
        binding.viewPager.setOffscreenPageLimit(3);
    }

    private void initListener() {
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(redeemLayout, this);
    }

    private void addFragments() {
        fragments.add(CouponUnUsedFragment.newInstance());
        fragments.add(CouponUsedFragment.newInstance());
        fragments.add(CouponOverdueFragment.newInstance());
    }

    @Override
    public void initListeners() {
        binding = ActivityCouponBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        if (id == com.zalnolix.egarage.R.id.title_back_layout) {
            this.finish();
        } else if (id == R.id.ll_right) {
            // Cleared before launching, so only a RESULT_OK from this launch sets it again.
            needRefresh = false;
            Intent intent = new Intent(hostActivity, RedeemCouponActivity.class);
            redeemLauncher.launch(intent);
        }
    }

    @Override
    protected void onResume() {
        // The same timestamp is reused by the LEAVE event in onStop, so both events carry the time
        // the page was entered.
        pageEnterTime = System.currentTimeMillis();
        StatisUtils.statisticPagers(MyApplication.getInstance(), "COUPON", 12L, 12L, "ENTER", pageEnterTime);
        super.onResume();
        if (needRefresh) {
            binding.viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onStop() {
        StatisUtils.statisticPagers(MyApplication.getInstance(), "COUPON", 12L, 12L, "LEAVE", pageEnterTime);
        super.onStop();
    }

    /**
     * FragmentPagerAdapter returns the prebuilt fragments from the list instead of creating new
     * ones per position.
     */
    class CouponPagerAdapter extends FragmentPagerAdapter {
        CouponPagerAdapter(FragmentManager fm) {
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
     * Canceled or failed redemptions leave the current tab and needRefresh untouched.
     */
    private void onRedeemResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            binding.viewPager.setCurrentItem(0);
            needRefresh = true;
        }
    }
}
