/*
 * Like MyListView, but for RecyclerView. It measures with a very large AT_MOST height so the
 * layout manager lays out every item and the view grows to fit them all, and it turns off nested
 * scrolling so the page around it does all scrolling. As a result every item is bound at once.
 */
package com.zalnolix.egarage.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView as tall as all its rows, for use inside a scrolling page.
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
