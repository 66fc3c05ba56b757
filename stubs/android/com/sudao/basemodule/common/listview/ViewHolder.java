// Stand-in for the sudao base module's com.sudao.basemodule.common.listview.ViewHolder (not served): an item's holder that finds its views by id.
package com.sudao.basemodule.common.listview;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public int getItemPosition() {
        return getBindingAdapterPosition();
    }
}
