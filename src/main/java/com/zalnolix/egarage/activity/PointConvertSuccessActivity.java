/*
 * Shows a points-earned card that stays up until the confirm area is tapped. initViews puts the
 * "point" extra into the label, then sizes the card from the screen width.
 */
package com.zalnolix.egarage.activity;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.util.SystemUtil;

import app.click.ClickBinder;

public class PointConvertSuccessActivity extends BaseActivity {
    private RelativeLayout cardLayout;

    /**
     * Fits the card to the screen width minus 18 dp per side while keeping its 337:344 shape: at
     * 1080 px and 3x density, width is 1080 − 108 = 972 and height is 972 × 344 / 337 = 992 after
     * truncation.
     */
    private void initData() {
        int totalHorizontalPadding = SystemUtil.dp2px(18) * 2;
        int originalWidth = 337;
        int originalHeight = 344;

        int availableWidth = SystemUtil.getDisplayAreaWidth() - totalHorizontalPadding;
        int calculatedHeight = (int) (availableWidth * (double) originalHeight / originalWidth);

        // The cast requires the card's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
        layoutParams.width = availableWidth;
        layoutParams.height = calculatedHeight;

        cardLayout.setLayoutParams(layoutParams);
    }


    @Override
    public void initViews() {
        String point = getIntent().getStringExtra("point");
        cardLayout = findViewById(R.id.layout_card);

        TextView pointConvertText = findViewById(R.id.tv_points);
        LinearLayout confirmLayout = findViewById(R.id.layout_confirm);
        pointConvertText.setText(getString(2131755958) + "+ " + point);

        ClickBinder.bind(confirmLayout, this);
        initData();
    }

    @Override
    public void checkPasswordStatus() {
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_point_convert_success);
    }

    @Override
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.layout_confirm) {
            finish();
        }
    }

    /**
     * Returns true for every key, back included, so only the confirm tap closes this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
