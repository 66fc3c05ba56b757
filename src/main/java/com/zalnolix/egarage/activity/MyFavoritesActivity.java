/*
 * Shows the user's favorites as three swipeable pages (products, fast-moving items and categories)
 * with a tab strip tied to the same ViewPager. initViews fills the fragment and title lists,
 * styles the tabs, then attaches the adapter. The adapter reads both lists, so they must be filled
 * first and stay index-aligned.
 */
package com.zalnolix.egarage.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.fragment.FavoriteCategoryFragment;
import com.zalnolix.egarage.fragment.FavoriteFastMovingFragment;
import com.zalnolix.egarage.fragment.FavoriteProductFragment;

import app.click.ClickBinder;

import java.util.ArrayList;
import java.util.List;

public class MyFavoritesActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    //tabLayout的名称数组
    private final ArrayList<String> titles = new ArrayList<>();
    /**
     * Page fragments, kept in step with titles by index; getItem reads from this list while
     * getCount comes from titles.
     */
    private List<Fragment> fragments = null;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    //添加Fragment到集合中
    private void initFragments() {
        //创建Fragment集合
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        // The order here must match the title order in initTabs, since position i pairs
        // fragments[i] with titles[i]. Calling this again appends three more fragments instead of
        // replacing them.
        FavoriteProductFragment fragment = FavoriteProductFragment.newInstance();
        FavoriteFastMovingFragment fragment1 = new FavoriteFastMovingFragment();
        FavoriteCategoryFragment fragment2 = new FavoriteCategoryFragment();

        fragments.add(fragment);
        fragments.add(fragment1);
        fragments.add(fragment2);
    }

    //初始化TabLayout
    private void initTabs() {
        // Each call appends three titles, so one call gives exactly three tabs.
        titles.add(getString(R.string.favorite_product));
        titles.add(getString(R.string.fast_moving));
        titles.add(getString(R.string.favorite_category));
        // The selected tab's indicator and text share one colour resource; unselected text uses
        // another.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorFF6611));
        tabLayout.setTabTextColors(getResources().getColor(R.color.color666666), getResources().getColor(R.color.colorFF6611));
    }

    private void setData() {
        // The activity registers for page changes, though its callbacks are empty. An offscreen
        // limit of 3 keeps all three fragments alive while swiping.
        viewPager.addOnPageChangeListener(this);
        //设置ViewPager预加载
        viewPager.setOffscreenPageLimit(3);
        //添加适配器
        FavoritesPagerAdapter adapter = new FavoritesPagerAdapter(getSupportFragmentManager());
        // setupWithViewPager builds the tabs from getPageTitle, so the adapter must be set before
        // it.
        viewPager.setAdapter(adapter);
        //TabLayout加载viewPager
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initViews() {
        TextView tv_center_title = findViewById(R.id.tv_title);
        LinearLayout ll_layout_back = findViewById(R.id.ll_layout_back);
        tabLayout = findViewById(R.id.tab_favorites_contents);
        viewPager = findViewById(R.id.vp_favorite_content);

        initFragments();
        initTabs();
        setData();
        ClickBinder.bind(ll_layout_back, this);
        tv_center_title.setText(getString(R.string.my_favorite));
    }

    @Override
    public void initListeners() {
        // Sets the layout; initViews looks up its views through findViewById and relies on this
        // having run first.
        setContentView(R.layout.activity_my_favorite);

    }

    @Override
    public void onNoFastClick(View v) {
        // Only the back area is bound to this handler, and it closes the screen.
        if (v.getId() == R.id.ll_layout_back) {
            finish();
        }
    }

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
     * The page count comes from titles while pages come from fragments, so both lists must hold
     * the same number of entries.
     */
    private class FavoritesPagerAdapter extends FragmentPagerAdapter {


        private FavoritesPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }
}
