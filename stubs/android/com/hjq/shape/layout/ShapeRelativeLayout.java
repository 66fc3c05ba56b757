// Stand-in for hjq ShapeView's com.hjq.shape.layout.ShapeRelativeLayout (not served): a RelativeLayout whose shaped background comes from its layout.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShapeRelativeLayout extends RelativeLayout {
    /**
     * Ignores shape attributes, unlike the library.
     */
    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
