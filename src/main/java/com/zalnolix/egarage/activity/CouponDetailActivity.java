/*
 * Shows one coupon passed in the launch intent under "coupon": its name, type label, validity
 * range and usage rules. Nothing is filled in when the extra is missing.
 */
package com.zalnolix.egarage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.http.bean.CouponBean;
import com.zalnolix.egarage.util.DateFormatUtil;

import app.click.ClickBinder;

/**
 * Coupon detail page。
 */
public class CouponDetailActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView titleText;
    private TextView couponName; // Coupon name
    private TextView couponTypeText; // Coupon type
    private TextView validityText; // Coupon validity period
    private TextView useRuleText; // Coupon usage rules

    private CouponBean coupon;

    private void initListener() {
        ClickBinder.bind(backLayout, this);
    }

    /**
     * Assumes coupon is non-null; initViews only calls this after that check.
     */
    private void setData(){
        titleText.setText(getResources().getString(2131755314));

        couponName.setText(coupon.getName());

        // Only "FULL_SUB_COUPON" and "SHIPPING_COUPON" get a label; any other type leaves the text
        // view as the layout defines it.
        switch (coupon.getCouponType()){
            case "FULL_SUB_COUPON":
                couponTypeText.setText(getResources().getString(2131755184));
                break;

            case "SHIPPING_COUPON":
                couponTypeText.setText(getResources().getString(2131756224));
                break;
        }

        long startTime = coupon.getUseStartTime();
        long endTime = coupon.getUseEndTime();
        // Both timestamps are turned into strings, formatted as "yyyy.MM.dd" and joined with "-";
        // the two leading spaces added below separate the range from the label before it.
        String time = DateFormatUtil.parseFormatGMTDate(startTime + "","yyyy.MM.dd") + "-"
                + DateFormatUtil.parseFormatGMTDate(endTime + "","yyyy.MM.dd");
        validityText.setText("  " + time);
        useRuleText.setText(coupon.getUseRule());

    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        coupon = (CouponBean)intent.getSerializableExtra("coupon");

        backLayout = findViewById(R.id.ll_back);
        titleText = findViewById(R.id.txt_header);
        couponName= findViewById(R.id.txt_coupon_name);
        couponTypeText = findViewById(R.id.txt_coupon_type);
        validityText = findViewById(R.id.txt_validity);
        useRuleText = findViewById(R.id.txt_rules);


        initListener();

        // Views and the back listener are set up even without a coupon, so the page still opens
        // and can be closed.
        if (coupon != null){
            setData();
        }

    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_coupon_detail);
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
        }

    }
}
