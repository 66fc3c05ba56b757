/*
 * Full-screen viewer for one picture passed as "picData", with zoom. Depending on the picture's
 * page value, it also shows a collect toggle and a button that opens a related detail screen.
 * initViews resolves the image URL, shows or hides the bars by page value, then wires gestures and
 * starts the download in setData. Glide downloads the image to a file, and the image's size
 * decides how the zoomable view starts. The page value again picks the target screen when the
 * detail button is tapped, and every close plays a slide-out animation.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.click.ClickBinder;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.LargePicData;
import com.zalnolix.egarage.util.CollectUtil;

import app.config.AppConfig;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;

import com.davemorrissey.labs.subscaleview.ImageViewState;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class LargePicActivity extends BaseActivity{

    private SubsamplingScaleImageView imageView;
    private ProgressBar progressBar;
    private LinearLayout collectBar;
    private ImageView collectIcon;
    private LinearLayout bottomBar;
    private TextView detailButton;
    /**
     * Absolute URL to download. Relative paths from picData get AppConfig.imagePartUrl in front,
     * and values already starting with "http" are kept as they are.
     */
    private String imageUrl;
    private LargePicData picData;
    private GestureDetector gestureDetector;
    private CollectUtil collectUtil;
    /**
     * Optional intent extra, forwarded to the goods detail screen only when present.
     */
    private String sourcePage;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        picData = intent.getParcelableExtra("picData");
        sourcePage = intent.getStringExtra("sourcePage");
        imageUrl = picData.getImgUrl();
        if (!imageUrl.startsWith("http")) {
            imageUrl = AppConfig.imagePartUrl + imageUrl;
        }
        imageView = findViewById(R.id.iv_pic);
        progressBar = findViewById(R.id.progress_bar);
        collectBar = findViewById(R.id.ll_collect);
        collectIcon = findViewById(R.id.iv_home_tab_icon);
        bottomBar = findViewById(R.id.ll_toolbar_right);
        detailButton = findViewById(R.id.btn_check_full);
        int pp = picData.getPage();
        // Page 0 hides both the collect bar and the detail button. Values other than 0, 1 and 2
        // leave the layout's own visibility.
        if (pp == 0) {
            //大图
            collectBar.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
        }
        switch (pp) {
            case 1 :
                // 蛋图
                collectBar.setVisibility(View.VISIBLE);
                detailButton.setVisibility(View.VISIBLE);
                // The collect icon starts selected only when isCollect is exactly "YES".
                if ("YES".equals(picData.getIsCollect())) {
                    collectIcon.setBackgroundResource(R.drawable.ic_collect_select);
                } else {
                    collectIcon.setBackgroundResource(R.drawable.ic_collect_enable);
                }
                break;
            case 2 :
                // 详情
                collectBar.setVisibility(View.GONE);
                detailButton.setVisibility(View.VISIBLE);
                break;
        }
        // Events go to gestureDetector, which initGestures creates just below, before any touch
        // can arrive. When it returns true, the image view's own touch handling is skipped for
        // that event.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        initGestures();
        setData();
    }

    /**
     * 手势识别.
     */
    private void initGestures() {
        // Besides gestures, this creates the collect helper with the picture data and icon. It
        // also routes taps on the close bar, collect bar and detail button to onNoFastClick.
        collectUtil = new CollectUtil(hostActivity, picData, collectIcon);
        ClickBinder.bind(bottomBar, this);
        ClickBinder.bind(collectBar, this);
        ClickBinder.bind(detailButton, this);

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap, one not followed by a second tap, resets zoom and
                // position.
                imageView.resetScaleAndCenter();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }
        });
    }

    /**
     * Opens the screen that matches the picture's page value and closes this viewer. Page 0 or any
     * other value does nothing.
     */
    private void openDetail() {
        int pp = picData.getPage();
        switch (pp) {
            case 1 :
                Intent intent1 = new Intent(hostActivity, EggSearchDetailActivity.class);
                intent1.putExtra("vehicleModelId", picData.getVehicleModelId());
                intent1.putExtra("secondOeCategoryId", picData.getOeCategoryId());
                intent1.putExtra("oeCategoryName", picData.getOeCategoryName());
                // Sends the raw image path from picData, not the prefixed imageUrl.
                intent1.putExtra("oeImg", picData.getImgUrl());
                startActivity(intent1);
                finish();
                break;
            case 2 :
                Intent intent2 = new Intent(hostActivity, GoodsDetailActivity.class);
                intent2.putExtra("skuOrgId", picData.getSkuOrgId());
                // Only non-null values go into the map, so the goods screen finds the key absent
                // rather than null. The OE category id is stored under "oeSubCategoryId".
                HashMap<String, Object> customerData = new HashMap<>();
                if (picData.getVehicleModelId() != null) {
                    customerData.put("vehicleModelId", picData.getVehicleModelId());
                }
                if (picData.getSelectName() != null) {
                    customerData.put("selectName", picData.getSelectName());
                }
                if (picData.getInputText() != null) {
                    customerData.put("inputText", picData.getInputText());
                }
                if (sourcePage != null) {
                    customerData.put("sourcePage", sourcePage);
                }
                if (picData.getThirdCategoryId() != null) {
                    customerData.put("thirdCategoryId", picData.getThirdCategoryId());
                }
                if (picData.getOeCategoryId() != null) {
                    customerData.put("oeSubCategoryId", picData.getOeCategoryId());
                }
                if (picData.getOeNumber() != null) {
                    intent2.putExtra("oeNumber", picData.getOeNumber());
                }
                if (picData.getVehicleModelId() != null) {
                    intent2.putExtra("vehicleModelId", picData.getVehicleModelId());
                }
                intent2.putExtra("customerData", customerData);
                hostActivity.startActivity(intent2);
                finish();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void setData() {
        // Zoom is capped at 15 times. The scale type set here holds until the download finishes
        // and a branch below sets it again.
        imageView.setMaxScale(15);
        imageView.setZoomEnabled(true);
        imageView.setMinimumScaleType(3);
        Glide.with(LargePicActivity.this).downloadOnly()
                .load(imageUrl)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        progressBar.setVisibility(View.GONE);
                        // The whole file is decoded only to read its width and height.
                        Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                        int wd = bitmap.getWidth();
                        int he = bitmap.getHeight();
                        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        // A picture counts as long when it is at least as tall as the display and,
                        // by integer division, at least three times as tall as wide. 1000 by 3000
                        // gives 3 and counts as long; 1000 by 2900 gives 2 and is shown as a
                        // normal picture.
                        if (he >= windowManager.getDefaultDisplay().getHeight()) {
                            if (he / wd >= 3) {
                                // 长图
                                imageView.setMinimumScaleType(2);
                                // Long pictures open at scale 2, with center (0, 0) and
                                // orientation 0, instead of the default starting view.
                                imageView.setImage(ImageSource.uri(Uri.fromFile(resource)),
                                                new ImageViewState(2, new PointF(0, 0), 0));
                            } else {
                                // 普通图
                                imageView.setMinimumScaleType(3);
                                imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                                imageView.setDoubleTapZoomStyle(3);
                            }

                        } else {
                            // 普通图
                            imageView.setMinimumScaleType(3);
                            imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                            imageView.setDoubleTapZoomStyle(3);
                        }

                    }

                    // Failure, clearing, destroy and stop all hide the progress bar, so it does
                    // not stay on screen when no image will arrive.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDestroy() {
                        super.onDestroy();
                        progressBar.setVisibility(View.GONE);
                    }

                    // The bar appears when the request starts and stays until the file is ready or
                    // another callback hides it.
                    @Override
                    public void onStart() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onStop() {
                        super.onStop();
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_large_pic);
    }

    /**
     * Every close, including those from openDetail and the close bar, plays the slide-out
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.to_top_in, R.anim.to_bottom_out);

    }

    /**
     * The window feature and full-screen flags come before super.onCreate, since a window feature
     * must be requested before the content view is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * ll_collect toggles collection through collectUtil, the right toolbar bar closes the screen,
     * and the detail button calls openDetail.
     */
    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_collect) {
            collectUtil.upDateCollect();
        } else if (id == R.id.ll_toolbar_right) {
            finish();
        } else if (id == R.id.btn_check_full) {
            openDetail();
        }
    }
}
