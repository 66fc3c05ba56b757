/*
 * Edits the server domain and applies it with a full restart. The input starts with the current
 * rootUrl. A confirm tap stores the trimmed text, relaunches the splash screen in a fresh task and
 * ends the process.
 */
package com.zalnolix.egarage.activity;

import app.config.AppConfig;
import app.util.PrefsUtils;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.util.StringUtils;

import app.click.ClickBinder;

/**
 * Hidden network switcher (shake, or eleven taps on the home page): stores another server domain
 * in network_domain and restarts the app, since rootUrl and the API client are built once.
 */
public class ChangeNetActivity extends BaseActivity {

    private EditText domainInput;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_change_net);
        domainInput = findViewById(R.id.et_input);
        domainInput.setText(AppConfig.rootUrl);
        ClickBinder.bind(findViewById(R.id.tv_confirm), this);
    }

    @Override
    public void onNoFastClick(View v) {
        String domain = domainInput.getText().toString().trim();
        // Blank input is ignored, so an empty domain is never stored from here.
        if (StringUtils.isBlank(domain)) {
            return;
        }
        // This key must match the one PrefsUtils.getNetworkDomain reads.
        PrefsUtils.saveNetworkDomain("network_domain", domain);
        finish();
        startActivity(new Intent(this, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Ending the process discards the rootUrl and API client already held in memory.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
