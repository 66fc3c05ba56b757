/*
 * Holder for an empty bottom row. It binds no data and only records its position through
 * setPosition.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import android.content.Context;
import android.view.View;

import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;

public class BlankBottomHolder extends UltimateRecyclerviewViewHolder {

    private Context context;

    public BlankBottomHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    public void setPosition(int i) {
        this.position = i;
    }
}
