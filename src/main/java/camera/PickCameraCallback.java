/*
 * A permission callback: once permission is granted, it calls CertificateActivity's static camera
 * launcher with the stored activity.
 */
package camera;

import com.zalnolix.egarage.activity.CertificateActivity;

import app.callback.PermissionListener;

/**
 * Once the camera is allowed, takes the certificate photo.
 */
public class PickCameraCallback implements PermissionListener {
    /**
     * Held strongly for as long as this callback lives.
     */
    private final CertificateActivity activity;

    public PickCameraCallback(CertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        CertificateActivity.launchCamera(activity);
    }

    @Override
    public void onDenied() {
    }
}
