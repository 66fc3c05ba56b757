/*
 * Row holder that shows a result count: bindTotal writes the total from TotalData, a space and the
 * localized result label into the item_total text view, using the stored context for the string
 * lookup.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.TotalData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;

public class TotalResultHolder extends UltimateRecyclerviewViewHolder {
    private final TextView totalView;
    private Context context;
    public TotalResultHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        totalView = itemView.findViewById(R.id.item_total);
    }

    public void bindTotal(TotalData totalData) {

        totalView.setText(totalData.getTotal() + " " + context.getString(R.string.item_result));

    }
}
