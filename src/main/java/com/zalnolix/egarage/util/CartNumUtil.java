/*
 * Fetches the cart quantity from the API when logged in and passes it to show. show sets the
 * background drawable and leaves badge text and visibility to ChatNumUtil.showCount. The update
 * happens later in the callback, so the badge keeps its old value until the response arrives.
 */
package com.zalnolix.egarage.util;

import android.view.View;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.http.bean.CartQuantityBean;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The cart badge, counted as ChatNumUtil.showCount does; at 0 the background goes back to the
 * plain cart icon. Logged out there is no cart, so no badge.
 */
public class CartNumUtil {

    public static void getCarNum(TextView badge, View background) {
        if (!LoginUtils.checkIsLogin()) {
            show(badge, background, 0);
            return;
        }
        ServiceProvider.getApiService().getCartQuantity().enqueue(new ApiCallback<ApiResponse<CartQuantityBean>>() {
            @Override
            public void onResponse(Call<ApiResponse<CartQuantityBean>> call, Response<ApiResponse<CartQuantityBean>> response) {
                // Only a body with code "200" and non-null data updates the views. Other responses
                // leave the badge unchanged.
                if (response.body() != null && "200".equals(response.body().getCode()) && response.body().getData() != null) {
                    show(badge, background, response.body().getData().getCartQuantity());
                }
            }
        });
    }

    private static void show(TextView badge, View background, int count) {
        // Either view may be null, so a caller can update just one of them.
        if (background != null) {
            background.setBackgroundResource(count > 0 ? R.drawable.bg_cart_count_view : R.drawable.ic_cart_big);
        }
        if (badge != null) {
            ChatNumUtil.showCount(badge, count);
        }
    }
}
