/*
 * Shows a three-page first-run guide in a ViewPager, with a row of dots and a cursor that slides
 * with the swipe. initViews builds the page data with setData, looks up the views, then calls
 * initData, which attaches the adapter, draws one dot per page and measures the dot spacing after
 * layout. onPageScrolled moves the cursor by that spacing, and the start button appears only on
 * the last page. The back key is swallowed, so the start button is the only exit; it saves the
 * "isFirst" preference, opens the main screen and finishes.
 */
package com.zalnolix.egarage.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.util.PrefsUtils;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.GuidePagerAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.GuideData;
import com.zalnolix.egarage.util.LanguageUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import app.click.ClickBinder;

import java.util.ArrayList;

/**
 * 操作引导页面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private ArrayList<GuideData> guides;
    private LinearLayout indicatorContainer;
    private View indicatorCursor;
    /**
     * Pixel distance between the left edges of neighbouring dots, measured after layout; it stays
     * 0 until then, which keeps the cursor at the left edge.
     */
    private int indicatorSpacing;
    /**
     * Keeps its default of 1 only when guides is null; otherwise initData replaces it with the
     * page count.
     */
    private int pageCount = 1;
    private TextView startButton;

    private void initData() {
        pager.setAdapter(new GuidePagerAdapter(this, guides));
        pager.setOnPageChangeListener(this);

        if (guides != null) {
            pageCount = guides.size();
        }

        // Dots are built only for two or more pages, which also guarantees that children 0 and 1
        // exist when the spacing is measured below.
        if (pageCount > 1) {
            indicatorContainer.removeAllViews();
            if (pageCount == 1) {
                indicatorCursor.setVisibility(View.INVISIBLE);
            } else {
                for (int i = 0; i < pageCount; i++) {
                    View seg = new View(hostActivity);
                    seg.setBackgroundResource(R.drawable.bg_seg_white);
                    // Each dot is 7dp square and every dot after the first gets a 10dp left
                    // margin, so neighbouring left edges end up 17dp apart in pixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SystemUtil.dp2px(7), SystemUtil.dp2px(7));
                    if (i > 0) params.leftMargin = SystemUtil.dp2px(10);
                    seg.setLayoutParams(params);
                    indicatorContainer.addView(seg);
                }

                indicatorContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the spacing is measured once, on
                        // the first layout pass.
                        indicatorContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        indicatorSpacing = indicatorContainer.getChildAt(1).getLeft() - indicatorContainer.getChildAt(0).getLeft();
                    }
                });
            }
        }
    }

    @Override
    public void initViews() {
        // setData must run before initData, which reads guides for the adapter and the page count.
        setData();
        pager = (ViewPager) findViewById(R.id.pager);
        indicatorContainer = (LinearLayout) findViewById(R.id.indicator_container);
        indicatorCursor = findViewById(R.id.indicator_cursor);
        startButton = (TextView) findViewById(R.id.start);
        ClickBinder.bind(startButton, this);
        initData();
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.start: {
                gotoMain();
            }
            break;
        }
    }

    private void gotoMain() {
        PrefsUtils.saveString("isFirst", "first");
        UIHelper.gotoMainActivity(hostActivity);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the activity being destroyed before initViews has found the pager.
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true on the back key-down skips the default back handling, so the guide can't
        // be dismissed this way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position < guides.size()) {
            int length = indicatorSpacing;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorCursor.getLayoutParams();
            // The margin is whole pages passed plus the current swipe fraction, times the dot
            // spacing. With a spacing of 34px, position 1 and offset 0.5 give 17 + 34 = 51px.
            params.leftMargin = (int) (length * positionOffset) + position * length;
            indicatorCursor.setLayoutParams(params);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only the last index, 2 for the three pages built here, shows the start button; every
        // other page hides it with GONE.
        if (position == guides.size() - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
    }

    private void setData() {
        guides = new ArrayList<>();
        // The count is fixed at three pages. Only the first page picks its image by language,
        // using the _tai drawable when LanguageUtils.isTai is true.
        for (int i = 0; i < 3; i++) {
            GuideData guideData = new GuideData();
            if (i == 0) {
                if (LanguageUtils.isTai(hostActivity)) {
                    guideData.setDrable(R.drawable.img_launch1_tai);
                } else {
                    guideData.setDrable(R.drawable.img_launch1);
                }
                guideData.setTitle(getResources().getString(R.string.title1));
                guideData.setDescription(getResources().getString(R.string.description1));
            } else if (i == 1) {
                guideData.setDrable(R.drawable.img_launch2);
                guideData.setTitle(getResources().getString(R.string.title2));
                guideData.setDescription(getResources().getString(R.string.description2));
            } else {
                guideData.setDrable(R.drawable.img_launch3);
                guideData.setTitle(getResources().getString(R.string.title3));
                guideData.setDescription(getResources().getString(R.string.description3));
            }
            guides.add(guideData);
        }
    }

    @Override
    public void refreshSession() {
    }

    @Override
    public void initListeners() {
        // The layout is set here, so this must run before initViews, whose findViewById calls
        // depend on it.
        setContentView(R.layout.activity_guide);
    }
}
