/*
 * Gives every item the same offsets, whatever its position or span.
 */
package com.zalnolix.egarage.recycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a grid: half the horizontal space on each side of a cell, the vertical space below it.
 */
public class StaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public StaggeredSpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Example: horizontalSpace 10 puts 5 on each side, so neighbours sit 10 apart and the
        // outer edges get 5. An odd 9 gives 4 on each side because of integer division, so the gap
        // becomes 8. No space is added on top.
        outRect.set(horizontalSpace / 2, 0, horizontalSpace / 2, verticalSpace);
    }
}
