/*
 * Permission callback for the camera route. Once permission is granted it opens the camera through
 * the handler's static entry point; a denial asks again through PermissionHelper with this same
 * listener.
 */
package app.entry;

import app.callback.PermissionHelper;
import app.callback.PermissionListener;

public final class OpenCameraOnGrant implements PermissionListener {
    public final WebViewPhotoHandler handler;

    public OpenCameraOnGrant(WebViewPhotoHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDenied() {
        PermissionHelper.requestPermission(this);
    }

    @Override
    public final void onGranted() {
        WebViewPhotoHandler.startCamera(handler);
    }
}
