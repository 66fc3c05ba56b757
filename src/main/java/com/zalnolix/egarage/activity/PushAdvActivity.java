/*
 * Shows one pushed promotion as a full-screen advert with an image and text, taken from the
 * intent's serialized extra or fetched by bulletin id when that extra is absent. initListeners
 * sets the layout, and initViews then looks up the views and either renders at once or starts
 * loadPromotion, whose callback stores the promotion and renders it. The close button records a
 * statistic on the ad id and finishes. The skip button does the same only when the promotion
 * allows skipping, and may first open a web page or a product detail.
 */
package com.zalnolix.egarage.activity;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import app.click.ClickBinder;
import app.util.ToastUtils;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.PromotionData;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * push广告
 */
public class PushAdvActivity extends BaseActivity {

    private LinearLayout closeLayout;
    private ImageView adImage;
    private TextView contentText;
    private LinearLayout skipLayout;

    /**
     * Null until it arrives by intent or by a successful load; every click is ignored while it is
     * null.
     */
    private PromotionData promotion;
    /**
     * Defaults to 0 when the intent carries no bulletinId, and is used only as the fetch argument.
     */
    private long bulletinId;

    private void initListener() {
        ClickBinder.bind(closeLayout, this);
        ClickBinder.bind(skipLayout, this);
    }

    /**
     * Fetches the promotion when none came with the intent. A non-200 code shows the server
     * message and closes the screen, as does any outcome that leaves no promotion to show.
     */
    private void loadPromotion() {
        showLoadingDialog();
        ServiceProvider.getApiService().getBulletinPromotion(bulletinId).enqueue(new ApiCallback<ApiResponse<PromotionData>>() {
            @Override
            public void onFailure(Call<ApiResponse<PromotionData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
                finish();
            }

            @Override
            public void onResponse(Call<ApiResponse<PromotionData>> call, Response<ApiResponse<PromotionData>> response) {
                super.onResponse(call, response);
                if (response.body() != null) {
                    if ("200".equals(response.body().getCode())) {
                        promotion = response.body().getData();
                        showPromotion();
                    } else {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        finish();
                    }

                }
                // The fetch only starts when promotion was null, so a null body or a 200 code with
                // no data also ends the screen here.
                dismissLoading();
                if (promotion == null) {
                    finish();
                }
            }
        });
    }

    private void showPromotion() {
        if (promotion != null) {
            // The image is requested at 264 by 123 dp, with the default drawable as placeholder.
            GlideUtils.loadCustomImage(hostActivity, adImage, promotion.getImgUrl(), SystemUtil.dp2px(264f), SystemUtil.dp2px(123f), R.drawable.ic_default);
            contentText.setText(promotion.getContent());
        }
    }

    @Override
    public void checkPasswordStatus() {

    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        promotion = (PromotionData) intent.getSerializableExtra("advData");
        bulletinId = intent.getLongExtra("bulletinId", 0l);

        closeLayout = findViewById(R.id.ll_close);
        adImage = findViewById(R.id.iv_ad);
        contentText = findViewById(R.id.tv_content);
        skipLayout = findViewById(R.id.ll_skip);

        // A promotion passed in the intent is shown without any network call.
        if (promotion != null) {
            showPromotion();
        } else {
            loadPromotion();
        }
        initListener();
    }

    @Override
    public void initListeners() {
        // Sets the layout that initViews searches with findViewById, so this must have run before
        // initViews.
        setContentView(R.layout.activity_push_adv);
    }

    @Override
    public void onNoFastClick(View view) {
        if (promotion == null) return;
        switch (view.getId()) {
            case R.id.ll_close:
                StatisUtils.statisticPushAdv(promotion.getAdId());
                finish();
                break;
            // Skip does nothing unless the promotion allows skipping. In that case an activity URL
            // takes priority over a SKU, and a SKU id of 0 or less opens nothing, but the ad is
            // still counted and the screen closes.
            case R.id.ll_skip:
                //跳转链接
                if (promotion.isSkip()) {
                    if (!StringUtils.isBlank(promotion.getActivityUrl())) {
                        UIHelper.go2Web(hostActivity, promotion.getActivityUrl());
                    } else {
                        //sku活动，跳转商品详情
                        if (promotion.getSkuOrgId() > 0) {
                            UIHelper.gotoGoodDetailActivity(hostActivity, String.valueOf(promotion.getSkuOrgId()), promotion.getVehicleModelId(), promotion.getOeNumber());
                        }
                    }
                    StatisUtils.statisticPushAdv(promotion.getAdId());
                    finish();
                }


                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, back included, so the screen is left only through its buttons or the
        // load outcomes.
        return true;
    }
}
