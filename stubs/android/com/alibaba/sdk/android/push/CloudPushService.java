// Stand-in for Alibaba Cloud push's com.alibaba.sdk.android.push.CloudPushService (not served): registers with a device id kept on the device; nothing is sent.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {
    private Context context;
    private String deviceId, account;
    private boolean channelOn = true;

    /**
     * Succeeds at once with a random id kept on the device and never calls onFailed in this stub,
     * unlike the Alibaba Cloud push SDK, which registers the device with its servers.
     */
    public void register(Context context, CommonCallback callback) {
        this.context = context.getApplicationContext();
        String id = getDeviceId();
        if (callback != null) callback.onSuccess(id);
    }

    /** A random id, kept in the app's preferences once the service has a context. */
    public synchronized String getDeviceId() {
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences("alicloud_push", Context.MODE_PRIVATE);
        if (deviceId == null && prefs != null) deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "");
        if (prefs != null && !deviceId.equals(prefs.getString("deviceId", null))) prefs.edit().putString("deviceId", deviceId).apply();
        return deviceId;
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        callback.onSuccess(account);
        account = null;
    }

    public void turnOnPushChannel(CommonCallback callback) {
        channelOn = true;
        callback.onSuccess("on");
    }

    public void turnOffPushChannel(CommonCallback callback) {
        channelOn = false;
        callback.onSuccess("off");
    }

    public void checkPushChannelStatus(CommonCallback callback) {
        callback.onSuccess(channelOn ? "on" : "off");
    }
}
