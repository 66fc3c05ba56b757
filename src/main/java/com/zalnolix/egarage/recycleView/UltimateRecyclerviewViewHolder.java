/*
 * Holds an optional ItemClickListener and a public position field, which onNoFastClick reports
 * together with the tapped view.
 */
package com.zalnolix.egarage.recycleView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

/**
 * A row of an UltimateViewAdapter. Views bound to it with ClickBinder report their taps to the
 * listener with the row position that the adapter stored at bind time.
 */
public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder implements ClickBinder.NoFastClickListener {
    protected final ItemClickListener itemClickListener;
    /**
     * Written by the adapter at bind time; if it is never written, taps report 0.
     */
    public int position;

    public UltimateRecyclerviewViewHolder(View itemView) {
        this(itemView, null);
    }

    /**
     * The listener may be null, as the one-argument constructor passes it, and taps then do
     * nothing.
     */
    public UltimateRecyclerviewViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Searches only inside this row's itemView. The generic return is cast unchecked, so asking
     * for the wrong view type fails with a ClassCastException at the caller's assignment.
     */
    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    @Override
    public void onNoFastClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, v);
        }
    }
}
