/*
 * Turns a view into a bitmap and writes a bitmap into the shared image collection through
 * MediaStore; the bitmap from createBitmapFromView can be passed straight to saveAlbum to save a
 * screen as a picture.
 */
package com.zalnolix.egarage.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.OutputStream;

public class ImageUtil {

    /**
     * The view as drawn on screen, at its current size.
     */
    public static Bitmap createBitmapFromView(View view) {
        // Math.max(1, …) stops a view that has not been laid out yet (width or height 0) from
        // making createBitmap throw; such a view yields a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Adds the bitmap to the device's picture gallery; recycle frees it afterwards.
     */
    public static boolean saveAlbum(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean recycle) {
        boolean png = format == Bitmap.CompressFormat.PNG;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        // insert returns null when the entry cannot be created; then nothing is written and false
        // is returned, though the bitmap is still recycled if asked.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        boolean saved = false;
        if (uri != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // A null stream or a failed compress gives false, and any exception while opening
                // or writing is also turned into false.
                saved = out != null && bitmap.compress(format, quality, out);
            } catch (Exception e) {
                saved = false;
            }
        }
        // Recycling happens whatever the outcome, so with recycle true the caller must not touch
        // the bitmap after this call.
        if (recycle) {
            bitmap.recycle();
        }
        return saved;
    }
}
