/*
 * First step of the home guide chain: it leads to GuideOeActivity, then GuideProductActivity, then
 * GuideChatActivity, each passing on the "marginTon" offset. initViews clears the stored
 * "showHomeVehicleGuide" flag. It places the guide box 56 dp below the offset and insets the arrow
 * from the left. The next button or a touch release advances; the skip button clears the flags of
 * all three later steps and finishes.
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

//首页车源引导
public class GuideVehicleActivity extends BaseActivity {
    @Override
    public void initViews() {
        MMKVUtils.putBoolean("showHomeVehicleGuide", false);

        Intent intent = getIntent();

        // If the extra is missing, the offset is 0, and the box sits 56 dp from the top.
        marginTop = intent.getIntExtra("marginTon", 0);

        guideLayout = findViewById(R.id.ll_guide);
        skipButton = findViewById(R.id.tv_top_right);
        guideArrow = findViewById(R.id.ll_category);
        nextButton = findViewById(R.id.tv_know);

        initExtraViews();
        bindClickListeners();

        applyLayoutMargins();
        initData();
    }

    private void initExtraViews() {

    }

    private void initData() {

    }

    @Override
    public void checkPasswordStatus() {

    }

    TextView skipButton;
    LinearLayout guideArrow;

    private TextView nextButton;
    private LinearLayout guideLayout;
    private int marginTop;


    private void bindClickListeners() {
        ClickBinder.bind(skipButton, this);
        ClickBinder.bind(nextButton, this);
    }

    private void applyLayoutMargins() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
        layoutParams.topMargin = marginTop + SystemUtil.dp2px(56);
        guideLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams arrayLayoutParams = (RelativeLayout.LayoutParams) guideArrow.getLayoutParams();
        // This left inset equals the right inset GuideProductActivity gives its arrow, (width - 48
        // dp) / 6 + 10 dp. For example, it is 186 for a width of 1080 when dp2px gives 144 and 30.
        arrayLayoutParams.leftMargin =
                (SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(48)) / 6 + SystemUtil.dp2px(10);
        guideArrow.setLayoutParams(arrayLayoutParams);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_guide_home_vehicle);
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.tv_top_right:
                skipGuide();
                break;
            case R.id.tv_know:
                goToNext();
                break;
            default:
        }
    }

    private void skipGuide() {
        // Clearing all three later flags ends the whole chain at once, whereas the next button
        // walks through the steps one at a time.
        MMKVUtils.putBoolean("showHomeOEGuide", false);
        MMKVUtils.putBoolean("showHomeProductGuide", false);
        MMKVUtils.putBoolean("showHomeChatGuide", false);
        finish();
    }

    private void goToNext() {
        Intent intent = new Intent(hostActivity, GuideOeActivity.class);
        intent.putExtra("marginTon", marginTop);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch advances, so the press of the same tap does not open
        // GuideOeActivity as well.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            goToNext();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the other guides, which return true, this reports every key press as unhandled,
        // and the superclass handler is not called.
        return false;
    }
}
