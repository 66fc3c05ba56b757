/*
 * Shows a read-only list of the orders passed in the "orderlist" extra, with a back area that
 * closes the screen.
 */
package com.zalnolix.egarage.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.DriverOrdersAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.OrderInfoData;

import app.click.ClickBinder;

/**
 * The orders on their way to the customer, from the "orderlist" extra (home delivery strip or
 * order detail).
 */
public class DriverPositionActivity extends BaseActivity {

    @Override
    public void initViews() {
        setContentView(R.layout.activity_back_list);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        DriverOrdersAdapter adapter = new DriverOrdersAdapter(this, null);
        // An absent extra gives null, and no data is set; an extra of another type fails the cast.
        OrderInfoData orders = (OrderInfoData) getIntent().getSerializableExtra("orderlist");
        // An order object without a sell-order list is treated like a missing extra.
        if (orders != null && orders.getSellOrderList() != null) {
            adapter.setData(orders.getSellOrderList());
        }
        list.setAdapter(adapter);
        ClickBinder.bind(findViewById(R.id.ll_layout_back), this);
    }

    @Override
    public void onNoFastClick(View v) {
        // The back area is the only bound view, so any click here closes the screen.
        finish();
    }
}
