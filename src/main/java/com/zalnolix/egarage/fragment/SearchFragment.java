/*
 * Hosts a three-tab search pager with fast-moving, category and brand tabs, each a child fragment
 * behind a tab strip. initView leads to setupTabs, which builds the adapter, links the tab strip
 * to the pager and jumps to the tab index the host MainActivity keeps in pendingTabIndex.
 * selectActiveTab repeats that jump later.
 */
package com.zalnolix.egarage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sudao.basemodule.common.viewpager.TabViewPagerAdapter;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.base.BaseViewFragment;
import com.zalnolix.egarage.databinding.FragmentSearchBinding;

public class SearchFragment extends BaseViewFragment {

    public FragmentSearchBinding binding;
    private MainActivity mainActivity;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentSearchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initView() {
        initViews();
    }

    /**
     * Reads mainActivity, which is only assigned inside setupTabs, so this depends on the views
     * having been set up. The binding check turns the call into a no-op before the view exists.
     */
    public void selectActiveTab() {
        if (binding != null) {
            binding.viewPager.setCurrentItem(mainActivity.pendingTabIndex);
        }
    }

    protected void initViews() {
        setupTabs();
    }

    public void setupTabs() {
        FragmentManager fm = getChildFragmentManager();
        TabViewPagerAdapter adapter = new TabViewPagerAdapter(fm);

        Fragment fastMovingFragment;
        fastMovingFragment = new FastMovingFragment();
        Bundle bundle = new Bundle();
        // The fast-moving tab is always given an explicit null under vehicleModelId.
        bundle.putString("vehicleModelId", null);
        fastMovingFragment.setArguments(bundle);
        adapter.addFragment(fastMovingFragment, getString(R.string.tyre_fast_moving));
        adapter.addFragment(CategoryFragment.newInstance(), getString(R.string.search_by_category));
        adapter.addFragment(BrandFragment.newInstance(), getString(R.string.search_by_brand));

        // With only three pages and a limit of 3, every page stays attached once created, so
        // switching tabs does not rebuild them.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // The cast requires the host to be a MainActivity. It is cached here so that
        // selectActiveTab can read pendingTabIndex later.
        mainActivity = (MainActivity) activity;
        binding.viewPager.setCurrentItem(mainActivity.pendingTabIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
