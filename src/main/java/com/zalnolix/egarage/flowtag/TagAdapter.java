/*
 * Holds the given list and hands out its items and views. notifyDataChanged runs the callback that
 * TagFlowLayout.setAdapter installs, so calls made before setAdapter do nothing.
 */
package com.zalnolix.egarage.flowtag;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout from a list.
 */
public abstract class TagAdapter<T> {
    private final List<T> data;
    private Runnable onDataChanged;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        // A null list counts as empty, though getItem still needs a list to read from.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Rebuilds the tags of the layout showing this adapter.
     */
    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
