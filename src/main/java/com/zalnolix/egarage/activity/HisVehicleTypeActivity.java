/*
 * Shows the vehicle type history screen. It adds itself to ActivityStack and reads the "type"
 * extra into vehicleType. It then sets the history title and back icon on the toolbar and places a
 * HisVehicleTypeFragment in the container.
 */
package com.zalnolix.egarage.activity;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.ImageLoader;

import app.manager.ActivityStack;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.fragment.HisVehicleTypeFragment;

public class HisVehicleTypeActivity extends BaseActivity {
    /**
     * Public, and filled from the "type" intent extra in initViews; null when that extra is
     * absent.
     */
    public String vehicleType;

    @Override
    public void initViews() {
        ActivityStack.getInstance().addActivity(this);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.title_history));
        vehicleType = getIntent().getStringExtra("type");
        ImageLoader.setToolbarIcon(hostActivity, toolbar, R.drawable.back_icon);
        HisVehicleTypeFragment hisVehicleTypeFragment = new HisVehicleTypeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, hisVehicleTypeFragment).commit();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_his_vehicle_type);
    }
}
