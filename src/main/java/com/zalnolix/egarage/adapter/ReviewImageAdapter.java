/*
 * Pages through review images by URL in a pager built on BasePagerAdapter. createPage inflates a
 * PhotoView page, wires tap and long-press listeners, and, when DeviceUtils allows image loading,
 * fetches the image with Glide and hides the spinner once it arrives. Photo taps and view taps
 * both go through dispatchTap, which forwards to one optional TapListener.
 */
package com.zalnolix.egarage.adapter;

import com.bumptech.glide.request.target.SimpleTarget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.AppConfig;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.photoview.PhotoView;
import com.zalnolix.egarage.photoview.PhotoViewListeners;

import app.device.DeviceUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class ReviewImageAdapter extends BasePagerAdapter<String> {
    private TapListener tapListener = null;
    private View.OnLongClickListener longClickListener = null;
    private ProgressBar progressBar;

    public ReviewImageAdapter(final Context context, List<String> resList) {
        super(context, resList);
    }

    @Override
    public Object createPage(ViewGroup parent, int position) {
        // Each page gets its own view, PhotoView and progress bar from the layout.
        final View btnView = inflater.inflate(R.layout.ic_review_photo, parent, false);
        final PhotoView photoView = btnView.findViewById(R.id.photoView);
        final ProgressBar progressBar = btnView.findViewById(R.id.progress_bar);

        photoView.setOnPhotoTapListener(photoTapListener);
        photoView.setOnViewTapListener(viewTapListener);
        // The long-click listener is read when the page is created, so setPhotoLongClickLisener
        // must be called before pages are built to affect them.
        photoView.setOnLongClickListener(longClickListener);

        // 普通加载，加载到imageView
        final String url = this.getItem(position);
        // When image loading is not allowed, no request is made and the page keeps the spinner's
        // state from the layout.
        if (DeviceUtils.canLoadImages()) {
            progressBar.setVisibility(View.VISIBLE);
            String loadUrl = url;
            // URLs not starting with "http" are treated as relative and get AppConfig.imageHeadUrl
            // prefixed.
            if (url == null || !url.startsWith("http")) {
                loadUrl = AppConfig.imageHeadUrl+url;
            }
            // The request skips the disk cache, and the SimpleTarget sets the drawable and hides
            // the spinner only once the image is ready.
            Glide.with(context)
                    .load(loadUrl)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            photoView.setImageDrawable(resource);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }

        // The page view is added at index 0 of the pager and returned as the page's key object.
        parent.addView(btnView, 0);
        return btnView;
    }

    /**
     * Replaces any earlier tap listener; null turns tap forwarding off.
     */
    public void setOnClickTapListener(TapListener listener) {
        this.tapListener = listener;
    }

    public void setPhotoLongClickLisener(View.OnLongClickListener longClickLisener){
        this.longClickListener = longClickLisener;
    }

    /**
     * Taps are dropped when no listener has been set.
     */
    private void dispatchTap() {
        if (tapListener != null) {
            tapListener.onTap();
        }
    }

    private PhotoViewListeners.PhotoTapListener photoTapListener = new PhotoViewListeners.PhotoTapListener() {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            dispatchTap();
        }
    };

    private PhotoViewListeners.ViewTapListener viewTapListener = new PhotoViewListeners.ViewTapListener() {

        @Override
        public void onViewTap(View view, float x, float y) {
            dispatchTap();
        }
    };

    final private List<String> items2 = new ArrayList<>();

    /**
     * Callback fired on any photo or view tap, with no position or coordinates.
     */
    public interface TapListener {
        public void onTap();
    }
}
