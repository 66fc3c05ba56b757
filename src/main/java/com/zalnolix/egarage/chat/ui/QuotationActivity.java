/*
 * Hosts a quotation manager with three tabs, each backed by its own quotation list fragment inside
 * a ViewPager. initListeners sets the layout, and initViews finds the views, binds the buttons and
 * builds the tabs. The right-hand button opens the conversion screen and shows a loading dialog
 * from the callback's onStart until its onFinish. Every resume refreshes the chat count shown in
 * chatCountView.
 */
package com.zalnolix.egarage.chat.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback.ConversionCallback;

import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.UIHelper;

import app.click.ClickBinder;

import java.util.ArrayList;

/**
 * 报价
 */
public class QuotationActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<String> tabTitles;
    private LinearLayout rightLayout;
    private TextView chatCountView;

    private void initTabs() {
        // Title positions must line up with TabPagerAdapter.getItem: position 0 pairs with
        // QuotationAllFragment, 1 with QuotationCreatedFragment and 2 with
        // QuotationQuotedFragment.
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.all));
        tabTitles.add(getString(R.string.prequotationList));
        tabTitles.add(getString(R.string.submit));

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorFF6611));
        tabLayout.setTabTextColors(getResources().getColor(R.color.gray999999), getResources().getColor(R.color.black333333));
        // With three pages, a limit of 3 keeps every page alive once it has been created, instead
        // of recreating fragments when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count is the size of the three-entry title list, so getItem is only asked for
            // positions 0 to 2 and its null fallback is never reached.
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return QuotationAllFragment.newInstance();
            } else if (position == 1) {
                return QuotationCreatedFragment.newInstance();
            } else if (position == 2) {
                return QuotationQuotedFragment.newInstance();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    @Override
    public void initViews() {
        tabLayout = findViewById(R.id.tabLayout);
        LinearLayout backIv = (LinearLayout) findViewById(R.id.ll_back);
        TextView titleView = findViewById(R.id.tv_title);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right);
        chatCountView = findViewById(R.id.chat_tag_count);

        viewPager = findViewById(R.id.viewPager);
        titleView.setText(getString(R.string.quotation_manage));
        ClickBinder.bind(backIv, this);
        ClickBinder.bind(rightLayout, this);

        initTabs();
    }

    @Override
    public void initListeners() {
        // The layout is set here, and initViews finds its views in it, so initViews depends on
        // this having run first.
        setContentView(R.layout.activity_quotation);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.ll_right:
                // The callback drives the loading dialog: showLoadingDialog runs on onStart and
                // dismissLoading on onFinish.
                UIHelper.gotoConversionActivity(getBaseActivity(), new ConversionCallback() {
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
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the count is current after the user returns from another
        // screen.
        ChatNumUtil.getChatNum(chatCountView);
    }

}
