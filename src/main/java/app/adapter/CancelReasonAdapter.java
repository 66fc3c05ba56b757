/*
 * Backs a list of order cancel reasons. Each row is inflated fresh and shows the reason's resource
 * text, and the select icon is swapped according to the item's selected flag. The adapter keeps
 * the caller's list reference as given, so selection changes made to that list appear after the
 * caller invokes notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.OrderCancelReasonData;

import java.util.List;

public class CancelReasonAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrderCancelReasonData> reasons;

    public CancelReasonAdapter(Context context, List<OrderCancelReasonData> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null here and getItemId returns 0, so a click handler that needs
        // the reason must index the list it passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This ignores convertView and inflates with a null parent on every call, so no state from
        // a previous row carries over to the new one.
        View view = View.inflate(context, R.layout.cancel_reason_item, null);
        TextView tvName = view.findViewById(R.id.name_view);
        ImageView ivSelect = view.findViewById(R.id.iv_select);

        OrderCancelReasonData reason = reasons.get(position);
        tvName.setText(reason.getResource());

        if (reason.isSelected()) {
            ivSelect.setBackgroundResource(R.drawable.ic_select_clicked);
        } else {
            ivSelect.setBackgroundResource(R.drawable.ic_select_normal);
        }

        return view;
    }
}
