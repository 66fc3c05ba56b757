/*
 * Shows a guide screen and clears the stored "showMineGuide" flag first thing in initViews, so the
 * flag is cleared however the guide is left. The layout is inflated in initListeners. The only
 * bound control is tv_know, which finishes the activity, and any touch the views do not consume
 * finishes it too.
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

//个人中心引导
public class GuideMineActivity extends BaseActivity {
    @Override
    public void initViews() {
        MMKVUtils.putBoolean("showMineGuide", false);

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
        setContentView(R.layout.activity_guide_mine2);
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
        // Every key press is reported as handled without reaching the superclass.
        return true;
    }
}
