/*
 * Saves a bitmap as a PNG file under a unique name in the app's cache directory and returns that
 * file.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    /**
     * Writes the bitmap as PNG to a new file in the cache folder.
     */
    public static File saveBitmapToTempFile(Context context, Bitmap bitmap) {
        try {
            // createTempFile creates a new file with a fresh name on each call, so earlier files
            // are not overwritten.
            File file = File.createTempFile("bitmap", ".png", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            // I/O failures surface as an unchecked exception, so the method never returns null.
            throw new IllegalStateException(e);
        }
    }
}
