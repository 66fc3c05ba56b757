/*
 * A shared stateless instance whose grant runs MainActivity's start hook and whose refusal runs
 * its end hook, so one of them runs for either answer.
 */
package app.permission;

import com.zalnolix.egarage.activity.MainActivity;

import app.callback.PermissionListener;

/**
 * Hands the answer to the notification permission asked at start to MainActivity's hooks.
 */
public class PermissionNotificationCallback implements PermissionListener {
    public static final PermissionNotificationCallback instance = new PermissionNotificationCallback();

    @Override
    public void onGranted() {
        MainActivity.callStartHook();
    }

    @Override
    public void onDenied() {
        MainActivity.callEndHook();
    }
}
