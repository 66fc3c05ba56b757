/*
 * A Glide transformation that scales into a fixed box and crops. It always produces a bitmap of
 * the constructor's width x height, drawn through one scale-and-translate matrix into a pooled
 * bitmap. The disk cache key, equals and hashCode all come from one string.
 */
package app.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales an image to cover width x height and crops the overflow, keeping its top or its centre.
 */
public class SizedCropTransform extends BitmapTransformation {

    public enum CropPosition {
        TOP, CENTER
    }

    private final int width;
    private final int height;
    private final CropPosition position;

    public SizedCropTransform(int width, int height, CropPosition position) {
        this.width = width;
        this.height = height;
        this.position = position;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // The larger ratio makes both sides at least fill the box. For example, a 200x100 source
        // into 100x100 gives max(0.5, 1.0) = 1.0, so the width overflows by 100.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        // The horizontal offset always centres. In that example, (100 - 200) / 2 = -50 cuts 50
        // pixels from each side.
        float dx = (width - source.getWidth() * scale) / 2;
        float dy = position == CropPosition.TOP ? 0 : (height - source.getHeight() * scale) / 2;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        // The output size is width x height from the constructor. A source without a config falls
        // back to ARGB_8888.
        Bitmap result = pool.get(width, height, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Instances with the same size and position give equal keys, so Glide's caches treat them as
     * one transformation.
     */
    private String key() {
        return "SizedCropTransform" + width + "," + height + "," + position;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SizedCropTransform && key().equals(((SizedCropTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
