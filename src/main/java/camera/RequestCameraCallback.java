/*
 * A permission callback: once permission is granted, it opens the gallery picker, not the camera,
 * through CertificateActivity's static launcher.
 */
package camera;

import com.zalnolix.egarage.activity.CertificateActivity;

import app.callback.PermissionListener;

/**
 * Once the camera is allowed, picks the certificate photo from the gallery.
 */
public class RequestCameraCallback implements PermissionListener {
    /**
     * The activity handed to launchGallery, held strongly while this callback exists.
     */
    private final CertificateActivity activity;

    public RequestCameraCallback(CertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        CertificateActivity.launchGallery(activity);
    }

    @Override
    public void onDenied() {
    }
}
