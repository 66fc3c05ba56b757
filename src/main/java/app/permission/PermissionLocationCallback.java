/*
 * A shared stateless instance; granted runs MainActivity's start hook and denied its end hook, so
 * one of them runs for either answer.
 */
package app.permission;

import com.zalnolix.egarage.activity.MainActivity;

import app.callback.PermissionListener;

/**
 * Hands the answer to the location permission asked at start to MainActivity's hooks.
 */
public class PermissionLocationCallback implements PermissionListener {
    public static final PermissionLocationCallback instance = new PermissionLocationCallback();

    @Override
    public void onGranted() {
        MainActivity.callStartHook();
    }

    @Override
    public void onDenied() {
        MainActivity.callEndHook();
    }
}
