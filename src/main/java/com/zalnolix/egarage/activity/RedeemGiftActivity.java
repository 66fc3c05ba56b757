/*
 * Shows one redeemable gift, fetched by the id passed in the "redeemId" extra, and offers a button
 * that opens a redeem dialog. initListeners sets the layout, and initViews then finds the views,
 * so that order is required. initViews also sizes the image, binds the clicks and starts the
 * request. A good response stores `redeemData` and fills the views; the redeem button does nothing
 * until that data is present.
 */
package com.zalnolix.egarage.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.click.ClickBinder;
import app.dialog2.RedeemDialog;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.RedeemGiftData;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.SystemUtil;

import retrofit2.Call;
import retrofit2.Response;

public class RedeemGiftActivity extends BaseActivity {
    private LinearLayout backLayout;
    private ImageView giftImage;
    private TextView speedPointText;
    private TextView nameText;
    private TextView termsText;
    private TextView redeemButton;
    /**
     * Null until a "200" response with data arrives; it gates the redeem button and supplies the
     * dialog's points, id and note.
     */
    private RedeemGiftData redeemData;

    private long redeemId;
    private RedeemDialog redeemDialog;

    @Override
    public void initViews() {
        // Defaults to 0 when the extra is missing, and 0 is still sent to getRedeemGift.
        redeemId = getIntent().getLongExtra("redeemId", 0);

        backLayout = findViewById(R.id.ll_back);
        TextView titleText = findViewById(R.id.tv_title);
        giftImage = findViewById(R.id.iv_gift_image);
        speedPointText = findViewById(R.id.tv_speed_point);
        nameText = findViewById(R.id.tv_name);
        termsText = findViewById(R.id.tv_terms);
        redeemButton = findViewById(R.id.tv_redeem_btn);

        titleText.setText(getString(R.string.title_redeem_gift));
        // The image height is set to the display-area width. The cast requires the image's parent
        // to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)giftImage.getLayoutParams();
        layoutParams.height = SystemUtil.getDisplayAreaWidth();
        giftImage.setLayoutParams(layoutParams);

        initListener();

        loadRedeemData();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_redeem_gift);
    }

    private void initListener() {
        // Clicks on both views are handled in onNoFastClick, which switches on their ids.
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(redeemButton, this);
    }

    private void loadRedeemData() {
        showLoadingDialog();
        ServiceProvider.getApiService().getRedeemGift(redeemId).enqueue(new ApiCallback<ApiResponse<RedeemGiftData>>() {
            @Override
            public void onFailure(Call<ApiResponse<RedeemGiftData>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<RedeemGiftData>> call,
                                   Response<ApiResponse<RedeemGiftData>> response) {
                // Only a "200" response with non-null data fills the views; in every other case
                // the screen stays blank, but the loading dialog is still dismissed.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    redeemData = response.body().getData();
                    if (redeemData != null) {
                        showGift(redeemData);
                    }
                }
                dismissLoading();
            }
        });
    }

    private void showGift(RedeemGiftData redeemData) {
        GlideUtils.loadImage(hostActivity, giftImage, redeemData.getPic(), com.netease.nim.uikit.R.drawable.ic_default);
        // ComponentUtil.getStringFormat formats the points, and the unit string is appended after
        // one space.
        String pointFormat = ComponentUtil.getStringFormat(hostActivity, redeemData.getSpeedPoints());
        speedPointText.setText(pointFormat + " " + getString(R.string.speed_point_unit));
        termsText.setText(redeemData.getTermConditions());
        nameText.setText(redeemData.getRedemptionName());
    }


    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back -> finish();
            case R.id.tv_redeem_btn -> {
                if (redeemData == null) {
                    return;
                }
                // The dialog is built once, from the data present at the first tap, and the same
                // instance is shown on later taps.
                if (redeemDialog == null) {
                    redeemDialog = new RedeemDialog(this,
                            redeemData.getSpeedPoints(), redeemData.getId(), redeemData.getSpecialNote());
                }
                // The dialog is not shown while the activity is finishing.
                if (!isFinishing()) {
                    redeemDialog.show();
                }
            }
        }
    }
}
