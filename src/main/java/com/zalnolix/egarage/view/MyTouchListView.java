/*
 * Keeps MyListView's all-rows height and turns off nested scrolling, so the scrolling parent alone
 * handles drags and flings.
 */
package com.zalnolix.egarage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A full-height list for the order screens; it leaves scrolling to the page around it.
 */
public class MyTouchListView extends MyListView {

    public MyTouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
