/*
 * Static helpers that turn a stored image path into a full URL and hand it to Glide with a shape
 * or size treatment. Each loader returns at once on a null context and gives a path not starting
 * with "http" a configured base URL, often followed by a webp format query. Each loader starts the
 * request only when DeviceUtils.canLoadImages allows it. Eight loaders bind Glide to the context
 * from AppContextHolder; the three placeholder-only loaders use the passed context inside a try
 * block instead.
 */
package com.zalnolix.egarage.util;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.device.DeviceUtils;

import transform.BlurTransform;
import transform.RoundedCornersTransform;
import app.transform.SizedCropTransform;

import app.config.AppConfig;
import app.config.AppContextHolder;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载工具类
 */
public class GlideUtils {
    /**
     * A null url is returned as is, and "http" also matches "https", so absolute URLs pass through
     * unchanged. For example "car/1.jpg" becomes imageHeadUrl followed by "car/1.jpg", with no
     * format query, unlike most loaders below.
     */
    public static String getImgPath(String url) {
        if (url != null && !url.startsWith("http")) {
            url = AppConfig.imageHeadUrl +  url;
        }
        return url;
    }
    /**
     * The passed context serves only the null check; the request is bound to the context from
     * AppContextHolder, and defaultResId shows until the image arrives.
     */
    static public void loadImageCircle(Context context, ImageView imageView, String url, int defaultResId, int borderWidth) {
        if (context == null) return;

        if (url != null && !url.startsWith("http")) {
            url = AppConfig.imageHeadUrl + url + "?x-oss-process=image/format,webp";
        }
        // When canLoadImages is false nothing is requested, so the view keeps what it showed
        // before, not even the placeholder.
        if (DeviceUtils.canLoadImages()) {
            Glide.with(AppContextHolder.getContext()).load(url)
                    .apply(RequestOptions.bitmapTransform(new GlideCircleTransform(AppContextHolder.getContext(), 1, borderWidth)))
                    .placeholder(defaultResId).into(imageView);
        }
    }

    /**
     * Unlike loadImageCircle, this leaves the URL without the format query.
     */
    public static void loadImageCircleBlur(Context context, ImageView imageView, String url, int defaultResId, int borderWidth) {
        if (context == null) return;

        if (url != null && !url.startsWith("http")) {
            url = AppConfig.imageHeadUrl + url;
        }
        if (DeviceUtils.canLoadImages()) {
            // Glide runs the listed transforms in order, so the image is cut to a circle first and
            // blurred afterwards.
            Glide.with(AppContextHolder.getContext()).load(url)
                    .transform(new GlideCircleTransform(AppContextHolder.getContext(), 1, borderWidth),new BlurTransform(2))
                    .placeholder(defaultResId).into(imageView);
        }
    }
    public static void loadRoundImage(Context context, ImageView imageView, String url, int defaultResId, int cornerRadius) {
        if (context == null) return;

        if (url != null && !url.startsWith("http")) {
            url = AppConfig.imageHeadUrl + url + "?x-oss-process=image/format,webp";
        }
        if (DeviceUtils.canLoadImages()) {
            Glide.with(AppContextHolder.getContext()).load(url)
                    .transform(new RoundedCornersTransform(cornerRadius, 0, RoundedCornersTransform.CornerType.ALL))
                    .placeholder(defaultResId).into(imageView);
        }
    }
    /**
     * Relative paths are joined to imagePartUrl rather than imageHeadUrl, and no placeholder is
     * set.
     */
    public static void loadPixelsSearchImage(Context context, ImageView imageView, String url, int defaultResId, int width,int height) {
        if (context == null) return;

        if (url != null && !url.startsWith("http")) {
            url = AppConfig.imagePartUrl + url + "?x-oss-process=image/format,webp";
        }
        if (DeviceUtils.canLoadImages()) {
            // RESOURCE stores the decoded, resized result on disk, so a repeat load at the same
            // width and height skips decoding the source.
            Glide.with(AppContextHolder.getContext()).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(width, height)
                    .into(imageView);
        }
    }


    //搜索图片压缩加载
    public static void loadSearchCompressImage(Context context, ImageView imageView, String url, int defaultResId) {
        if (context == null) return;

        if (url != null && !url.startsWith("http")) {
            url = AppConfig.imageHeadUrl + url + "?x-oss-process=image/format,webp";
        }
        if (DeviceUtils.canLoadImages()) {
            // Glide.with on the passed context can throw, for instance for an activity already
            // destroyed; the exception is printed and the view is left as it was.
            try {
                Glide.with(context).load(url)
                        .placeholder(defaultResId).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //蛋神简介图片加载
    public static void loadEggSearchImage(Context context, ImageView imageView, String url, int defaultResId) {
        if (context == null) return;

        // Same flow as loadSearchCompressImage, except that relative paths use imagePartUrl.
        if (url != null && !url.startsWith("http")) {
            url = AppConfig.imagePartUrl + url + "?x-oss-process=image/format,webp";
        }
        if (DeviceUtils.canLoadImages()) {
            try {
                Glide.with(context).load(url)
                        .placeholder(defaultResId).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadImage(Context context, ImageView imageView, String url, int defaultResId) {
        if (context == null) return;

        if (url != null && !url.startsWith("http")) {
            url = AppConfig.imageHeadUrl + url + "?x-oss-process=image/format,webp";
        }
        if (DeviceUtils.canLoadImages()) {
            try {
                Glide.with(context).load(url)
                        .placeholder(defaultResId).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public static void loadTopRoundImage(Context context, ImageView imageView, String url, int cornerRadius, int width, int height) {
        if (context == null) return;

        if (url != null && !url.startsWith("http")) {
            url = AppConfig.imageHeadUrl + url + "?x-oss-process=image/format,webp";
        }
        if (DeviceUtils.canLoadImages()) {
            // The image is first cropped to width by height keeping its top edge, and the corners
            // are rounded on that cropped result; no placeholder is set.
            Glide.with(AppContextHolder.getContext()).load(url)
                    .transform(new SizedCropTransform(width, height, SizedCropTransform.CropPosition.TOP),new RoundedCornersTransform(cornerRadius, 0, RoundedCornersTransform.CornerType.ALL))
                    .into(imageView);
        }
    }


    public static void loadCustomImage(Context context, ImageView imageView, String url, int width, int height,int defaultResId) {
        if (context == null) return;

        if (url != null && !url.startsWith("http")) {
            // No format query is appended here, and the crop below keeps the center of the image
            // at width by height.
            url = AppConfig.imageHeadUrl +  url;
        }
        if (DeviceUtils.canLoadImages()) {
            Glide.with(AppContextHolder.getContext()).load(url)
                    .apply(RequestOptions.bitmapTransform(new SizedCropTransform(width, height, SizedCropTransform.CropPosition.CENTER)))
                    .placeholder(defaultResId).into(imageView);
        }
    }
    public static void loadCustomRoundImage(Context context, ImageView imageView, String url,int cornerRadius, int width, int height, RoundedCornersTransform.CornerType type,int defaultResId) {
        if (context == null) return;

        if (url != null && !url.startsWith("http")) {
            url = AppConfig.imageHeadUrl +  url + "?x-oss-process=image/format,webp";
        }
        if (DeviceUtils.canLoadImages()) {
            Glide.with(AppContextHolder.getContext()).load(url)
                    .transform(new SizedCropTransform(width, height, SizedCropTransform.CropPosition.CENTER),new RoundedCornersTransform(cornerRadius, 0, type))
                    .placeholder(defaultResId).into(imageView);
        }
    }

    public static void loadRoundImage(Context context, ImageView imageView, String url, int cornerRadius,RoundedCornersTransform.CornerType type, int defaultResId) {
        if (context == null) return;

        if (url != null && !url.startsWith("http")) {
            url = AppConfig.imageHeadUrl + url + "?x-oss-process=image/format,webp";
        }
        // String.valueOf writes "null" for a null url instead of throwing, so this line logs on
        // each call that passes the context check.
        Log.d("___image____",String.valueOf(url));
        if (DeviceUtils.canLoadImages()) {
            Glide.with(AppContextHolder.getContext()).load(url)
                    .transform(new RoundedCornersTransform(cornerRadius, 0, type))
                    .placeholder(defaultResId).into(imageView);
        }
    }

}
