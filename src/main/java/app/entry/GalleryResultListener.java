/*
 * Collects the real path of every image picked in the gallery, in picker order, and passes the
 * whole list to the handler's upload in one call. An empty result or a cancel starts nothing.
 */
package app.entry;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zalnolix.egarage.util.GLListUtil;

import java.util.ArrayList;

class GalleryResultListener implements OnResultCallbackListener<LocalMedia> {
    final WebViewPhotoHandler handler;

    GalleryResultListener(WebViewPhotoHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        if (GLListUtil.isEmpty(result)) {
            return;
        }
        ArrayList<String> selectedImages = new ArrayList<>();
        // Example: three picked images give a three-path list and a single uploadImages call.
        for (LocalMedia media : result) {
            String path = media.getRealPath();
            selectedImages.add(path);
        }
        handler.uploadImages(selectedImages);
    }

    @Override
    public void onCancel() {
    }

}
