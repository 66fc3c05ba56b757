/*
 * Glide bitmap transformation that crops the centered square of a bitmap into a circle and strokes
 * a border ring of the given width and color on its edge. The output is a pooled or newly created
 * ARGB_8888 bitmap. Its side is the shorter source side minus half the border width.
 */
package com.zalnolix.egarage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * can set border for circle transformation
 */

public class GlideCircleTransform extends BitmapTransformation {

    private float mBorderWidth;

    private Paint mBorderPaint;

    /**
     * width becomes the border stroke width in pixels, stored as a float. The paint is set up once
     * here and reused for every bitmap transformed.
     */
    public GlideCircleTransform(Context context, int width, int color) {
        this.mBorderWidth = width;

        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(color);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);

    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Example: a 200x150 source with border 4 gives size (int)(150 - 2) = 148, then x = 26 and
        // y = 1, a centered square crop. The shorter side must exceed half the border width, or
        // createBitmap receives a non-positive size.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // TODO this could be acquired from the pool too
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // If the pool returns null, a new bitmap of the same size and config is created instead.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // With size 148, r is 74 and the clamp shader fills the whole circle. The border is drawn
        // at radius 72, so its 4-pixel stroke spans 70 to 74 and stays inside the bitmap.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderPaint != null) {
            canvas.drawCircle(r, r, r - (mBorderWidth / 2), mBorderPaint);
        }

        return result;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the output size depends only on the source and
        // the border width.
        return circleCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
