/*
 * Shows a search guide that marks which of two filters, brand and category, already hold a value;
 * the values come from the "brandNum" and "categoryNum" extras. initViews places the two count
 * labels by screen width and then styles each filter as selected or unselected. Unlike the other
 * guides, it binds no buttons and writes no stored flag. It closes only when a touch reaches the
 * activity, and it swallows key presses.
 */
package com.zalnolix.egarage.activity.guide;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;

public class GuideEggSearchActivity extends BaseActivity {
    @Override
    public void initViews() {
        Intent intent = getIntent();
        brandNum = intent.getStringExtra("brandNum");
        categoryNum = intent.getStringExtra("categoryNum");

        categoryText = findViewById(R.id.tv_category_num);
        brandText = findViewById(R.id.tv_brand_num);
        categoryTitle = findViewById(R.id.tv_title_3);
        categoryIcon = findViewById(R.id.iv_category);
        brandTitle = findViewById(R.id.tv_title_2);
        brandIcon = findViewById(R.id.iv_brand);

        applyLayoutMargins();
        initData();
    }

    @Override
    public void checkPasswordStatus() {

    }

    private TextView categoryText;
    private TextView brandText;
    private TextView categoryTitle;
    private TextView brandTitle;
    private ImageView categoryIcon;
    private ImageView brandIcon;

    private String brandNum;
    private String categoryNum;

    private void applyLayoutMargins() {
        // Both casts require the labels to sit directly in a RelativeLayout; otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams brandTextLayoutParams = (RelativeLayout.LayoutParams) brandText.getLayoutParams();
        RelativeLayout.LayoutParams categoryTextLayoutParams = (RelativeLayout.LayoutParams) categoryText.getLayoutParams();
        // The brand label goes at half the display width minus 32 dp, and the category label at
        // three quarters minus 40 dp. Integer division truncates first: with a width of 1080 and
        // dp2px(32) giving 96, the brand margin is 1080/4*2 - 96 = 444, and a width of 1081 gives
        // the same result.
        brandTextLayoutParams.leftMargin = SystemUtil.getDisplayAreaWidth() / 4 * 2 - SystemUtil.dp2px(32);
        categoryTextLayoutParams.leftMargin = SystemUtil.getDisplayAreaWidth() / 4 * 3 - SystemUtil.dp2px(40);
        brandText.setLayoutParams(brandTextLayoutParams);
        categoryText.setLayoutParams(categoryTextLayoutParams);
    }

    private void initData() {
        // A count that StringUtils.isBlank rejects hides the label and shows the unselected icon
        // with a grey title. Otherwise the count is shown with the selected icon and the highlight
        // colour.
        if (!StringUtils.isBlank(brandNum)) {
            brandText.setVisibility(View.VISIBLE);
            brandText.setText(brandNum);
            brandIcon.setBackgroundResource(R.mipmap.ic_selected);
            brandTitle.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.colorFF6611));
        } else {
            brandText.setVisibility(View.GONE);
            brandIcon.setBackgroundResource(R.mipmap.ic_unselected);
            brandTitle.setTextColor(hostActivity.getResources().getColor(R.color.color888888));
        }

        if (!StringUtils.isBlank(categoryNum)) {
            categoryText.setVisibility(View.VISIBLE);
            categoryText.setText(categoryNum);
            categoryIcon.setBackgroundResource(R.mipmap.ic_selected);
            categoryTitle.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.colorFF6611));
        } else {
            categoryText.setVisibility(View.GONE);
            categoryIcon.setBackgroundResource(R.mipmap.ic_unselected);
            categoryTitle.setTextColor(hostActivity.getResources().getColor(R.color.color888888));
        }
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_guide_egg_search);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the views do not consume closes the guide; this is the only way out.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
