/*
 * Sends every touch through a GestureDetector first. A confirmed single tap is checked against the
 * photo's drawn bounds and reported either to the photo listener, in fractions, or to the view
 * listener, in pixels. A long press becomes this view's long click.
 */
package com.zalnolix.egarage.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view of a full-screen photo that tells taps on the photo from taps beside it.
 */
public class PhotoView extends AppCompatImageView {
    private PhotoViewListeners.PhotoTapListener photoTapListener;
    private PhotoViewListeners.ViewTapListener viewTapListener;
    private final GestureDetector detector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Runs any long-click listener set on this view.
                performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewListeners.PhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewListeners.ViewTapListener listener) {
        viewTapListener = listener;
    }

    private void onTap(float x, float y) {
        Drawable drawable = getDrawable();
        if (drawable != null && photoTapListener != null) {
            // Maps the drawable's intrinsic bounds through the image matrix, then shifts them by
            // the padding, to get the photo's rectangle in view coordinates. Example: a 100 by 50
            // drawable scaled 2x with left padding 10 covers 10 to 210 across and 0 to 100 down,
            // so a tap at (110, 50) reports (0.5, 0.5).
            RectF photo = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(photo);
            photo.offset(getPaddingLeft(), getPaddingTop());
            if (photo.contains(x, y)) {
                photoTapListener.onPhotoTap(this, (x - photo.left) / photo.width(), (y - photo.top) / photo.height());
                return;
            }
        }
        // Reached when there is no drawable, when there is no photo listener, or when the tap
        // missed the photo.
        if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super handler runs only when the detector returns false.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
