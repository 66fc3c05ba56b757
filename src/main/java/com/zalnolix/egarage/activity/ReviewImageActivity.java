/*
 * Shows one image, whose address comes from the "imgs" intent extra, in a full-screen pager. The
 * list handed to the adapter holds just that one entry. The adapter's tap callback and the back
 * area both call finish, and long presses on the photo are consumed so nothing else happens.
 */
package com.zalnolix.egarage.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.ReviewImageAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.photoview.HackyViewPager;

import app.click.ClickBinder;

import java.util.ArrayList;

/**
 * Full-screen viewer for a review image.
 */
public class ReviewImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Override
    public void initViews() {

        HackyViewPager mViewPager = findViewById(R.id.vp_picture);
        LinearLayout backLayout = findViewById(R.id.ll_left_back);
        // A missing extra still gives a one-item list, with a null entry.
        String reviewImage = getIntent().getStringExtra("imgs");

        ArrayList<String> mList = new ArrayList<>();
        mList.add(reviewImage);
        ClickBinder.bind(backLayout, this);
        ReviewImageAdapter mAdapter = new ReviewImageAdapter(hostActivity, mList);
        mAdapter.setOnClickTapListener(onTapListener);
        mAdapter.setPhotoLongClickLisener(onPhotoLongClickListener);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.center_activity_photos_scale);
    }

    /**
     * The page-change callbacks are empty; the screen does not react to paging.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }


    @Override
    public void finish() {
        // The exit animation is applied inside finish. Because the tap callback and the back area
        // both go through here, both get it.
        super.finish();
        overridePendingTransition(2130771980, 2130771981);
    }

    private final ReviewImageAdapter.TapListener onTapListener = this::finish;

    /**
     * Consumes long presses on the photo.
     */
    private final View.OnLongClickListener onPhotoLongClickListener = v -> true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flag are applied before super.onCreate, since a window
        // feature must be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_back:
                finish();
                break;
        }
    }
}
