/*
 * Reports an uploaded image's URL with its bitmap, or just a selected bitmap.
 */
package app.callback;

import android.graphics.Bitmap;

public interface ImageUploadListener {
    void onImageUploaded(String url, Bitmap bitmap);
    void onImageSelected(Bitmap bitmap);
}
