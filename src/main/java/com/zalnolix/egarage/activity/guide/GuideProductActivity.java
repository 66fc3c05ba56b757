/*
 * Third step of the home guide chain, opened by GuideOeActivity and opening GuideChatActivity. It
 * reads the vertical offset from the "marginTon" extra and clears the stored
 * "showHomeProductGuide" flag. It moves the guide box below that offset and insets the arrow and
 * the middle block by a sixth of the width left after 48 dp. The next button or a touch release
 * advances; the skip button clears only the chat flag and finishes.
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

//首页商品列表引导
public class GuideProductActivity extends BaseActivity {
    @Override
    public void initViews() {
        Intent intent = getIntent();

        marginTop = intent.getIntExtra("marginTon", 0);

        MMKVUtils.putBoolean("showHomeProductGuide", false);

        guideLayout = findViewById(R.id.ll_guide);
        skipButton = findViewById(R.id.tv_top_right);
        guideArrow = findViewById(R.id.ll_category);
        nextButton = findViewById(R.id.tv_know);
        middleLayout = findViewById(R.id.ll_middle);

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
    private LinearLayout middleLayout;


    private void bindClickListeners() {
        ClickBinder.bind(skipButton, this);
        ClickBinder.bind(nextButton, this);
    }

    private void applyLayoutMargins() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
        // This uses the same 56 dp drop below the passed offset as the other chain steps.
        layoutParams.topMargin = marginTop + SystemUtil.dp2px(56);
        guideLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams arrayLayoutParams = (RelativeLayout.LayoutParams) guideArrow.getLayoutParams();
        // The inset is the width less 48 dp, divided by six, plus 10 dp. With a width of 1080 and
        // dp2px giving 144 for 48 and 30 for 10, it is 936/6 + 30 = 186.
        arrayLayoutParams.rightMargin =
                (SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(48)) / 6 + SystemUtil.dp2px(10);
        guideArrow.setLayoutParams(arrayLayoutParams);

        RelativeLayout.LayoutParams middleLayoutParams = (RelativeLayout.LayoutParams) middleLayout.getLayoutParams();
        // The middle block takes the same 186-style value on both sides, so its insets are
        // symmetric.
        middleLayoutParams.leftMargin =
                (SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(48)) / 6 + SystemUtil.dp2px(10);
        middleLayoutParams.rightMargin =
                (SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(48)) / 6 + SystemUtil.dp2px(10);
        middleLayout.setLayoutParams(middleLayoutParams);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_guide_home_product);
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
        // Only the chat flag remains for later steps, because this step's own flag was cleared in
        // initViews.
        MMKVUtils.putBoolean("showHomeChatGuide", false);
        finish();
    }

    private void goToNext() {
        // The offset is forwarded even though GuideChatActivity does not read it.
        Intent intent = new Intent(hostActivity, GuideChatActivity.class);
        intent.putExtra("marginTon", marginTop);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Advancing only on ACTION_UP keeps the press of the same tap from advancing as well.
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
