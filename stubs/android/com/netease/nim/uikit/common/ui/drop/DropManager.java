// Stand-in for NIM UIKit's DropManager: whether an unread bubble is being dragged off a list item.
package com.netease.nim.uikit.common.ui.drop;

public class DropManager {
    private static final DropManager instance = new DropManager();

    public static DropManager getInstance() {
        return instance;
    }

    /** Bubbles cannot be dragged here, so the list is always free to update. */
    public boolean isTouchable() {
        return true;
    }
}
