/*
 * Toggles the favourite state of the product in picData. The current isCollect value picks either
 * the cancel call or the save call, and only a successful response flips isCollect and swaps the
 * icon. picData and collectIcon are the caller's own objects, so the caller sees the new state
 * once the callback has run.
 */
package com.zalnolix.egarage.util;

import android.app.Activity;
import android.widget.ImageView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.http.request.GoodsIdReq;
import com.zalnolix.egarage.model.LargePicData;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The favourite toggle of the product shown in the picture viewer. picData.isCollect ("YES" or
 * not) follows the server.
 */
public class CollectUtil {
    private final Activity activity;
    private final LargePicData picData;
    private final ImageView collectIcon;

    public CollectUtil(Activity activity, LargePicData picData, ImageView collectIcon) {
        this.activity = activity;
        this.picData = picData;
        this.collectIcon = collectIcon;
    }

    /**
     * Adds the product to the favourites, or removes it when it is one; needs a login.
     */
    public void upDateCollect() {
        // When checkLogin reports no login, the method returns at once and nothing is sent.
        if (!LoginUtils.checkLogin(activity)) {
            return;
        }
        // Any value other than "YES", null included, counts as not collected, so the tap saves.
        // The value is captured here so the callback flips from the state that was sent.
        boolean collected = "YES".equals(picData.getIsCollect());
        Call<ApiResponse> call = collected ? ServiceProvider.getApiService().cancelGoodsCollect(picData.getSkuOrgId())
                : ServiceProvider.getApiService().saveGoodsCollect(new GoodsIdReq(picData.getSkuOrgId()));
        call.enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() == null) {
                    return;
                }
                if ("200".equals(response.body().getCode())) {
                    picData.setIsCollect(collected ? "NO" : "YES");
                    // The icon follows the new state: the enable drawable after a cancel, the
                    // select drawable after a save.
                    collectIcon.setBackgroundResource(collected ? R.drawable.ic_collect_enable : R.drawable.ic_collect_select);
                } else {
                    // A code other than "200" leaves picData and the icon unchanged and shows the
                    // server's message.
                    ToastUtils.showWarnToast(activity, response.body().getMessage());
                }
            }
        });
    }
}
