/*
 * Confirms that a review was sent and offers two ways out. The back area and one button finish the
 * screen, while the other button and the home area open the main screen. A points line shows only
 * when the "point" extra is not blank. initViews reads the extra, builds one rounded background
 * and looks up the views, and only then wires the clicks and fills the data, so every view
 * initData touches already exists.
 */
package com.zalnolix.egarage.activity;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import app.click.ClickBinder;

public class ReviewResultActivity extends BaseActivity {

    private GradientDrawable cornerBackground;
    private LinearLayout backLayout;
    private TextView titleText;
    private TextView homeButton;
    private TextView finishButton;
    private String point;
    private LinearLayout pointLayout;
    private TextView pointText;
    private LinearLayout homeLayout;

    /**
     * Both buttons get the same drawable instance.
     */
    private void initData() {
        homeButton.setBackground(cornerBackground);
        finishButton.setBackground(cornerBackground);
        // The line reads the tip text, two spaces, a plus sign and the value. For example, a point
        // of "10" ends in "+10".
        if (StringUtils.isBlank(point)) {
            pointLayout.setVisibility(View.GONE);
        } else {
            pointLayout.setVisibility(View.VISIBLE);
            pointText.setText(getString(R.string.point_get_tip) + "  " + "+" + point);
        }
    }

    private void initListener() {
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(finishButton, this);
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(homeLayout, this);
        ClickBinder.bind(homeButton, this);

    }

    @Override
    public void initViews() {
        point = getIntent().getStringExtra("point");
        int gradeomColor = getResources().getColor(R.color.color_fef4d0);
        int stockSolidColor = getResources().getColor(com.netease.nim.uikit.R.color.color_ec6d20);
        // Built once here from two colors and a radius value of 20, and set on both buttons in
        // initData.
        cornerBackground = CornerUtils.getShapeCorner(gradeomColor, 20, stockSolidColor);
        backLayout = findViewById(R.id.ll_left_back);
        titleText = findViewById(R.id.center_titlebar);
        homeButton = findViewById(R.id.center_button_img);
        finishButton = findViewById(R.id.center_button);
        pointLayout = findViewById(R.id.ll_point);
        pointText = findViewById(R.id.pointTv);
        // Hides the right-hand area of the title bar.
        findViewById(com.netease.nim.uikit.R.id.ll_right).setVisibility(View.GONE);
        homeLayout = findViewById(R.id.ll_home);

        titleText.setText(getString(R.string.finish));
        initListener();
        initData();
    }

    // Set the page content
    @Override
    public void initListeners() {
        setContentView(R.layout.activity_review_result);
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            // The back area and one button both finish; the image button and the home area both
            // lead to the main screen.
            case R.id.ll_left_back:
            case R.id.center_button:
                finish();
                break;
            case R.id.center_button_img:
            case R.id.ll_home:
                UIHelper.toMainActivity(hostActivity);
                break;
        }
    }
}
