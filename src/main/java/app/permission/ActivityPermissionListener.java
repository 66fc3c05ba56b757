/*
 * Holds the activity and camera type from its constructor and, once the permission is granted,
 * passes both to VehicleBrandActivity.startCameraFrom.
 */
package app.permission;

import android.app.Activity;

import com.zalnolix.egarage.activity.vehicle.VehicleBrandActivity;

import app.callback.PermissionListener;

/**
 * Once the camera is allowed, opens the VIN camera of the given type for the activity.
 */
public class ActivityPermissionListener implements PermissionListener {
    private final Activity activity;
    private final int type;

    public ActivityPermissionListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onGranted() {
        VehicleBrandActivity.startCameraFrom(activity, type);
    }

    /**
     * A refusal is ignored, leaving the user on the current screen.
     */
    @Override
    public void onDenied() {
    }
}
