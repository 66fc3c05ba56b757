/*
 * Shows a guide with text from the "content" extra and signals when it is dismissed. initViews
 * clears the stored "showSubOrderGuide" flag, then finds the views inflated by initListeners and
 * fills in the text. Both the tv_know button and any touch the views do not consume go through
 * closeAndPostEvent. That method finishes the activity and posts a GuideSubOrderEvent on the
 * default EventBus.
 */
package com.zalnolix.egarage.activity.guide;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.GuideSubOrderEvent;
import com.zalnolix.egarage.util.MMKVUtils;

import app.click.ClickBinder;

import org.greenrobot.eventbus.EventBus;

public class GuideSubOrderActivity extends BaseActivity {
    @Override
    public void initViews() {
        MMKVUtils.putBoolean("showSubOrderGuide", false);

        Intent intent = getIntent();
        content = intent.getStringExtra("content");

        closeButton = findViewById(R.id.tv_know);
        contentView = findViewById(R.id.tv_content);

        bindClickListeners();

        initData();
    }

    @Override
    public void checkPasswordStatus() {

    }

    private TextView closeButton;
    private TextView contentView;
    private String content;

    private void initData() {
        // If the extra is missing, content is null, and the TextView shows empty text.
        contentView.setText(content);
    }

    private void bindClickListeners() {
        ClickBinder.bind(closeButton, this);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_guide_sub_order);
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.tv_know:
                closeAndPostEvent();
                break;
            default:
        }
    }

    private void closeAndPostEvent() {
        finish();
        // finish() only requests the close, so the method goes on and posts the event afterwards.
        EventBus.getDefault().post(new GuideSubOrderEvent());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This runs on each touch event that reaches the activity, not only on release as in the
        // home guide chain.
        closeAndPostEvent();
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
