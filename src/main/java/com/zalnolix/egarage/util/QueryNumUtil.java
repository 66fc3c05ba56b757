/*
 * Fetches the notification summary from the backend and shows the sum of its three unread counters
 * on the given badge view.
 */
package com.zalnolix.egarage.util;

import android.widget.TextView;

import com.zalnolix.egarage.model.NotifyQuerySummary;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The message-centre badge: unread order, promotion and other notices together.
 */
public class QueryNumUtil {

    public static void getQuerySummary(TextView badge) {
        ServiceProvider.getApiService().queryNotifySummary().enqueue(new ApiCallback<ApiResponse<NotifyQuerySummary>>() {
            @Override
            public void onResponse(Call<ApiResponse<NotifyQuerySummary>> call, Response<ApiResponse<NotifyQuerySummary>> response) {
                // Only a body with code "200" and non-null data updates the badge; any other
                // answer leaves the badge as it was.
                if (response.body() != null && "200".equals(response.body().getCode()) && response.body().getData() != null) {
                    NotifyQuerySummary s = response.body().getData();
                    // For example, 2 order + 0 promotion + 3 other notices gives 5, which is
                    // passed to ChatNumUtil.showCount.
                    ChatNumUtil.showCount(badge, s.getOrderNoticeUnReadCount() + s.getPromotionUnReadCount() + s.getAdditionalNoticeUnReadCount());
                }
            }
        });
    }
}
