/*
 * Sample screen with a banner of four remote images plus a video handed to BannerHeaderFactory.
 * Tapping a page shows a toast with its position. The video plays only while page 0 is selected
 * and pauses when the activity pauses. onCreate builds videoBanner in initBanner, and onPause
 * relies on it through its header holder.
 */
package com.zalnolix.egarage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.common.ToastHelper;
import com.stx.xhb.androidx.XBanner;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.videobanner.BannerHeaderFactory;
import com.zalnolix.egarage.videobanner.PromotionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import app.listener.ItemClickListener;

/**
 * 這里測試一些初始化樣例
 */
public class TestActivity extends AppCompatActivity implements ItemClickListener {

    private UltimateRecyclerView recyclerView;
    private ImageView imageView;
    private TextView textView;
    private String url;
    private BannerHeaderFactory videoBanner;
    File file = null;

    private void initBanner() {
        XBanner banner = findViewById(R.id.xb_promotion_banner);
        // Raw List, so the PromotionItem entries reach setBannerData without a generic type check.
        List promotionInfoList = new ArrayList<>();
        promotionInfoList.add(new PromotionItem("https://photo.tuchong.com/250829/f/31548923.jpg"));
        promotionInfoList.add(new PromotionItem("https://photo.tuchong.com/46728/f/20138526.jpg"));
        promotionInfoList.add(new PromotionItem("https://photo.tuchong.com/392724/f/16858773.jpg"));
        promotionInfoList.add(new PromotionItem("https://photo.tuchong.com/408963/f/18401047.jpg"));

        // The factory is kept in a field so the page listener and onPause can reach its header
        // holder's video view.
        videoBanner = new BannerHeaderFactory("http://vfx.mtime.cn/Video/2019/03/18/mp4/190318231014076505.mp4");
        banner.setBannerData(promotionInfoList, videoBanner);
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                ToastHelper.showToast(TestActivity.this, "点击了" + position);
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.i("onPageSelected=", position + "");
                // Position 0 is treated as the video page; swiping from 0 to 1 pauses the video
                // and coming back to 0 starts it again.
                if (position == 0) {
                    videoBanner.headerHolder.videoView.start();
                } else {
                    videoBanner.headerHolder.videoView.pause();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("onPageScrolled=", position + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("ScrollStateChanged=", state + "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 reloads url into imageView with Glide; other results get just the
        // super call.
        if (requestCode == 1000) {
            Glide.with(this).load(url).into(imageView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        recyclerView = findViewById(R.id.recyclerview);
        imageView = findViewById(R.id.iv_image);
        textView = findViewById(R.id.tv_photo);
        initBanner();
    }


    @Override
    protected void onPause() {
        // The video is paused before super.onPause, so playback stops whenever the activity leaves
        // the foreground.
        videoBanner.headerHolder.videoView.pause();
        super.onPause();
    }

    @Override
    public void onItemClick(int position, View childView) {

    }
}
