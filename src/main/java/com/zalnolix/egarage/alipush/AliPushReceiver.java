/*
 * Receives callbacks from the Alibaba push SDK, logs each one and acts on two of them. On a
 * notification it reads businessType from the extras and, through the static pushListener, starts
 * the promotion flow for advertisement or announcement types. For an update notice it calls
 * onScrollEnd and stores an update flag in MMKV. When a notification is opened, it marks the
 * linked message record as read on the server through the API service. BaseActivity.onResume sets
 * pushListener to the screen that resumed last.
 */
package com.zalnolix.egarage.alipush;

import android.content.Context;
import android.util.Log;

import app.callback.ScrollStateListener;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.zalnolix.egarage.http.request.ChangeMessageReadStateRequest;
import com.zalnolix.egarage.util.MMKVUtils;
import com.zalnolix.egarage.util.StringUtils;

import app.model.ApiResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AliPushReceiver extends MessageReceiver {
    //Activity广告需要显示时接收的监听
    public static ScrollStateListener pushListener;

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.e("onNotification", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
        if (pushListener != null) {
            try {
                // getString throws JSONException when the key is missing, and the catch below
                // swallows it, so such notifications trigger nothing.
                String businessType = new JSONObject(extraMap).getString("businessType");
                if (!StringUtils.isBlank(businessType) && ("ADVERTISEMENT_NOTICE".equals(businessType) || "ANNOUNCEMENT".equals(businessType))) { //公告或者广告滚动
                    pushListener.onScrollStart();
                } else if (!StringUtils.isBlank(businessType) && "APPLICATION_UPDATE".equals(businessType)) { //app更新提示
                    pushListener.onScrollEnd();
                    // The flag persists in MMKV; BaseActivity.onResume checks for it and refetches
                    // config while notifications are enabled.
                    MMKVUtils.putString("APPLICATION_UPDATE", "APPLICATION_UPDATE");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.e("onMessage", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e("onNotificationOpened", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        // Here extraMap arrives as a JSON string, unlike the Map passed to onNotification.
        markRecordAsRead(extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e("onClickedWithNoAction", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e("onReceivedInApp", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String s) {
        Log.e("onNotificationRemoved", "onNotificationRemoved");
    }
    /**
     * Reads recordsId from the JSON extras and sends a read-state change with the value "YES" for
     * that record.
     */
    private void markRecordAsRead(String extraMap) {
        long recordId = 0;
        JSONObject extra;
        try {
            extra = new JSONObject(extraMap);
            recordId = extra.getLong("recordsId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ChangeMessageReadStateRequest request = new ChangeMessageReadStateRequest("YES");
        // The call is enqueued and runs asynchronously, so the receiver does not wait for it;
        // response handling is left to ApiCallback.
        ServiceProvider.getApiService().changeMessageReadState(recordId,request).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
            }
        });
    }
}
