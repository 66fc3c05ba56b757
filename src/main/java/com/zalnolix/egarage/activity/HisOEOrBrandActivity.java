/*
 * Hosts the history screen for HisOEOrBrandFragment. It puts the history title and a back icon on
 * the toolbar and swaps the fragment into the container view. It finishes when a
 * SearchProductHisEvent is delivered on the main thread.
 */
package com.zalnolix.egarage.activity;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.ImageLoader;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.SearchProductHisEvent;
import com.zalnolix.egarage.fragment.HisOEOrBrandFragment;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class HisOEOrBrandActivity extends BaseActivity {
    @Override
    public void initViews() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.title_history));
        ImageLoader.setToolbarIcon(hostActivity, toolbar, R.drawable.back_icon);
        HisOEOrBrandFragment hisOEOrBrandFragment = new HisOEOrBrandFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, hisOEOrBrandFragment).commit();
    }

    /**
     * Any delivered SearchProductHisEvent closes this screen; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vehicleSelect(SearchProductHisEvent event) {
        finish();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_his_oe_brand);
    }
}
