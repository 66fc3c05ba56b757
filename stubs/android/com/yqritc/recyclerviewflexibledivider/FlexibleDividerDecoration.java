// Stand-in for recyclerview-flexibledivider's com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration (not served): draws a line of one size and colour after each RecyclerView item.
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final boolean vertical;

    FlexibleDividerDecoration(Builder<?> builder, boolean vertical) {
        size = builder.size;
        paint.setColor(builder.color);
        this.vertical = vertical;
    }

    /** Horizontal dividers go below each item, vertical ones to its right. */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, vertical ? size : 0, vertical ? 0 : size);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every child gets a line, including the last, and an unset colour paints transparent; the
        // library skips the last item by default and falls back to the theme's list divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            int left = vertical ? v.getRight() : v.getLeft(), top = vertical ? v.getTop() : v.getBottom();
            c.drawRect(left, top, vertical ? left + size : v.getRight(), vertical ? v.getBottom() : top + size, paint);
        }
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        private int size, color;

        public B size(int size) {
            this.size = size;
            return (B) this;
        }

        public B color(int color) {
            this.color = color;
            return (B) this;
        }
    }
}
