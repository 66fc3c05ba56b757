/*
 * Shows a guide over a goods detail screen and shows the "carNum" extra. Its highlight is lined up
 * with a horizontal offset passed in the "marginLeft" extra. initViews first clears the stored
 * "showGoodsDetailGuide" flag. It then finds the views inflated by initListeners, binds the close
 * button, shifts the layouts and fills in the number. It closes on tv_know or on any touch the
 * views do not consume, and it swallows key presses.
 */
package com.zalnolix.egarage.activity.guide;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.util.MMKVUtils;
import com.zalnolix.egarage.util.SystemUtil;

import app.click.ClickBinder;

public class GuideGoodsDetailActivity extends BaseActivity {
    @Override
    public void initViews() {
        MMKVUtils.putBoolean("showGoodsDetailGuide", false);

        Intent intent = getIntent();
        // If the extra is missing, marginLeft stays 0, and the header margin becomes minus 4 dp.
        marginLeft = intent.getIntExtra("marginLeft", 0);
        carNum = intent.getStringExtra("carNum");

        headerLayout = findViewById(R.id.rl_product);
        carNumText = findViewById(R.id.tv_car_num);
        guideLayout = findViewById(R.id.ll_category);
        guideText = findViewById(R.id.tv_guide_text);
        closeButton = findViewById(R.id.tv_know);

        bindClickListeners();
        applyLayoutMargins();

        initData();
    }

    @Override
    public void checkPasswordStatus() {

    }

    private TextView closeButton;
    private TextView carNumText;
    private TextView guideText;
    private RelativeLayout headerLayout;
    private LinearLayout guideLayout;
    private String carNum;
    private int marginLeft;

    private void applyLayoutMargins() {
        RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        RelativeLayout.LayoutParams guideLayoutParams = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
        RelativeLayout.LayoutParams guideTextParams = (RelativeLayout.LayoutParams) guideText.getLayoutParams();
        // All three offsets start from marginLeft less 4 dp. The guide box and its text sit a
        // further 22 dp in, and the text also gets that value as its right margin. With marginLeft
        // 200 and dp2px giving 12 and 66, the header margin is 188 and each other margin is 254.
        headerLayoutParams.leftMargin = marginLeft - SystemUtil.dp2px(4);
        guideLayoutParams.leftMargin = marginLeft - SystemUtil.dp2px(4) + SystemUtil.dp2px(22);
        guideTextParams.leftMargin = marginLeft - SystemUtil.dp2px(4) + SystemUtil.dp2px(22);
        guideTextParams.rightMargin = marginLeft - SystemUtil.dp2px(4) + SystemUtil.dp2px(22);
        headerLayout.setLayoutParams(headerLayoutParams);
        guideLayout.setLayoutParams(guideLayoutParams);
        guideText.setLayoutParams(guideTextParams);
    }

    private void initData() {
        carNumText.setText(carNum);
    }

    private void bindClickListeners() {
        ClickBinder.bind(closeButton, this);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_guide_goods_detail);
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.tv_know:
                finish();
                break;
            default:
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the views do not consume closes the guide, whether it is a press or a release.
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
