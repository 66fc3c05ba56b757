/*
 * Each constructor stores, as a Runnable, the camera action to run once the permission is granted:
 * ActiveWebActivity.openCameraPage or HomeFragment.launchScan, called with the instance passed in.
 * A denial does nothing. The callback keeps a reference to that screen for as long as it exists.
 */
package permission;

import com.zalnolix.egarage.activity.ActiveWebActivity;
import com.zalnolix.egarage.fragment.HomeFragment;

import app.callback.PermissionListener;

/**
 * Once the camera is allowed, opens the web page's camera or the home page's code scanner.
 */
public class CameraPermissionCallback implements PermissionListener {
    private final Runnable onGranted;

    public CameraPermissionCallback(ActiveWebActivity activity) {
        onGranted = () -> ActiveWebActivity.openCameraPage(activity);
    }

    public CameraPermissionCallback(HomeFragment fragment) {
        onGranted = () -> HomeFragment.launchScan(fragment);
    }

    @Override
    public void onGranted() {
        onGranted.run();
    }

    @Override
    public void onDenied() {
    }
}
