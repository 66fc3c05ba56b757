/*
 * Sends analytics records to the backend, all asynchronously with the QUIET callback. Page and
 * advert visits both go through visit, which adds the device id and stored user id to each record.
 * statisticPagers passes advId 0, and statisticAdvPagers passes activityId and skuOrgId 0.
 * getActivityId pulls a numeric id out of a page URL.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.zalnolix.egarage.http.request.StatisDeviceMode;
import com.zalnolix.egarage.http.request.StatisVisitPagerMode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.http.ServiceProvider;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Page visits, devices and advert taps reported to the app's backend. A visit is an "ENTER"
 * record and a "LEAVE" record carrying the same enter time.
 */
public class StatisUtils {
    /**
     * Reports are fire-and-forget: no answer or failure is shown to the user.
     */
    static final Callback<ApiResponse> QUIET = new Callback<ApiResponse>() {
        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {
        }
    };
    /**
     * Matches an activityId, activity_id or id parameter with a digit value; the [?&] prefix stops
     * names such as shopId or skuOrgId from matching as id.
     */
    private static final Pattern ACTIVITY_ID = Pattern.compile("[?&](?:activityId|activity_id|id)=(\\d+)");

    /**
     * A user id of 0 is sent when none is stored, for example before login.
     */
    private static void visit(Context context, String page, long activityId, long skuOrgId, long advId, String action, long enterTime) {
        ServiceProvider.getApiService().reportVisitStatistics(new StatisVisitPagerMode(page, activityId, skuOrgId, advId, action, enterTime,
                SystemUtil.getDeviceId(context), PrefsUtils.getLong(GLConstant.USER_ID, 0))).enqueue(QUIET);
    }

    public static void statisticPagers(Context context, String page, long activityId, long skuOrgId, String action, long enterTime) {
        visit(context, page, activityId, skuOrgId, 0, action, enterTime);
    }

    public static void statisticAdvPagers(Context context, String page, String action, long enterTime, long advId) {
        visit(context, page, 0, 0, advId, action, enterTime);
    }

    public static void statisticPushAdv(long adId) {
        ServiceProvider.getApiService().reportAdStatistics(adId).enqueue(QUIET);
    }

    public static void statisticDevice(Activity activity) {
        // The record includes whether notifications are enabled for the app at the time of the
        // call, along with the model, OS release and app version.
        ServiceProvider.getApiService().reportDeviceStatistics(new StatisDeviceMode(SystemUtil.getDeviceId(activity),
                PrefsUtils.getLong(GLConstant.USER_ID, 0), SystemUtil.getDeviceModel(), Build.VERSION.RELEASE,
                SystemUtil.getVersion(activity), NotificationManagerCompat.from(activity).areNotificationsEnabled())).enqueue(QUIET);
    }

    /**
     * The activity id in the page's query (activityId, activity_id or id), or null.
     */
    public static String getActivityId(String url) {
        // A null url is matched as empty and gives null; for example "page?a=1&activity_id=42"
        // gives "42", while "?id=abc" gives null because only digits match.
        Matcher m = ACTIVITY_ID.matcher(url == null ? "" : url);
        // find takes the first match, so with both id=5 and activityId=9 the one earlier in the
        // string wins.
        return m.find() ? m.group(1) : null;
    }
}
