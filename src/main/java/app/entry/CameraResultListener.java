/*
 * Receives the camera picker's result and passes the captured image's path, as a one-item list, to
 * the handler for upload. A cancel does nothing.
 */
package app.entry;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zalnolix.egarage.util.GLListUtil;

import java.util.ArrayList;

class CameraResultListener implements OnResultCallbackListener<LocalMedia> {
    final WebViewPhotoHandler handler;

    CameraResultListener(WebViewPhotoHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        if (GLListUtil.isEmpty(result)) {
            return;
        }
        ArrayList<String> selectedImages = new ArrayList<>();
        // Only the first item's real path is used, because a camera capture gives one image, and
        // the list holds just that path.
        String path = result.get(0).getRealPath();
        selectedImages.add(path);
        handler.uploadImages(selectedImages);
    }

    @Override
    public void onCancel() {
    }
}
