/*
 * Permission callback for the gallery route. It carries the handler and the selection limit, so
 * once permission is granted the gallery opens with that limit. A denial repeats the request
 * through PermissionHelper with this listener.
 */
package app.entry;

import app.callback.PermissionHelper;
import app.callback.PermissionListener;

public final class OpenGalleryOnGrant implements PermissionListener {
    public final WebViewPhotoHandler handler;
    public final int maxCount;

    public OpenGalleryOnGrant(WebViewPhotoHandler handler, int maxCount) {
        this.handler = handler;
        this.maxCount = maxCount;
    }

    @Override
    public void onDenied() {
        PermissionHelper.requestPermission(this);
    }

    @Override
    public final void onGranted() {
        WebViewPhotoHandler.startGallery(handler, maxCount);
    }
}
