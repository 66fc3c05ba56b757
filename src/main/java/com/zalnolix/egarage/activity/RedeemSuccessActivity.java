/*
 * Confirmation screen after a redemption: it shows the spent points and a special note taken from
 * intent extras, and hides the title bar's right-hand item. Back finishes the screen, and the home
 * row opens the main activity through UIHelper.
 */
package com.zalnolix.egarage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.click.ClickBinder;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.util.UIHelper;

public class RedeemSuccessActivity extends BaseActivity {
    private LinearLayout homeLayout;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // Shows 0 when the "speedPoint" extra is missing.
        long speedPoint = intent.getLongExtra("speedPoint", 0);
        String specialNote = intent.getStringExtra("specialNote");
        TextView speedPointText = findViewById(R.id.tv_speed_point);
        LinearLayout backLayout = findViewById(R.id.ll_back);
        TextView titleView = findViewById(R.id.tv_title);
        TextView noteText = findViewById(R.id.tv_note);
        findViewById(com.netease.nim.uikit.R.id.ll_right).setVisibility(View.GONE);
        homeLayout = findViewById(R.id.ll_home);

        // Concatenating with "" turns the long into text, e.g. 150 becomes "150".
        speedPointText.setText(speedPoint + "");
        titleView.setText(getString(R.string.title_redeem_success));
        noteText.setText(specialNote);

        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(homeLayout, this);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_redeem_success);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back -> finish();
            // The home row goes to the main activity instead of finishing this one.
            case R.id.ll_home -> UIHelper.toMainActivity(hostActivity);
        }
    }
}
