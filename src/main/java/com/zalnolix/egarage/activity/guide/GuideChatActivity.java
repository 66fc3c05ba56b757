/*
 * Shows the chat guide over the home product list, the last step of the chain that
 * GuideVehicleActivity starts. It clears the stored "showHomeChatGuide" flag as soon as initViews
 * runs, so the flag is cleared however the guide is left. It ignores the "marginTon" extra that
 * GuideProductActivity passes. It closes on tv_know or on any touch the views do not consume, and
 * it swallows key presses.
 */
package com.zalnolix.egarage.activity.guide;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.util.MMKVUtils;

import app.click.ClickBinder;

//商品列表点聊天引导
public class GuideChatActivity extends BaseActivity {
    @Override
    public void initViews() {
        MMKVUtils.putBoolean("showHomeChatGuide", false);

        closeButton = findViewById(R.id.tv_know);

        bindClickListeners();

        initExtraViews();
        initData();
    }

    private void initExtraViews() {

    }

    private void initData() {

    }

    @Override
    public void checkPasswordStatus() {

    }

    private TextView closeButton;

    private void bindClickListeners() {
        ClickBinder.bind(closeButton, this);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_guide_home_chat);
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
