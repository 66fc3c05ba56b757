/*
 * Full-screen page with a single button that passes the user to another app through a view intent
 * carrying the cached user token, then closes itself. onKeyDown consumes every key except back,
 * which it reports as unhandled.
 */
package com.zalnolix.egarage.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cache.CacheUtil;
import app.click.ClickBinder;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.util.SchemeUtils;

import java.util.List;

public class AuthorActivity extends BaseActivity {
    private GradientDrawable layoutBackground;
    private GradientDrawable textBackground;

    @Override
    public void initViews() {
        LinearLayout ll_container = findViewById(R.id.ll_container);
        TextView tv_btn = findViewById(R.id.tv_btn);
        ll_container.setBackground(layoutBackground);
        tv_btn.setBackground(textBackground);
        ClickBinder.bind(tv_btn, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are applied before super.onCreate, because
        // window features must be requested before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_author);
    }

    @Override
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.tv_btn) {
            PackageManager packageManager = getPackageManager();
            // The token is read from CacheUtil when the button is clicked and appended to the
            // query string. The intent is only started if some installed activity resolves it;
            // otherwise the hand-off is skipped.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("partnerapp://store.example?token=" + CacheUtil.get("userToken")));
            List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
            if (!infos.isEmpty()) {
                startActivity(intent);
            }
            // The stored scheme is cleared and the page finishes whether or not the other app was
            // opened.
            SchemeUtils.clearScheme();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false reports back as unhandled, while returning true consumes every other
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return true;
        }
    }
}
