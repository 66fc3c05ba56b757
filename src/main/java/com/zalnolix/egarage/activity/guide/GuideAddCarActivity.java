/*
 * Shows a full-screen guide over the add-car flow, with the car number passed in the "carNum"
 * extra. initListeners inflates the layout, and initViews then finds the views, clears the stored
 * "showSearchGuide" flag and fills in the number. The guide closes when the tv_know button is
 * tapped or when a touch reaches the activity. Key presses are swallowed.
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

//新用户添加车辆引导
public class GuideAddCarActivity extends BaseActivity {
    @Override
    public void initViews() {
        // If the extra is absent, carNum is null, and setText then shows empty text.
        carNum = getIntent().getStringExtra("carNum");

        closeButton = findViewById(R.id.tv_know);
        carNumText = findViewById(R.id.tv_car_num);

        MMKVUtils.putBoolean("showSearchGuide", false);

        bindClickListeners();

        initExtraViews();
        initData();
    }

    private void initExtraViews() {

    }

    private void initData() {
        carNumText.setText(carNum);
    }

    @Override
    public void checkPasswordStatus() {

    }

    private TextView closeButton;
    private TextView carNumText;
    private String carNum;

    private void bindClickListeners() {
        ClickBinder.bind(closeButton, this);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_guide_add_car);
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
        // Any touch that no child view consumes closes the guide, whether it is a press or a
        // release.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is reported as handled and never reaches the superclass handler.
        return true;
    }
}
