/*
 * Supplies the picture-selector library with one shared ImageEngine that draws images through
 * Glide. createGlideEngine hands out the single MyGlideEngine built when the class loads. Its load
 * methods first ask ActivityCompatHelper whether the context may still take a request and return
 * quietly if not; they differ only in how they size or decode the image.
 */
package com.zalnolix.egarage.util;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import com.bumptech.glide.Glide;

public class GlideEngine {

    /**
     * Every caller of createGlideEngine gets this same object, which is possible because
     * MyGlideEngine keeps no fields.
     */
    private static MyGlideEngine instance = new MyGlideEngine();

    private GlideEngine() {
    }

    /**
     * Glide engine.
     */
    public static MyGlideEngine createGlideEngine() {
        return instance;
    }

    public static class MyGlideEngine implements ImageEngine {

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return;
            }
            // asBitmap decodes the source as a still bitmap, so an animated cover shows a single
            // frame.
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return;
            }
            // The request asks for a 200 by 200 pixel decode and center-crops it to fill that
            // square, so grid cells never hold the full-size image.
            Glide.with(context)
                    .load(url)
                    .override(200, 200)
                    .centerCrop()
                    .into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return;
            }
            Glide.with(context)
                    .load(url)
                    .into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            // Pause and resume skip the validity check and go straight to the request manager for
            // this context.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            if (!ActivityCompatHelper.assertValidRequest(context)) {
                return;
            }
            Glide.with(context)
                    .load(url)
                    .override(maxWidth, maxHeight)
                    .into(imageView);
        }
    }
}
