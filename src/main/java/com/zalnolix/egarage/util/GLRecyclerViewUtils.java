/*
 * Finds the adapter position of the first completely visible item in a RecyclerView, handling
 * linear and staggered-grid layout managers and falling back to 0 for anything else.
 */
package com.zalnolix.egarage.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GLRecyclerViewUtils {

    private GLRecyclerViewUtils() {

    }

    public static int getFirstVisibleItem(RecyclerView recyclerView) {
        int firstVisibleItem = 0;
        // A null view, or a layout manager of another type, yields 0.
        if (recyclerView == null) return firstVisibleItem;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            // This can be RecyclerView.NO_POSITION (-1) when no item is fully visible.
            // GridLayoutManager extends LinearLayoutManager, so it also takes this branch.
            return linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
            // The array has one slot per span, each filled with that span's first fully visible
            // position, and is then reduced with GLNumberUtils.findMin.
            int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
            firstVisibleItem = GLNumberUtils.findMin(staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(into));
        }
        return firstVisibleItem;
    }


}
