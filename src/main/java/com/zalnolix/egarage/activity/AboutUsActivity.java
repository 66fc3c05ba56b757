/*
 * Shows a back button, a title and the installed app version; tapping back closes the screen.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityAboutUsBinding;

import app.click.ClickBinder;

/**
 *
 * 关于我们
 *
 */
@SuppressLint("NonConstantResourceId")
public class AboutUsActivity extends BaseActivity {
    /**
     * Assigned only in initListeners, and initViews reads binding.tvVersion, so initListeners must
     * run before initViews.
     */
    private ActivityAboutUsBinding binding;

    @Override
    public void initViews() {
        LinearLayout headLeftBack = findViewById(R.id.headLeftBack);
        ImageView imgLeft = findViewById(com.netease.nim.uikit.R.id.img_left);
        TextView tvTitle = findViewById(R.id.tv_title);
        imgLeft.setBackgroundResource(R.drawable.icon_left);
        tvTitle.setText(getString(R.string.activity_about));
        ClickBinder.bind(headLeftBack,this);
        try {
            // Reads this app's own package info; if the lookup fails the error is printed and the
            // version text keeps its layout default.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            binding.tvVersion.setText(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initListeners() {
        binding = ActivityAboutUsBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
    }

    @Override
    public void onNoFastClick(View v) {
        // Only the back header is handled, and it simply finishes the activity.
        switch (v.getId()){
            case R.id.headLeftBack:
                finish();
                break;
        }
    }
}
