/*
 * A Glide BitmapTransformation that reads the source's pixels into one array and blurs it in
 * place, rows first and then columns, with the same blur method. It writes the result into a pool
 * bitmap of the source's size; outWidth and outHeight are not used. The cache key, equals and
 * hashCode all come from the radius, so Glide reuses a result only for transforms with the same
 * radius.
 */
package transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs an image with a box blur of the given radius, run across and then down.
 */
public class BlurTransform extends BitmapTransformation {
    private final int radius;

    public BlurTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // First pass: the lines are rows, w long, with h of them; neighbours are 1 apart and rows
        // are w apart. Second pass: the lines are columns, h long, with w of them; neighbours are
        // w apart and columns are 1 apart.
        blur(pixels, w, h, 1, w);
        blur(pixels, h, w, w, 1);
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel with its neighbours within radius along lines of length len; step moves
     * along a line, lineStep from one line to the next.
     */
    private void blur(int[] pixels, int len, int lines, int step, int lineStep) {
        // Each line is copied out first so every average reads only values from before this pass,
        // not values already written back.
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                line[i] = pixels[base + i * step];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends of the line, and n counts the pixels used.
                // With radius 2, position 0 averages 3 pixels and a middle position averages 5;
                // radius 0 leaves pixels unchanged.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, n++) {
                    int p = line[k];
                    // An unsigned shift keeps alpha in 0–255 instead of making it negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                // Each channel is averaged on its own and packed back together, and integer
                // division rounds down. For example, red values 10, 20 and 31 give 61/3 = 20.
                pixels[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("BlurTransform" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransform && ((BlurTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("BlurTransform" + radius).hashCode();
    }
}
