/*
 * Builds a filled rounded-rectangle GradientDrawable to use as a view background.
 */
package com.zalnolix.egarage.util;

import android.graphics.drawable.GradientDrawable;

public class CornerUtils {

    /**
     * A rounded rectangle filled with color; a non-zero strokeColor adds a 1dp border.
     */
    public static GradientDrawable getShapeCorner(int color, float radius, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        // A strokeColor of 0 means no border. The radius is used as given, in pixels.
        if (strokeColor != 0) {
            drawable.setStroke(SystemUtil.dp2px(1), strokeColor);
        }
        return drawable;
    }
}
