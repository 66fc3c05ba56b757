package com.zalnolix.egarage.photoview;

import android.view.View;

/**
 * Taps on a PhotoView: on the photo (x and y as fractions of the photo), or beside it (pixels).
 */
public final class PhotoViewListeners {
    /**
     * Private constructor: the class only groups the two tap interfaces and is never instantiated.
     */
    private PhotoViewListeners() {
    }

    public interface PhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface ViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
