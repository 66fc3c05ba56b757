// Stand-in for Alibaba Cloud push's com.alibaba.sdk.android.push.MessageReceiver (not served): the receiver whose callbacks take pushes; a push is delivered as a broadcast with one of the ACTION_* actions.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION = "com.alibaba.sdk.android.push.NOTIFICATION";
    public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.MESSAGE";
    public static final String ACTION_OPENED = "com.alibaba.sdk.android.push.NOTIFICATION_OPENED";
    public static final String ACTION_REMOVED = "com.alibaba.sdk.android.push.NOTIFICATION_REMOVED";

    /** Extras: "title", "summary", "extraMap" (a JSON object as text) and "messageId". */
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title"), summary = intent.getStringExtra("summary");
        String extra = intent.getStringExtra("extraMap"), id = intent.getStringExtra("messageId");
        switch (String.valueOf(intent.getAction())) {
            case ACTION_NOTIFICATION:
                onNotification(context, title, summary, toMap(extra));
                break;
            case ACTION_MESSAGE:
                onMessage(context, new CPushMessage(id, title, summary));
                break;
            case ACTION_OPENED:
                onNotificationOpened(context, title, summary, extra);
                break;
            case ACTION_REMOVED:
                onNotificationRemoved(context, id);
                break;
            // Other actions are ignored, and onNotificationClickedWithNoAction and
            // onNotificationReceivedInApp are never called in this stub, unlike the Alibaba Cloud
            // push SDK, which calls them for notifications opened with no action and for
            // notifications received while the app is in front.
            default:
                break;
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject o = new JSONObject(json == null ? "{}" : json);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, o.getString(k));
            }
        } catch (JSONException e) {
            // Not a JSON object: no extras.
        }
        return map;
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
