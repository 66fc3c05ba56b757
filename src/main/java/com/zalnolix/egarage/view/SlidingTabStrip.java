/*
 * Holds the tab views as children and draws over them. SlidingTabLayout passes the pager position
 * and offset to onViewPagerPageChanged, and onDraw uses them to place a 3 dp bar under the
 * selected tab, moving it in a straight line toward the next tab. onDraw then draws a vertical
 * divider after every tab except the last. A TabColorizer, when set, decides colours, sizes and
 * whether the bar shows; setting plain colour arrays removes it. Every setter invalidates, so the
 * next frame uses the new values.
 */
package com.zalnolix.egarage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tab views inside {@link SlidingTabLayout}: draws the selected tab's indicator under it,
 * sliding with the pager's offset, and the dividers between tabs.
 */
class SlidingTabStrip extends LinearLayout {
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SlidingTabLayout.TabColorizer customTabColorizer;
    private SlidingTabLayout.TabDivider tabDivider;
    /**
     * These arrays are used only while no colorizer is set. A colour is picked by position modulo
     * the array length, so a single colour serves all tabs, and an empty array makes the modulo
     * throw ArithmeticException.
     */
    private int[] indicatorColors = {0xFF33B5E5};
    private int[] dividerColors = {0x20000000};
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default; without this line neither the bar nor the dividers
        // would be drawn.
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setCustomTabDivider(SlidingTabLayout.TabDivider tabDivider) {
        this.tabDivider = tabDivider;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    void setDividerColors(int... colors) {
        customTabColorizer = null;
        dividerColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight(), count = getChildCount();
        if (count == 0) {
            return;
        }
        SlidingTabLayout.TabColorizer c = customTabColorizer;
        if (c == null || c.isIndicatorVisible()) {
            // Clamping keeps the index valid when the stored position is past the last child, for
            // example after tabs are removed.
            View selected = getChildAt(Math.min(selectedPosition, count - 1));
            float left = selected.getLeft(), right = selected.getRight();
            // For example, tab 1 at 100–200, tab 2 at 200–340 and an offset of 0.5 give left 150
            // and right 270.
            if (selectionOffset > 0f && selectedPosition < count - 1) {
                View next = getChildAt(selectedPosition + 1);
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            // A positive width from the colorizer replaces the span with a bar of that width
            // centred on the moving span; 0, or no colorizer, keeps the full span.
            int width = c == null ? 0 : c.getIndicatorWidth(selectedPosition);
            if (width > 0) {
                float center = (left + right) / 2;
                left = center - width / 2f;
                right = center + width / 2f;
            }
            paint.setColor(c == null ? indicatorColors[selectedPosition % indicatorColors.length] : c.getIndicatorColor(selectedPosition));
            // The bar is 3 dp tall and sits on the strip's bottom edge.
            canvas.drawRect(left, height - 3 * density, right, height, paint);
        }
        // Without a TabDivider, dividers are 1 dp wide and inset from top and bottom by a quarter
        // of the height.
        int padding = tabDivider == null ? (int) (height * 0.25f) : tabDivider.getDividerPadding();
        paint.setStrokeWidth(tabDivider == null ? density : tabDivider.getDividerWidth());
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            int dividerHeight = c == null ? 0 : c.getDividerHeight(i);
            // A positive divider height from the colorizer centres a line of that height instead.
            // For example, height 48 and divider 20 give top 14, so the line runs from 14 to 34.
            int top = dividerHeight > 0 ? (height - dividerHeight) / 2 : padding;
            paint.setColor(c == null ? dividerColors[i % dividerColors.length] : c.getDividerColor(i));
            canvas.drawLine(child.getRight(), top, child.getRight(), height - top, paint);
        }
    }
}
