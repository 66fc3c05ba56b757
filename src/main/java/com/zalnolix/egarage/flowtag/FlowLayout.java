/*
 * onMeasure measures the children and then calls place without layout just to get the height.
 * onLayout calls the same place with the final width to position them, so both passes break lines
 * the same way. Every child must carry MarginLayoutParams, and the generateLayoutParams and
 * checkLayoutParams overrides make sure of that.
 */
package com.zalnolix.egarage.flowtag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when a child does not fit; lines past
 * maxLines are not shown.
 */
public class FlowLayout extends ViewGroup {
    private int maxLines = Integer.MAX_VALUE;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        // requestLayout reruns measure and layout, so the height follows the new limit.
        requestLayout();
    }

    /**
     * Places the children (or only measures their positions when layout is false) and returns the
     * height used.
     */
    private int place(int width, boolean layout) {
        int left = getPaddingLeft();
        int right = width - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps only when the line already holds a child (x > left), so a child wider than the
            // whole row gets a line of its own with no empty line before it. Example: right 300, x
            // 250, w 80 gives 330 > 300, so the child starts a new line at x = left.
            if (x + w > right && x > left) {
                line++;
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            // A child past maxLines gets a zero-size frame and adds nothing to x or lineHeight, so
            // the returned height ends at the last shown line.
            if (line > maxLines) {
                if (layout) {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (layout) {
                int cl = x + lp.leftMargin;
                int ct = y + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Example with no padding: lines of heights 40 and 30 leave y at 40 after the wrap, giving
        // 40 + 30 = 70.
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because place reads their measured sizes; the measureChild
        // override below makes margins count.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is the spec size even for wrap_content; resolveSize keeps the height from
        // place under an AT_MOST limit and replaces it with the spec size under EXACTLY.
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Keeps the margins when the params already have them; any other params start with zero
        // margins.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes addView convert them through generateLayoutParams, so the
        // cast in place holds.
        return p instanceof MarginLayoutParams;
    }
}
