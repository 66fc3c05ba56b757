/*
 * A MyWebView that measures itself to the full height of its content instead of the height its
 * parent offers, so an outer scroll container does the scrolling, and reports each new height to
 * an optional HeightListener.
 */
package com.zalnolix.egarage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

public class NoScrollWebView extends MyWebView {
    private HeightListener heightListener;

    public NoScrollWebView(Context context) {
        this(context, null, 0);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE >> 2 is about the
        // largest size it can hold; AT_MOST with that size lets the content decide the height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Runs on every resize, including the first layout.
        if (heightListener != null) {
            heightListener.onHeightChanged(h);
            Log.d("height", "" + h);
        }
    }

    public void setActivity(HeightListener activity) {
        this.heightListener = activity;
    }

    public interface HeightListener {
        void onHeightChanged(int height);
    }

}
