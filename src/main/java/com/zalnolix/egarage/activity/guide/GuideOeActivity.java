/*
 * Second step of the home guide chain: GuideVehicleActivity opens it, and it opens
 * GuideProductActivity. It reads a vertical offset from the "marginTon" extra and clears the
 * stored "showHomeOEGuide" flag. It places the guide box below that offset and its arrow at
 * mid-screen. The next button or a touch release passes the same offset on and finishes; the skip
 * button instead clears the flags of the remaining steps.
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

//首页OE车型引导
public class GuideOeActivity extends BaseActivity {
    @Override
    public void initViews() {
        Intent intent = getIntent();

        // The chain's sender and readers all use the key "marginTon" as spelled; if the extra is
        // missing, the offset is 0.
        marginTop = intent.getIntExtra("marginTon", 0);

        MMKVUtils.putBoolean("showHomeOEGuide", false);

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
        // With marginTop 300 and dp2px(56) giving 168, topMargin is 468.
        layoutParams.topMargin = marginTop + SystemUtil.dp2px(56);
        guideLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams arrayLayoutParams = (RelativeLayout.LayoutParams) guideArrow.getLayoutParams();
        // This is the integer half of the display width, for example 540 for a width of 1080 or
        // 1081.
        arrayLayoutParams.leftMargin = SystemUtil.getDisplayAreaWidth() / 2;
        guideArrow.setLayoutParams(arrayLayoutParams);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_guide_home_oe);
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

    /**
     * Skipping sets the product and chat flags to false as well; this step's own flag was already
     * cleared in initViews.
     */
    private void skipGuide() {
        MMKVUtils.putBoolean("showHomeProductGuide", false);
        MMKVUtils.putBoolean("showHomeChatGuide", false);
        finish();
    }

    private void goToNext() {
        Intent intent = new Intent(hostActivity, GuideProductActivity.class);
        intent.putExtra("marginTon", marginTop);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch advances, so the press of the same tap does not also start
        // GuideProductActivity.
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
        return true;
    }
}
