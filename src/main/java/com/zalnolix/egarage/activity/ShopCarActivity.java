/*
 * Shows the cart by itself: initViews builds a bare container in code and places a new
 * ShopCarFragment in it.
 */
package com.zalnolix.egarage.activity;

import android.widget.FrameLayout;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.fragment.ShopCarFragment;

/**
 * The cart on its own page (opened from product and search screens); the fragment's back arrow
 * closes it.
 */
public class ShopCarActivity extends BaseActivity {

    @Override
    public void initViews() {
        FrameLayout container = new FrameLayout(this);
        // The transaction finds its container by this id, so the id must be set before the replace
        // below.
        container.setId(R.id.fragment_man);
        setContentView(container);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_man, ShopCarFragment.newInstance()).commit();
    }
}
