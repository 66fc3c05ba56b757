/*
 * Shows the activity's loading dialog and asks getEggSearchPrice for the SKU's prices. On success
 * it fills in the caller's details and opens AddToCartDialog with the caller's cart views and
 * tracking data. Every path through the callback closes the loading dialog first. A null body ends
 * silently; a code other than "200" or missing data shows the server's message.
 */
package com.zalnolix.egarage.util;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.PromotionLevelData;
import com.zalnolix.egarage.model.SalesPriceData;
import com.zalnolix.egarage.model.ShoppingCartCustomizeData;

import java.util.HashMap;
import java.util.List;

import app.dialog2.AddToCartDialog;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Response;

/**
 * For goods with a choice of delivery time: loads the prices per delivery time, then opens the
 * add-to-cart dialog with them.
 */
public class DeliveryTimeUtil {

    public static void getDeliveryTime(BaseActivity activity, int shopType, long skuOrgId, TextView cartBadge, RelativeLayout cartBackground,
                                       HashMap<String, String> statisticParams, String goodsName, ShoppingCartCustomizeData customizeData,
                                       List<PromotionLevelData> promotionLevels) {
        activity.showLoadingDialog();
        ServiceProvider.getApiService().getEggSearchPrice(skuOrgId).enqueue(new ApiCallback<ApiResponse<SalesPriceData>>() {
            @Override
            public void onResponse(Call<ApiResponse<SalesPriceData>> call, Response<ApiResponse<SalesPriceData>> response) {
                // Dismissed before any check, so the loading dialog never stays up, whatever the
                // response.
                activity.dismissLoading();
                if (response.body() == null) {
                    return;
                }
                SalesPriceData price = response.body().getData();
                if (!"200".equals(response.body().getCode()) || price == null) {
                    ToastUtils.showWarnToast(activity, response.body().getMessage());
                    return;
                }
                // The dialog takes the id, shop type and name from the caller's arguments set
                // here, not from the response.
                price.setSkuOrgId(skuOrgId);
                price.setShopType(shopType);
                price.setItemName(goodsName);
                // Enables the delivery-time choice in the dialog.
                price.setCanSelectDeliveryType(true);
                new AddToCartDialog(activity, price, cartBadge, cartBackground, statisticParams, customizeData, promotionLevels).show();
            }

            @Override
            public void onFailure(Call<ApiResponse<SalesPriceData>> call, Throwable t) {
                // The base failure handling runs first and then the dialog closes, because a
                // failure never reaches onResponse.
                super.onFailure(call, t);
                activity.dismissLoading();
            }
        });
    }
}
