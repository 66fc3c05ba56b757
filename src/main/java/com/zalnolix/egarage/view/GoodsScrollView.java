/*
 * Debounces NestedScrollView's scroll callbacks. Each change cancels any pending report and posts
 * a new one SETTLE_DELAY_MS later on the main looper, so the listener hears only the position
 * reached after a 20 ms pause in scrolling.
 */
package com.zalnolix.egarage.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The product page's scroll view. It reports the scroll position once scrolling pauses; the
 * pending report runs on scrollHandler.
 */
public class GoodsScrollView extends NestedScrollView {
    private static final long SETTLE_DELAY_MS = 20;

    public interface ScrollListener {
        void onScrollChanged(int scrollY);
    }

    /**
     * The handler is public, and each scroll calls removeCallbacksAndMessages(null) on it, which
     * clears everything queued there, including anything other code posted to it.
     */
    public final Handler scrollHandler = new Handler(Looper.getMainLooper());
    private ScrollListener scrollListener;

    public GoodsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, nothing is posted.
        if (scrollListener != null) {
            scrollHandler.removeCallbacksAndMessages(null);
            // getScrollY is read when the report runs rather than when the scroll happened, so the
            // listener gets the settled position.
            scrollHandler.postDelayed(() -> scrollListener.onScrollChanged(getScrollY()), SETTLE_DELAY_MS);
        }
    }
}
