// Stand-in for hjq ShapeView's com.hjq.shape.view.ShapeTextView (not served): a TextView whose shaped background comes from its layout.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShapeTextView extends TextView {
    /**
     * Ignores shape attributes, unlike the library.
     */
    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
