/*
 * setAdapter links the adapter's change callback to showTags, which rebuilds every tag view from
 * the adapter and clears the selection. Each tap then goes through onTagTap, which toggles the
 * selection only when a select listener is set and then tells the click listener.
 */
package com.zalnolix.egarage.flowtag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter. With a select listener set, a tap toggles the tag's
 * selected state and reports the selected positions.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener tagClickListener;
    private OnSelectListener selectListener;
    /**
     * Holds positions, not views, and showTags clears it on every rebuild.
     */
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(this::showTags);
        showTags();
    }

    private void showTags() {
        removeAllViews();
        // Rebuilt views start unselected, so the set is cleared to match them.
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = tagView(adapter, i);
            // A copy of i for the lambda, which needs an effectively final value.
            int position = i;
            tag.setOnClickListener(v -> onTagTap(v, position));
            addView(tag);
        }
    }

    private <T> View tagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    private void onTagTap(View tag, int position) {
        if (selectListener != null) {
            // remove returns false when the position was not selected, so the first tap adds it
            // and a second tap removes it.
            if (!selected.remove(position)) {
                selected.add(position);
            }
            tag.setSelected(selected.contains(position));
            // The listener gets a copy, so changes it makes do not reach the layout's own set.
            selectListener.onSelected(new HashSet<>(selected));
        }
        // Runs on every tap, after any selection change; its return value is ignored.
        if (tagClickListener != null) {
            tagClickListener.onTagClick(tag, position, this);
        }
    }
}
