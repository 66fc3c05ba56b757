/*
 * Waits for a granted permission, then calls UIHelper.checkLoginAndConvert with the activity and
 * callback given at construction. A denial does nothing.
 */
package com.zalnolix.egarage.util;

import android.app.Activity;

import app.callback.ConversionCallback;
import app.callback.PermissionListener;

/**
 * Opens the conversation list once the chat permissions are granted.
 */
public class ChatPermissionCallback implements PermissionListener {
    private final Activity activity;
    private final ConversionCallback callback;

    public ChatPermissionCallback(Activity activity, ConversionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onGranted() {
        UIHelper.checkLoginAndConvert(activity, callback);
    }

    @Override
    public void onDenied() {
    }
}
