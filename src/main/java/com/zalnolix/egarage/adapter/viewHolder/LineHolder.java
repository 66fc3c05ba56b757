/*
 * Holder for a divider line row. It binds no data and keeps only the context passed in.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import android.content.Context;
import android.view.View;

import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;

public class LineHolder extends UltimateRecyclerviewViewHolder {
    private Context context;


    public LineHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }
}
