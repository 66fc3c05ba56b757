/*
 * A NestedScrollView that passes its new vertical scroll offset to one optional listener after
 * each scroll change, so callers can react to how far it has scrolled.
 */
package com.zalnolix.egarage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class PinnedTopScrollView extends NestedScrollView {
    private PinnedScrollListener scrollListener;

    public PinnedTopScrollView(@NonNull Context context) {
        this(context, null);
    }

    public PinnedTopScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinnedTopScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new vertical offset in pixels is passed; horizontal and previous offsets
            // are dropped.
            scrollListener.onScrollY(t);
        }
    }

    public void setOnScrollListener(PinnedScrollListener listener) {
        // Replaces any earlier listener, and null stops the callbacks.
        this.scrollListener = listener;
    }

    public interface PinnedScrollListener {
        void onScrollY(int scrollY);
    }
}
